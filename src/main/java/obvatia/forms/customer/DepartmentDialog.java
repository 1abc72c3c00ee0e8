/*
 * A data-entry dialog for one department of a DepartmentsTable. It hands its JDepartment form the
 * table's days as weekDays and takes its title from the Department_Res bundle.
 */
package obvatia.forms.customer;

import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/** The data-entry dialog of a department of a DepartmentsTable. */
public class DepartmentDialog extends JDataEntryDialog {
	public DepartmentDialog(DepartmentsTable table, int accessLevel, IABSTableModel tableModel) throws Exception {
		super(accessLevel, tableModel, false, true);
		((JDepartment) getPresentationObject()).weekDays = table.days;
		setTitleForm(ABSResourceBundle.getBundle("Department_Res").getString("titleDepartment"));
	}

	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new JDepartment();
	}
}
