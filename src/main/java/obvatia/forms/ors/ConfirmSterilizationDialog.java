/*
 * Shows one sterilization run in a modal dialog and lets an operator move it to its next status.
 * The constructor builds the layout in initialize, then fillValues copies the run into read-only
 * fields and enables only the buttons that fit its status. Each action handler except charge
 * completion first checks its inputs (always the employee, and for the four rejection buttons also
 * a reason code), then calls the application server and sets the run's local status to match.
 * Afterwards it calls fillValues again so the buttons follow the new status. The run object is
 * state that all the handlers read and change.
 */
package obvatia.forms.ors;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.ors.SterilizationRun;
import obvatia.bl.plant.Employee;
import obvatia.forms.plant.JABSEmployeeSearchField;
import obvatia.forms.scan.RegisterTreatmentScanDialog;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.models.ors.CompleteChargeConfirmDialog;
import obvatia.models.ors.SterilizeDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.JScanButton;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The GUI for a Sterilization Run Status Transition. 
 */
public class ConfirmSterilizationDialog extends JDialog
{
	/**
	 * Every label, title and message text comes from this bundle by key; as an instance field
	 * initializer it is ready before the constructor body calls setTitle.
	 */
	ABSResourceBundle res = ABSResourceBundle.getBundle("SterilizationRunStatusControl_Res");
	
	/**
	 * One margin shared by Cancel and all seven action buttons so they have the same large size.
	 */
	private static final Insets BTN_MARGIN =
		new Insets(20, 20, 20, 20);
	
	private ABSGridBagPanel mainPanel;
	
	private JButton btnCancel;	
	
	private JScanButton btnSterilized;
	private JScanButton btnApproveCharge;
	private JScanButton btnChargeComplete;
	
	private JScanButton btnCancelPacks;
	private JScanButton btnUnloadCarts;
	private JScanButton btnResterilize;
	private JScanButton btnReject;
	
	private JABSFaddingLabel  titleChargeDetails;
	private JABSFaddingLabel  titleReleaseCharge;
	private JABSFaddingLabel  titleConfirmation;
	private JABSFaddingLabel  titleRejection;
	
	private JLabel lblCharge;
	private JLabel lblStatus;
	private JLabel lblChargeType;
	private JLabel lblSterilizer;
	private JLabel lblSterilizationProcess;
	private JLabel lblStartTimeCooldown;
	private JLabel lblEndTimeCooldown;
	private JLabel lblRejectReason;
	private JABSRedisplayField txtCharge;
	private JABSRedisplayField txtStatus;
	private JABSRedisplayField txtSterilizer;
	private JABSRedisplayField txtSterilizationProcess;
	private JABSRedisplayField txtStartTimeCoolDown;
	private JABSRedisplayField txtEndTimeCooldown;
	
	/**
	 * Display-only charge type selector: button index 0 and 1 match charge type values 0 and 1,
	 * because fillValues selects getRBButton(getChargeType()).
	 */
	private ABSRBBtnGroup rbORCleanroom;
	
	/**
	 * The selected ReasonCode here is required by the cancel packs, unload carts, resterilize and
	 * reject actions.
	 */
	private JABSComboBox cmbRejectReasonCode;
	
	//Current Sterilization Run
	private SterilizationRun sterilizationRun;
	
	//System Employee
	private Employee systemEmployee;
	
	private JLabel lblEmployee;
	private JABSEmployeeSearchField srfEmployee;
	/**
	 * Read from the SECRETEMPLOYEENUMBER setting; it allows asterisk input in the employee field,
	 * and fillValues uses it to decide whether to store the employee number as a saved secret
	 * value.
	 */
	private boolean allowSecretEmployeeNumber;
	
	/**
	 * Module flags stay false if their lookup throws; hasTreatmentBatch decides whether
	 * sterilizing a charge type 1 run needs SterilizeDialog, and hasORSDeposit makes approval
	 * require a sterile deposit location.
	 */
	private boolean hasTreatmentBatch;
	private boolean hasORSDeposit;
	
	/**
	 * initialize must run before fillValues because fillValues writes into the components it
	 * creates; setModal(true) comes before setVisible(true), so the constructor returns only after
	 * the dialog is closed.
	 */
	public ConfirmSterilizationDialog(SterilizationRun sterilizationRun)
	{
		super();
		setTitle(res.getString("titleConfirmSterilization"));
		
		this.sterilizationRun = sterilizationRun;
		
		initialize();
		fillValues();
	
		pack();
		setLocationRelativeTo(null);
		setModal(true);
		this.setVisible(true);		
	}
	
	protected void initialize()
	{
		
		//Check modules
		try
		{
			// A failure here is reported through ExceptionHandler.handle, while a failed
			// ORSDEPOSIT lookup below is only logged; in both cases the flag keeps its default
			// false.
			hasTreatmentBatch = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(),"TREATMENTBATCH");
		}catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}
		
		try
		{
			hasORSDeposit = ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(),"ORSDEPOSIT");		
		}catch (Exception ex)
		{
			ExceptionHandler.handleWithLogOnly(ex, "");
		}
		
		allowSecretEmployeeNumber = ProxyAppServer.getInstance().getBooleanSettingValue("SECRETEMPLOYEENUMBER");
		
		// May be null; fillValues checks for that before prefilling the employee field.
		systemEmployee = ProxyAppServer.getInstance().getSysUserProfile().getEmployee();

		this.setLayout(new BorderLayout());
		
		ImageIcon iconlogo = ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/abslogo.png");
		setIconImage(iconlogo.getImage()); 		
		
		mainPanel = new ABSGridBagPanel();
		add(mainPanel);
		
		// Grid row counter, incremented once per section; column 1 holds labels and columns 2 to 4
		// hold values, with headings and button panels spanning all four columns.
		int row = 1;
		
		//Cancel
		btnCancel = new JButton(res.getString("btnCancel"));
		btnCancel.setForeground(ABSStyleProperties.NEW_RED_COLOR);
		btnCancel.setMargin(BTN_MARGIN);
		btnCancel.setFont(ABSScanSettings.BUTTON_FONT);
		btnCancel.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Closes the dialog without any server call, so the run is left as it was.
					ConfirmSterilizationDialog.this.dispose();
				}
			}
		);		
		mainPanel.addComponent(btnCancel, row, 1);
		
		row++;
		
		//Charge Details
		titleChargeDetails = new JABSFaddingLabel();
		titleChargeDetails.setText(res.getString("titleChargeDetails"));
		mainPanel.addFilledComponent(titleChargeDetails, row, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		
		row++;
		
		//Charge
		lblCharge = new JLabel(res.getString("lblCharge"));
		mainPanel.addComponent(lblCharge, row, 1);
		
		txtCharge = new JABSRedisplayField();
		txtCharge.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		mainPanel.addComponent(txtCharge, row, 2, 2, 1);
		
		row++;
		//STATUS
		lblStatus = new JLabel(res.getString("lblStatus"));
		mainPanel.addComponent(lblStatus, row, 1);
		
		txtStatus = new JABSRedisplayField();
		txtStatus.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		mainPanel.addComponent(txtStatus, row, 2, 2, 1);
		
		row++;
		
		//CHARGE TYPE
		lblChargeType = new JLabel(res.getString("lblChargeType"));	
		rbORCleanroom = new ChargeTypeBtnGroup(this).createABSRBBtnGroup();
						
		mainPanel.addComponent(lblChargeType, row, 1);
		mainPanel.addComponent(rbORCleanroom.getRBButton(0), row, 2);
		mainPanel.addComponent(rbORCleanroom.getRBButton(1), row, 3);	

		// Both buttons are disabled, so the charge type can be seen but not changed here.
		rbORCleanroom.getRBButton(0).setEnabled(false);
		rbORCleanroom.getRBButton(1).setEnabled(false);
		
		row++;
		
		//STERILIZER
		lblSterilizer = new JLabel(res.getString("lblSterilizer"));
		mainPanel.addComponent(lblSterilizer, row, 1);
		
		txtSterilizer = new JABSRedisplayField();
		txtSterilizer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		mainPanel.addFilledComponent(txtSterilizer, row, 2, 3, 1, GridBagConstraints.HORIZONTAL);		
		
		row++;
		
		//STERILIZATION PROCESS
		lblSterilizationProcess = new JLabel(res.getString("lblSterilizationProcess"));
		mainPanel.addComponent(lblSterilizationProcess, row, 1);
		
		txtSterilizationProcess = new JABSRedisplayField();
		txtSterilizationProcess.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		mainPanel.addFilledComponent(txtSterilizationProcess, row, 2, 3, 1, GridBagConstraints.HORIZONTAL);
		
		row++;
		
		//COOLDOWN
		lblStartTimeCooldown = new JLabel(res.getString("lblStartTimeCooldown"));
		mainPanel.addComponent(lblStartTimeCooldown, row, 1);
		
		txtStartTimeCoolDown = new JABSRedisplayField();
		txtStartTimeCoolDown.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
		mainPanel.addComponent(txtStartTimeCoolDown, row, 2);
		
		lblEndTimeCooldown = new JLabel(res.getString("lblEndTimeCooldown"));
		mainPanel.addComponent(lblEndTimeCooldown, row, 3);
		
		txtEndTimeCooldown = new JABSRedisplayField();
		txtEndTimeCooldown.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
		mainPanel.addComponent(txtEndTimeCooldown, row, 4);	
		
		row++;
		
		//EMPLOYEE
		lblEmployee = new JLabel(res.getString("lblEmployee"));
		 // Overriding includeInactiveValues to return false, together with setFilterForActiveOnly
		 // and setFilterForCurrentPlantOnly, limits the search to active employees of the current
		 // plant.
		 srfEmployee = new JABSEmployeeSearchField(new ArrayList<SelectionCriteria>())
		 {
			protected boolean includeInactiveValues()
			{
				return false;
			}
		 };
		 srfEmployee.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		 lblEmployee.setLabelFor(srfEmployee);
		 srfEmployee.setNotNull(true);
		 srfEmployee.setFilterForCurrentPlantOnly(true);
		 srfEmployee.setFilterForActiveOnly(true);
		 
		// Same effect as setAllowAsterix(allowSecretEmployeeNumber).
		if (allowSecretEmployeeNumber)
		{
			srfEmployee.setAllowAsterix(true);
		}
		else
		{
			srfEmployee.setAllowAsterix(false);
		}
		srfEmployee.addPropertyChangeListener(new PropertyChangeListener()
		 {
			public void propertyChange(PropertyChangeEvent evt)
			{
				if ("persistentObject".equals(evt.getPropertyName()))
				{
					Employee emp = (Employee) srfEmployee.getPersistentObject();
					if (emp == null) return;
				}
			}
		});
		
		mainPanel.addComponent(lblEmployee, row, 1);
		// The post-increment puts the field on the current row and then moves row on, so the
		// release heading below goes on the next row.
		mainPanel.addFilledComponent(srfEmployee, row++, 2, 3, 1, GridBagConstraints.HORIZONTAL);
		
		titleReleaseCharge = new JABSFaddingLabel();
		titleReleaseCharge.setText(res.getString("titleReleaseCharge"));
		mainPanel.addFilledComponent(titleReleaseCharge, row, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		
		row++;
		
		titleConfirmation = new JABSFaddingLabel();
		titleConfirmation.setText(res.getString("titleConfirmation"));
		mainPanel.addFilledComponent(titleConfirmation, row, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		
		row++;
		
		
		JPanel confirmationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		// Each JScanButton is built from a function key code, its label key and the handler it
		// runs.
		btnSterilized = new JScanButton(KeyEvent.VK_F3,res.getString("btnSterilized"),
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					ConfirmSterilizationDialog.this.actionSterilized();
				}
			}
		);
		btnSterilized.setForeground(ABSStyleProperties.NEW_GREEN_COLOR);
		btnSterilized.setMargin(BTN_MARGIN);
		btnSterilized.setFont(ABSScanSettings.BUTTON_FONT);
		// Clearing the icon leaves a text-only button, matching the other action buttons.
		btnSterilized.setIcon(null);
		confirmationPanel.add(btnSterilized);
		
		
		btnApproveCharge = new JScanButton(KeyEvent.VK_F6, res.getString("btnApproveCharge"),
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					ConfirmSterilizationDialog.this.actionApproveCharge();
				}
			}
		);
		btnApproveCharge.setIcon(null);
		btnApproveCharge.setForeground(ABSStyleProperties.NEW_GREEN_COLOR);
		btnApproveCharge.setMargin(BTN_MARGIN);
		btnApproveCharge.setFont(ABSScanSettings.BUTTON_FONT);
		confirmationPanel.add(btnApproveCharge);
		
		btnChargeComplete = new JScanButton(KeyEvent.VK_F10, res.getString("btnChargeComplete"),
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					ConfirmSterilizationDialog.this.actionChargeComplete();
				}
			}
		);
		btnChargeComplete.setIcon(null);
		btnChargeComplete.setForeground(ABSStyleProperties.NEW_GREEN_COLOR);
		btnChargeComplete.setMargin(BTN_MARGIN);
		btnChargeComplete.setFont(ABSScanSettings.BUTTON_FONT);
		
		confirmationPanel.add(btnChargeComplete);
		
		// The three confirmation buttons sit left-aligned in one panel that spans all four grid
		// columns.
		mainPanel.addFilledComponent(confirmationPanel, row, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		
		row++;
		
		titleRejection = new JABSFaddingLabel();
		titleRejection.setText(res.getString("titleRejection"));
		mainPanel.addFilledComponent(titleRejection, row, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		
		row++;
		
		JPanel rejectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		btnCancelPacks = new JScanButton(KeyEvent.VK_F9, res.getString("btnCancelPacks"),
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					ConfirmSterilizationDialog.this.actionCancelPacks();
				}
			}
		);
		btnCancelPacks.setIcon(null);
		btnCancelPacks.setForeground(ABSStyleProperties.NEW_RED_COLOR);
		btnCancelPacks.setMargin(BTN_MARGIN);
		btnCancelPacks.setFont(ABSScanSettings.BUTTON_FONT);
		
		btnUnloadCarts = new JScanButton(KeyEvent.VK_F8, res.getString("btnUnloadCarts"),
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					ConfirmSterilizationDialog.this.actionUnloadCarts();
				}
			}
		);
		btnUnloadCarts.setIcon(null);
		btnUnloadCarts.setForeground(ABSStyleProperties.NEW_RED_COLOR);
		btnUnloadCarts.setMargin(BTN_MARGIN);
		btnUnloadCarts.setFont(ABSScanSettings.BUTTON_FONT);
				
		btnResterilize = new JScanButton(KeyEvent.VK_F7, res.getString("btnResterilize"),
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					ConfirmSterilizationDialog.this.actionResterilize();
				}
			}
		);
		btnResterilize.setIcon(null);
		btnResterilize.setForeground(ABSStyleProperties.NEW_RED_COLOR);
		btnResterilize.setMargin(BTN_MARGIN);
		btnResterilize.setFont(ABSScanSettings.BUTTON_FONT);
		
		btnReject = new JScanButton(KeyEvent.VK_F2, res.getString("btnReject"),
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					ConfirmSterilizationDialog.this.actionReject();
				}
			}
		);
		btnReject.setIcon(null);
		btnReject.setForeground(ABSStyleProperties.NEW_RED_COLOR);
		btnReject.setMargin(BTN_MARGIN);
		btnReject.setFont(ABSScanSettings.BUTTON_FONT);
		
		rejectionPanel.add(btnCancelPacks);
		rejectionPanel.add(btnUnloadCarts);
		rejectionPanel.add(btnResterilize);
		rejectionPanel.add(btnReject);
		
		mainPanel.addFilledComponent(rejectionPanel, row, 1, 4, 1, GridBagConstraints.HORIZONTAL);
		
		row++;
		
		//Reject reason code
		lblRejectReason = new JLabel(res.getString("lblRejectReason"));
		mainPanel.addComponent(lblRejectReason, row, 1);

		// The model starts with a null data array, and the real reason codes are set after the
		// server query below.
		ArrayList list = null;
		POCodeMLDescriptionTableModel myModel = new POCodeMLDescriptionTableModel(true)
		{
			public Object getValueAt(int row, int column)
			{
				// The row one past the last item returns an empty string; with three reason codes,
				// rows 0 to 2 delegate to the superclass and row 3 yields "".
				if (row == dataArray.size()) //Empty Row is always available
				{
					return "";
				} else
				{
					return super.getValueAt(row, column);
				}
			}
		};
		myModel.setDataArray(list);
		cmbRejectReasonCode = new JABSComboBox(myModel);
		cmbRejectReasonCode.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
		// No reason is preselected, so the operator has to choose one before a rejection action
		// passes its reason check.
		cmbRejectReasonCode.setSelectedIndex(-1);
		
		try
		{
			SelectionCriteria sc = new SelectionCriteria();
			// Both conditions are combined with AND, so only reason codes flagged for OR packs and
			// filtered for this status dialog are loaded.
			sc.addCondition("orpackreason", SelectionCriteria.EQUALS, "Y", SelectionCriteria.AND);
			sc.addCondition("filterForDialog", SelectionCriteria.EQUALS, "ORPackStatusControl", SelectionCriteria.AND);
			
			// If this throws, list stays null and the model below is still given that null.
			list = ProxyAppServer.getInstance().getOrsMgr().genericGetAll(sc, ReasonCode.class);
		} catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
		}		
		
		((IABSTableModel) cmbRejectReasonCode.getModel()).setDataArray(list);
		
		mainPanel.addFilledComponent(cmbRejectReasonCode, row, 2, 3, 1, GridBagConstraints.HORIZONTAL);
	
	}
	
	//Fill all values
	private void fillValues()
	{
		Date today = new Date(System.currentTimeMillis());
		
		txtCharge.setText(sterilizationRun.getChargeNumber());
		txtStatus.setText(getStringStatus(sterilizationRun.getStatus()));
	
		// The charge type is used directly as a button index, so only values 0 and 1 have a
		// button.
		rbORCleanroom.getRBButton(sterilizationRun.getChargeType()).setSelected(true);
		
		// Shows "code | description", or an empty field when the run has no sterilizer.
		txtSterilizer.setText(sterilizationRun.getSterilizer() != null ? sterilizationRun.getSterilizer().getCode() +
																" | " + sterilizationRun.getSterilizer().getDescription() : "");
	
		String ttCode = sterilizationRun.getTreatmentType() != null ?sterilizationRun.getTreatmentType().getCode()+" | " : "";
		// The treatment type description is taken in the current UI language; with no treatment
		// type both parts are empty.
		String ttDesc = sterilizationRun.getTreatmentType() != null ?sterilizationRun.getTreatmentType().getDescription(ABSSettings.getCurrentLanguage()).getDescription() : "";
		
		txtSterilizationProcess.setText(ttCode + ttDesc);
		
		// Year.month.day with 24-hour time; a missing cooldown time leaves its field empty.
		SimpleDateFormat ft = new SimpleDateFormat ("yyyy.MM.dd, HH:mm:ss");
		txtStartTimeCoolDown.setText(sterilizationRun.getCoolDownStartTime() != null ?ft.format(sterilizationRun.getCoolDownStartTime()) : "");
		txtEndTimeCooldown.setText(sterilizationRun.getCoolDownEndTime() != null ?ft.format(sterilizationRun.getCoolDownEndTime()) : "");
				
		// The logged-in user's employee is prefilled and locked only if it belongs to the current
		// plant (compared by ID), its active-date comparison with today is at most 0 and its
		// inactive-date comparison is above 0; otherwise the operator must pick an employee.
		if(systemEmployee != null && systemEmployee.getPlant().getID() == ABSSettings.getCurrentBusinessUnit().getPlant().getID()
				&& ABSUtil.compareSQLDates(systemEmployee.getDateActive(), today) <=0 && ABSUtil.compareSQLDates(systemEmployee.getDateInactive(), today) > 0)
		{
			srfEmployee.setPersistentObject(systemEmployee);
			srfEmployee.setEnabled(false);
			// The editor component is cast to JABSStringTextField so the employee number can be
			// kept as the saved secret value.
			if(allowSecretEmployeeNumber)
			{
				((JABSStringTextField)srfEmployee.getEditor().getEditorComponent()).setSavedSecretValue(String.valueOf(systemEmployee.getEmployeeNumber()));			
			}
		} else
		{
			srfEmployee.setEnabled(true);
		}
		
		// Stays 0 if the lookup fails, which keeps Approve disabled.
		int nrLinkedCart = 0;
		try
		{
			nrLinkedCart = ProxyAppServer.getInstance().getOrsMgr().getNumberOfCarts(sterilizationRun.getID());
		}catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}
		
		// Status: 0 ready, 1 sterilized, 2 rejected, 3 recalled, 4 approved, 5 docked, 6 completed
		btnSterilized.setEnabled(sterilizationRun.getStatus() == 0);								 
		// Approval needs a sterilized run with at least one linked cart; a sterilized run with 0
		// carts keeps this button disabled.
		btnApproveCharge.setEnabled(sterilizationRun.getStatus() == 1 && nrLinkedCart > 0);		
		// && binds tighter than ||: a type 0 charge can be completed only when docked (5), and a
		// type 1 charge directly from approved (4).
		btnChargeComplete.setEnabled(sterilizationRun.getChargeType() == 0 && sterilizationRun.getStatus() == 5
													|| sterilizationRun.getChargeType() == 1 && sterilizationRun.getStatus() == 4);
		
		btnCancelPacks.setEnabled(sterilizationRun.getStatus() == 1);
		// Unloading also needs a non-empty cart code on the run.
		btnUnloadCarts.setEnabled(sterilizationRun.getStatus() == 1 
									&& sterilizationRun.getCartCode() != null && !sterilizationRun.getCartCode().isEmpty());
		btnResterilize.setEnabled(sterilizationRun.getStatus() == 1);
		// Reject is the only rejection button enabled for a run still in status 0.
		btnReject.setEnabled(sterilizationRun.getStatus() == 1 || sterilizationRun.getStatus() == 0);
	}
	
	
	/**
	 * Maps the status codes 0 to 6 to localized text; any other code gives null, which then goes
	 * into the status field.
	 */
	private String getStringStatus(int status)
	{
		switch(status)
		{
			case 0: return res.getString("cbReadyForSterilization");
			case 1: return res.getString("cbSterilized");
			case 2: return res.getString("cbRejected");
			case 3: return res.getString("cbRecalled"); 
			case 4: return res.getString("cbApproved");
			case 5: return res.getString("cbDocked");
			case 6: return res.getString("cbCompleted");
		}
		return null;
	}
	
	/**
	 * Marks the run sterilized on the server and locally; fillValues runs whether or not the
	 * update happened, for example after SterilizeDialog is cancelled.
	 */
	private void actionSterilized()
	{
		try
		{
			//Employee must be filled!
			Employee emp = (Employee) srfEmployee.getPersistentObject();
			if(emp == null)
			{
				JOptionPane.showMessageDialog(null, res.getString("errorEmployeeShouldBeFilled"));
				return;
			}
			
			
			SterilizeDialog dialog = null;
			if(hasTreatmentBatch && sterilizationRun.getChargeType() == 1)
				dialog = new SterilizeDialog(sterilizationRun);
			
			// Proceeds when the module is absent or the charge type is not 1; with the module and
			// charge type 1, it proceeds only if SterilizeDialog was confirmed.
			if(!hasTreatmentBatch || sterilizationRun.getChargeType() != 1 || (dialog != null && dialog.isOkPressed))
			{			
				// Charge number, status 1, the current timestamp and the confirming employee are
				// written in four separate calls; the local status is set to 1 only after all of
				// them return, so if one throws the local status stays unchanged.
				ProxyAppServer.getInstance().getOrsMgr().updateChargeNumber(sterilizationRun.getID(), sterilizationRun.getChargeNumber());
				ProxyAppServer.getInstance().getHelperMgr().updateColumn("sterilizationrun", "status", sterilizationRun.getID(), Integer.valueOf(1));
				ProxyAppServer.getInstance().getHelperMgr().updateColumn("sterilizationrun", "STERILIZATIONTIMESTAMP", sterilizationRun.getID(), new Timestamp(System.currentTimeMillis()));
				ProxyAppServer.getInstance().getHelperMgr().updateColumn("sterilizationrun", "confirmationemployee_id", sterilizationRun.getID(), Long.valueOf(emp.getID()));
				
				sterilizationRun.setStatus(1);
			}
			
			fillValues();
		}catch(Exception e)
		{
			ExceptionHandler.handle(e, res.getString("msgErrorWhileProcessing"), true);
		}	
	}
	
	
	/**
	 * Approves a sterilized charge after any needed treatment registration, then prints the labels
	 * the server returns.
	 */
	private void actionApproveCharge()
	{
		// Gives the treatment type ID as text, for example "12", or the string "null" when the run
		// has none, because String.valueOf of a null String returns "null".
		String treatmentTypeIDs = String.valueOf(sterilizationRun.getTreatmentType() != null ? sterilizationRun.getTreatmentType().getID()+"" : null);
		
		boolean allowConfirm = true;
		ArrayList defaultTreatmentsList = null;		
		
		Employee emp = (Employee) srfEmployee.getPersistentObject();
		if(emp == null)
		{
			JOptionPane.showMessageDialog(null, res.getString("errorEmployeeShouldBeFilled"));
			return;
		}
		
		try
		{
			// If this fails, the list is null and allowConfirm stays true, so approval goes on
			// without the treatment registration dialog.
			defaultTreatmentsList = ProxyAppServer.getInstance().getGarmentMgr().getAllTreatmentsAndCharacteristicsForTreatmentScan(treatmentTypeIDs, true);
		} catch (Exception ex)
		{
			ExceptionHandler.handle(ex);
			defaultTreatmentsList = null;
		}

		ArrayList registeredTreatments = null;
		
		if (defaultTreatmentsList != null)
		{
			if (defaultTreatmentsList.size() > 0)
			{
				// The registration dialog is shown only when the list has entries; approval
				// continues only if its action is 1, and an empty list approves directly.
				RegisterTreatmentScanDialog dialogRegisterTreatment = new RegisterTreatmentScanDialog(null, treatmentTypeIDs, true);
				dialogRegisterTreatment.setParameters(sterilizationRun.getChargeNumber()+"", null, null);
				registeredTreatments = dialogRegisterTreatment.getRegisteredTreatmentScans();
				
				allowConfirm = (dialogRegisterTreatment.getAction() == 1);
			} else
			{
				allowConfirm =  true;
			}
		}
		
		
		try
		{
			try
			{			
				if(allowConfirm) 
				{
					ArrayList<PrintQueue> labelsList = null;
					
					if(hasORSDeposit)
					{
						String depositLocationSterile = ABSSettings.getCurrentBusinessUnit().getDepositLocationSterile(); 
						// With the deposit module, an empty sterile deposit location stops the
						// approval; the return leaves the method before fillValues.
						if("".equals(depositLocationSterile))
						{
							JOptionPane.showMessageDialog(null, res.getString("errorDefineDepositLocationSterile"));
							return;
						}
					}
					
					// Passes the treatment type ID or -1, a flag that is true for charge type 1,
					// and the employee ID; the returned print queue entries go to
					// printLabelDirectly.
					labelsList = ProxyAppServer.getInstance().getOrsMgr().approveCharge(sterilizationRun.getID(), 
																						sterilizationRun.getChargeNumber(), 
																						sterilizationRun.getTreatmentType() != null ? sterilizationRun.getTreatmentType().getID() : -1,
																						sterilizationRun.getChargeType() == 1, 
																						emp.getID());
					// Set before printing, so a print failure caught below still leaves the local
					// status at 4.
					sterilizationRun.setStatus(4);
					
					//Printing labels
					ProxyAppServer.getInstance().printLabelDirectly(labelsList);
				}	
			}catch(Exception e) 
			{
				ExceptionHandler.handle(e);
			}
		}finally
		{
	
		}	
		
		// Runs even after a caught failure, so the buttons reflect whatever local status was
		// reached.
		fillValues();
	}
	
	/**
	 * Opens CompleteChargeConfirmDialog, then sets local status 6 whatever that dialog's outcome
	 * and closes this dialog; no employee is required for this action.
	 */
	private void actionChargeComplete()
	{ 
		new CompleteChargeConfirmDialog(sterilizationRun);
		sterilizationRun.setStatus(6);
		fillValues();
		this.dispose();
	}	
	
	/**
	 * The reason code is checked before the employee, so if both are missing only the reason
	 * message appears. A successful rejectCancelPacks sets local status 2, after which fillValues
	 * disables every action button and only Cancel stays usable.
	 */
	private void actionCancelPacks()
	{
		try
		{
			ReasonCode rc = (ReasonCode) cmbRejectReasonCode.getSelectedItem();
			if(rc == null)
			{
				JOptionPane.showMessageDialog(null, res.getString("errorSelectReasonCode"));
				return;
			}
			
			//Employee must be filled!
			Employee emp = (Employee) srfEmployee.getPersistentObject();
			if(emp == null)
			{
				
				JOptionPane.showMessageDialog(null, res.getString("errorEmployeeShouldBeFilled"));
				return;
	        } 
			
			ProxyAppServer.getInstance().getOrsMgr().rejectCancelPacks(sterilizationRun.getID(), sterilizationRun.getChargeNumber(), rc.getID(), emp.getID());
			sterilizationRun.setStatus(2);
			
			fillValues();
						
		}catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}	
	
	}
	
	
	/**
	 * Same checks and order as cancelling packs, but calls rejectUnloadCarts; the button is
	 * offered only for sterilized runs with a cart code.
	 */
	private void actionUnloadCarts()
	{
		try
		{
			ReasonCode rc = (ReasonCode) cmbRejectReasonCode.getSelectedItem();
			if(rc == null)
			{
				JOptionPane.showMessageDialog(null, res.getString("errorSelectReasonCode"));
				return;
			}
		
			//Employee must be filled!
			Employee emp = (Employee) srfEmployee.getPersistentObject();
			if(emp == null)
			{
				JOptionPane.showMessageDialog(null, res.getString("errorEmployeeShouldBeFilled"));
				return;
			}
			
			ProxyAppServer.getInstance().getOrsMgr().rejectUnloadCarts(sterilizationRun.getID(), sterilizationRun.getChargeNumber(), rc.getID(), emp.getID());
		
			sterilizationRun.setStatus(2);
			
			fillValues();
						
		}catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}	
	}
	
	/**
	 * Same checks as the other rejections, but calls rejectSR; unlike them it is offered for runs
	 * in status 0 as well as 1.
	 */
	private void actionReject()
	{
		try
		{
			ReasonCode rc = (ReasonCode) cmbRejectReasonCode.getSelectedItem();
			if(rc == null)
			{
				JOptionPane.showMessageDialog(null, res.getString("errorSelectReasonCode"));
				return;
			}
		
			//Employee must be filled!
			Employee emp = (Employee) srfEmployee.getPersistentObject();
			if(emp == null)
			{
				JOptionPane.showMessageDialog(null, res.getString("errorEmployeeShouldBeFilled"));
				return;
			}
			
			ProxyAppServer.getInstance().getOrsMgr().rejectSR(sterilizationRun.getID(), sterilizationRun.getChargeNumber(), rc.getID(), emp.getID());
		
			sterilizationRun.setStatus(2);
			
			fillValues();
						
		}catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}
		
	}
	
	/**
	 * Calls resterilizeSR after the usual reason and employee checks; the local status is set to
	 * 2, the same as for the rejection actions.
	 */
	private void actionResterilize()
	{
		
		try
		{
			ReasonCode rc = (ReasonCode) cmbRejectReasonCode.getSelectedItem();
			if(rc == null)
			{
				JOptionPane.showMessageDialog(null, res.getString("errorSelectReasonCode"));
				return;
			}
		
			//Employee must be filled!
			Employee emp = (Employee) srfEmployee.getPersistentObject();
			if(emp == null)
			{
				JOptionPane.showMessageDialog(null, res.getString("errorEmployeeShouldBeFilled"));
				return;
			}
			
			ProxyAppServer.getInstance().getOrsMgr().resterilizeSR(sterilizationRun.getID(), sterilizationRun.getChargeNumber(), rc.getID(), emp.getID());
		
			sterilizationRun.setStatus(2);
			
			fillValues();
						
		}catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}
	}
}
