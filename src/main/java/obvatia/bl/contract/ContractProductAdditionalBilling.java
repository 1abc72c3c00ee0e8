package obvatia.bl.contract;

/** An additional charge of a contract product, on top of its billing. */
public class ContractProductAdditionalBilling extends ContractProductBilling {
	public ContractProductAdditionalBilling() {
	}

	public ContractProductAdditionalBilling(ContractProduct contractProduct) {
		super(contractProduct, true);
	}
}
