package obvatia.forms.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.product.ProductGroup;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.product.ProductGroupComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOActiveChildTableModel;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.SelectionCriteria;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Date;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

/**
 * Generic base class for price tables of {@linkplain GeneralPriceList} classes.
 */
public abstract class GeneralPriceTable extends JABSTablePanel {

	protected JCheckBox cbOnlyShowActive;

	/**
	 * Number of decimal places for price display.
	 */
	protected int decimals;

	/**
	 * Price type of {@link GeneralPriceList} this table represents.
	 * @see GeneralPriceList#getPriceType()
	 */
	protected int priceType;

	/**
	 * Amount cell renderer. Used to display price with correct number of decimals.
	 * @see #setNumberOfPriceDecimals(int)
	 */
	protected AmountCellRenderer acr;

	/**
	 * Resource bundle containing field names for labels.
	 */
	protected ABSResourceBundle res;

	private JABSCheckBox cbProductGroup;

	private ProductGroupComboBox cmbProductGroup;

    Object deleted;

	/** Current product group selection id */
	private long productGroupID = -1;
	
	/** Is trade module active [{@literal true} = YES, {@literal false} = NO] */
	protected boolean hasTrade;

	/** Has this table to be controlled in terms of price ratification rules? */
	private boolean hasPriceRatification;

	/** Row currently selected in table */
	private int selectedRow;

	/**
	 * Construtor
	 * 
	 * @param parentDataEntryForm parent presentation object
	 */
	public GeneralPriceTable(JABSPresentationObject parentDataEntryForm) {
		this(parentDataEntryForm, true);
	}

	/**
	 * Construtor
	 * 
	 * @param parentDataEntryForm parent presentation object
	 * @param populateOnOpen should the list be populated when opened?
	 */
	public GeneralPriceTable(JABSPresentationObject parentDataEntryForm, boolean populateOnOpen) {
		super(false, 127, false, true, populateOnOpen, false);
		this.setTitle(res.getString("titleProducts"));
		setAccessLevel(parentDataEntryForm.getAccessLevel());
		setDelFromDatabase(true);
		setParentPresentationObject((JABSPresentationObjectGeneric) parentDataEntryForm);
		setOneFaddingLabel();

		initialize();
	}
	
	/**
	 * Initialize
	 */
	private void initialize() {
		try {
			// Any failure while asking for the module counts as not installed.
			hasTrade = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(), "TRADE");
		} catch (Exception ex) {
			hasTrade = false;
		}
		try {
			hasPriceRatification = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(), "PRICERATIFICATION");
		} catch (Exception ex) {
			hasPriceRatification = false;
		}
		
		// The selection listener is registered only when price ratification is installed and the
		// user has a non-zero authorization. Otherwise toolbar states stay with the base class.
		if(hasPriceRatification && currentUser != null && currentUser.getRatificationAuthorization() != 0)
			getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					actionSelectionChanged();
				}
			});
	}

	/**
	 * Should filtered based on {@link #cbOnlyShowActive} prior to query?
	 * @return {@literal true} = YES, {@literal false} = NO
	 */
	protected boolean isAdditionalProductFilter() {
		// The base class never filters by active state before the query.
		return false;
	}

	/**
	 * Creates add tool panel
	 */
	protected void createAddToolPanel() {
		res = ABSResourceBundle.getBundle("GeneralPriceList_Res");
		addToolPanel = new JPanel();
		cbOnlyShowActive = new JCheckBox(res.getString("cbShow_active_only"));
		cbOnlyShowActive.addItemListener(new MyItemListener());
		addToolPanel.add(cbOnlyShowActive);
	}

	/**
	 * Has tool bar panel product group selection?
	 * @return {@literal false} always - overriden in child classes to allow for product group selection.
	 */
	protected boolean hasProductGroupSelection() {
		return false;
	}

	/**
	 * Put default values
	 */
	protected void putDefaults()
	{
		if (hasProductGroupSelection())
		{
			cbProductGroup.setSelected(true);
			// The checkbox can be changed only while the parent form is in mode 2 or 3.
			cbProductGroup.setEnabled(getParentPresentationObject().getMode() 
					== JABSPresentationObjectGeneric.MODE_MODIFY 
					|| getParentPresentationObject().getMode() 
					== JABSPresentationObjectGeneric.MODE_VIEW);
			cmbProductGroup.setEnabled(true);
			cmbProductGroup.setNotNull(true);
			cmbProductGroup.setSelectedItem(null);
			// Resetting to -1 makes any group chosen next differ from the stored ID, so the combo
			// box listener reloads the grid.
			productGroupID = -1;

		}
	}

	/**
	 * Dialog closed event handler
	 */
	@Override
	public void dialogClosed() {
		super.dialogClosed();
		if (hasProductGroupSelection() && cmbProductGroup != null)
		{
			if (getParentPresentationObject().getMode() == JABSPresentationObjectGeneric.MODE_ADD || getParentPresentationObject().getMode() == JABSPresentationObjectGeneric.MODE_ADD_OTHER) {
				cbProductGroup.setEnabled(false);
				cmbProductGroup.setEnabled(false);
			}
		}
	}

	/**
	 * Create header panel
	 */
	@Override
	protected void createHeaderPanel() {
		if (!hasProductGroupSelection())
			return;

		res = ABSResourceBundle.getBundle("GeneralPriceList_Res");
		headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		cbProductGroup = new JABSCheckBox(res.getString("lblProductGroup_Text"));
		cbProductGroup.setSelected(true);
		cbProductGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ticking the box makes a group required and clears the choice. getCollection then
				// returns null until a group is picked.
				cmbProductGroup.setEnabled(cbProductGroup.isSelected());
				cmbProductGroup.setNotNull(cbProductGroup.isSelected());
				cmbProductGroup.setSelectedItem(null);
			}
		});
		cmbProductGroup = ProductGroupComboBox.createComboBox();
		cmbProductGroup.refresh();
		cmbProductGroup.setNotNull(false);
		cmbProductGroup.setEnabled(true);
		cmbProductGroup.setSelectedItem(null);
		cmbProductGroup.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		cmbProductGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reload only when a different product group was chosen
				ProductGroup g = (ProductGroup)cmbProductGroup.getSelectedItem();
				// A cleared selection never reloads. Re-picking the group already loaded is also
				// ignored, because productGroupID is updated only in getCollection once a query is
				// built.
				if (g != null && g.getID() != productGroupID)
					actionRefreshGrid();
			}
		});

		headerPanel.add(cbProductGroup);
		headerPanel.add(cmbProductGroup);
	}
	
	/** 
	 * Refresh Grid
	 */
	@Override
	public void actionRefreshGrid() {
		if(!actionsBeforeRefresh())
			return;
		
		populate();
		
		actionsAfterRefresh();
	}
	
	/**
	 * Actions before grid refresh
	 * 
	 * @return should grid be refreshed?
	 */
	@Override
	public boolean actionsBeforeRefresh() {
		// Remember the first selected row (-1 if none), so actionsAfterRefresh can select the same
		// index after reloading.
		selectedRow = getTable().getSelectionModel().getMinSelectionIndex();
		return super.actionsBeforeRefresh();
	}
	
	/**
	 * Actions after grid refresh
	 */
	@Override
	public void actionsAfterRefresh() {
		super.actionsAfterRefresh();
		
		getTable().getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
	}
	
	/**
	 * Forces populate and resets populateOnFocus flag
	 */
	@Override
	public void populate() {
		if(!isPopulateOnFocus()) {
			setPopulateOnFocus(true);
		}
		
		populateLastSelectionCriteria();
	}

	/**
	 * Sett the number of decimals to be used with price display
	 * @param decimals number of decimals
	 */
	public void setNumberOfPriceDecimals(int decimals) {
		// Without a renderer, this call has no effect.
		if (acr != null) {
			acr.setFractionDigits(decimals);
		}
	}

	/**
	 * Retrieve data for table.
	 * 
	 * @param sc selection criteria
	 * @return collection of {@linkplain GenericPrice} objects
	 * @throws Exception whenever retrieval fails
	 */
	public Collection getCollection(SelectionCriteria sc) throws Exception {

		GeneralPriceList gpl = (GeneralPriceList)getParentObject();
		ProductGroup pg = null;
		Collection lines = null;
		
		// A list with ID 0 or below takes its lines from the object itself, with no server call
		// and no rounding.
		if (gpl != null) {
			if (gpl.getID() > 0) {
				if (sc == null) {
					sc = new SelectionCriteria();
				}

				if (hasProductGroupSelection() && cmbProductGroup != null)
				{
					pg = (ProductGroup) cmbProductGroup.getSelectedItem();
					// With the checkbox ticked but no group chosen, null is returned instead of
					// loading every price of the list.
					if (cbProductGroup.isSelected())
					{
						if (pg == null) {
							return null;
						}
						else {
							sc.addCondition("productgroup_id", SelectionCriteria.EQUALS, Long.valueOf(pg.getID()), SelectionCriteria.AND);
						}
					}
				}
				// For price types 1 to 4 and 12, a single memoryCheck condition is added. A
				// condition the caller already supplied is kept as it is.
				if ((gpl.getPriceType() == 1)
						||(gpl.getPriceType() == 2)
						||(gpl.getPriceType() == 3)
						||(gpl.getPriceType() == 4)
						||(gpl.getPriceType() == 12))
				{
					SelectionCriteria.ConditionObject co =  sc.getConditionForField("memoryCheck");
					if (co == null) {
						sc.addCondition("memoryCheck", SelectionCriteria.EQUALS, "", SelectionCriteria.AND);
					}
				}

				// Remember the group that was queried, so that choosing it again does not trigger
				// a second load.
				if (pg != null) {
					productGroupID = pg.getID();
				}
				lines = getPriceLines(sc, gpl);
				// In parent mode 4, every loaded line gets the DB flag 'I'.
				if (getParentPresentationObject().getMode() == JABSPresentationObjectGeneric.MODE_COPY)
				{
					IPOChild row;
					for (Iterator it = lines.iterator(); it.hasNext(); ) {
						row = (IPOChild) it.next();
						row.setDbFlag('I');
					}
				}
				if (lines != null && lines.size() > 0)
				{
					// Prices are rounded to the currency's decimals. For a two-decimal currency,
					// 12.3456 is rounded to two places.
					int decimals = gpl.getCurrency().getDecimals();
					GenericPrice gp = null;
					for (Iterator it = lines.iterator(); it.hasNext(); ) 
					{
						gp = (GenericPrice)it.next();
						gp.setPrice(ABSUtil.round(gp.getPrice(),decimals));
					}
				}
			}
			else {
				lines = gpl.getPriceLines();
			}
		}
		return lines;
	}

	/**
	 * Retrieve data for table.
	 * 
	 * @param sc selection criteria
	 * @param gpl parent {@linkplain GeneralPriceList}
	 * @return collection of {@linkplain GenericPrice} objects
	 * @throws ServerArchipelException whenever retrieval fails
	 */
	protected Collection getPriceLines(SelectionCriteria sc, GeneralPriceList gpl) throws ServerArchipelException
	{
		return ProxyAppServer.getInstance().getContractMgr().loadAllPriceLines(gpl, sc);
	}

	/**
	 * Table model changed event handler
	 * @param e table model event
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		JABSPresentationObject po = getParentPresentationObject();
		if (po != null && po instanceof JGenericPriceList) {
			((JGenericPriceList)po).productsTableChanged();
		}
	}

	/**
	 * Is product group selected?
	 * @return {@literal true} = YES, {@literal false} = NO
	 */
	public boolean isProductGroupSelected() {
		return hasProductGroupSelection() && cbProductGroup.isSelected();
	}

	/**
	 * Set custom visibility of product group checkbox and combobox
	 * @param visible {@literal true} = YES, {@literal false} = NO
	 */
	public void setVisibleProductGroup(boolean visible) {
		cbProductGroup.setVisible(visible);
		cmbProductGroup.setVisible(visible);
		cbProductGroup.setSelected(visible);
	}

	/**
	 * Was product group checkbox visible?
	 * @return {@literal true} if it was visible, {@literal false} otherwise
	 */
	public boolean isVisibleProductGroup() {
		// Without a created checkbox, the group selection counts as visible.
		if (cbProductGroup != null) {
			return cbProductGroup.isVisible();
		}
		return true;
	}

	/**
	 * Set custom enabled and unchecked state of product group checkbox and combobox
	 * @param enabled {@literal true} = NO, {@literal false} = YES
	 */
	public void setEnabledAndUncheckedProductGroup(boolean enabled) {
		// The checkbox is ticked exactly when it is disabled. The combo box is enabled and
		// required only while the box is ticked, and the grid is reloaded with the new state.
		cbProductGroup.setEnabled(enabled);
		cbProductGroup.setSelected(!enabled);
		cmbProductGroup.setEnabled(cbProductGroup.isSelected());
		cmbProductGroup.setNotNull(cbProductGroup.isSelected());
		cmbProductGroup.setSelectedItem(null);
		
		actionRefreshGrid();
	}

	/**
	 * List selection changed event handler
	 */
	public void actionSelectionChanged() {
		if(!hasPriceRatification || currentUser == null || currentUser.getRatificationAuthorization() == 0)
			return;
		
		boolean fullAccess = getParentPresentationObject().getAccessLevel() == 0;
		int ratification = currentUser.getRatificationAuthorization();
		Date today = new Date(System.currentTimeMillis());
		int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
		boolean gridFilled = tableModel.getRowCount() != 0;
		
		// Authorization 2 may modify but not delete
		if(ratification == 2) {
			adjustToolbarButtons(true);
			btnModify.setEnabled(gridFilled);
			btnDelete.setEnabled(false);
		}
		
		GenericPrice price = (GenericPrice)getTableModel().getObjectAt(row);
		if(price == null)
			return;
		
		// Authorizations 1 and 3 have full control only over prices starting today or later
		if(ratification == 1
				|| ratification == 3) {
			if(ABSUtil.compareSQLDates(price.getStartDate(), today) >= 0) {
				adjustToolbarButtons(false);
				// Editing and deleting also require access level 0 on the parent form and at least
				// one row in the grid.
				btnModify.setEnabled(fullAccess && gridFilled);
				btnDelete.setEnabled(fullAccess && gridFilled);
			} else {		
				adjustToolbarButtons(true);
				btnModify.setEnabled(gridFilled);
				btnDelete.setEnabled(false);
			}
		}
	}
	
	/**
	 * Refresh toolbar states
	 */
	@Override
	protected void refreshToolbar() {
		// Without a parent form, not even the base toolbar refresh runs.
		if (getParentPresentationObject() == null)
			return;
		
		super.refreshToolbar();

		if(!hasPriceRatification || currentUser == null || currentUser.getRatificationAuthorization() == 0)
			return;
		
		// Button states are changed only on the event dispatch thread. Off that thread, the update
		// is queued with invokeLater.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				boolean fullAccess = getParentPresentationObject().getAccessLevel() == 0;
				int ratification = currentUser.getRatificationAuthorization();

				// Only authorizations 1 and 3 may create prices
				if(ratification == 1
						|| ratification == 3) {
					btnAdd.setEnabled(fullAccess);
					btnDuplicate.setEnabled(fullAccess);
				} else {
					btnAdd.setEnabled(false);
					btnDuplicate.setEnabled(false);
				}

				// Run the row-level rules last, so they override the base toolbar state for the
				// selected row.
				actionSelectionChanged();
			}
		};
		
		if(SwingUtilities.isEventDispatchThread())
			run.run();
		else
			SwingUtilities.invokeLater(run);
	}
	
	/**
	 * Open dialog
	 * 
	 * @param mode open mode
	 * @throws Exception whenever dialog fails to open
	 */
	@Override
	protected void openDialog(int mode) throws Exception {
		if(!hasPriceRatification || currentUser == null || currentUser.getRatificationAuthorization() == 0) {
			super.openDialog(mode);
			return;
		}
		
		Date today = new Date(System.currentTimeMillis());
		int ratification = currentUser.getRatificationAuthorization();
		int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());
		
		// Modes 1, 6 and 4 open normally, with no date check.
		if(mode == JABSPresentationObjectGeneric.MODE_ADD
				|| mode == JABSPresentationObjectGeneric.MODE_ADD_OTHER
				|| mode == JABSPresentationObjectGeneric.MODE_COPY) {
			super.openDialog(mode);
			return;
		}
		
		GenericPrice price = (GenericPrice)getTableModel().getObjectAt(row);
		
		// Authorizations 1 and 3 can only amend prices starting today or later
		if(ratification == 1
				|| ratification == 3)
			openDialogReadOnly(ABSUtil.compareSQLDates(price.getStartDate(), today) >= 0, mode);
		else // others have full control
			openDialogReadOnly(true, mode);
	}

	/* ---------------------------------------------------------------------- *
	 * 
	 * Inner classes
	 * 
	 * ---------------------------------------------------------------------- */

	/**
	 * Action listener for additional product filter (active / all)
	 */
	private class MyItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent ie) {
			((ABSPOActiveChildTableModel)tableModel).setShowOnlyActive(
					cbOnlyShowActive.isSelected());
			populate();
		}
	}
}
