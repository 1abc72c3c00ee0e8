/*
 * Shows pre-packing notes of the current business unit for linen smoothing and lets the user
 * reduce their quantities, turn them into packing notes or cancel them. The header fields are
 * turned into selection criteria by getConditionsForFields, and getCollection passes those
 * criteria to the delivery manager to fill the grid. Each selection change goes through
 * refreshToolbar, which enables the three action buttons. Those buttons, and their F4, F7 and F9
 * keys, open a reduce frame, a print dialog or a cancel thread. While the reduce frame or print
 * dialog is open, dialogOpened locks the grid and the toolbar. printPackingNoteForReport prints
 * the notes that were generated, with container stickers when they are asked for.
 */
package obvatia.forms.delivery;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteVO;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.PlantDepartment;
import obvatia.dto.delivery.DTOPackingNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.plant.PlantDepartmentComboBox;
import obvatia.forms.scan.PrintContainerStickersForm;
import obvatia.models.delivery.LinenSmoothenerTableModel;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Selection table for linen smoothener
 */

public class LinenSmoothenerTable extends JABSTablePanel implements ListSelectionListener {

  /**
   * Application specific resources
   */
    protected transient ABSResourceBundle res;	

	/*************
	 * Controls
	 *************/

	// Production date
	protected JLabel lblDate;
	protected JABSOptionsComboBox cmbDateSelection;
	protected JABSDateField dfDate;

	// Driving date (instead of production date)
	protected JABSCheckBox cbDrivingDate;
	protected JABSDateField dfDateRoute;
	protected JLabel lblRoute;
	protected RouteComboBox cmbRoute;

	// Packing department
	protected JABSCheckBox cbPackingDepartment;
	protected PlantDepartmentComboBox cmbPackingDepartment;

	// Customer
	protected JLabel lblFromCustomer;
	protected JABSCustomerSearchField srfFromCustomer;
	protected JLabel lblTo;
	protected JABSCustomerSearchField srfToCustomer;
	protected JABSCheckBox cbAllCustomers;
	
	/**
	 * Lowest and highest customer of the current business unit, fetched in createHeaderPanel. They
	 * prefill the customer range and are put back when "all customers" is unticked. Both stay null
	 * if the lookup fails.
	 */
	private Customer minCustomer;
	private Customer maxCustomer;
	/**
	 * True when the current plant has the INTERNALCALC module. It adds a filter to both customer
	 * search fields and switches the business-unit condition from processBU to
	 * processORInternalBU. It stays false if the module check throws.
	 */
	private boolean hasInternalCalc;

	/*************
	 * Buttons
	 *************/

  protected JABSButton btnReduce;       // reduce quantities
  protected JABSButton btnMakePackingNotes; // make packing notes
  protected JABSButton btnCancel;  // cancel pre-packing notes
  
  /**
   * Built by createDataEntryDialog and released in actionDestroy.
   */
  private DataEntryFormIC deliveryNoteDlg;
  /**
   * At most one reduce window exists: actionReduce disposes the previous frame and destroys its
   * table before building new ones.
   */
  private JFrame reduceQuantitiesFrame;
	private ReduceQuantitiesTable reduceQuantitiesTable;
	/**
	 * Replaced on each actionMakePackingNotes call after the old dialog is disposed.
	 */
	private PrintPackingNotesDlg printPackingNotesDlg;
	/**
	 * Starting state of the restore-delivery-variations checkbox in the cancel confirmation.
	 */
	private boolean defaultValRestoreDelVar;
	/**
	 * Null until the table first gains focus; after that it holds the header criteria as they were
	 * at that moment, and actionReduce hands them to ReduceQuantitiesTable.
	 */
	private SelectionCriteria prevSc; // store the last SC
  
  public LinenSmoothenerTable(Frame f) {
    super(true, MODIFY | PRINT | SHOW_COLUMNS, true, true, true);

    // res is assigned only in createHeaderPanel, so that method must already have run by this
    // point. Because the field has no initializer, a value set during the super call is kept.
    setTitle(res.getString("titleLinenSmoothener"));
    setInnerFaddingLabelText(res.getString("titlePrePackingNotes"));

    // Multiple selection lets each action work on several notes at once; the listener routes every
    // selection change into refreshToolbar.
    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    table.getSelectionModel().addListSelectionListener(this);

    adjustToolbarButtons(true);
    
    // remember the selection conditions when the table gets the focus
	table.addFocusListener(new FocusAdapter() {
		@Override
		public void focusGained(FocusEvent e) {
			prevSc = getConditionsForFields();
		}
	});

	
	// Initialize the default value of the 'restore delivery variations' option used when cancelling notes
	defaultValRestoreDelVar = false;
	try {
		// If the setting can't be read, the error is shown and the checkbox default stays false.
		defaultValRestoreDelVar = ProxyAppServer.getInstance().getBooleanSettingValue("DEFAULTVALRESTOREDELVAR");
	} catch (Exception e) {
		ExceptionHandler.handle(e);
	}
  }

  protected void createHeaderPanel() {
		// Loads the bundle on first use; every label and message in this class reads from res.
		if (res == null) {
			res = ABSResourceBundle.getBundle("LinenSmoothener_Res");
		}
		
		hasInternalCalc = false;
		try {
			// A failed module check is only logged and leaves hasInternalCalc false, so the
			// narrower processBU condition is used.
			hasInternalCalc = ProxyAppServer.getInstance().hasModuleForCurrentPlant("INTERNALCALC");
		} catch (Exception e) {
			ExceptionHandler.handleWithLogOnly(e, "Error reading module INTERNALCALC");
		}
		
		// Production date
		lblDate = new JLabel();
		lblDate.setText(res.getString("lblDate"));
		// The selected option, 1 to 4, picks the date condition in getConditionsForFields.
		cmbDateSelection = (new JMaintainDeliveryNotes.SelectionDateComboModel()).createComboBox();
		cmbDateSelection.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		dfDate = new JABSDateField();
	
		// Driving date (instead of production date)
		cbDrivingDate = new JABSCheckBox();
		cbDrivingDate.setText(res.getString("cbDrivingDate"));
		cbDrivingDate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionDrivingDate();
			}
		});

		dfDateRoute = new JABSDateField();
		// This fires when the route date changes, including setDate calls from
		// actionDrivingDate. With driving date on, the production date follows the route date.
		dfDateRoute.addPropertyChangeListener("date", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// set the date in the dfDate
				if (cbDrivingDate.isSelected()) {
					dfDate.setDate(dfDateRoute.getSQLDate());
				}
				// a changed route date invalidates the selected route
				cmbRoute.setSelectedItem(null);
			}
		});
		
		lblRoute = new JLabel();
		lblRoute.setText("  "+res.getString("lblRoute"));

		cmbRoute = RouteComboBox.createComboBox();
		cmbRoute.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		// The route date and route stay disabled and optional until the driving-date checkbox is
		// ticked; actionDrivingDate switches enabled and not-null together.
		dfDateRoute.setEnabled(false);
		cmbRoute.setEnabled(false);
		cmbRoute.setNotNull(false);

		// Packing department
		cbPackingDepartment = new JABSCheckBox();
		cbPackingDepartment.setText(res.getString("cbPackingDepartment"));
		cbPackingDepartment.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
		cbPackingDepartment.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionPackingDepartment();
			}
		});
		// Selectable only for workstations allowed to see all plant departments
		cbPackingDepartment.setEnabled(ABSSettings.getWorkstationSettings().getDelNoteAllPlantDepartments() == 1);
		// With the workstation setting at 1 the filter can be toggled and starts unticked. At 0 it
		// is ticked and locked, and getConditionsForFields then filters on the workstation's own
		// department. Any other value leaves it unticked and disabled.
		cbPackingDepartment.setSelected(ABSSettings.getWorkstationSettings().getDelNoteAllPlantDepartments() == 0);
		cmbPackingDepartment = PlantDepartmentComboBox.createComboBox();
		cmbPackingDepartment.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
		// initialize the available plant departments for the plant of the current business unit
		cmbPackingDepartment.refresh(ABSSettings.getCurrentBusinessUnit().getPlant().getID());
		cmbPackingDepartment.setEnabled(cbPackingDepartment.isSelected());
		cmbPackingDepartment.setNotNull(cbPackingDepartment.isSelected());
		
		// Customer
		lblFromCustomer = new JLabel();
		lblFromCustomer.setText(res.getString("lblFromCustomer"));
		srfFromCustomer = new JABSCustomerSearchField();
    srfFromCustomer.setFilterForActiveFlag(false);
    srfFromCustomer.setFilterForActive(false);
		srfFromCustomer.setFilterForBusinessUnit(true);
		// hasInternalCalc adds one more search filter; the To field below gets the same filters.
		if ( hasInternalCalc )
			srfFromCustomer.setFilterCustomerActivitiesInternalProcessingCurrentBU(true);
		srfFromCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    srfFromCustomer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
      	// Picking a From customer copies it into To, so one pick selects a one-customer range that
      	// the user can widen by changing To.
      	srfToCustomer.setSelectedCustomer(srfFromCustomer.getSelectedCustomer());
      }
    });
		lblFromCustomer.setLabelFor(srfFromCustomer);

		lblTo = new JLabel();
		lblTo.setText(res.getString("lblTo"));
		srfToCustomer = new JABSCustomerSearchField();
    srfToCustomer.setFilterForActiveFlag(false);
    srfToCustomer.setFilterForActive(false);
		srfToCustomer.setFilterForBusinessUnit(true);
		if ( hasInternalCalc )
			srfToCustomer.setFilterCustomerActivitiesInternalProcessingCurrentBU(true);
		srfToCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblTo.setLabelFor(srfToCustomer);
		
		cbAllCustomers = new JABSCheckBox();
		cbAllCustomers.setText(res.getString("cbAllCustomers"));
		cbAllCustomers.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionAllCustomers();
			}
		});
		
		try {
			// A failure here is only logged. The fields then start empty, and
			// getConditionsForFields adds no customer range while either end is empty.
			minCustomer = ProxyAppServer.getInstance()
			.getCustomerMgr().getMinCustomer(true, true, ABSSettings.getCurrentBusinessUnit().getID(), true, null);
			maxCustomer = ProxyAppServer.getInstance()
			.getCustomerMgr().getMaxCustomer(true, true, ABSSettings.getCurrentBusinessUnit().getID(), true, null);
			srfFromCustomer.setPersistentObject(minCustomer);
			srfToCustomer.setPersistentObject(maxCustomer);
		} catch (ServerArchipelException sae) {
			ExceptionHandler.handleWithLogOnly(sae, "Error getting min and max customers");
		}
		
		// Compose
		ABSGridBagPanel innerPanel = new ABSGridBagPanel();
		// idx is the grid row: date, then driving date with route, then packing department, then
		// customer range.
		int idx = 1;
		innerPanel.addComponent(lblDate, idx, 1, 2, 1);
		innerPanel.addComponent(cmbDateSelection, idx, 3, 2, 1);
		innerPanel.addComponent(dfDate, idx, 5, 2, 1);
		idx++;
		innerPanel.addComponent(cbDrivingDate, idx, 1, 2, 1);
		innerPanel.addComponent(dfDateRoute, idx, 3, 1, 1);
		innerPanel.addComponent(lblRoute, idx, 4, 1, 1);
		innerPanel.addComponent(cmbRoute, idx, 5, 1, 1);
		idx++;
		innerPanel.addComponent(cbPackingDepartment, idx, 1, 2, 1);
		innerPanel.addComponent(cmbPackingDepartment, idx, 3, 3, 1);
		idx++;
		innerPanel.addComponent(lblFromCustomer, idx, 1, 2, 1);
		innerPanel.addComponent(srfFromCustomer, idx, 3, 3, 1);
		innerPanel.addComponent(lblTo, idx, 6, 1, 1);
		innerPanel.addComponent(srfToCustomer, idx, 7, 3, 1);
		innerPanel.addComponent(cbAllCustomers, idx, 10, 1, 1);
		idx++;
		
		headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(innerPanel, BorderLayout.WEST);
  }
  
  protected ArrayList getButtonsToolBarSpecial() {
    // Init buttons
    btnReduce = new JABSButton(true);
    btnReduce.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Adjust.gif"));
    btnReduce.setEnabled(false);
    btnReduce.setText(res.getString("btnReduce"));
    btnReduce.setToolTipText(res.getString("btnReduce") + " (F4)");
    btnReduce.setTABTraverseable(false);
    // F4 shortcut for reduce
    AbstractAction reduceAction = new AbstractAction("reduceAction") {
	public void actionPerformed(ActionEvent e) {
    		if (btnReduce.isEnabled()) {
    			actionReduce();
    		}
        }
    };
    // The input-map key and the action name are the same string, so the keystroke resolves to this
    // action in the action map.
    btnReduce.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
    .put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, true), "reduceAction");
    btnReduce.getActionMap().put(reduceAction.getValue(Action.NAME), reduceAction);
    btnReduce.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        actionReduce();
      }
    });
    
    btnMakePackingNotes = new JABSButton(true);
    btnMakePackingNotes.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/generatepackingnote.gif"));
    btnMakePackingNotes.setEnabled(false);
    btnMakePackingNotes.setText(res.getString("btnMakePackingNotes"));
    btnMakePackingNotes.setToolTipText(res.getString("btnMakePackingNotes") + " (F7)");
    btnMakePackingNotes.setTABTraverseable(false);
    // F7 shortcut for make packing notes
    AbstractAction makePackingNotesAction = new AbstractAction("makePackingNotesAction") {
	public void actionPerformed(ActionEvent e) {
    		if (btnMakePackingNotes.isEnabled()) {
    			actionMakePackingNotes(true);
    		}
        }
    };
    btnMakePackingNotes.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
    .put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, true), "makePackingNotesAction");
    btnMakePackingNotes.getActionMap().put(makePackingNotesAction.getValue(Action.NAME), makePackingNotesAction);
    btnMakePackingNotes.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        actionMakePackingNotes(true);
      }
    });

    btnCancel = new JABSButton(true);
    btnCancel.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Cancel.gif"));
    btnCancel.setEnabled(false);
    btnCancel.setText(res.getString("btnCancel"));
    btnCancel.setToolTipText(res.getString("btnCancel") + " (F9)");
    btnCancel.setTABTraverseable(false);
    // F9 shortcut for cancel notes
    AbstractAction cancelNotesAction = new AbstractAction("cancelNotesAction") {
	public void actionPerformed(ActionEvent e) {
    		if (btnCancel.isEnabled()) {
    			actionCancelNotes();
    		}
        }
    };
    btnCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
    .put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, true), "cancelNotesAction");
    btnCancel.getActionMap().put(cancelNotesAction.getValue(Action.NAME), cancelNotesAction);
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        actionCancelNotes();
      }
    });

    ArrayList btnList = new ArrayList();
    btnList.add(btnReduce);
    btnList.add(btnMakePackingNotes);
    btnList.add(btnCancel);
    return btnList;
  }
  
  protected DataEntryFormIC createDataEntryDialog() throws Exception {
    deliveryNoteDlg = new DeliveryNoteDialog(this, 1, tableModel);
    return deliveryNoteDlg;
  }
  
  protected IABSTableModel initTableModel() {
    return new LinenSmoothenerTableModel();
  }
  
  /**
   * Only model columns 0 to 3, 5, 7 and 8 get a view column, each starting 90 pixels wide; columns
   * 4 and 6 stay in the model but are not shown.
   */
  protected TableColumnModel initTableColumnModel() {
    DefaultTableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 90));
    tcm.addColumn(new TableColumn(1, 90));
    tcm.addColumn(new TableColumn(2, 90));
    tcm.addColumn(new TableColumn(3, 90));
    tcm.addColumn(new TableColumn(5, 90));
    tcm.addColumn(new TableColumn(7, 90));
    tcm.addColumn(new TableColumn(8, 90));
    return tcm;
  }

	public Collection getCollection(SelectionCriteria conditions) throws Exception {
		// Criteria are rebuilt from the header fields on every call. When they are incomplete,
		// null is returned without calling the server.
		SelectionCriteria sc = getConditionsForFields();
		if (sc == null) {
			return null;
		} else {
			return ProxyAppServer.getInstance().getDeliveryMgr().getPrePackingNotesForLinenSmoothener(sc);
		}
	}
  
	/**
	 * @return conditions for all fields in the header panel
	 */
	private SelectionCriteria getConditionsForFields() {
		// Null means nothing to list. That happens with no date, with driving date on but no
		// route, with a failed route-control lookup, or with a required department not chosen.
		// Every condition is joined with AND.
		SelectionCriteria sc = new SelectionCriteria();
		if (dfDate.getSQLDate() == null) {
			return null;
		}
		// Restricts rows to the current business unit; with INTERNALCALC the processORInternalBU
		// key is used instead of processBU.
		if ( hasInternalCalc )
			sc.addCondition("processORInternalBU", SelectionCriteria.EQUALS, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), SelectionCriteria.AND);
		else
			sc.addCondition("processBU", SelectionCriteria.EQUALS, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), SelectionCriteria.AND);
		sc.addCondition("statuscode", SelectionCriteria.EQUALS, PackingNote.STATUS_PRE_PACKING, SelectionCriteria.AND);
		sc.addCondition("origin", SelectionCriteria.NOT_EQUALS, Integer.valueOf(16), SelectionCriteria.AND);
		// Option 1 matches the production date exactly and 2 takes that date and later. Option 3
		// matches the delivery date exactly and 4 takes that date and later. Any other option adds
		// no date condition.
		switch (cmbDateSelection.getSelectedOption()) {
			case 1: sc.addCondition("productionDate", SelectionCriteria.EQUALS, dfDate.getSQLDate(), SelectionCriteria.AND); break;
			case 2: sc.addCondition("productionDate", SelectionCriteria.GREATER_OR_EQUAL, dfDate.getSQLDate(), SelectionCriteria.AND); break;
			case 3: sc.addCondition("deliveryDate", SelectionCriteria.EQUALS, dfDate.getSQLDate(), SelectionCriteria.AND); break;
			case 4: sc.addCondition("deliveryDate", SelectionCriteria.GREATER_OR_EQUAL, dfDate.getSQLDate(), SelectionCriteria.AND); break;
		}
		// driving date
		if (cbDrivingDate.isSelected()) {
			// With driving date on, a route is mandatory. If the route date is empty or the route has
			// no route control then, no route condition is added and only the date filters apply; a
			// failed lookup is shown and nothing is listed.
			if (cmbRoute.getSelectedItem() == null) {
				return null;
			}
			RouteControl rc = null;
			// The route control is looked up by route ID and by the route date converted to a
			// long.
			if (dfDateRoute.getSQLDate() != null) {
				try {
					rc = ProxyAppServer.getInstance().getBillingMgr()
							.getRouteControlForRouteAndDate(((Route)cmbRoute.getSelectedItem()).getID(), ABSUtil.fromDateToLong(dfDateRoute.getSQLDate()));
				} catch (Exception ex) {
					ExceptionHandler.handle(ex);
					return null;
				}
			}
			if (rc != null) {
				sc.addCondition("routecontrol", SelectionCriteria.EQUALS, Long.valueOf(rc.getID()), SelectionCriteria.AND);
			}
		}
		// packing department
		if (cbPackingDepartment.isSelected()) {
			// A workstation with setting 0 and a department of its own always filters on that
			// department and ignores the combo; when the checkbox is disabled, that department is
			// also put into the combo. In every other case the combo choice is required.
			if (ABSSettings.getWorkstationSettings().getDelNoteAllPlantDepartments() == 0 
					&& ABSSettings.getWorkstationSettings().getPlantDepartment() != null) {
				sc.addCondition("plantDepartment", SelectionCriteria.EQUALS, Long.valueOf(ABSSettings.getWorkstationSettings().getPlantDepartment().getID()), SelectionCriteria.AND);
				if (!cbPackingDepartment.isEnabled()) {
					cmbPackingDepartment.setSelectedItem(ABSSettings.getWorkstationSettings().getPlantDepartment());
				}
			} else {
				if (cmbPackingDepartment.getSelectedItem() == null) {
					return null;
				}
				sc.addCondition("plantDepartment", SelectionCriteria.EQUALS, Long.valueOf(((PlantDepartment)cmbPackingDepartment.getSelectedItem()).getID()), SelectionCriteria.AND);
			}
		}
		// customer numbers
		if (!cbAllCustomers.isSelected() &&
			 srfFromCustomer.getSelectedCustomer() != null &&
			 srfToCustomer.getSelectedCustomer() != null) {
			sc.addCondition("customernumber", SelectionCriteria.GREATER_OR_EQUAL, Long.valueOf(srfFromCustomer.getSelectedCustomer().getNumber()), SelectionCriteria.AND);
			sc.addCondition("customernumber", SelectionCriteria.LESS_OR_EQUAL, Long.valueOf(srfToCustomer.getSelectedCustomer().getNumber()), SelectionCriteria.AND);
		}
		return sc;
	}
	
	public void deleteRecord(long id) throws Exception {
	}
	
	protected void refreshToolbar() {
		super.refreshToolbar();
		// The buttons are enabled only with access level 0, a non-empty grid and at least one
		// selected row. actionModifyOrInquiry follows the inherited modify button.
		boolean gridFilled = tableModel.getRowCount() != 0;
		boolean enableButtons = (getAccessLevel() == 0) &&
				gridFilled && table.getSelectedRowCount() > 0;
		btnReduce.setEnabled(enableButtons);
		btnMakePackingNotes.setEnabled(enableButtons);
		btnCancel.setEnabled(enableButtons);
		actionModifyOrInquiry.setEnabled(btnModify.isEnabled());
	}

	public void valueChanged(ListSelectionEvent e) {
		refreshToolbar();
	}
	
	/**
	 * Reduce quantities of selected pre-packing notes
	 */
	private void actionReduce() {
		// The old frame and table are released before validation, so they close even when
		// validation then fails.
		if (reduceQuantitiesFrame != null) {
			reduceQuantitiesFrame.dispose();
		}
		if (reduceQuantitiesTable != null) {
			reduceQuantitiesTable.actionDestroy();
		}
		if (!validateSelectedRows()) {
			return;
		}
		// collect the IDs of the selected rows
		ArrayList<Long> selectedRows = new ArrayList<Long>(table.getSelectedRowCount());
		int[] selectedViewRows = table.getSelectedRows();
		for (int i = 0; i < selectedViewRows.length; i++) {
			selectedRows.add(((DTOPackingNote)tableModel.getObjectAt(table.convertViewRowToModelRow(selectedViewRows[i]))).getID());
		}
		// Closing the frame destroys its table, re-enables the toolbar and unlocks the grid
		// through dialogClosed, undoing the locking done below.
		reduceQuantitiesFrame = new JFrame() {
			@Override
			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					if (reduceQuantitiesTable != null) {
						reduceQuantitiesTable.actionDestroy();
					}
					toolBar.setEnableAllButtons(true);
					actionModifyOrInquiry.setEnabled(btnModify.isEnabled());
					dialogClosed();
				}
			}
		};
		reduceQuantitiesFrame.setTitle(res.getString("titleReduceQuantities"));
		// The toolbar stays disabled for as long as the frame is open.
		toolBar.setEnableAllButtons(false);
		actionModifyOrInquiry.setEnabled(btnModify.isEnabled());
		reduceQuantitiesFrame.setIconImage(MainFrame.getInstance().getIconImage());
		JPanel contentPane = (JPanel)reduceQuantitiesFrame.getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		contentPane.setLayout(new BorderLayout());
		reduceQuantitiesTable = new ReduceQuantitiesTable(selectedRows, prevSc);
		dialogOpened();
		contentPane.add(reduceQuantitiesTable);
		reduceQuantitiesTable.setAccessLevel(getAccessLevel());
		// Access level is set before populate, so the reduce table loads with the same rights as
		// this panel.
		reduceQuantitiesTable.populate();
		reduceQuantitiesFrame.pack();
		reduceQuantitiesFrame.setLocationRelativeTo(getParentFrame());
		reduceQuantitiesFrame.setVisible(true);
	}
	
	/*
	 * Make packing notes for the selected pre-packing notes
	 */
	private void actionMakePackingNotes(boolean makePackingNotes) {
		if (printPackingNotesDlg != null) {
			printPackingNotesDlg.dispose();
		}
		// Validation runs only when makePackingNotes is true, and both callers shown pass true.
		// The dialog is shown only after the grid and toolbar are locked.
		if (makePackingNotes && !validateSelectedRows()) {
			return;
		}
		printPackingNotesDlg = new PrintPackingNotesDlg(this, makePackingNotes);
		dialogOpened();
		toolBar.setEnableAllButtons(false);
		actionModifyOrInquiry.setEnabled(btnModify.isEnabled());
		printPackingNotesDlg.setVisible(true);
	}
	
	/*
	 * Validate the selected loose notes and their parent notes
	 */	
	private boolean validateSelectedRows() {
		// collect the numbers of the selected rows
		ArrayList<Long> selectedRows = new ArrayList<Long>(table.getSelectedRowCount());
		// Three lists are built from the selection: note numbers for the parent check, IDs for the
		// pre-packing check, and the distinct parent note numbers.
		ArrayList<Long> packingNotesIDs = new ArrayList<Long>(table.getSelectedRowCount());
		ArrayList<Long> bulkNotesForSelectedRows = new ArrayList<Long>();

		int[] selectedViewRows = table.getSelectedRows();
		for (int i = 0; i < selectedViewRows.length; i++) {
			DTOPackingNote dto = (DTOPackingNote)tableModel.getObjectAt(table.convertViewRowToModelRow(selectedViewRows[i]));
			// store the loose notes numbers
			selectedRows.add(dto.getNoteNumber());
			// store the loose notes IDs
			packingNotesIDs.add(dto.getID());
			// A positive corrected note number that differs from the row's own number names a
			// parent bulk note; each parent is collected once.
			if (dto.getCorrectedNoteNumber() > 0 && dto.getCorrectedNoteNumber() != dto.getNoteNumber() &&
					!bulkNotesForSelectedRows.contains(dto.getCorrectedNoteNumber())) {
				bulkNotesForSelectedRows.add(dto.getCorrectedNoteNumber());
			}
		}
		/**** PARENT NOTES VALIDATION *****/
		if (!bulkNotesForSelectedRows.isEmpty()) {
			try {
				// the child notes of the 'parents' must also be selected!
				List<Long> childNotes = ProxyAppServer.getInstance().getDeliveryMgr().getChildNotesForBulkPackingNotes(bulkNotesForSelectedRows);
				// Every child of those parents must be selected. Example: children 101, 102 and
				// 103 with 101 and 103 selected leave 102 after removeAll. The message lists "102,
				// ", and the trailing two characters are cut off.
				if (!selectedRows.containsAll(childNotes)) {
					childNotes.removeAll(selectedRows);
					StringBuilder sb = new StringBuilder(res.getString("msgMissingChildNotes1"));
					sb.append("\n").append(res.getString("msgMissingChildNotes2")).append(" ");
					for (Long noteNumber : childNotes) {
						sb.append(noteNumber).append(", ");
					}
					JOptionPane.showMessageDialog(getParentFrame(), sb.substring(0, sb.length()-2), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} catch (ServerArchipelException e) {
				ExceptionHandler.handle(e);
				return false;
			}
		}
		/***** PREPACKINGNOTE VALIDATION *****/
		boolean prePackingNotes = false;
		try {
			// The selection passes only when the server check on all selected IDs returns true. A
			// server error is shown and also fails the check.
			prePackingNotes = ProxyAppServer.getInstance().getDeliveryMgr().arePrePackingNotes(packingNotesIDs);
			if (prePackingNotes) {
				return true;
			} else {
				JOptionPane.showMessageDialog(getParentFrame(), res.getString("msgPrePackingNoteProcessed"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (ServerArchipelException e) {
			ExceptionHandler.handle(e);
			return false;
		}
	}
	
	/*
	 * Cancel the selected loose notes
	 */	
	private void actionCancelNotes() {
		try {
	   	// showConfirmDialog shows each array element as its own row, so the question and the
	   	// restore checkbox appear together. The checkbox starts from the workstation setting read
	   	// in the constructor.
	   	Object[] options = new Object[2];
	    	JABSCheckBox cbRestoreDV = new JABSCheckBox(res.getString("lblRestoreDV"));
	    	if(defaultValRestoreDelVar){
	    		cbRestoreDV.setSelected(true);
	    	} else {
	    		cbRestoreDV.setSelected(false);
	    	}
	    	// The question includes the current selected-row count.
	    	options[0] = res.getString("Cancel")+" "+table.getSelectedRowCount()+ " "+ res.getString("notes") + " ?"; 
	    	options[1] = cbRestoreDV;
  	    	if (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(getParent(),
  	    			options,
					res.getString("Cancel_notes"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE)) {
				return;
			}
	
			// collect the selected rows
			ArrayList<DTOPackingNote> selectedRows = new ArrayList<DTOPackingNote>(table.getSelectedRowCount());
			int[] selectedViewRows = table.getSelectedRows();
			for (int i = 0; i < selectedViewRows.length; i++) {
				selectedRows.add((DTOPackingNote)tableModel.getObjectAt(table.convertViewRowToModelRow(selectedViewRows[i])));
			}
			// The cancel runs on its own thread with the selected DTOs and the checkbox state;
			// this method returns as soon as the thread starts.
			new CancelThread(this, cbRestoreDV.isSelected(), selectedRows).start();
		} catch(Exception e) {
			ExceptionHandler.handle(e);
		}
	}
	
	
	/**
	 * Ticking copies the production date into the route date. That fires the date listener, which
	 * writes the date back into dfDate and clears the route, so a route must be picked again.
	 * Unticking sets the route date to null, which also clears the route through the listener.
	 */
	public void actionDrivingDate() {
		dfDateRoute.setEnabled(cbDrivingDate.isSelected());
		cmbRoute.setEnabled(cbDrivingDate.isSelected());
		if (cbDrivingDate.isSelected()) {
			dfDateRoute.setDate(dfDate.getSQLDate());
			cmbRoute.setNotNull(true);
			cmbDateSelection.setEnabled(false);
			dfDate.setEnabled(false);
		}
		else {
			dfDateRoute.setDate(null);
			cmbRoute.setNotNull(false);
			cmbRoute.setSelectedItem(null);
			cmbDateSelection.setEnabled(true);
			dfDate.setEnabled(true);
		}
	}
	
	/**
	 * Enabled and not-null follow the checkbox, and unticking drops any chosen department.
	 */
	public void actionPackingDepartment() {
		cmbPackingDepartment.setEnabled(cbPackingDepartment.isSelected());
		cmbPackingDepartment.setNotNull(cbPackingDepartment.isSelected());
		if (!cbPackingDepartment.isSelected()) {
			cmbPackingDepartment.setSelectedItem(null);
		}
	}
	
	/**
	 * Ticking clears and disables both customer fields. Unticking re-enables them and restores the
	 * min and max customers, not the previous choices.
	 */
	public void actionAllCustomers() {
		if (cbAllCustomers.isSelected()) {
			srfFromCustomer.clearField();
			srfToCustomer.clearField();
		}
		srfFromCustomer.setEnabled(!cbAllCustomers.isSelected());
		srfToCustomer.setEnabled(!cbAllCustomers.isSelected());
		if (!cbAllCustomers.isSelected()) {
			srfFromCustomer.setPersistentObject(minCustomer);
			srfToCustomer.setPersistentObject(maxCustomer);
		}
	}
	
	protected void setHeaderControlsEnabled(boolean enabled) {
		super.setHeaderControlsEnabled(enabled);
		// After the inherited enabling, the disabled states that follow from the checkboxes are
		// applied again. That covers the route fields when driving date is off, the department
		// combo when the department filter is off, and the customer fields when all customers is
		// on.
		if (enabled) {
			if (!cbDrivingDate.isSelected()) {
				actionDrivingDate();
			}
			if (!cbPackingDepartment.isSelected()) {
				actionPackingDepartment();
			}
			if (cbAllCustomers.isSelected()) {
				actionAllCustomers();
			}
		}
	}
	
	public void dialogOpened() {
		super.dialogOpened();
		// Locks the grid and its sorting while a child window is open; dialogClosed undoes both.
		// actionReduce and actionMakePackingNotes call this method, and the reduce frame's close
		// handler calls dialogClosed.
		getTable().setEnabledCompletely(false);
		getTable().setSortingAllowed(false);
	}
	
	public void dialogClosed() {
		super.dialogClosed();
		getTable().setEnabledCompletely(true);
		getTable().setSortingAllowed(true);
	}
	
	public boolean actionDestroy(boolean poolJPO) {
		// Each child window is released once and its field cleared before the inherited teardown
		// runs.
		if (deliveryNoteDlg != null) {
			deliveryNoteDlg.actionDestroy();
			deliveryNoteDlg = null;
		}
		if (reduceQuantitiesFrame != null) {
			reduceQuantitiesFrame.dispose();
			reduceQuantitiesFrame = null;
		}
		if (reduceQuantitiesTable != null) {
			reduceQuantitiesTable.actionDestroy();
			reduceQuantitiesTable = null;
		}
		if (printPackingNotesDlg != null) {
			printPackingNotesDlg.dispose();
			printPackingNotesDlg = null;
		}
		return super.actionDestroy(poolJPO);
	}
		
	void printPackingNoteForReport(ArrayList generatedNotes, boolean printTransportLabels, Language lang) throws Exception {
		// With transport labels, each note gets its own report run. After each run the note is
		// loaded, and container stickers are printed when its distribution point asks for more
		// than zero labels and its route allows them. Without labels, one run covers all notes.
		if (printTransportLabels) {
			PackingNoteVO pnVO = null;
			Iterator it = generatedNotes.iterator();
			ArrayList dummyList = new ArrayList();
			while (it.hasNext()) {
				// The one-element list is cleared and refilled for every note, so each report run
				// sees only the current note.
				dummyList.clear();
				pnVO = PackingNoteVO.extractVO(it.next());
				dummyList.add(pnVO);
				printPackingNoteReport(dummyList, lang);
				PackingNote pn = ProxyAppServer.getInstance()
				.getCustomerMgr().genericLoad(pnVO.getID(), PackingNote.class);

				if ((pn.getDistributionPoint() != null)
						&& (pn.getDistributionPoint().getNoOfTransportLabels() > 0)
						&& pn.getRoute().isPrintTransportLabels()) {
					PrintContainerStickersForm.printContainerStickerInAdvance(true,
							pn.getDistributionPoint().getNoOfTransportLabels(), 
							pn.getID(), lang, "LinenSmoothener");
				}
			}
		} else {
			printPackingNoteReport(generatedNotes, lang);
		}
	}

	private void printPackingNoteReport(ArrayList notes, Language lang) throws Exception {
		ReportEngineNew ren = new ReportEngineNew("Packingnote.rpt");
		ArrayList parameters = new ArrayList();
		ReportParam rp = null;
		Iterator it = notes.iterator();
		boolean atLeastOne = false;
		PackingNoteVO pnVO = null;
		
		// The helper returns two elements: at index 0 a map from department ID to an Integer
		// total, and at index 1 the VOs carrying their sequence.
		ArrayList objects = DeliveryVariationsChildTable.calculateSequencePerDepartment(notes);
		HashMap noteTotalPerDepartment = (HashMap) objects.get(0);
		ArrayList notesVO = (ArrayList) objects.get(1);
		
		it = notesVO.iterator();
		while (it.hasNext()) {
			pnVO = (PackingNoteVO)it.next();
			// Each parameter row holds the note number, its sequence as number 1 and its
			// department total as number 2. For example, sequence 2 in a department whose total is
			// 3 gives 2 and 3.
			rp = new ReportParam(pnVO.getNoteNumber());
			rp.setNumber1Value(pnVO.getSequence());
			rp.setNumber2Value(((Integer) noteTotalPerDepartment.get(pnVO.getDepartmentID())).intValue());
			parameters.add(rp);
		}
		ren.setParameter("{?REPRINT}", "false");
		ren.setParameter("{?PARAM_EXCLUDEBULKPUTUP}", "true");
		ren.setParameter("{?PARAM_LANGUAGECODE}", String.valueOf(lang.getCode()));
		// The rows are stored on the server under a run ID and the report receives only that ID,
		// so the local list can be cleared afterwards.
		long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);
		ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
		parameters.clear();
		Workstation ws = ABSSettings.getWorkstationSettings();
		// Prints with the workstation's printing configuration under the "LinenSmoothener" key,
		// using the report engine's copy count.
		PrintingEngineManager.getInstance().doPrintConfigured(
				ren,
				ren.getReportFileName(),
				0,
				"LinenSmoothener",
				true,
				ren.getNoOfCopies(),
				ws);
	}
  
}
