/*
 * Modal location picker; closing only hides it, so the same dialog can be set up and shown again.
 * setFields stores the item and required quantity. Together with the stockroom combo's listener
 * and the receive and restriction setters, it leads into refreshLocations, which reloads the
 * locations and summed quantities behind the table and reselects the stored selection. Rows are
 * picked by clicking, through the scan field or through selectLocation. actionOk reads the table's
 * highlighted rows, hides the dialog and calls the listener with the old and new lists.
 */
package obvatia.forms.garment;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTextField;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * Picks stockroom locations (row and bin) for a product, size and quality grade: on receiving
 * items every location of the stockroom, otherwise the locations that hold the item. OK hands the
 * selected locations to the listener under the fire property name. A location code (row-bin)
 * scanned into the scan field selects that location.
 */
public class SelectLocationDlg extends JDialog {
	/**
	 * Compared with oosRestriction; the default -1 doesn't match it, so no stock restriction
	 * applies.
	 */
	public static final int OOS_ONLY_ON_STOCK = 1;
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("ReceiveItemsInStock_Res");
	private final PropertyChangeListener listener;
	private final JABSComboBox cmbStockRoom = new JABSComboBox(new DefaultComboBoxModel());
	private final JABSRedisplayField rfItem = new JABSRedisplayField();
	private final JABSRedisplayField rfQuantity = new JABSRedisplayField();
	private final JABSTextField scanField = new JABSTextField();
	/**
	 * The table's rows in order: row i of the table is locations.get(i).
	 */
	private final ArrayList<StockRoomLocation> locations = new ArrayList<StockRoomLocation>();
	/**
	 * Maps a location ID to the item's summed stock there; a location with no stock record has no
	 * key.
	 */
	private final HashMap<Long, Long> quantities = new HashMap<Long, Long>();
	private final JTable table;
	/**
	 * The last confirmed or initial selection; each refresh reselects those still listed.
	 */
	private ArrayList<StockRoomLocation> selectedLocations = new ArrayList<StockRoomLocation>();
	private String firePropertyName = "selectedLocations";
	private boolean receiveItems = true;
	private int oosRestriction = -1;
	private Product product;
	private SizeDefinition sizeDefinition;
	private QualityGrade qualityGrade;
	private Customer customer;
	/**
	 * Only displayed; it takes no part in choosing locations.
	 */
	private int quantityRequired;

	public SelectLocationDlg(PropertyChangeListener listener, Frame owner) throws Exception {
		this(listener, owner, null);
	}

	/** @param stockRoomSc the stockrooms offered */
	public SelectLocationDlg(PropertyChangeListener listener, Frame owner, SelectionCriteria stockRoomSc) throws Exception {
		super(owner, true);
		this.listener = listener;
		setTitle(res.getString("titleSelectLocation"));
		// Loaded before the combo's listener is added, since refreshLocations uses table, which
		// doesn't exist yet; a load error escapes the constructor.
		setStockRooms(ProxyAppServer.getInstance().getStockRoomMgr().genericGetAll(stockRoomSc, StockRoom.class));
		cmbStockRoom.addActionListener(e -> refreshLocations());
		table = new JTable(new AbstractTableModel() {
			public int getRowCount() {
				return locations.size();
			}

			public int getColumnCount() {
				return 4;
			}

			public String getColumnName(int column) {
				return res.getString(new String[] { "colRow", "colBin", "colArea", "colQuantity" }[column]);
			}

			public Object getValueAt(int row, int column) {
				StockRoomLocation location = locations.get(row);
				// The quantity column shows the map's value, which is empty where the location has
				// no stock record.
				return column == 0 ? location.getRow() : column == 1 ? location.getBin() : column == 2 ? location.getArea()
						: quantities.get(location.getID());
			}
		});
		scanField.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		scanField.addActionListener(e -> {
			// The scanned text is trimmed and compared, ignoring case, with each location's
			// toString; every match is selected, and the field is cleared whether or not anything
			// matched.
			for (StockRoomLocation location : locations)
				if (location.toString().equalsIgnoreCase(scanField.getText().trim()))
					selectLocation(location);
			scanField.setText("");
		});
		ABSGridBagPanel header = new ABSGridBagPanel();
		cmbStockRoom.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		rfItem.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		rfQuantity.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		header.addComponent(new JLabel(res.getString("lblStockroom")), 0, 0);
		header.addComponent(cmbStockRoom, 0, 1);
		header.addComponent(new JLabel(res.getString("lblItem")), 1, 0);
		header.addComponent(rfItem, 1, 1);
		header.addComponent(new JLabel(res.getString("lblQuantityRequired")), 2, 0);
		header.addComponent(rfQuantity, 2, 1);
		header.addComponent(new JLabel(res.getString("lblScanLocation")), 3, 0);
		header.addComponent(scanField, 3, 1);
		JABSButton btnOk = new JABSButton();
		btnOk.setText(res.getString("btnOk"));
		btnOk.addActionListener(e -> actionOk());
		JABSButton btnCancel = new JABSButton();
		btnCancel.setText(res.getString("btnCancel"));
		// Cancel only hides the dialog, leaving selectedLocations and the listener untouched.
		btnCancel.addActionListener(e -> setVisible(false));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnOk);
		buttons.add(btnCancel);
		getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	private void setStockRooms(ArrayList stockRooms) {
		cmbStockRoom.setModel(new DefaultComboBoxModel(stockRooms.toArray()));
		// The list is replaced with nothing selected, so no locations are listed until a stockroom
		// is chosen.
		cmbStockRoom.setSelectedItem(null);
	}

	/** Whether the items are put into the stockroom (every location offered) or taken out of it. */
	public boolean isReceiveItems() {
		return receiveItems;
	}

	public void setReceiveItems(boolean receiveItems) {
		this.receiveItems = receiveItems;
		// Applied at once by rebuilding the list.
		refreshLocations();
	}

	/** OOS_ONLY_ON_STOCK offers only the locations that hold some of the item. */
	public void setOosRestriction(int oosRestriction) {
		this.oosRestriction = oosRestriction;
		refreshLocations();
	}

	/** false releases the scanner: the scan field takes no more location codes. */
	public void setOpenComportsOnCurrentForm(boolean open) {
		scanField.setEnabled(open);
	}

	public void setTableSelectionMode(int selectionMode) {
		table.setSelectionMode(selectionMode);
	}

	public void setFirePropertyName(String firePropertyName) {
		this.firePropertyName = firePropertyName;
	}

	public void setFields(ArrayList stockRooms, StockRoom stockRoom, Product product, SizeDefinition sizeDefinition,
			Customer customerRelated, boolean customerOwned, QualityGrade qualityGrade, int qtyRequired) {
		setStockRooms(stockRooms);
		// This path always leaves the stockroom combo enabled.
		setFields(stockRoom, product, sizeDefinition, customerRelated, customerOwned, qualityGrade, qtyRequired, true);
	}

	public void setFields(StockRoom stockRoom, Product product, SizeDefinition sizeDefinition, Customer customerRelated,
			boolean customerOwned, QualityGrade qualityGrade, int qtyRequired, boolean enableStockroom) {
		cmbStockRoom.setEnabled(enableStockroom);
		setFields(product, sizeDefinition, customerRelated, customerOwned, qualityGrade, qtyRequired);
		// Selected last so that the combo's action listener rebuilds the list for the new
		// stockroom with the item just stored.
		cmbStockRoom.setSelectedItem(stockRoom);
	}

	/** The item; a customer-owned item is looked for in that customer's stock only. */
	public void setFields(Product product, SizeDefinition sizeDefinition, Customer customerRelated, boolean customerOwned,
			QualityGrade qualityGrade, int qtyRequired) {
		this.product = product;
		this.sizeDefinition = sizeDefinition;
		this.qualityGrade = qualityGrade;
		// For an item that isn't customer-owned, the customer is null, and refreshLocations then
		// asks for stock whose customer_id equals null.
		this.customer = customerOwned ? customerRelated : null;
		// Codes are joined by single spaces, with a missing part left blank: product P1, no size
		// and grade G give "P1  G".
		rfItem.setText((product == null ? "" : product.getCode()) + " " + (sizeDefinition == null ? "" : sizeDefinition.getCode()) + " "
				+ (qualityGrade == null ? "" : qualityGrade.getCode()));
		setQuantityRequired(qtyRequired);
		refreshLocations();
	}

	/** Lists the stockroom's locations with the quantity of the item each holds. */
	private void refreshLocations() {
		locations.clear();
		quantities.clear();
		StockRoom stockRoom = getStockRoom();
		// Without a stockroom, product and size, the lists stay cleared, so the table empties.
		if (stockRoom != null && product != null && sizeDefinition != null)
			try {
				SelectionCriteria sc = criteria(stockRoom);
				sc.addCondition("product_id", SelectionCriteria.EQUALS, Long.valueOf(product.getID()), SelectionCriteria.AND);
				sc.addCondition("sizeDefinition_id", SelectionCriteria.EQUALS, Long.valueOf(sizeDefinition.getID()), SelectionCriteria.AND);
				sc.addCondition("customer_id", SelectionCriteria.EQUALS, customer == null ? null : Long.valueOf(customer.getID()), SelectionCriteria.AND);
				if (qualityGrade != null)
					sc.addCondition("qualityGrade_id", SelectionCriteria.EQUALS, Long.valueOf(qualityGrade.getID()), SelectionCriteria.AND);
				for (Object o : ProxyAppServer.getInstance().getStockRoomMgr().genericGetAll(sc, StockQuantity.class)) {
					StockQuantity sq = (StockQuantity) o;
					// Each record's total is its non-unique, unique and modified-unique
					// quantities; records for one location are summed, so totals of 3 and 2 at
					// location 7 give 5 there.
					quantities.merge(sq.getStockRoomLocation().getID(), sq.getQtyNonUnique() + sq.getQtyUnique() + sq.getQtyUniqueWithModifications(), Long::sum);
				}
				// A second query lists every location of the stockroom, with no item condition, to
				// be filtered below.
				for (Object o : ProxyAppServer.getInstance().getStockRoomMgr().genericGetAll(criteria(stockRoom), StockRoomLocation.class)) {
					StockRoomLocation location = (StockRoomLocation) o;
					Long quantity = quantities.get(location.getID());
					// Receiving keeps every location; otherwise a location needs a stock record.
					// OOS_ONLY_ON_STOCK also requires a quantity above 0: a record totalling 0 is
					// listed when taking out without a restriction, but not with one.
					if ((isReceiveItems() || quantity != null) && (oosRestriction != OOS_ONLY_ON_STOCK || quantity != null && quantity > 0))
						locations.add(location);
				}
			} catch (Exception e) {
				ExceptionHandler.handle(e, res.getString("msgDialog"));
			}
		((AbstractTableModel) table.getModel()).fireTableDataChanged();
		// JTable drops its selection on the data-changed event fired just above, even when nothing
		// was loaded, so the stored selection is reselected where those locations are still
		// listed.
		for (StockRoomLocation location : selectedLocations)
			selectRow(location);
	}

	private static SelectionCriteria criteria(PersistentObject stockRoom) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("stockRoom_id", SelectionCriteria.EQUALS, Long.valueOf(stockRoom.getID()), SelectionCriteria.AND);
		return sc;
	}

	private void selectRow(StockRoomLocation location) {
		// The row is found by equals; a location that isn't listed is skipped, so it stays in the
		// stored selection but isn't highlighted.
		int row = locations.indexOf(location);
		if (row >= 0)
			table.addRowSelectionInterval(row, row);
	}

	/** The locations of the stockroom that hold the item; with quantities, only those that hold some of it. */
	public ArrayList<StockRoomLocation> getDefaultLocations(boolean includeQtyAndActualItemsOnStock) {
		ArrayList<StockRoomLocation> defaults = new ArrayList<StockRoomLocation>();
		// Only listed locations count, and each needs a stock record; with the flag set, its
		// quantity must also be above 0, so a record totalling 0 is dropped.
		for (StockRoomLocation location : locations)
			if (quantities.containsKey(location.getID()) && (!includeQtyAndActualItemsOnStock || quantities.get(location.getID()) > 0))
				defaults.add(location);
		return defaults;
	}

	public ArrayList<StockRoomLocation> getSelectedLocations() {
		// Returns the list itself, not a copy.
		return selectedLocations;
	}

	public StockRoom getStockRoom() {
		return (StockRoom) cmbStockRoom.getSelectedItem();
	}

	/** Adds the location to the selection; in single selection it replaces it. */
	public void selectLocation(StockRoomLocation location) {
		ArrayList<StockRoomLocation> selection = new ArrayList<StockRoomLocation>();
		// In multiple selection, the rows already highlighted are kept and the location is
		// appended once; in single selection, it stands alone.
		if (table.getSelectionModel().getSelectionMode() != ListSelectionModel.SINGLE_SELECTION)
			for (int row : table.getSelectedRows())
				selection.add(locations.get(row));
		if (!selection.contains(location))
			selection.add(location);
		setInnitialSelectedLocations(selection);
	}

	public void setInnitialSelectedLocations(ArrayList selectedLocations) {
		// Copied so that later changes to the caller's list don't affect it; null gives an empty
		// selection.
		this.selectedLocations = selectedLocations == null ? new ArrayList<StockRoomLocation>() : new ArrayList<StockRoomLocation>(selectedLocations);
		// The table is cleared first, so only these locations end up highlighted.
		table.clearSelection();
		for (StockRoomLocation location : this.selectedLocations)
			selectRow(location);
	}

	public void setQuantityRequired(int qtyRequired) {
		quantityRequired = qtyRequired;
		rfQuantity.setText(String.valueOf(qtyRequired));
	}

	public int getQuantityRequired() {
		return quantityRequired;
	}

	/** Whether every location is still one of the stockroom's. */
	public boolean areLocationsStillValid(ArrayList crtSelectedLocations) {
		if (getStockRoom() == null)
			return false;
		try {
			// Compared by equals against a new load of the stockroom's locations, so an empty list
			// is valid whenever a stockroom is selected; no stockroom or a load error gives false.
			return ProxyAppServer.getInstance().getStockRoomMgr().genericGetAll(criteria(getStockRoom()), StockRoomLocation.class)
					.containsAll(crtSelectedLocations);
		} catch (Exception e) {
			ExceptionHandler.handle(e, res.getString("msgDialog"));
			return false;
		}
	}

	/** Hands the selected locations to the listener. */
	private void actionOk() {
		ArrayList<StockRoomLocation> old = selectedLocations;
		selectedLocations = new ArrayList<StockRoomLocation>();
		// Built from the rows highlighted in the table, not from the stored selection.
		for (int row : table.getSelectedRows())
			selectedLocations.add(locations.get(row));
		setVisible(false);
		// Called directly after hiding, with the previous and new lists, so it runs even when the
		// two are equal.
		listener.propertyChange(new PropertyChangeEvent(this, firePropertyName, old, selectedLocations));
	}
}
