/*
 * Lists the compliancy template lines of the parent form's current template, and lets the user add
 * lines through a separate dialog or delete them from the database. Add stays disabled until a
 * template is the parent object. Opening the dialog hands it this table, so the dialog can call
 * saveSelectedItems with the complete resulting list. That method deletes stored rows missing from
 * the list, creates the unsaved lines and reloads the table.
 */
package obvatia.forms.contract;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.contract.CompliancyTemplate;
import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.forms.customer.JAddCompliancyTemplateLines;
import obvatia.models.customer.ContractAttributeTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The lines of the parent form's compliancy template; Add opens the choice of its attributes. */
public class ContractAttributeTable extends JABSTablePanel {
	public ContractAttributeTable(JABSPresentationObject parent) {
		super(false, ADD | DELETE | PRINT);
		setTitle(ABSResourceBundle.getBundle("CompliancyTemplate_Res").getString("titleCompliancyTemplateLines"));
		setAccessLevel(parent.getAccessLevel());
		// Deleting a row also deletes the record through deleteRecord, not only the row in the
		// table.
		setDelFromDatabase(true);
		setParentPresentationObject((JABSPresentationObjectGeneric) parent);
	}

	protected IABSTableModel initTableModel() {
		return new ContractAttributeTableModel();
	}

	protected TableColumnModel initTableColumnModel() {
		TableColumnModel columns = new DefaultTableColumnModel();
		// Three columns for model indexes 0 to 2, with widths 120, 250 and 120.
		columns.addColumn(new TableColumn(0, 120));
		columns.addColumn(new TableColumn(1, 250));
		columns.addColumn(new TableColumn(2, 120));
		return columns;
	}

	public Collection getCollection(SelectionCriteria sc) throws Exception {
		SelectionCriteria ofTemplate = new SelectionCriteria();
		// The caller's sc is not used: rows are filtered by the parent template's ID alone, so a
		// parent object must be set.
		ofTemplate.addCondition("compliancyTemplate_id", SelectionCriteria.EQUALS, Long.valueOf(getParentObject().getID()), SelectionCriteria.AND);
		return ProxyAppServer.getInstance().getContractMgr().genericGetAll(ofTemplate, CompliancyTemplateLine.class);
	}

	public void deleteRecord(long id) throws Exception {
		ProxyAppServer.getInstance().getContractMgr().genericDelete(id, CompliancyTemplateLine.class);
	}

	/** Lines are only added, through JAddCompliancyTemplateLines (see openDialog), and deleted. */
	protected DataEntryFormIC createDataEntryDialog() {
		return null;
	}

	/** Lines are added to a picked template only. */
	protected void enableDisableToolbarButtons() {
		super.enableDisableToolbarButtons();
		btnAdd.setEnabled(btnAdd.isEnabled() && getParentObject() != null);
	}

	protected void openDialog(int mode) {
		// Whatever mode is given, the add dialog opens for the parent's template, with this table
		// as the target of its save.
		JAddCompliancyTemplateLines dialog = new JAddCompliancyTemplateLines(getAccessLevel(), this);
		dialog.setCompliancyTemplate((CompliancyTemplate) getParentObject());
		dialog.setVisible(true);
	}

	/** Stores the template's lines as listed: creates the new ones and deletes those no longer listed. */
	public boolean saveSelectedItems(ArrayList<CompliancyTemplateLine> lines) {
		try {
			// A stored row is kept when the list holds an object equal to it, so this depends on
			// CompliancyTemplateLine's equals.
			for (Object stored : tableModel.getDataArray())
				if (!lines.contains(stored))
					deleteRecord(((CompliancyTemplateLine) stored).getID());
			// Only lines with ID 0 are created; lines already stored are not updated here.
			for (CompliancyTemplateLine line : lines)
				if (line.getID() == 0)
					ProxyAppServer.getInstance().getContractMgr().genericCreate(line);
			// Reloading shows the generated IDs of the lines just created.
			populate();
			return true;
		} catch (Exception e) {
			// A failure stops where it happened, so earlier deletions or creations stay stored and
			// the table is not reloaded.
			ExceptionHandler.handle(e);
			return false;
		}
	}
}
