/*
 * Lists work orders fetched from the garment manager in a six-column table, dropping those whose
 * status code is "30" or "40", and issues the rows the user selects. The Issue button is built in
 * getButtonsToolBarSpecial and enabled by refreshToolbar. Pressing it collects the selected model
 * objects and hands them to a WorkOrderIssuer that is created on first use and kept in a field.
 * actionDestroy also tears down that issuer when one exists.
 */
package obvatia.forms.garment;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.garment.WorkOrder;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSBundleColumnsTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

/** The work orders still to issue (not completed, not cancelled); Issue issues the selected ones. */
public class WorkOrdersStatusControlTable extends JABSTablePanel implements IWorkOrderIssuerParentTable {
	/**
	 * Resource keys for the column headers; their order fixes the column index that getValueAt
	 * switches on, and initTableColumnModel creates one column per entry.
	 */
	private static final String[] COLUMNS = { "colWorkOrder", "colStatus", "colDeliverFrom", "colOrigin", "colStockroom", "colWorkstation" };
	/**
	 * Filled lazily by res(), so the bundle is read only when the first label is needed.
	 */
	private ABSResourceBundle res;
	private final int tableType;
	private JABSButton btnIssue;
	/**
	 * Created on the first Issue and reused afterwards, so later issues share the same issuer and
	 * parent frame; stays null if Issue is never pressed.
	 */
	private WorkOrderIssuer workOrderIssuer;

	public WorkOrdersStatusControlTable(int tableType) {
		super(false, REFRESH, true, true, true);
		this.tableType = tableType;
	}

	private ABSResourceBundle res() {
		if (res == null)
			res = ABSResourceBundle.getBundle("WorkOrderStatusControl_Res");
		return res;
	}

	public int getTableType() {
		return tableType;
	}

	protected IABSTableModel initTableModel() {
		return new ABSBundleColumnsTableModel("WorkOrderStatusControl_Res", COLUMNS, String.class) {
			// Columns 0, 2 and 3 go through String.valueOf, so they always show text; columns 4
			// and 5 show null when the work order has no stockroom or workstation.
			public Object getValueAt(int row, int column) {
				WorkOrder wo = (WorkOrder) getObjectAt(row);
				switch (column) {
				case 0:
					return String.valueOf(wo.getWorkOrderNumber());
				case 1:
					return wo.getStatus().getCode();
				case 2:
					return String.valueOf(wo.getDeliverFrom());
				case 3:
					return String.valueOf(wo.getOrigin());
				case 4:
					return wo.getProcessingStockRoom() == null ? null : wo.getProcessingStockRoom().getCode();
				// The default branch serves column 5, the workstation, since COLUMNS has six
				// entries.
				default:
					return wo.getInProcessAtWorkStation() == null ? null : wo.getInProcessAtWorkStation().getCode();
				}
			}
		};
	}

	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();
		// One column per header key, each 90 pixels wide, with model index equal to its position.
		for (int i = 0; i < COLUMNS.length; i++)
			tcm.addColumn(new TableColumn(i, 90));
		return tcm;
	}

	protected ArrayList getButtonsToolBarSpecial() {
		// The button is created here and refreshToolbar dereferences it, so refreshToolbar must
		// not run before this method has.
		btnIssue = new JABSButton(true);
		btnIssue.setText(res().getString("btnIssue"));
		btnIssue.setABSText();
		btnIssue.addActionListener(e -> actionIssue());
		ArrayList buttons = new ArrayList();
		buttons.add(btnIssue);
		return buttons;
	}

	protected void refreshToolbar() {
		super.refreshToolbar();
		// Issue is enabled only at access level 0 with at least one selected row; for example,
		// level 0 with nothing selected leaves it disabled.
		btnIssue.setEnabled(getAccessLevel() == 0 && table.getSelectedRowCount() > 0);
	}

	/** Issues the selected work orders, one after another. */
	private void actionIssue() {
		ArrayList<WorkOrder> workOrders = new ArrayList<WorkOrder>();
		// Selected rows are view indexes; converting them to model rows picks the right work order
		// when the table is sorted.
		for (int row : table.getSelectedRows())
			workOrders.add((WorkOrder) tableModel.getObjectAt(table.convertViewRowToModelRow(row)));
		// Built once, with its parent frame set to the nearest JFrame ancestor of this panel,
		// which is null if the panel is not inside a JFrame.
		if (workOrderIssuer == null) {
			workOrderIssuer = new WorkOrderIssuer(this, this);
			workOrderIssuer.setParentFrame((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this));
		}
		// All selected work orders go in one call, in the ascending view order that
		// getSelectedRows returns.
		workOrderIssuer.issueAllWorkOrders(workOrders);
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		ArrayList<WorkOrder> workOrders = new ArrayList<WorkOrder>();
		// sc goes to the server unchanged; the status exclusion is applied here on the client
		// after every matching work order has been fetched.
		for (Object wo : ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc, WorkOrder.class))
			if (!"30".equals(((WorkOrder) wo).getStatus().getCode()) && !"40".equals(((WorkOrder) wo).getStatus().getCode()))
				workOrders.add((WorkOrder) wo);
		return workOrders;
	}

	public void deleteRecord(long id) throws Exception {
	}

	protected DataEntryFormIC createDataEntryDialog() throws Exception {
		return null;
	}

	/**
	 * The issuer, if one was created, is destroyed before the base panel, and the base panel's
	 * result is returned.
	 */
	public boolean actionDestroy(boolean poolJPO) {
		if (workOrderIssuer != null)
			workOrderIssuer.actionDestroy();
		return super.actionDestroy(poolJPO);
	}
}
