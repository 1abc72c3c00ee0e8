/*
 * A charge history table of repairs whose header panel holds three repair-type check boxes only
 * when the current plant has the VARIABLESERVICES module. createHeaderPanel checks the module,
 * records the answer in variableServices for hasVariableServices, and builds the boxes ticked.
 * Each box reloads the table when clicked. The grid model is a RepairHistoryTableModel built with
 * true and 1.
 */
package obvatia.forms.scan;

import java.awt.FlowLayout;

import javax.swing.JPanel;

import obvatia.models.scan.RepairHistoryTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/** The repairs of garments, with their charges; with variable services the user ticks the repair types listed. */
public abstract class RepairHistoryTable extends ChargeHistoryTable {
	protected JABSCheckBox cbRegularRepair;
	protected JABSCheckBox cbServiceCharge;
	protected JABSCheckBox cbModificationCharge;
	private boolean variableServices;

	public RepairHistoryTable(JABSPresentationObject parentDataEntryForm, boolean ownCounter) {
		super(parentDataEntryForm, ownCounter);
	}

	protected void createHeaderPanel() {
		variableServices = ProxyAppServer.getInstance().hasModuleForCurrentPlant("VARIABLESERVICES");
		// Without the module no boxes are built and all three fields stay null, so code that
		// touches them should check hasVariableServices first.
		if (!variableServices)
			return;
		ABSResourceBundle repairRes = ABSResourceBundle.getBundle("MaintainGarmentCharges_Res");
		headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		cbRegularRepair = new JABSCheckBox(repairRes.getString("cbRegularRepair"));
		cbServiceCharge = new JABSCheckBox(repairRes.getString("cbServiceCharge"));
		cbModificationCharge = new JABSCheckBox(repairRes.getString("cbModificationCharge"));
		for (JABSCheckBox checkBox : new JABSCheckBox[] { cbRegularRepair, cbServiceCharge, cbModificationCharge }) {
			checkBox.setSelected(true);
			// A click on any box reloads the rows with populate.
			checkBox.addActionListener(e -> populate());
			headerPanel.add(checkBox);
		}
	}

	/** Whether the plant charges variable services, so that the repairs are told apart by type. */
	public boolean hasVariableServices() {
		// False until createHeaderPanel has run, since the field starts with its default value.
		return variableServices;
	}

	protected IABSTableModel initTableModel() {
		return new RepairHistoryTableModel(true, 1);
	}
}
