/*
 * Holds one sterilisation run: its charge number, status and type, business unit, sterilizer,
 * treatment type, cool-down times and cart code. It also records who confirmed, rejected or
 * approved the run. Status and charge type are plain ints stored as given, so no order between
 * statuses is enforced here.
 */
package obvatia.bl.ors;

import java.sql.Timestamp;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;

/**
 * One sterilisation run (charge). Status: 0 ready, 1 sterilized, 2 rejected, 3 recalled, 4
 * approved, 5 docked, 6 completed. Charge type: 0 OR, 1 clean room.
 */
public class SterilizationRun extends PersistentObject {
	private String chargeNumber;
	private int status;
	private int chargeType;
	private BusinessUnit businessUnit;
	private Sterilizer sterilizer;
	private TreatmentType treatmentType;
	private Timestamp coolDownStartTime;
	private Timestamp coolDownEndTime;
	/**
	 * The sterilisation time and the confirming employee have no accessors in this class.
	 */
	private Timestamp sterilizationTimestamp;
	private Employee confirmationEmployee;
	private String cartCode;
	/**
	 * Reason and rejecting employee are set together by setRejection, and neither has a getter
	 * here.
	 */
	private ReasonCode rejectReason;
	private Employee rejectEmployee;
	private Employee approvalEmployee;

	public String getChargeNumber() {
		return chargeNumber;
	}

	public void setChargeNumber(String chargeNumber) {
		this.chargeNumber = chargeNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getChargeType() {
		return chargeType;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public Sterilizer getSterilizer() {
		return sterilizer;
	}

	public TreatmentType getTreatmentType() {
		return treatmentType;
	}

	public Timestamp getCoolDownStartTime() {
		return coolDownStartTime;
	}

	public Timestamp getCoolDownEndTime() {
		return coolDownEndTime;
	}

	public String getCartCode() {
		return cartCode;
	}

	public void setCartCode(String cartCode) {
		this.cartCode = cartCode;
	}

	public void setRejection(ReasonCode rejectReason, Employee rejectEmployee) {
		this.rejectReason = rejectReason;
		this.rejectEmployee = rejectEmployee;
	}

	public void setApprovalEmployee(Employee approvalEmployee) {
		this.approvalEmployee = approvalEmployee;
	}

	/**
	 * Returns the charge number as is, which is null until one is set.
	 */
	public String toString() {
		return chargeNumber;
	}
}
