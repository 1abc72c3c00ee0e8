/*
 * Edits one department of a customer: number, name, cost centre, occupancy, two flags and seven
 * delivery day check boxes. mapObjectToScreen fills the fields and takes each day flag from the
 * list given to setDays when there is one, and from the stored delivery days otherwise.
 * mapScreenToObject writes everything back and links the parent customer. Both methods index
 * weekDays from 0 to 6, so it must be set before either runs.
 */
package obvatia.forms.customer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

/** A department of the customer that its dialog was given as parent object. */
public class JDepartment extends JABSPresentationObject {
	/**
	 * Resource keys for the day labels, Monday first; the index matches weekDays and cbDays.
	 */
	private static final String[] DAYS = { "colMonday", "colTuesday", "colWednesday", "colThursday", "colFriday", "colSaturday", "colSunday" };
	/** The seven days, Monday first. */
	Day[] weekDays;
	/** The day flags of the grid row, which may be edited there and not saved yet. */
	private List days;
	private JABSStringTextField txtNumber;
	private JABSStringTextField txtName;
	private JABSStringTextField txtCostCentre;
	private JABSNumberTextField txtOccupancy;
	private JABSCheckBox cbActive;
	private JABSCheckBox cbBulkDeliveries;
	private JABSCheckBox[] cbDays;

	public JDepartment() {
		// Starts with a fresh department, so the form has an object before any is loaded.
		setCurrentObject(new Department());
	}

	protected void jbInit() {
		ABSResourceBundle res = ABSResourceBundle.getBundle("Department_Res");
		txtNumber = new JABSStringTextField(10);
		txtName = new JABSStringTextField(40);
		txtCostCentre = new JABSStringTextField(10);
		txtOccupancy = new JABSNumberTextField();
		txtOccupancy.setNoOfChars(3);
		cbActive = new JABSCheckBox(res.getString("colActive"));
		cbBulkDeliveries = new JABSCheckBox(res.getString("colBulkDeliveries"));
		ABSGridBagPanel panel = new ABSGridBagPanel();
		String[] labels = { "colNumber", "colName", "colCostCentre", "colOccupancy" };
		JABSStringTextField[] fields = { txtNumber, txtName, txtCostCentre };
		for (int i = 0; i < labels.length; i++) {
			panel.addComponent(new JLabel(res.getString(labels[i])), i, 0);
			// Rows 0 to 2 use the string fields and row 3 the occupancy field; each spans seven
			// grid columns to line up with the seven day boxes below.
			panel.addFilledComponent(i < 3 ? fields[i] : txtOccupancy, i, 1, 7, 1, java.awt.GridBagConstraints.HORIZONTAL);
		}
		// Row 4 holds Active over columns 1 to 3 and Bulk deliveries from column 4.
		panel.addComponent(cbActive, 4, 1, 3, 1);
		panel.addComponent(cbBulkDeliveries, 4, 4, 4, 1);
		cbDays = new JABSCheckBox[7];
		for (int i = 0; i < 7; i++) {
			cbDays[i] = new JABSCheckBox(res.getString(DAYS[i]));
			// The day boxes sit on row 5, in columns 1 to 7.
			panel.addComponent(cbDays[i], 5, 1 + i);
		}
		add(panel);
	}

	/** The day flags of the grid row, Monday first, shown in place of the stored days. */
	public void setDays(ArrayList days) {
		this.days = days;
	}

	protected void mapObjectToScreen(PersistentObject object) {
		Department department = (Department) object;
		txtNumber.setText(department.getNumber());
		txtName.setText(department.getName());
		txtCostCentre.setText(department.getCostCentre());
		txtOccupancy.setText(String.valueOf(department.getOccupancy()));
		cbActive.setSelected(department.isActive());
		cbBulkDeliveries.setSelected(department.isBulkDeliveries());
		// For each day, a non-null entry in the grid list wins and a missing or null entry falls
		// back to the stored days; for example, a list of [true, null] ticks Monday and takes
		// Tuesday from the department.
		for (int i = 0; i < 7; i++)
			cbDays[i].setSelected(days != null && i < days.size() && days.get(i) != null ? (Boolean) days.get(i)
					: department.getAllDeliveryDays().contains(weekDays[i]));
		// Cleared, so the grid flags apply to one display only and a later display uses the stored
		// days.
		days = null;
	}

	protected void mapScreenToObject(PersistentObject object) {
		Department department = (Department) object;
		department.setNumber(txtNumber.getText());
		department.setName(txtName.getText());
		department.setCostCentre(txtCostCentre.getText());
		// An empty occupancy is stored as 0.
		department.setOccupancy(txtOccupancy.getValue() == null ? 0 : txtOccupancy.getValue().intValue());
		department.setActive(cbActive.isSelected());
		department.setBulkDeliveries(cbBulkDeliveries.isSelected());
		department.setCustomer((Customer) getParentObject());
		// The delivery days are rebuilt from the boxes in weekday order and replace the whole
		// stored list.
		ArrayList<Day> deliveryDays = new ArrayList<>();
		for (int i = 0; i < 7; i++)
			if (cbDays[i].isSelected())
				deliveryDays.add(weekDays[i]);
		department.setAllDeliveryDays(deliveryDays);
	}
}
