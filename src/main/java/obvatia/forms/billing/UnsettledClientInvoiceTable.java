/*
 * Lists unsettled invoice headers on behalf of a JMaintainClientInvoices owner, keeping the
 * inherited table but swapping in that class's nested unsettled-header model.
 */
package obvatia.forms.billing;

import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.IABSTableModel;

class UnsettledClientInvoiceTable extends InvoiceHeaderTableAllUnsettled{
  /**
   * Set once in the constructor to the owning JMaintainClientInvoices.
   */
  final JMaintainClientInvoices owner;
  UnsettledClientInvoiceTable(JMaintainClientInvoices owner,
                              JABSPresentationObject parentDataEntryForm,
                              boolean showRoute, boolean master,
                              int currentConfig, boolean ownCounter,
                              boolean sortOnFirstColumn, boolean populateOnOpen,
                              boolean fetchOnePage){
    super(parentDataEntryForm, showRoute, master, currentConfig, ownCounter,
          sortOnFirstColumn, populateOnOpen, fetchOnePage);
    this.owner = owner;
  }
  //the abstractabstableModel is taken from JMaintainClientInvoices
  protected IABSTableModel initTableModel() {
    loadSystemSettingsForTableModel(); // loads the settings used by the table model
      // loadSystemSettingsForTableModel must run first because isSettlementActive and
      // isUnderuseWeekly are passed into the model here.
      return (new JMaintainClientInvoices.UnsettledInvoiceHeaderAbstractTableModel(isSettlementActive,
          false, isUnderuseWeekly, "1", false, true));
  }
}
