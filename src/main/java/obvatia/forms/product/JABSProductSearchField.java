/*
 * A search field for Product records, looked up through the helper manager. Setters store filters
 * for type, allowed merchandise types, the not-existing flag and product group.
 * createSelectionCriteriaFromFilters turns these, with the inherited active flag, into one
 * criteria. getPersistentObjectForCode ANDs those criteria with an exact code match and takes the
 * first product. The dialog lists code and first description.
 */
package obvatia.forms.product;

import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.callback.CallbackObject;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSExclusiveSearchField;
import obvatia.swing.JABSSearchDialog;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteriaGroup;

/** Search field for products by code, filtered by type, types of merchandise and product group (-1 = any). */
public class JABSProductSearchField extends JABSExclusiveSearchField {
	/**
	 * The char default of 0 means no type filter; setType('X') adds the condition type = "X".
	 */
	private char type;
	/**
	 * Null means any merchandise type; otherwise each entry becomes one OR-ed alternative.
	 */
	private int[] allowedTypesOfMerchandize;
	private boolean searchForNotExisting;
	/**
	 * -1 means no product-group condition.
	 */
	private long productGroupID = -1;

	public Product getSelectedProduct() {
		return (Product) po;
	}

	public void setPersistentObject(PersistentObject po) {
		this.po = po;
		// Null shows empty strings rather than null, so clearField leaves code and description
		// blank.
		setDisplayedCode(po == null ? "" : ((Product) po).getCode());
		setDisplayedDescription(po == null ? "" : ((Product) po).getFirstDescription());
		editor.setItemFocusLost();
	}

	public void clearField() {
		setPersistentObject(null);
	}

	public void setType(char type) {
		this.type = type;
	}

	public void setAllowedTypesOfMerchandize(int[] allowedTypesOfMerchandize) {
		this.allowedTypesOfMerchandize = allowedTypesOfMerchandize;
	}

	/** Searches the products flagged as not existing (yet) instead. */
	public void setSearchForNotExisting(boolean searchForNotExisting) {
		this.searchForNotExisting = searchForNotExisting;
	}

	public void setFilterForProductGroup(long productGroupID) {
		this.productGroupID = productGroupID;
	}

	public SelectionCriteria createSelectionCriteriaFromFilters(boolean calledDirectly) {
		SelectionCriteria sc = new SelectionCriteria();
		// The type is compared as a one-character String.
		if (type != 0)
			sc.addCondition("type", SelectionCriteria.EQUALS, String.valueOf(type), SelectionCriteria.AND);
		if (filterForActive)
			sc.addCondition("active", SelectionCriteria.EQUALS, Boolean.TRUE, SelectionCriteria.AND);
		if (searchForNotExisting)
			sc.addCondition("existing", SelectionCriteria.EQUALS, Boolean.FALSE, SelectionCriteria.AND);
		if (productGroupID != -1)
			sc.addCondition("productGroup_id", SelectionCriteria.EQUALS, Long.valueOf(productGroupID), SelectionCriteria.AND);
		// With no allowed types the plain AND criteria is returned; with {2, 5} the result is
		// (other conditions) AND (typeOfMerchandize = 2 OR typeOfMerchandize = 5).
		if (allowedTypesOfMerchandize == null)
			return sc;
		SelectionCriteria types = new SelectionCriteria();
		for (int allowed : allowedTypesOfMerchandize)
			types.addCondition("typeOfMerchandize", SelectionCriteria.EQUALS, Integer.valueOf(allowed), SelectionCriteria.OR);
		return new SelectionCriteriaGroup(SelectionCriteria.AND, new SelectionCriteria[] { sc, types });
	}

	public PersistentObject getPersistentObjectForCode(String code) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("code", SelectionCriteria.EQUALS, code, SelectionCriteria.AND);
		try {
			List<?> found = ProxyAppServer.getInstance().getHelperMgr().genericGetAll(
					new SelectionCriteriaGroup(SelectionCriteria.AND, new SelectionCriteria[] { createSelectionCriteriaFromFilters(true), sc }), Product.class);
			// Returns the first match or null; a failure also yields null after ExceptionHandler.
			return found.isEmpty() ? null : (Product) found.get(0);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return null;
		}
	}

	public JABSSearchDialog createDialog() {
		return new JABSSearchDialog(this, createDummyFrame());
	}

	public void initTableModel() {
		tblSearchResultsModel = new ABSCodeDescriptionTableModel() {
			public Object getValueAt(int row, int column) {
				Product product = (Product) getObjectAt(row);
				return column == 0 ? product.getCode() : product.getFirstDescription();
			}
		};
	}

	public void installDefaultforDialog() {
		tableColumnModel = new DefaultTableColumnModel();
		tableColumnModel.addColumn(new TableColumn(0, 100));
		tableColumnModel.addColumn(new TableColumn(1, 250));
		tblSearchResults.setColumnModel(tableColumnModel);
	}

	public void addRowsInTableModelForCondition(CallbackObject callbackObject, SelectionCriteria sc) throws Exception {
		// sc is used as given; this method adds no filters of its own.
		setDataArrayNoRemoteDataContainer(ProxyAppServer.getInstance().getHelperMgr().genericGetAll(sc, Product.class));
	}
}
