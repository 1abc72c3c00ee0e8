/*
 * Saves the contract product panel's tree of data-entry dialogs: a save first validates, then
 * either sends the changed edit-mode objects to the contract manager in one call or creates each
 * changed add-mode object on its own. actionStore and actionAdd run only through
 * actionSaveAndValidate, after child dialogs agree to close and validation passes. Each tree
 * dialog built by createTreeDialog routes its own save back into that method with its single
 * current object. After a successful save the dialog usually switches to edit mode, refreshes the
 * tree and updates the parent's changed flag.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractProductValidationException;
import obvatia.forms.AbsTreePanelComponent;
import obvatia.forms.IABSTreeDialog;
import obvatia.forms.TreeDialog;
import obvatia.forms.TreeDialogTreePanel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.AbsTreeDialogListBuilder;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JAbsTreeDialogPresentationObject;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class AbsTreePanelComponentForContractProduct extends AbsTreePanelComponent {

    /**
     * Last mode given to setMode; the no-argument actionSaveAndValidate uses it to pick between
     * storing and adding.
     */
    private int mode = 0;
    /**
     * Sent with every store call to the contract manager, so setContractProductID must be called
     * before an edit-mode save.
     */
    private long contractProductID = -1; // -1 means undefined

    public AbsTreePanelComponentForContractProduct(IABSTreeDialog parentContainer, AbsTreeDialogListBuilder.TreeDialogType dialogType) {
        super(parentContainer, dialogType);
    }

    @Override
    public void setMode(int dialogMode) {
        mode = dialogMode;
        super.setMode(dialogMode);
    }

    public int getMode() {
        return mode;
    }

    public boolean actionSaveAndValidate() throws Exception {
        // With a null object the store path gathers every changed edit-mode dialog rather than a
        // single object.
        return this.actionSaveAndValidate(null, mode);
    }
    
    /**
     * Saves nothing and returns false when a child dialog cannot close, throws when validation fails. Mode 2
     * stores, any other mode adds. persistentObject is used only on the store path, and null there
     * means collect every changed dialog.
     */
    public <T extends PersistentObject> boolean actionSaveAndValidate(T persistentObject, int mode) throws Exception {
        if (!super.canCloseChildDialogs())
            return false;

        if (actionValidate()) {     // first, validation will be run
            // mode 2 = edit, otherwise add
            if (mode == JABSPresentationObjectGeneric.MODE_MODIFY)
                actionStore(persistentObject);
            else
                actionAdd();
            return true;
        } else
            return false;
    }

    private <T extends PersistentObject> void actionStore(T po) throws Exception {
        // Objects sent to the server in one call; either the single object passed in, or every
        // dialog that is both changed and in edit mode.
        ArrayList<PersistentObject> list = new ArrayList<PersistentObject>();

        if (po != null) list.add(po);
        else {
            for (TreeDialog<? extends PersistentObject> d : super.getDataEntryPanelList())
                if (d.getPresentationObject().isSomethingChanged()) {
                    if (d.getPresentationObject().getMode() == JABSPresentationObjectGeneric.MODE_MODIFY)
                        list.add(d.getPresentationObject().getCurrentObject());
                }
        }

        // The server's returned objects carry fresh timestamps and user IDs that must be copied
        // back, or the next save would send stale values.
        ArrayList updatedPersistentObjects = ProxyAppServer.getInstance().getContractMgr().genericSaveContractProduct(list, contractProductID);

        // Returned objects are matched to dialogs by runtime class name only, so every dialog
        // whose object has that class takes the values; if several returned objects share a class,
        // the last one in the list wins.
        for (TreeDialog<? extends PersistentObject> d : super.getDataEntryPanelList()) {
            for (Object obj : updatedPersistentObjects) {
                PersistentObject currentObjectForPresObject = d.getPresentationObject().getCurrentObject();

                if (obj.getClass().getName().equals(currentObjectForPresObject.getClass().getName())) {
                    currentObjectForPresObject.setTimestamp(((PersistentObject) obj).getTimestamp());
                    currentObjectForPresObject.setSystemUserID(((PersistentObject) obj).getSystemUserID());
                }
            }
        }
    }

    private void actionAdd() throws Exception {
        long id = -1;
        // Unlike the store path, each changed add-mode object is created by its own server call,
        // in dialog list order.
        for (TreeDialog<? extends PersistentObject> d : super.getDataEntryPanelList())
            if ((d != null) && (d.getPresentationObject().isSomethingChanged())) {
                // only dialogs in add mode are created
                if (d.getPresentationObject().getMode() == JABSPresentationObjectGeneric.MODE_ADD) {
                    id = ProxyAppServer.getInstance().getApplicationAccessMgr().genericCreate(
                                            d.getPresentationObject().getCurrentObject());
                    // The generated ID is written back so that a later save of this object, now in
                    // edit mode, addresses the new record.
                    d.getPresentationObject().getCurrentObject().setID(id);
                }
            }
    }

    public void setContractProductID(long id) {
        this.contractProductID = id;
    }

    @Override
    protected <T extends PersistentObject> TreeDialog<T> createTreeDialog(final JAbsTreeDialogPresentationObject<T> d) {
        // Each dialog in the tree gets a panel whose presentation object is the dialog supplied
        // here, and whose save goes through this component.
        return new TreeDialogTreePanel<T>(super.getParentContainer().getAccessLevel(), d.getDialogName(), this) {
            protected JABSPresentationObjectGeneric<T> createPresentationObject() {
                return d.getDialog();
            }

            @Override
            public boolean actionSave() {
                if (!absPresentationObject.canCloseChildDialogs())
                    return false;

                // A refused save or any exception ends the save with false, leaving the dialog's mode
                // and contents unchanged.
                try {
                    // Passing the dialog's own object and mode means an edit-mode save stores only
                    // this object, while an add-mode save creates every changed add-mode dialog.
                    if (!AbsTreePanelComponentForContractProduct.this.actionSaveAndValidate(absPresentationObject.getCurrentObject(),
                                absPresentationObject.getMode()))
                        return false;
                } catch (ContractProductValidationException e) {
                    JOptionPane.showMessageDialog(this, res.getString("msgValidation").concat("\n - ")
                            .concat(e.getMessage()), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } catch (Exception e) {
                    ExceptionHandler.handleWithDialog(e, e.getMessage(), this.getParentFrame());
                    return false;
                }

                // set data access mode from "add" to "edit" if it's necessary
                if ((super.getMode() != JABSPresentationObjectGeneric.MODE_ADD) 
                        || (!(absPresentationObject instanceof JContractProductGeneral))) {

                    absPresentationObject.setMode(JABSPresentationObjectGeneric.MODE_MODIFY);
                    super.setMode(JABSPresentationObjectGeneric.MODE_MODIFY);
                    populate();

                    // reload all the billings for every contract product only if the billing is saved
                    if (absPresentationObject instanceof JContractProductBilling
                            || absPresentationObject instanceof JContractProductAdditionalBilling) {
                        ((TreeDialogTreePanel)getPresentationObject()
                                .getParentDataEntryForm()).reloadAllContractProductBillingDialogs();
                    }

                    // update the tree
                    ((TreeDialog)getPresentationObject().getParentDataEntryForm()).updateTreeComponent();
                }

                // The parent's changed flag is recomputed from the whole component, since other
                // dialogs may still hold unsaved edits.
                AbsTreePanelComponentForContractProduct.this.getParentContainer()
                        .setSomethingChanged(AbsTreePanelComponentForContractProduct.this.isSomethingChanged());

                return true;
            }
        };
    }
}
