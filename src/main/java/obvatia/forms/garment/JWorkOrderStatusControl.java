package obvatia.forms.garment;

import java.awt.BorderLayout;

import obvatia.bl.PersistentObject;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/** Work Order Status Control: the work orders to issue, issued from its table. */
public class JWorkOrderStatusControl extends JABSPresentationObject {
	public static final int TYPE_TO_ISSUE = 0;
	private WorkOrdersStatusControlTable workOrdersTable;

	protected void jbInit() {
		workOrdersTable = new WorkOrdersStatusControlTable(TYPE_TO_ISSUE);
		workOrdersTable.setTitle(ABSResourceBundle.getBundle("WorkOrderStatusControl_Res").getString("titleWorkOrders"));
		workOrdersTable.setParentPresentationObject(this);
		setLayout(new BorderLayout());
		add(workOrdersTable, BorderLayout.CENTER);
	}

	/** Reloads the table of that type. */
	public void populateTableForSelectedType(int tableType) {
		if (workOrdersTable.getTableType() == tableType)
			workOrdersTable.populate();
	}

	protected void mapObjectToScreen(PersistentObject object) {
		// The form shows no object of its own: its table lists the work orders.
	}

	protected void mapScreenToObject(PersistentObject object) {
		// Nothing is edited here: the issue forms complete the work orders.
	}

	public void actionDestroy() {
		workOrdersTable.actionDestroy();
		super.actionDestroy();
	}
}
