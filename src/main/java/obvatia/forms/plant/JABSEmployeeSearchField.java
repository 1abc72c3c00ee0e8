/*
 * Finds Employee records through the plant manager, by number for a typed code and by the dialog's
 * criteria for the result list. Both paths go through getEmployees. It appends the constructor's
 * extra criteria and can restrict the query to the current business unit's plant. It can also drop
 * employees outside their active dates. The search dialog shows number and name in 80- and
 * 250-pixel columns, and setPersistentObject writes the chosen employee back into the field.
 */
package obvatia.forms.plant;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Employee;
import obvatia.callback.CallbackObject;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSExclusiveSearchField;
import obvatia.swing.JABSSearchDialog;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.swing.table.ABSTableSorter;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A search field for an employee by number; with asterisks allowed the number is shown masked. */
public class JABSEmployeeSearchField extends JABSExclusiveSearchField {
	/**
	 * Appended to every query in getEmployees; it is iterated each time, so it must not be null.
	 */
	private final List<SelectionCriteria> additionalSelectionCriteria;
	private boolean filterForCurrentPlantOnly;
	private boolean filterForActiveOnly;
	/**
	 * When set, setPersistentObject puts a non-null number into the editor's saved secret value
	 * instead of showing it as the code.
	 */
	private boolean allowAsterix;

	public JABSEmployeeSearchField(ArrayList<SelectionCriteria> additionalSelectionCriteria) {
		this.additionalSelectionCriteria = additionalSelectionCriteria;
		ABSResourceBundle res = ABSResourceBundle.getBundle("Employee_Res");
		setTitle(res.getString("srfMsgFindEmployee"));
		setFaddingLabelText(getTitle());
		setInnerFaddingLabelText(res.getString("srfMsgFoundEmployees"));
	}

	/** Whether employees outside their active dates are offered too, when only active ones are filtered for. */
	protected boolean includeInactiveValues() {
		// Returning true here disables the date filter in getEmployees; setFilterForActiveOnly
		// only takes effect in a subclass that returns false.
		return true;
	}

	public void setFilterForCurrentPlantOnly(boolean filterForCurrentPlantOnly) {
		this.filterForCurrentPlantOnly = filterForCurrentPlantOnly;
	}

	public void setFilterForActiveOnly(boolean filterForActiveOnly) {
		this.filterForActiveOnly = filterForActiveOnly;
	}

	public void setAllowAsterix(boolean allowAsterix) {
		this.allowAsterix = allowAsterix;
	}

	public void setPersistentObject(PersistentObject po) {
		this.po = po;
		String number = po != null ? ((Employee) po).getEmployeeNumber() : null;
		// A null employee always goes through setDisplayedCode(null), even with asterisks allowed,
		// and the description is set from the name in either branch.
		if (allowAsterix && number != null)
			((JABSStringTextField) getEditor().getEditorComponent()).setSavedSecretValue(number);
		else
			setDisplayedCode(number);
		setDisplayedDescription(po != null ? ((Employee) po).getName() : null);
		getEditor().setItemFocusLost();
	}

	/** The employees that meet the criteria and the field's filters. */
	private List<Employee> getEmployees(SelectionCriteria sc) throws Exception {
		// Each extra criteria is concatenated onto sc in list order, and sc is replaced by the
		// result each time.
		for (SelectionCriteria additional : additionalSelectionCriteria)
			sc = sc.concatWithSC(additional);
		// The plant is read from the current business unit when the query runs, not when the
		// filter is switched on.
		if (filterForCurrentPlantOnly)
			sc.addCondition("plant", SelectionCriteria.EQUALS, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getPlant().getID()), SelectionCriteria.AND);
		List<Employee> employees = ProxyAppServer.getInstance().getPlantMgr().genericGetAll(sc, Employee.class);
		Date today = new Date(System.currentTimeMillis());
		// An employee is removed when compareSQLDates rates its active date above today, or its
		// inactive date at or below today.
		if (filterForActiveOnly && !includeInactiveValues())
			employees.removeIf(e -> ABSUtil.compareSQLDates(e.getDateActive(), today) > 0 || ABSUtil.compareSQLDates(e.getDateInactive(), today) <= 0);
		return employees;
	}

	public PersistentObject getPersistentObjectForCode(String code) {
		SelectionCriteria sc = new SelectionCriteria();
		// The code is matched against the number field and then goes through the same filters as a
		// dialog search.
		sc.addCondition("number", SelectionCriteria.EQUALS, code, SelectionCriteria.AND);
		try {
			List<Employee> employees = getEmployees(sc);
			// Returns the first match, or null; a failure also yields null after ExceptionHandler,
			// so callers cannot tell no match from an error.
			return employees.isEmpty() ? null : employees.get(0);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return null;
		}
	}

	public void initTableModel() {
		tblSearchResultsModel = new ABSCodeDescriptionTableModel() {
			public Object getValueAt(int row, int column) {
				Employee employee = (Employee) getObjectAt(row);
				return column == 0 ? employee.getEmployeeNumber() : employee.getName();
			}
		};
	}

	public void installDefaultforDialog() {
		tableColumnModel = new DefaultTableColumnModel();
		tableColumnModel.addColumn(new TableColumn(0, 80));
		tableColumnModel.addColumn(new TableColumn(1, 250));
		tblSearchResults.setColumnModel(tableColumnModel);
		// The cast assumes the results table's model is an ABSTableSorter; any other model throws
		// ClassCastException.
		tableSorter = (ABSTableSorter) tblSearchResults.getModel();
	}

	public void addRowsInTableModelForCondition(CallbackObject callbackObject, SelectionCriteria sc) throws Exception {
		// Null criteria are replaced with empty ones because getEmployees calls methods on sc.
		setDataArrayNoRemoteDataContainer(getEmployees(sc != null ? sc : new SelectionCriteria()));
	}

	public JABSSearchDialog createDialog() {
		return new JABSSearchDialog(this, createDummyFrame());
	}
}
