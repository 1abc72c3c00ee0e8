/*
 * Links one contract attribute to a compliancy template with a rule number; setters let a line be
 * built or changed.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

/** An attribute of a compliancy template; its rule: 0 suggested, 1 and 2 enforced. */
public class CompliancyTemplateLine extends PersistentObject {
	private CompliancyTemplate compliancyTemplate;
	private ContractAttribute contractAttribute;
	private int compliancyRule;

	/**
	 * The template has a setter but no getter here.
	 */
	public void setCompliancyTemplate(CompliancyTemplate compliancyTemplate) {
		this.compliancyTemplate = compliancyTemplate;
	}

	public ContractAttribute getContractAttribute() {
		return contractAttribute;
	}

	public void setContractAttribute(ContractAttribute contractAttribute) {
		this.contractAttribute = contractAttribute;
	}

	public int getCompliancyRule() {
		return compliancyRule;
	}

	/**
	 * The value is stored as given; nothing here checks its range.
	 */
	public void setCompliancyRule(int compliancyRule) {
		this.compliancyRule = compliancyRule;
	}
}
