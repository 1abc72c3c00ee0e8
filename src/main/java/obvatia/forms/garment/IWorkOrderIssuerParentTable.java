package obvatia.forms.garment;

/** A table of work orders from which a WorkOrderIssuer issues them. */
public interface IWorkOrderIssuerParentTable {
}
