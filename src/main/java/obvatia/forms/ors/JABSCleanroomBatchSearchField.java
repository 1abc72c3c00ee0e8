/*
 * Provides a single-selection search field for cleanroom batches, which looks batches up on the
 * application server either by a typed batch number or through a search dialog. The selected batch
 * is held as a DTOCleanroomBatch in the inherited po field. setPersistentObject converts an
 * incoming CleanroomBatch to that DTO, and getPersistentObject converts it back, so callers see a
 * CleanroomBatch while lookups compare DTOs. The code lookup and the table fill both pass their
 * criteria through addToSelectionCriteriaFromFilters. That method adds the business-unit filter
 * and, unless the caller already filters on status, limits results to the two values held in
 * statuses.
 */
package obvatia.forms.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.callback.CallbackObject;
import obvatia.dto.ors.DTOCleanroomBatch;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.WarningException;
import obvatia.models.ors.CleanroomBatchTableModelForSearch;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSExclusiveSearchField;
import obvatia.swing.JABSSearchDialog;
import obvatia.swing.JABSTable;
import obvatia.swing.table.ABSTableSorter;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteriaGroup;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("serial")
public class JABSCleanroomBatchSearchField extends JABSExclusiveSearchField {

    ABSResourceBundle res = ABSResourceBundle.getBundle("CleanroomBatch_Res");

    /**
     * These are the two status values the default status filter accepts.
     * addToSelectionCriteriaFromFilters reads exactly indices 0 and 1, which is why setStatuses
     * requires length two.
     */
    private int[] statuses = { 0, 1 };

    public JABSCleanroomBatchSearchField() {
        super();
        this.setTitle(res.getString("srfMsgFindCleanroomBatch"));
        setFaddingLabelText(getTitle());
        setDisplayOneColumn(true);
        setInnerFaddingLabelText(res.getString("srfMsgFoundCleanroomBatches"));
        // The business-unit flag makes addToSelectionCriteriaFromFilters add the current business
        // unit to every query. Allowing only digits matches the Long.valueOf check on typed codes.
        setFilterForBusinessUnit(true);
        setAllowOnlyDigits(true);
    }

    public void addRowsInListModel() {

    }

    public String getPropertyNameForListIndex(int selectionCriteriaRow) {
        return null;
    }

    @Override
    public void setPersistentObject(PersistentObject po) {
        // A CleanroomBatch is copied into a DTO that carries only its ID, batch number and status.
        // Any other object, including null, is stored as given.
        if (po instanceof CleanroomBatch) {
            this.po = new DTOCleanroomBatch(po.getID());
            ((DTOCleanroomBatch) this.po).setBatchNumber(((CleanroomBatch) po).getCleanRoomBatchNumber());
            ((DTOCleanroomBatch) this.po).setBatchStatus(((CleanroomBatch) po).getBatchStatus());
        } else {
            this.po = po;
        }
        DTOCleanroomBatch cleanroomBatch = (DTOCleanroomBatch) this.po;
        // A null object clears both displayed values; otherwise the batch number becomes the code
        // and the description is left blank.
        if (po == null) {
            this.setDisplayedCode(null);
            this.setDisplayedDescription(null);
        } else {
            this.setDisplayedCode(String.valueOf(cleanroomBatch.getBatchNumber()));
            this.setDisplayedDescription("");
        }
        editor.setItemFocusLost();
    }

    @Override
    public PersistentObject getPersistentObject() {
        PersistentObject po = this.po;
        // Reverses the conversion in setPersistentObject by building a new CleanroomBatch from the
        // DTO's ID, number and status on each call. Other objects and null are returned unchanged.
        if (this.po instanceof DTOCleanroomBatch) {
            CleanroomBatch batch = new CleanroomBatch(this.po.getID());
            batch.setCleanRoomBatchNumber(((DTOCleanroomBatch) this.po).getBatchNumber());
            batch.setBatchStatus(((DTOCleanroomBatch) this.po).getBatchStatus());
            po = batch;
        }
        return po;
    }

    public void initTableModel() {
        tblSearchResultsModel = new CleanroomBatchTableModelForSearch();
    }

    public void addRowsInTableModelForCondition(CallbackObject pl, SelectionCriteria sc) throws Exception {
        // Null criteria are replaced by an empty set, so the filters can still be added before the
        // server result fills the table.
        if (sc == null) {
            sc = new SelectionCriteria();
        }
        sc = addToSelectionCriteriaFromFilters(sc);
        setDataArrayNoRemoteDataContainer(
                ProxyAppServer.getInstance().getOrsMgr().getCollectionForCleanroomBatchSearchField(sc));
    }

    public void installDefaultforDialog() {
        tableColumnModel = getDefaultColumns();
        // A saved grid layout from the dialog overrides the defaults. If it cannot be turned into
        // a column model for the current column count, the defaults are used and the saved layout
        // is deleted.
        if (dialog != null && dialog.getGridInfo() != null) {
            try {
                tableColumnModel = dialog.getGridInfo().getTableColumnModel(tblSearchResultsModel.getColumnCount());
            } catch (Exception e) {
                tableColumnModel = getDefaultColumns();
                dialog.deleteSavedGridInfo();
            }
        }
        if (tblSearchResultsModel != null) {
            tblSearchResults.setModel(tblSearchResultsModel);
            tblSearchResults.setColumnModel(tableColumnModel);
        } else
            tblSearchResults = new JABSTable(tblSearchResultsModel, tableColumnModel);

        // The sorter is read from the table's model, so this cast needs that model to be an
        // ABSTableSorter.
        tableSorter = (ABSTableSorter) tblSearchResults.getModel();
    }

    private TableColumnModel getDefaultColumns() {
        // Seven columns with model indices 0 to 6; the first is 100 pixels wide and the others 80.
        DefaultTableColumnModel tcmDefault = new DefaultTableColumnModel();

        tcmDefault.addColumn(new TableColumn(0, 100));
        tcmDefault.addColumn(new TableColumn(1, 80));
        tcmDefault.addColumn(new TableColumn(2, 80));
        tcmDefault.addColumn(new TableColumn(3, 80));
        tcmDefault.addColumn(new TableColumn(4, 80));
        tcmDefault.addColumn(new TableColumn(5, 80));
        tcmDefault.addColumn(new TableColumn(6, 80));
        return tcmDefault;
    }

    public PersistentObject getPersistentObjectForCode(String code) {
        if (ABSUtil.isEmpty(code)) {
            return null;
        }

        // The code must parse as a long. For "12a", Long.valueOf throws, an error dialog names the
        // wrong format, focus returns to the editor and null is returned without a server query.
        try {
            Long.valueOf(code);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, //
                    res.getString("msgBatch_not_found") + "\n" + //
                            res.getString("msgWrongFormat") + "\n" + e.getMessage(),
                    res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            this.getEditor().getEditorComponent().grabFocus();
            return null;
        }

        SelectionCriteria sc = null;
        // Conditions are added to the result of makeCopy rather than to the field's additional
        // criteria object itself.
        if (searchField.getAdditionalSelectionCriteria() != null) {
            sc = (SelectionCriteria) searchField.getAdditionalSelectionCriteria().makeCopy();
        }
        if (sc == null) {
            sc = new SelectionCriteria();
        }
        // The code is compared as the typed string, so "42" gives cleanroombatchnumber EQUALS
        // "42". It is then combined with the business-unit and status filters.
        sc.addCondition("cleanroombatchnumber", SelectionCriteria.EQUALS, code, SelectionCriteria.AND);
        sc = addToSelectionCriteriaFromFilters(sc);
        List<DTOCleanroomBatch> collection = null;
        try {
            collection = ProxyAppServer.getInstance().getOrsMgr().getCollectionForCleanroomBatchSearchField(sc);
        } catch (WarningException e) {
            String message = res.getString("srfMsgNotFoundForCode1") + " " + code //
                    + " " + res.getString("srfMsgNotFoundForCode2") + "\n" //
                    + res.getString("srfMsgNotFoundForCode3") + ": " + e.getMessage();
            JOptionPane.showMessageDialog(this, message, res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            this.getEditor().getEditorComponent().clearField();
            this.getEditor().getEditorComponent().grabFocus();
            return null;
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
        }

        // Only the first result is used. If it equals the batch already held but its status
        // differs, a warning names the new status, and the fresh batch is still returned.
        if (!ABSUtil.isEmpty(collection)) {
            DTOCleanroomBatch newObject = collection.get(0);
            if (newObject != null && newObject.equals(po) && newObject.getBatchStatus() != ((DTOCleanroomBatch) po).getBatchStatus()) {
                String message = res.getString("srfMsgStatusChanged") + " "
                        + CleanroomBatch.getStatusDescription(newObject.getBatchStatus());
                JOptionPane.showMessageDialog(this, message, res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            }
            return newObject;
        }
        return null;
    }

    public SelectionCriteria addToSelectionCriteriaFromFilters(SelectionCriteria sc) {
        if (searchField.isFilterForBusinessUnit()) {
            sc.addCondition("businessUnit", SelectionCriteria.EQUALS, //
                    Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), SelectionCriteria.AND);
        }
        // With no status condition present, the criteria become the group sc AND (status =
        // statuses[0] OR status = statuses[1]); with the defaults that means status 0 or 1. A
        // caller that sets its own status condition replaces this filter entirely.
        if (sc.getConditionForField("status") == null) {
            SelectionCriteria scForStatus = new SelectionCriteria();
            scForStatus.addCondition("status", SelectionCriteria.EQUALS, Integer.valueOf(statuses[0]), SelectionCriteria.AND);
            scForStatus.addCondition("status", SelectionCriteria.EQUALS, Integer.valueOf(statuses[1]), SelectionCriteria.OR);
            sc = new SelectionCriteriaGroup(SelectionCriteria.AND,
                    new SelectionCriteria[] { sc, scForStatus });
        }
        return sc;
    }

    public JABSSearchDialog createDialog() {
        setEnabled(false);
        return new JABSCleanroomBatchSearchDialog(this, this.createDummyFrame());
    }

    public int[] getStatuses() {
        return statuses;
    }

    /**
     * Sets the statuses for which this search field may select an item.
     * 
     * @param statuses Two CleanroomBatch statuses.
     */
    public void setStatuses(int... statuses) {
        // Exactly two values are required because the status filter reads indices 0 and 1. The
        // array is stored as given, not copied.
        if (statuses == null || statuses.length != 2) {
            throw new IllegalArgumentException("Please provide two CleanroomBatch statuses!");
        }
        this.statuses = statuses;
    }
}
