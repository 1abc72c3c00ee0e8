/*
 * A Swing table panel that lists the purchase orders linked to the parent presentation object's
 * current contract customer, loaded through the customer manager. Its toolbar adds an order button
 * and a delete button whose label switches between delete and end on each row selection, based on
 * the order's start date. The add button opens ContractPurchaseOrdersDialog, while the inherited
 * add and modify path uses PurchaseOrderToCustomerDialog, which reloads the table after a save.
 * setContractCustomer must be called before these dialogs or the delete action run, because they
 * read contractCustomer, which starts as null.
 */
package obvatia.forms.customer;

import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.contract.ContractPurchaseOrder;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.contract.ContractCustomerEndForm;
import obvatia.models.customer.PONumbersTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSAddButton;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSDeleteButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PONumbersTable extends JABSTablePanel implements ListSelectionListener{

	private ABSResourceBundle res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");
	private JABSAddButton btnAddContractPurchaseOrders;
	private ContractPurchaseOrdersDialog contractPurchaseOrdersDialog;
	private JABSDeleteButton btnDeleteContractCustomer;
	private ContractCustomerEndForm contractCustomerEndForm;
	
	/**
	 * Null until setContractCustomer is called; the dialogs, delete action and table reloads all
	 * dereference or pass it on.
	 */
	ContractCustomer contractCustomer = null;
	
	public PONumbersTable(JABSPresentationObject parentPresentationObject){
		super(true, 103);
		
		setTitle(res.getString("titlePONumbersTable"));
		setAccessLevel(parentPresentationObject.getAccessLevel());
		setDelFromDatabase(true);
		setParentPresentationObject((JABSPresentationObjectGeneric)parentPresentationObject);
		
		// Registers this panel so every selection change, including intermediate adjusting events,
		// calls valueChanged and so refreshButtons.
		table.getSelectionModel().addListSelectionListener(this);
	}

	@Override
	protected void createActionsAndButtons(){
		super.createActionsAndButtons();
		
		// Reloads the bundle if res is still null, which is the case if this override runs before
		// the field initializers, for example from a superclass constructor.
		if(res== null)
			res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");

		btnAddContractPurchaseOrders = new JABSAddButton(true);
		btnAddContractPurchaseOrders.setText(res.getString("btnAddNew_Text"));
		btnAddContractPurchaseOrders.setToolTipText(res.getString("btnAddNew_Text"));
		btnAddContractPurchaseOrders.setTABTraverseable(false);
		btnAddContractPurchaseOrders.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/AddWizard.gif"));		
		// This add button opens ContractPurchaseOrdersDialog rather than the inherited add dialog.
		btnAddContractPurchaseOrders.addActionListener(ev -> openContractPurchaseOrdersDialog());
		
		btnDeleteContractCustomer = new JABSDeleteButton(true);
		btnDeleteContractCustomer.setText(res.getString("btnDelete_Text"));
		btnDeleteContractCustomer.setToolTipText(res.getString("btnDelete_Text"));
		btnDeleteContractCustomer.setTABTraverseable(false);
		btnDeleteContractCustomer.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Delete.gif"));		
		// Routes to openContractCustomerEndForm, which either deletes the order or opens the end
		// form, depending on its start date.
		btnDeleteContractCustomer.addActionListener(ev -> openContractCustomerEndForm());
	}
	
	@Override
	protected ArrayList<JABSButton> getButtonsToolBarStandard() {
		// The custom add button comes first, then the standard buttons allowed by the
		// currentConfig bit flags; the custom delete button is always added, and the inherited
		// single delete button never is. For example, with only ADD and REFRESH set, the order is
		// custom add, btnAdd, custom delete, btnRefresh.
		ArrayList<JABSButton> tbList = new ArrayList<JABSButton>();
		
		tbList.add(btnAddContractPurchaseOrders);
		
		if((currentConfig&ADD)!=0) 
			tbList.add(btnAdd);
		if((currentConfig&MODIFY)!=0) 
			tbList.add(btnModify);
		tbList.add(btnDeleteContractCustomer);
		if((currentConfig&DELETE_ALL)!=0) 
			tbList.add(btnDeleteAll);
		if((currentConfig&REFRESH)!=0) 
			tbList.add(btnRefresh);
		if((currentConfig&DUPLICATE)!=0) 
			tbList.add(btnDuplicate);
		return tbList;
	}
	
	@Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception{
		// The contract customer is passed when the dialog is created, so a later
		// setContractCustomer does not reach an open dialog.
		return new PurchaseOrderToCustomerDialog(getAccessLevel(), tableModel, contractCustomer);
	}

	@Override
	public void deleteRecord(long recordID) throws Exception {
	}

	@Override
	protected IABSTableModel initTableModel() {
		return new PONumbersTableModel();
	}

	@Override
	protected TableColumnModel initTableColumnModel() {
		TableColumnModel tcm = new DefaultTableColumnModel();		
		// Four columns map model indexes 0 to 3, in order, with preferred widths of 75, 300, 100
		// and 100.
		tcm.addColumn(new TableColumn(0, 75));
		tcm.addColumn(new TableColumn(1, 300));
		tcm.addColumn(new TableColumn(2, 100));
		tcm.addColumn(new TableColumn(3, 100));
		return tcm;
	}

	@Override
	public Collection<?> getCollection(SelectionCriteria sc)throws Exception {
		
		// The passed criteria are not used here; rows come only from the ID of the parent's
		// current object.
		return ProxyAppServer.getInstance().getCustomerMgr().getContractPurchaseOrdersForContractCustomerID(getParentPresentationObject().getCurrentObject().getID());
	}
	
	@Override
	protected void enableDisableToolbarButtons(){
		super.enableDisableToolbarButtons();
        // Only access level 0 allows adding or deleting; delete also needs a selected row.
        boolean fullAccess = (getAccessLevel() == 0);
        boolean gridFilled = (tableModel.getRowCount() != 0);

        btnAddContractPurchaseOrders.setEnabled(fullAccess);
        btnDeleteContractCustomer.setEnabled(fullAccess && gridFilled && table.getSelectedRow() >= 0);

	}
	
	public void openContractPurchaseOrdersDialog() {
		// Disposes the earlier dialogs first, so that only one dialog is ever held in the shared
		// dataEntryDialog field.
		if (contractPurchaseOrdersDialog != null) {
			contractPurchaseOrdersDialog.dispose();
			contractPurchaseOrdersDialog = null;
		}
		if (dataEntryDialog != null) {
			dataEntryDialog.actionDestroy();
			dataEntryDialog = null;
		}
		try {
			// If construction throws, the exception is handled and the field stays null (it was
			// cleared above), so the warning branch below shows instead.
			contractPurchaseOrdersDialog = new ContractPurchaseOrdersDialog(this,
					getAccessLevel(), tableModel);
		} catch (Exception exception) {
			ExceptionHandler.handle(exception);
		}
		dataEntryDialog = contractPurchaseOrdersDialog;

		if (dataEntryDialog != null) 
		{
				dataEntryDialog.setParentObject(getParentObject());
				dataEntryDialog.setAccessLevel(getAccessLevel());		
				// Opens in add mode, with this panel and the parent presentation object as
				// context.
				dataEntryDialog.actionOpen(JABSPresentationObjectGeneric.MODE_ADD, this, getParentPresentationObjectGeneric());
		}
		else {
			JOptionPane.showMessageDialog(this,
					res.getString("msgFunctionalityNotImplemented"),
					res.getString("msgWarning"),
					JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	protected void openDialog(int mode) throws Exception {
		// Destroys any current dialog before the inherited logic runs, including a
		// ContractPurchaseOrdersDialog stored there by openContractPurchaseOrdersDialog.
		if(dataEntryDialog != null){
			dataEntryDialog.actionDestroy();
			dataEntryDialog = null; 	    	
		}		
		super.openDialog(mode);		
	}
	
	public void setContractCustomer(ContractCustomer cc){
		contractCustomer = cc;
	}
	
	@Override
	protected void refreshToolbar(){
		super.refreshToolbar();
		refreshButtons();
	}
	
	public void refreshButtons(){
		// Maps the selected view row to its model row, so the result stays correct when the table
		// is sorted.
		int selRow = table.convertViewRowToModelRow(table.getSelectedRow());
		ContractPurchaseOrder cpo = (ContractPurchaseOrder) tableModel.getObjectAt(selRow);
		if (cpo != null) {
			// Orders starting in the future can be deleted, the others can only be ended
			btnDeleteContractCustomer.setText((ABSUtil.compareSQLDates(cpo.getStartDate(), new Date(System.currentTimeMillis())) > 0) ? 
					res.getString("btnDelete") : res.getString("btnEnd"));
			btnDeleteContractCustomer.setABSText();
		}
	}
	
	public class PurchaseOrderToCustomerDialog extends JDataEntryDialog{
		public PurchaseOrderToCustomerDialog(int accessLevel, IABSTableModel myModel, ContractCustomer contractCustomer) throws Exception {
			super(accessLevel, myModel, true, false);
			((JPurchaseOrderToCustomer)getPresentationObject()).setContractCustomer(contractCustomer);
			// The title comes from the outer panel's bundle.
			setTitleForm(PONumbersTable.this.res.getString("titlePurchaseOrderToCustomer"));
		}

		@Override
		protected JABSPresentationObject createPresentationObject() {
			return new JPurchaseOrderToCustomer();
		}
		
		@Override
		 public boolean actionSave() {
			// A refused save returns false and keeps the table as it is; a save reloads it.
			if (!super.actionSave())
				return false;
			// Reloads only after a successful save, filtered by the contract customer's contract.
			PONumbersTable.this.refreshTable();
			return true;
		}
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e) {
		refreshButtons();
	}

	public void openContractCustomerEndForm() {
		int ret = 0;
		try{
			// Uses the same start-date rule as refreshButtons, so the action matches the button
			// label; enableDisableToolbarButtons keeps the button disabled when no row is
			// selected.
			int selRow = table.convertViewRowToModelRow(table.getSelectedRow());
			ContractPurchaseOrder cpo = (ContractPurchaseOrder) tableModel.getObjectAt(selRow);
			if (ABSUtil.compareSQLDates(cpo.getStartDate(), new Date(System.currentTimeMillis())) > 0) {
				ret = JOptionPane.showConfirmDialog(this, res.getString("msgAreYouSure"),
	        		res.getString("msgQuestion"), JOptionPane.OK_CANCEL_OPTION);
	        	if (ret == JOptionPane.OK_OPTION) {
		            // Deletes the order's link to this contract customer on the server, then
		            // repopulates the table with the contract filter.
		            ProxyAppServer.getInstance().getCustomerMgr().deleteContractPOCustomer(cpo.getID(), contractCustomer.getID());
		            populate(getSelectionCriteriaForParentTable(contractCustomer.getContractID()));
	        	}
			}
			else {
				// Closes any earlier end form, so only one stays open.
				if (contractCustomerEndForm != null) {
					contractCustomerEndForm.setVisible(false);
	                contractCustomerEndForm.dispose();
	            }
	            // Passes a fresh ContractCustomer loaded from the contract manager, not the cached
	            // field.
	            contractCustomerEndForm = new ContractCustomerEndForm(this, (ContractCustomer)ProxyAppServer.getInstance().getContractMgr()
	            		.genericLoad(contractCustomer.getID(), ContractCustomer.class));
			}

		}catch(ServerArchipelException exception){
			// Only ServerArchipelException is caught here, and it is passed to ExceptionHandler.
			ExceptionHandler.handle(exception);
		}
	}	

	private void refreshTable(){
		populate(getSelectionCriteriaForParentTable(contractCustomer.getContractID()));	
	}
	
	private SelectionCriteria getSelectionCriteriaForParentTable(long contractID){
		// Reuses the current criteria, or a new object if there are none, and appends an AND
		// condition; contract ID 42 gives the condition contract EQUALS 42.
		SelectionCriteria sc = getCurrentSelectionCriteria();
		if (sc == null) sc = new SelectionCriteria();
		sc.addCondition("contract", SelectionCriteria.EQUALS, Long.valueOf(contractID), SelectionCriteria.AND);
		return sc;
	}

}
