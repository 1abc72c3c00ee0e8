/*
 * Edits one price line of a general price list and works in one of two ways, depending on whether
 * the owning list is stored. For a list that is not stored, lines stay in memory in the list and
 * the table; for a stored list, they are loaded, created and updated through the contract manager.
 * showObject chooses the current object before the base display, load hands it back for an unsaved
 * list, and create and store write it. validateObject checks the price text that mapScreenToObject
 * parses.
 */
package obvatia.forms.customer;

import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTextField;
import obvatia.util.ABSResourceBundle;

/** A price line of a general price list: product, size, price, start date and active. */
public class JGeneralPrice extends JABSPresentationObject {
	/**
	 * The table that opens this dialog; it reports whether the list is stored, makes new lines and
	 * holds the selected one.
	 */
	private GeneralPriceLineTable priceTable;
	private ABSResourceBundle res;
	private JABSComboBox cmbProduct;
	private JABSComboBox cmbSize;
	private JABSTextField txtPrice;
	private JABSDateField dfStartDate;
	private JABSCheckBox cbActive;

	public JGeneralPrice(GeneralPriceLineTable priceTable) {
		this.priceTable = priceTable;
	}

	protected void jbInit() {
		res = ABSResourceBundle.getBundle("GeneralPriceList_Res");
		cmbProduct = combo(Product.class);
		cmbProduct.setNotNull(true);
		cmbSize = combo(SizeDefinition.class);
		// The size is optional, so it starts with no selection.
		cmbSize.setSelectedNullItem();
		txtPrice = new JABSTextField();
		txtPrice.setNotNull(true);
		txtPrice.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		dfStartDate = new JABSDateField();
		dfStartDate.setNotNull(true);
		cbActive = new JABSCheckBox(res.getString("colActive"));
		ABSGridBagPanel panel = new ABSGridBagPanel();
		String[] labels = { "colProduct", "colSize", "colPrice", "colStartDate" };
		javax.swing.JComponent[] fields = { cmbProduct, cmbSize, txtPrice, dfStartDate };
		for (int row = 0; row < fields.length; row++) {
			JLabel label = new JLabel(res.getString(labels[row]));
			label.setLabelFor(fields[row]);
			panel.addComponent(label, row, 0);
			panel.addFilledComponent(fields[row], row, 1, GridBagConstraints.HORIZONTAL);
		}
		panel.addComponent(cbActive, fields.length, 1);
		add(panel);
	}

	private JABSComboBox combo(Class type) {
		JABSComboBox comboBox = new JABSComboBox(new javax.swing.DefaultComboBoxModel()) {
			{
				// Runs in an instance initializer, so the items are filled right after the combo
				// box is built.
				setItemsOf(type);
			}
		};
		comboBox.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		return comboBox;
	}

	/**
	 * A new line starts on the price list's default start date; a duplicate of a line of a list not
	 * stored yet is a new line with its values. Such a list's lines are the table's own objects.
	 */
	public void showObject(int mode, long id) throws Exception {
		// Read once, so every branch below works from the same state.
		boolean unsaved = priceTable.isListUnsaved();
		GenericPrice line = priceTable.createPriceLine();
		if (mode == MODE_COPY && unsaved) {
			// For a copy, the selected line's values pass through the screen into the new line,
			// and the mode becomes ADD so that create stores it as a new line.
			mapObjectToScreen((GenericPrice) priceTable.getSelectedObject());
			mapScreenToObject(line);
			mode = MODE_ADD;
		} else if (mode == MODE_ADD || mode == MODE_ADD_OTHER) {
			JABSPresentationObject list = priceTable.getParentPresentationObject();
			// The list's default start date is used only when the parent form is a
			// JGenericPriceList; otherwise the start stays empty.
			line.setStartDate(list instanceof JGenericPriceList ? ((JGenericPriceList) list).getDefaultStartDate() : null);
		} else if (unsaved)
			line = (GenericPrice) priceTable.getSelectedObject();
		setCurrentObject(line);
		super.showObject(mode, id);
	}

	public PersistentObject load(long id) throws Exception {
		if (priceTable.isListUnsaved())
			return getCurrentObject();
		return ProxyAppServer.getInstance().getContractMgr().genericLoad(id, GenericPrice.class);
	}

	public void create() throws Exception {
		GeneralPriceList list = (GeneralPriceList) getParentObject();
		GenericPrice line = (GenericPrice) getCurrentObject();
		line.setGeneralPriceList(list);
		if (priceTable.isListUnsaved()) {
			// The 'I' flag marks the line for insertion when the list itself is saved; the list's
			// line collection is created on first use.
			line.setDbFlag('I');
			if (list.getPriceLines() == null)
				list.setPriceLines(new ArrayList());
			list.getPriceLines().add(line);
		} else
			line.setID(ProxyAppServer.getInstance().getContractMgr().genericCreate(line));
	}

	public void store() throws Exception {
		// For an unsaved list nothing is sent, because the edits are already in the in-memory
		// line.
		if (!priceTable.isListUnsaved())
			ProxyAppServer.getInstance().getContractMgr().genericUpdate(getCurrentObject());
	}

	protected boolean validateObject() {
		if (!super.validateObject())
			return false;
		try {
			// Surrounding spaces are trimmed; text such as "12,5" fails because Double.parseDouble
			// needs a dot.
			Double.parseDouble(txtPrice.getText().trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, res.getString("msgPriceNotNumber"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (cmbProduct.getSelectedItem() == null || dfStartDate.getSQLDate() == null) {
			JOptionPane.showMessageDialog(this, res.getString("msgProductAndStartDate"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	protected void mapObjectToScreen(PersistentObject object) {
		GenericPrice line = (GenericPrice) object;
		cmbProduct.setSelectedItem(line.getProduct());
		cmbSize.setSelectedItem(line.getSizeDefinition());
		// A new line with no product shows an empty price instead of the line's initial price
		// value.
		txtPrice.setText(line.getID() == 0 && line.getProduct() == null ? "" : String.valueOf(line.getPrice()));
		dfStartDate.setDate(line.getStartDate());
		cbActive.setSelected(line.isActive());
	}

	protected void mapScreenToObject(PersistentObject object) {
		GenericPrice line = (GenericPrice) object;
		line.setProduct((Product) cmbProduct.getSelectedItem());
		line.setSizeDefinition((SizeDefinition) cmbSize.getSelectedItem());
		// Parses the same trimmed text that validateObject checked.
		line.setPrice(Double.parseDouble(txtPrice.getText().trim()));
		line.setStartDate(dfStartDate.getSQLDate());
		line.setActive(cbActive.isSelected());
	}
}
