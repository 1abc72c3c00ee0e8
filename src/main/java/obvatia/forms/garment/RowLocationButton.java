/*
 * A small button that owns a single SelectLocationDlg and shows it when clicked. Almost every
 * public method forwards to that dialog, so the button acts as its front end. The setFields
 * overloads also pass their inputs to the dialog and then enable the button only when the values
 * that overload checks are present. The dialog is built in the constructor and is disposed and
 * replaced by setParentFrame and reinitializeSelectLocationDialog. The oosRestriction value lives
 * on the button and is copied into the dialog each time it opens, so it can be set at any point
 * before a click.
 */
package obvatia.forms.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.swing.ABSSettings;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * <p>Title: AbsForms.forms.garment.RowLocationButton</p>
 *
 * <p>Description: Button with dialog for select location</p>
 *
 */
public class RowLocationButton extends JABSButton {
  transient ABSResourceBundle res = ABSResourceBundle.getBundle("ReceiveItemsInStock_Res");
  SelectLocationDlg selectLocationDlg;
  PropertyChangeListener propertyChangeListener;
  Frame parentFrame;
  private boolean receiveItems;

  /**
   * Stays -1 until setOosRestriction is called, and is pushed into the dialog on every opening.
   */
  private int oosRestriction = -1;

  public RowLocationButton(PropertyChangeListener propertyChangeListener, Frame parentFrame) {
    // assume that it is called for the purpose of receive items
    this(propertyChangeListener, parentFrame, true);
  }

  public RowLocationButton(PropertyChangeListener propertyChangeListener, Frame parentFrame, boolean receiveItems) {
    super(true);
    this.receiveItems = receiveItems;
    setRequestFocusEnabled(true);
    setFocusable(true);
    setFocusPainted(true);
    setTABTraverseable(true);
    setText(res.getString("btnRowLocation"));
    setABSText();
    setPreferredSize(new Dimension(30, 30));
    this.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        openSelectionDialog();
      }
    });
    this.propertyChangeListener = propertyChangeListener;
    this.parentFrame = parentFrame;
    try {
      // The field is still null at this point, so this call does nothing here; it keeps the same
      // dispose-then-create order as the rebuild methods.
      destroySelectLocationDlg();
      // the dialog asks the button whether it is used for receiving items
      selectLocationDlg = new SelectLocationDlg(propertyChangeListener, parentFrame, getSelectionCriteriaForStockRoomCombo()) {
        // The anonymous subclass reads the receiveItems field, so the dialog answers with the
        // value given to this constructor or to setReceiveItems.
        public boolean isReceiveItems() {
          return RowLocationButton.this.receiveItems;
        }
      };
    }
    catch (Exception e) {
      // On failure the error is reported and selectLocationDlg stays null, so openSelectionDialog
      // does nothing when the button is clicked.
      ExceptionHandler.handle(e, res.getString("msgDialog"));
    }
  }


  /**
   * Limits the dialog's stock room combo to rooms whose managedByBU equals the ID of the current
   * business unit, read from ABSSettings at the moment of the call.
   */
  public SelectionCriteria getSelectionCriteriaForStockRoomCombo() {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("managedByBU", SelectionCriteria.EQUALS, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), SelectionCriteria.AND);
    return sc;
  }

  protected void openSelectionDialog() {
    // Subclasses get to prepare state first; the restriction is then copied in, so the latest
    // value set on the button is the one the dialog sees.
    actionsBeforeOpenDlg();

    if (selectLocationDlg != null) {
      selectLocationDlg.setOosRestriction(getOosRestriction());
      selectLocationDlg.setVisible(true);
    }
  }

  /**
   * Empty hook that subclasses override to run work just before the dialog is shown.
   */
  protected void actionsBeforeOpenDlg() {}

  public void actionDestroy() {
    // The owned dialog is released before the button's own cleanup runs.
    destroySelectLocationDlg();
    super.actionDestroy();
  }

  /**
   * Only disposes the dialog and leaves the field pointing at it, so callers assign a new dialog
   * right after this call.
   */
  private void destroySelectLocationDlg() {
    if (selectLocationDlg != null) {
      // full deallocation of resouces allocated for dialog
      selectLocationDlg.setOpenComportsOnCurrentForm(false);
      // remove the dialog completely after finished with pop-uping it during editing process
      selectLocationDlg.dispose();
    }
  }

  /**
   * Forwards the table selection mode to the location dialog
   * @param selectionMode int
   */
  public void setTableSelectionMode(int selectionMode) {
    selectLocationDlg.setTableSelectionMode(selectionMode);
  }

  public void setFirePropertyName(String firePropertyName) {
    selectLocationDlg.setFirePropertyName(firePropertyName);
  }

  public void setFields(ArrayList stockrooms, StockRoom stockRoom, Product product,
                        SizeDefinition sizeDefinition, Customer customerRelated, boolean customerOwned,
                        QualityGrade qualityGrade, int qtyRequired) {
    selectLocationDlg.setFields(stockrooms, stockRoom, product, sizeDefinition, customerRelated,
                                customerOwned, qualityGrade, qtyRequired);
    // The button is usable only with a stock room, product and size; for example, a null product
    // leaves it disabled.
    setEnabled(stockRoom != null && product != null && sizeDefinition != null);
  }

  public void setFields(StockRoom stockRoom, Product product, SizeDefinition sizeDefinition, Customer customerRelated,
                        boolean customerOwned, QualityGrade qualityGrade, int qtyRequired, boolean enableStockroom) {
    selectLocationDlg.setFields(stockRoom, product, sizeDefinition, customerRelated,
                                customerOwned, qualityGrade, qtyRequired, enableStockroom);
    setEnabled(stockRoom != null && product != null && sizeDefinition != null);
  }

  public void setFields(StockRoom stockRoom, Product product, SizeDefinition sizeDefinition, Customer customerRelated,
                        boolean customerOwned, QualityGrade qualityGrade, int qtyRequired) {
    selectLocationDlg.setFields(stockRoom, product, sizeDefinition, customerRelated,
                                customerOwned, qualityGrade, qtyRequired, false);
    // Same as the overload above but always passes false for enableStockroom.
    setEnabled(stockRoom != null && product != null && sizeDefinition != null);
  }

  public void setFields(Product product, SizeDefinition sizeDefinition, Customer customerRelated,
                        boolean customerOwned, QualityGrade qualityGrade, int qtyRequired) {
    selectLocationDlg.setFields(product, sizeDefinition, customerRelated,
                                customerOwned, qualityGrade, qtyRequired);
    // This overload has no stock room, so it checks the quality grade instead of the stock room.
    setEnabled(product != null && sizeDefinition != null && qualityGrade != null);
  }

  public ArrayList<StockRoomLocation> getDefaultLocations() {
    return getDefaultLocations(true);
  }
  public ArrayList<StockRoomLocation> getDefaultLocations(boolean includeQtyAndActualItemsOnStock) {
    return selectLocationDlg.getDefaultLocations(includeQtyAndActualItemsOnStock);
  }

  public ArrayList<StockRoomLocation> getSelectedLocations() {
    return selectLocationDlg.getSelectedLocations();
  }

  public StockRoom getStockRoom() {
    return selectLocationDlg.getStockRoom();
  }

  public void selectLocation(StockRoomLocation srl){
    selectLocationDlg.selectLocation(srl);
  }

  /**
   * Same steps as destroySelectLocationDlg but with no null check, and the field still refers to
   * the disposed dialog afterwards.
   */
  public void disposeDialog(){
    // full deallocation of resouces allocated for dialog
    selectLocationDlg.setOpenComportsOnCurrentForm(false);
    // remove the dialog completely after finished with pop-uping it during editing process
    selectLocationDlg.dispose();
  }

  public void setInnitialSelectedLocations(ArrayList selectedLocations){
    selectLocationDlg.setInnitialSelectedLocations(selectedLocations);
  }

  public void setQuantityRequired(int qtyRequired){
    selectLocationDlg.setQuantityRequired(qtyRequired);
  }

  public int getQuantityRequired(){
    return selectLocationDlg.getQuantityRequired();
  }

  public boolean areLocationsStillValid(ArrayList crtSelectedLocations){
    return selectLocationDlg.areLocationsStillValid(crtSelectedLocations);
  }

  public void setParentFrame(Frame frame){
    // A null frame is ignored, and nothing changes while no frame was given at construction.
    if (frame == null || parentFrame == null)
      return;
    if (frame.equals(parentFrame))
      return;

    this.parentFrame = frame;
    try {
      destroySelectLocationDlg();
      // The replacement is a plain SelectLocationDlg with no stock room criteria and without the
      // isReceiveItems override built in the constructor.
      selectLocationDlg = new SelectLocationDlg(propertyChangeListener, frame);
    }
    catch (Exception e) {
      ExceptionHandler.handle(e, res.getString("msgDialog"));
    }
  }

  public void setReceiveItems(boolean receiveItems) {
    // The field feeds the anonymous override in the constructor, and the value is also pushed into
    // the dialog itself.
    this.receiveItems = receiveItems;
    selectLocationDlg.setReceiveItems(receiveItems);
  }

  public void reinitializeSelectLocationDialog() {
    try {
      destroySelectLocationDlg();
      // Keeps the business-unit criteria but, like setParentFrame, builds the dialog without the
      // isReceiveItems override.
      selectLocationDlg = new SelectLocationDlg(propertyChangeListener, parentFrame, getSelectionCriteriaForStockRoomCombo());
    }
    catch (Exception e) {
      ExceptionHandler.handle(e, res.getString("msgDialog"));
    }
  }

  public int getOosRestriction() {
    return oosRestriction;
  }

  public void setOosRestriction(int oosRestriction) {
    this.oosRestriction = oosRestriction;
  }
}
