package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.Contract;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.forms.MainFrame;
import obvatia.models.customer.ContractSRCTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSExclusiveSearchField;
import obvatia.swing.JABSOptionPanel;
import obvatia.swing.JABSSearchDialog;
import obvatia.swing.JABSSearchField;
import obvatia.swing.JABSTable;
import obvatia.swing.JABSTextField;
import obvatia.swing.table.ABSTableSorter;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.sql.Date;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Search field for contracts.
 */
public class JABSContractSearchField extends JABSExclusiveSearchField {

	ABSResourceBundle res = ABSResourceBundle.getBundle("Contract_Res");
	String strTitle = res.getString("titleSearch_Contract");
	String fdTitle = res.getString("titleSearch_Contract");

	private boolean calledFromMainFrame = false;

	private JABSOptionPanel errorDialog;

	private boolean filterForCategoryPrimaryContract;

	/**
	 * ID of the last selected contract. {@link #getSelectedContract()} retrieves
	 * extended info about the contract by loading it from the remote.
	 */
	private static long lastSelectedContractID = -1;

	/**
	 * Contructor
	 */
	public JABSContractSearchField() {
		setErrorMessageNotFound(res.getString("msgErrorMessageNotFound"));
		setTitle(strTitle);
		setFaddingLabelText(fdTitle);
		
		// Contract codes may contain characters other than digits.
		setAllowOnlyDigits(false);
		
		setInnerFaddingLabelText(res.getString("msgFound"));
		
	}

	/**
	 * Sets called from main frame flag.
	 * 
	 * @param calledFromMainFrame {@literal true} if this is called from {@link obvatia.forms.MainFrame}, {@literal false} otherwise. 
	 */
	public void setCalledFromMainFrame(boolean calledFromMainFrame) {
		this.calledFromMainFrame = calledFromMainFrame;
	}

	/**
	 * Sets color of search based on 'active' field requirements
	 * @param b active? {@literal true} = YES, {@literal false} = NO
	 */
	public void setDefaultColor(boolean b) {
		if (!b)
			this.setEditorBackgroundColor(bgColorDisabled);
		else 
			this.setEditorBackgroundColor(bgColor);
	}
	
	/**
	 * Set persistent object
	 * @param po object to be set
	 */
	@Override
	public void setPersistentObject(PersistentObject po) {
		this.po = po;
		// A null object or a null code or description is shown as an empty string.
		this.setDisplayedCode((po != null && ((Contract)po).getCode() != null ? ((Contract)po).getCode() : ""));
		this.setDisplayedDescription((po != null && ((Contract)po).getDescription() != null ? ((Contract)po).getDescription() : ""));
		((JABSSearchField.ABSSearchControlEditor)editor).setItemFocusLost();
		// The editor color follows the enabled state of the field.
		this.setDefaultColor(searchField.isEnabled());
	}

	/**
	 * Create default column model for grid
	 * @return default column model
	 */
	private TableColumnModel getDefaultColumns() {
		DefaultTableColumnModel tcmDefault = new DefaultTableColumnModel();		
		// Eight default columns. Their indices must line up with the columns of
		// ContractSRCTableModel.
		tcmDefault.addColumn(new TableColumn(0, 70));
		tcmDefault.addColumn(new TableColumn(1, 100));
		tcmDefault.addColumn(new TableColumn(2, 100));
		tcmDefault.addColumn(new TableColumn(3, 100));
		tcmDefault.addColumn(new TableColumn(4, 60));
		tcmDefault.addColumn(new TableColumn(5, 80));
		tcmDefault.addColumn(new TableColumn(6, 80));
		tcmDefault.addColumn(new TableColumn(7, 100));
		return tcmDefault;
	}

	/**
	 * Applies default values and settings for search dialog display
	 */
	public void installDefaultforDialog() {
		if (this.tblSearchResultsModel != null) {
			this.tblSearchResults.setModel(this.tblSearchResultsModel);
			this.tableSorter = (ABSTableSorter)this.tblSearchResults.getModel();
			// Without a saved layout, the defaults are used. A saved layout that fails to apply is
			// replaced by the defaults and deleted, so it is not tried again.
			if (dialog.getGridInfo() == null) {
				tableColumnModel = getDefaultColumns(); 
				this.tblSearchResults.setColumnModel(tableColumnModel);
			}
			else {
				try {
					tableColumnModel =  dialog.getGridInfo().getTableColumnModel(tblSearchResultsModel.getColumnCount());
					this.tblSearchResults.setColumnModel(tableColumnModel);
				}
				catch (Exception e) {
					tableColumnModel = getDefaultColumns(); 
					this.tblSearchResults.setColumnModel(tableColumnModel);
					dialog.deleteSavedGridInfo();
				}
			}
		}
		// The table is rebuilt with the current model and column model, and the sorter is re-read
		// from the new table.
		this.tblSearchResults = new JABSTable(this.tblSearchResultsModel, tableColumnModel);
		this.tableSorter = (ABSTableSorter)this.tblSearchResults.getModel();
	}

	/**
	 * No list model rows are added for this field
	 */
	public void addRowsInListModel() {
	}

	/**
	 * Creates table model
	 */
	public void initTableModel() {
		tblSearchResultsModel = new ContractSRCTableModel();
	}

	/**
	 * Gets 'index' property for {@link obvatia.util.SelectionCriteria} for given index.
	 * For base class selection criteria isn't taken into consideration for filtering by default.
	 * 
	 * @param selectionCriteriaRow index
	 * @return property name
	 */
	public String getPropertyNameForListIndex(int selectionCriteriaRow) {
		return "";
	}

	/**
	 * Sets data to current table model based on condition selected from list model
	 *
	 * @param pl selected element from list
	 * @param sc selection criteria
	 */
	public void addRowsInTableModelForCondition(CallbackObject pl, SelectionCriteria sc) throws Exception {
		setDataArrayNoRemoteDataContainer(ProxyAppServer.getInstance().getContractMgr().
				getAllContractsForSearchFieldTable(pl, sc));
	}
	
	/**
	 * Create selection criteria based on input filters
	 *
	 * @param calledDirectly was action called by clicking on the field?
	 */
	public SelectionCriteria createSelectionCriteriaFromFilters(boolean calledDirectly) {
		SelectionCriteria sc = null;
		Date today = new Date(System.currentTimeMillis());
		
		if (getAdditionalSelectionCriteria() == null)
			sc = new SelectionCriteria();
		else 
			sc = (SelectionCriteria)getAdditionalSelectionCriteria().makeCopy();

		// The field's own active flag is enough. The dialog's choice is consulted only when the
		// call does not come straight from the field, so a typed code never depends on the dialog.
		if (this.filterForActive || !calledDirectly && ((JABSContractSearchDialog)dialog).userSelectedToSearchForActive()) {
			sc.addCondition("terminationDate", SelectionCriteria.GREATER, today, SelectionCriteria.AND);
		}

		if (this.filterForCategoryPrimaryContract) {
			sc.addCondition("contractCategory", SelectionCriteria.EQUALS, Integer.valueOf(3), SelectionCriteria.AND);
			sc.addCondition("contractComponents", SelectionCriteria.EQUALS, Boolean.valueOf(true), SelectionCriteria.AND);
		}

		return sc;
	}

	/**
	 * Gets persistent object for given code
	 *
	 * @param contractCode code for object
	 * @return object based on code.
	 */
	public PersistentObject getPersistentObjectForCode(String contractCode)
	{
		// Close any earlier error message, so that only one is ever open.
		if (errorDialog != null) {
			errorDialog.actionClose();
		}
		// A blank or whitespace-only code returns null without a server call.
		if (contractCode == null || contractCode.trim().equals("")) {
			return null;
		}		

		// Called directly, so only the field's own filters apply to a typed code.
		SelectionCriteria sc = createSelectionCriteriaFromFilters(true);

		sc.addCondition("code", SelectionCriteria.EQUALS, contractCode, SelectionCriteria.AND);

		ArrayList collection = null;
		try
		{
			collection = ProxyAppServer.getInstance().getContractMgr().getAllContractsForSearchField(null, sc);
		}
		catch (ServerArchipelException sae) {
			// Of the server exceptions only a WarningException is shown to the user, and each returns
			// focus to the editor. Other exceptions are shown too, then null is returned.
			if (sae instanceof WarningException) {
				if (calledFromMainFrame) {
					Frame parentFrame = null;
					try {
						// Without a main frame, the dialog is shown with no parent.
						parentFrame = MainFrame.getInstance();
					} catch (NullPointerException e) {
						// no main frame available; show the dialog without a parent
					}
					// Keep the handle so the message can be closed on the next lookup, on opening
					// the dialog, or on destroy.
					errorDialog = JABSOptionPanel.showMessageDialog(this, parentFrame, 
							res.getString("msgContract") + " " + contractCode + " " +
							res.getString("msgReasonsNotFound") + sae.getMessage(), 
							res.getString("msgError"), 
							JOptionPane.ERROR_MESSAGE);
				}
				else 
					JOptionPane.showMessageDialog(this, 
							res.getString("msgContract") + " " + contractCode + " " +
							res.getString("msgReasonsNotFound") + sae.getMessage(), 
							res.getString("msgError"), 
							JOptionPane.ERROR_MESSAGE);
			}
			((JABSTextField)getEditor().getEditorComponent()).grabFocus();
			return null;
		}
		catch (Exception ex) {
			ExceptionHandler.handle(ex);
			return null;
		}
		// When several contracts match, the first one wins. Its ID is recorded in the static
		// lastSelectedContractID, which all instances of this field share.
		if (collection != null && collection.size() >= 1) {
			lastSelectedContractID = ((Contract)collection.get(0)).getID();
			return (Contract)collection.get(0);
		}
		else
			return null;
	}

	/* (non-Javadoc)
	 * @see obvatia.swing.JABSSearchField#createDialog()
	 */
	public JABSSearchDialog createDialog()
	{
		if (errorDialog != null) {
			errorDialog.actionClose();
		}
		// The field stays disabled while the search dialog is created.
		this.setEnabled(false);
		return new JABSContractSearchDialog(this, super.createDummyFrame()); 
	}

	/**
	 * Set filter for primary contracts only or no filtering. 
	 * 
	 * @param filterForCategoryPrimaryContract {@literal true} = YES, otherwise NO
	 */
	public void setFilterForCategoryPrimaryContract(boolean filterForCategoryPrimaryContract) {
		this.filterForCategoryPrimaryContract = filterForCategoryPrimaryContract;
	}

	/**
	 * Was this field filtered for primary contracts
	 * @return {@literal true} = YES, {@literal false} = NO
	 */
	public boolean isFilterForCategoryPrimaryContract() {
		return filterForCategoryPrimaryContract;
	}

	/**
	 * Set filter for active only or no filtering
	 * 
	 * @param filterForActive {@literal true} = YES, otherwise NO
	 */
	@Override
	public void setFilterForActive(boolean filterForActive) {
		super.setFilterForActive(filterForActive);
		// Keep an existing dialog in step with the new filter.
		if (dialog != null)
			((JABSContractSearchDialog)dialog).restrictForActive(filterForActive);
	}

	/**
	 * Destroy dialog and soft exit
	 */
	public void actionDestroy() {
		actionDestroy(false);
	}

	/**
	 * Destroy dialog and soft exit
	 * 
	 * @param jpoPool called from JPO pool controlled exit?
	 */
	@Override
	public void actionDestroy(boolean jpoPool)
	{
		super.actionDestroy(jpoPool);
		if (errorDialog != null) {
			errorDialog.dispose();
		}
	}

	/**
	 * Retrieves extended details for the last selection contract.
	 * @return extended contract object
	 * @see #lastSelectedContractID 
	 */
	public Contract getSelectedContract() {
		try {
			Contract contract = (Contract)po;

			if (contract == null) {
				return null;
			}

			// A contract already loaded is returned without a server call. Otherwise it is
			// reloaded by code and replaces po. If nothing is found, the ID is reset to -1 and the
			// unloaded object is returned.
			if (JABSContractSearchField.lastSelectedContractID == contract.getID()){
				return contract;
			}

			contract = ProxyAppServer.getInstance().getContractMgr().loadContractForSearchField(contract.getCode());
			if (contract != null) {
				po = contract;
				JABSContractSearchField.lastSelectedContractID = contract.getID();
			} else {
				JABSContractSearchField.lastSelectedContractID = -1;
			}
		} catch (Exception e) {
			// Any failure is reported to the handler, and null is returned.
			ExceptionHandler.handle(e);
			return null;
		}
		return (Contract)po;
	}
	
	 /**
     * Set mode for current search field
     * @param mode mode (add, modify, delete)
     */
    @Override
    public void setMode(int mode) {
		super.setMode(mode);
	    // Set after the base call, so 15 is the value that stays for every mode.
	    setNoOfChars(15);
    }
}
