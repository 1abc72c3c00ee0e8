/*
 * Shows each CompliancyTemplateLine as its attribute's group name, the attribute's factory name
 * and its rule label. The group name and the rule label are looked up in the
 * CompliancyTemplate_Res bundle.
 */
package obvatia.models.customer;

import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.swing.table.ABSBundleColumnsTableModel;
import obvatia.util.ABSResourceBundle;

/** The lines of a compliancy template, one CompliancyTemplateLine a row: group, attribute, rule. */
public class ContractAttributeTableModel extends ABSBundleColumnsTableModel {
	private static final String[] COLUMNS = { "lblGroup", "lblAttributeName", "lblCompliancyRule" };
	private static final String[] RULES = { "lblContractSugested", "lblContractEnforced1", "lblContractEnforced2" };
	private static final ABSResourceBundle RES = ABSResourceBundle.getBundle("CompliancyTemplate_Res");

	public ContractAttributeTableModel() {
		super("CompliancyTemplate_Res", COLUMNS, String.class);
	}

	/** The name of the attribute group of that number. */
	public static String getGroupName(int groupNumber) {
		// The key is lblGroup followed by the number, so group 2 reads lblGroup2.
		return RES.getString("lblGroup" + groupNumber);
	}

	public Object getValueAt(int row, int column) {
		CompliancyTemplateLine line = (CompliancyTemplateLine) getObjectAt(row);
		if (column == 0)
			return getGroupName(line.getContractAttribute().getGroupNumber());
		// The compliancy rule is used as an index into RULES, so only rules 0, 1 and 2 have a
		// label; rule 1 reads lblContractEnforced1.
		return column == 1 ? line.getContractAttribute().getFactoryName() : RES.getString(RULES[line.getCompliancyRule()]);
	}
}
