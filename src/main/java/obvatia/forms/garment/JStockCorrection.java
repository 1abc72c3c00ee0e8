/*
 * Stock count form for one stockroom of the current business unit: a header of filter controls
 * above a StockQuantityTable. Choosing a stockroom makes it the current object, reloads the row
 * choices for it and reapplies the filters. Every other filter control also calls applyFilters,
 * which copies the control states into the table and repopulates it. The table turns those states
 * into its query in buildSelectionCriteria, and setEnableModifyableThings locks or unlocks the
 * header controls.
 */
package obvatia.forms.garment;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.product.ProductGroup;
import obvatia.forms.product.ProductGroupComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** Stock count of a stockroom: its quantities, filtered by row, product group and zero quantities. */
public class JStockCorrection extends JABSPresentationObject {
	private ABSResourceBundle res;
	private JABSComboBox cmbStockRoom;
	private JABSCheckBox cbRow;
	private RowComboBox cmbRow;
	private JABSCheckBox cbProductGroup;
	private ProductGroupComboBox cmbProductGroup;
	private JABSCheckBox cbShowZeroQty;
	private StockQuantityTable stockQuantityTable;

	protected void jbInit() {
		res = ABSResourceBundle.getBundle("StockCorrection_Res");
		cmbStockRoom = new JABSComboBox(new DefaultComboBoxModel());
		cmbStockRoom.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		try {
			SelectionCriteria sc = new SelectionCriteria();
			// Only stockrooms managed by the current business unit are offered; if loading fails,
			// the combo stays empty after the error is reported.
			sc.addCondition("managedByBU", SelectionCriteria.EQUALS, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), SelectionCriteria.AND);
			cmbStockRoom.setModel(new DefaultComboBoxModel(ProxyAppServer.getInstance().getStockRoomMgr().genericGetAll(sc, StockRoom.class).toArray()));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		// Starts with no stockroom chosen, so nothing is counted until the user picks one.
		cmbStockRoom.setSelectedItem(null);
		cbRow = new JABSCheckBox(res.getString("cbRow"));
		cmbRow = new RowComboBox();
		cmbRow.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		cbProductGroup = new JABSCheckBox(res.getString("cbProductGroup"));
		cmbProductGroup = ProductGroupComboBox.createComboBox();
		cmbProductGroup.refresh();
		cmbProductGroup.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		cbShowZeroQty = new JABSCheckBox(res.getString("cbShowZeroQty"));

		stockQuantityTable = new StockQuantityTable(this, false) {
			// Builds a new query instead of extending sc, carrying over only its begin and end
			// rows for paging, and always limits it to the stockroom of the table's parent object.
			protected SelectionCriteria buildSelectionCriteria(SelectionCriteria sc) {
				SelectionCriteria criteria = new SelectionCriteria();
				criteria.setBeginRow(sc.getBeginRow());
				criteria.setEndRow(sc.getEndRow());
				criteria.addCondition("stockRoom_id", SelectionCriteria.EQUALS, Long.valueOf(getParentObject().getID()), SelectionCriteria.AND);
				// The row condition needs both the flag and a chosen row; with the flag on and no
				// row chosen, no row filter is applied.
				if (isRowSelection() && getRowLocation() != null)
					criteria.addCondition("row", SelectionCriteria.EQUALS, getRowLocation(), SelectionCriteria.AND);
				// applyFilters sets this flag only when a group is chosen, so an ID of 0 never
				// reaches the query.
				if (isProductGroupSelection())
					criteria.addCondition("productGroup_id", SelectionCriteria.EQUALS, Long.valueOf(getProductGroupID()), SelectionCriteria.AND);
				// Zero quantities are hidden by adding showZeroQty = false only while the box is
				// unticked; when it is ticked, no condition is added.
				if (!isShowZeroQty())
					criteria.addCondition("showZeroQty", SelectionCriteria.EQUALS, Boolean.FALSE, SelectionCriteria.AND);
				return criteria;
			}
		};
		stockQuantityTable.setCbRow(cbRow);
		stockQuantityTable.setCmbRow(cmbRow);
		stockQuantityTable.setCbProductGroup(cbProductGroup);
		stockQuantityTable.setCmbProductGroup(cmbProductGroup);
		stockQuantityTable.setCbShowZeroQty(cbShowZeroQty);

		cmbStockRoom.addActionListener(e -> {
			StockRoom stockRoom = (StockRoom) cmbStockRoom.getSelectedItem();
			setCurrentObject(stockRoom);
			// With the selection cleared, the rows are reloaded for ID 0 instead of a stockroom's
			// ID.
			cmbRow.refresh(stockRoom == null ? 0 : stockRoom.getID());
			applyFilters();
		});
		// Each filter change reloads the table at once.
		cbRow.addActionListener(e -> applyFilters());
		cmbRow.addActionListener(e -> applyFilters());
		cbProductGroup.addActionListener(e -> applyFilters());
		cmbProductGroup.addActionListener(e -> applyFilters());
		cbShowZeroQty.addActionListener(e -> applyFilters());

		ABSGridBagPanel header = new ABSGridBagPanel();
		header.addComponent(new JLabel(res.getString("titleStockroom")), 0, 0);
		header.addComponent(cmbStockRoom, 0, 1, 3, 1);
		header.addComponent(cbRow, 1, 0);
		header.addComponent(cmbRow, 1, 1);
		header.addComponent(cbProductGroup, 1, 2);
		header.addComponent(cmbProductGroup, 1, 3);
		header.addComponent(cbShowZeroQty, 2, 0, 2, 1);
		setLayout(new BorderLayout());
		add(header, BorderLayout.NORTH);
		add(stockQuantityTable, BorderLayout.CENTER);
		setEnableModifyableThings(true);
	}

	/** Hands the filters to the table and reloads it. */
	private void applyFilters() {
		// While fillingData is true, control changes don't reach the table.
		if (fillingData)
			return;
		stockQuantityTable.setRowSelection(cbRow.isSelected());
		// Passed even with the row box unticked, when the query ignores it. The cast holds because
		// RowComboBox lists Strings.
		stockQuantityTable.setRowLocation((String) cmbRow.getSelectedItem());
		ProductGroup productGroup = (ProductGroup) cmbProductGroup.getSelectedItem();
		// Example: box ticked but no group chosen gives false and ID 0, so no group condition is
		// added.
		stockQuantityTable.setProductGroupSelection(cbProductGroup.isSelected() && productGroup != null);
		stockQuantityTable.setProductGroupID(productGroup == null ? 0 : productGroup.getID());
		stockQuantityTable.setShowZeroQty(cbShowZeroQty.isSelected());
		stockQuantityTable.enableSaveCancelButtons();
		stockQuantityTable.populate();
	}

	/** Locks the stockroom and the filters while counted quantities are not saved. */
	public void setEnableModifyableThings(boolean enabled) {
		cmbStockRoom.setEnabled(enabled);
		cbRow.setEnabled(enabled);
		// Each combo is usable only while enabled is true and its checkbox is ticked.
		cmbRow.setEnabled(enabled && cbRow.isSelected());
		cbProductGroup.setEnabled(enabled);
		cmbProductGroup.setEnabled(enabled && cbProductGroup.isSelected());
		cbShowZeroQty.setEnabled(enabled);
	}

	protected void mapObjectToScreen(PersistentObject object) {
		cmbStockRoom.setSelectedItem(object);
	}

	protected void mapScreenToObject(PersistentObject object) {
		// The stockroom itself is not edited here: the table saves the counted quantities.
	}
}
