package obvatia.forms.contract;

/** The additional charge of a contract product (a ContractProductAdditionalBilling), on top of its billing. */
public class JContractProductAdditionalBilling extends JContractProductBilling {
}
