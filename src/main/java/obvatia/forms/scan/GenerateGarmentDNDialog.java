/*
 * Collects a delivery date, a number of colli and two print options, then hands the form's
 * selected delivery scans to a background PNThread subclass that asks the server's delivery
 * manager to generate delivery notes. The thread's constructor opens a JGenerationProgress window,
 * registers itself as its process listener and links it to a callback object, which run passes to
 * the server. Once the process finishes, processFinished either shows a
 * DeliveryNoteContainerScanDialog and defers printing until it closes, or calls processFinish at
 * once. processFinish prints stickers, then the delivery notes, then the container stickers in
 * advance; the plant department panel is repopulated and released after each run.
 */
package obvatia.forms.scan;

import java.awt.FlowLayout;
import java.rmi.RemoteException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerCode;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.RouteStop;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.forms.MainFrame;
import obvatia.forms.delivery.PNThread;
import obvatia.forms.delivery.PrintASCIIContainerStickerLSTClient;
import obvatia.forms.delivery.PrintDeliveryNoteReport;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

/** Makes garment delivery notes of the delivery scans selected in the form (of all when none is), in a MyThread. */
public class GenerateGarmentDNDialog extends JDialog {
	/**
	 * These four fields are read only by actionGenerate; the two check boxes reach the thread
	 * through setForm.
	 */
	final JABSDateField dfDeliveryDate = new JABSDateField();
	final JABSNumberTextField tfNoOfColli = new JABSNumberTextField();
	final JABSCheckBox cbStickers = new JABSCheckBox();
	final JABSCheckBox cbPreview = new JABSCheckBox();
	private final JGarmentDeliveryNote form;

	public GenerateGarmentDNDialog(JGarmentDeliveryNote form) {
		super(SwingUtilities.getWindowAncestor(form), form.res.getString("titleGenerate_Delivery"));
		this.form = form;
		dfDeliveryDate.setNotNull(true);
		// The date starts as today; actionGenerate still refuses to go on while the field holds no
		// date.
		dfDeliveryDate.setDate(new java.util.Date());
		cbStickers.setText(form.res.getString("cbStickers"));
		cbPreview.setText(form.res.getString("cbPreview"));
		JButton btnGenerate = new JButton(form.res.getString("btnGenerate"));
		btnGenerate.addActionListener(e -> actionGenerate());
		ABSGridBagPanel panel = new ABSGridBagPanel();
		panel.addComponent(new JLabel(form.res.getString("lblDeliveryDate")), 0, 0);
		panel.addFilledComponent(dfDeliveryDate, 0, 1);
		panel.addComponent(new JLabel(form.res.getString("lblNoOfColli")), 1, 0);
		panel.addFilledComponent(tfNoOfColli, 1, 1);
		panel.addComponent(cbStickers, 2, 1);
		panel.addComponent(cbPreview, 3, 1);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnGenerate);
		panel.addFilledComponent(buttons, 4, 0, 2, 1, java.awt.GridBagConstraints.HORIZONTAL);
		setContentPane(panel);
		pack();
		setLocationRelativeTo(form);
	}

	/**
	 * Route controls, customers, departments and distribution points are passed as null, so run
	 * replaces each with a one-element list holding the placeholder id -1. The delivery date also
	 * serves as the scan reference date, the selection mode is 1, and an empty colli field becomes
	 * 0.
	 */
	void actionGenerate() {
		if (dfDeliveryDate.getSQLDate() == null) {
			JABSPresentationObjectGeneric.showMustBeFilled(this, form.res.getString("lblDeliveryDate"));
			return;
		}
		try {
			MyThread thread = new MyThread(ProxyAppServer.getInstance().getSysUserProfile().getEmployee().getID(), null, null, null, null,
					new HashMap(), dfDeliveryDate.getSQLDate(), form.plantDepartmentPanel.getSelectedDeliveryScans(),
					tfNoOfColli.getValue() == null ? 0 : tfNoOfColli.getValue().intValue(), 1, dfDeliveryDate.getSQLDate());
			// setForm must come before start, because run reads plantDepartmentPanel and form and
			// processFinish reads the print flags.
			thread.setForm(form, form.plantDepartmentPanel, form.deliveryNoteSettings, cbStickers.isSelected(), cbPreview.isSelected());
			// The dialog is disposed before the thread starts; the progress window opened by the
			// MyThread constructor is already showing by then.
			dispose();
			thread.start();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	static class MyThread extends PNThread
	{

		private ABSResourceBundle res = ABSResourceBundle.getBundle("GarmentDeliveryNote_Res");

		private long employeeID;
		private ArrayList departments;
		private ArrayList distributionPoints;
		private ArrayList routeControls;
		private ArrayList customers;
		private HashMap<Long, HashMap<Long, ArrayList<Long>>> deliveryPointsPerCustomerAndRouteControlId;
		private Date deliveryDate;
		private ArrayList deliveryScans;
		private int noOfColli;
		private int deliveryDateSelectionMode;
		Date deliveryScansReferenceDate;

		MyThread(long employeeID, ArrayList routeControls, ArrayList customers, ArrayList departments,
			ArrayList distributionPoints, HashMap<Long, HashMap<Long, ArrayList<Long>>> deliveryPointsPerCustomerId, Date deliveryDate, ArrayList deliveryScans, int noOfColli, int deliveryDateSelectionMode, Date deliveryScansReferenceDate) throws RemoteException
		{
			// As a daemon thread, it does not keep the application alive if the application exits
			// while generation is still running.
			setDaemon(true);
			this.employeeID = employeeID;
			this.routeControls = routeControls;
			this.customers = customers;
			this.departments = departments;
			this.distributionPoints = distributionPoints;
			this.deliveryPointsPerCustomerAndRouteControlId = deliveryPointsPerCustomerId;
			this.deliveryDate = deliveryDate;
			this.deliveryDateSelectionMode = deliveryDateSelectionMode;
			this.deliveryScans = deliveryScans;
			this.noOfColli = noOfColli;
			this.deliveryScansReferenceDate = deliveryScansReferenceDate;

			// An empty but non-null route control list gets the placeholder -1 here; a null list
			// is handled in run.
			if (this.routeControls != null && this.routeControls.size() == 0)
				this.routeControls.add(new RouteControl(-1));

			// The progress window opens on the calling thread as soon as the thread object is
			// built, before start is called.
			progress = new JGenerationProgress(res.getString("titleGenerate_Delivery"), true, true, true);
			progress.setSize(600, 300);
			progress.setVisible(true);
			progress.addABSProcessListener(this);
			progress.setCreateFinishedThread(true);

			// The callback object is named after this thread's hash code. The same object is given
			// to the progress window, to the started CallbackThread, to the server call in run and
			// to sendDeliveryNotesByMail.
			CallbackObject callbackObj = new CallbackObject(this.hashCode() + "");
			progress.setCallbackObject(callbackObj);
			CallbackThread callbackThread = new CallbackThread(progress , callbackObj);
			callbackThread.start();
		}

		public void run()
		{
			try
			{
				if (routeControls == null)
				{ // no route control selected: use the placeholder id -1
					routeControls = new ArrayList();
					routeControls.add(new RouteControl(-1));
				}
				if (customers == null)
				{ // no customer selected: use the placeholder id -1
					customers = new ArrayList();
					customers.add(new Customer(-1));
				}
				if (departments == null)
				{
					departments = new ArrayList();
					departments.add(new Department(-1));
				}
				else
				{
					// Duplicates are removed only from lists that were supplied; the placeholder
					// lists hold a single entry.
					departments = ABSUtil.removeDuplicates(departments);
				}

				if (distributionPoints == null)
				{
					distributionPoints = new ArrayList();
					distributionPoints.add(new DistributionPoint(-1));
				}
				else
				{
					distributionPoints = ABSUtil.removeDuplicates(distributionPoints);
				}

				long processingBusinessUnitId = -1;
				long internalBusinessUnitId = -1;
				long processingPlantDepartmentId = -1;
				long internalPlantDepartmentId = -1;

				// plant department selection mode codes passed to the delivery manager
				int plantDepartmentSelection = 0;
				if (plantDepartmentPanel.getPlantDepartmentId() > 0)
				{
					if (plantDepartmentPanel.hasInternalCalc())
					{
						internalPlantDepartmentId = plantDepartmentPanel.getPlantDepartmentId();

					}
					else
					{
						processingPlantDepartmentId = plantDepartmentPanel.getPlantDepartmentId();
					}

					plantDepartmentSelection = 0;
				}
				else
				{
					if (((JGarmentDeliveryNote) form).getShowByPlantType() == 1)
					{
						plantDepartmentSelection = 6;
					}
					else
					{
						if (plantDepartmentPanel.isProcessingPlantDepartment())
						{
							plantDepartmentSelection = 7;
						}
						else
						{
							plantDepartmentSelection = 4;
						}
					}
				}

				// This block can overwrite what the one above set. Example: with internal calc, a
				// processing plant department and id 12, the first block sets internal = 12 and
				// this block sets processing = 12. Without internal calc, the current business
				// unit becomes the processing unit and both internal ids are reset to -1.
				if (plantDepartmentPanel.hasInternalCalc())
				{
					processingBusinessUnitId = plantDepartmentPanel.getBusinessUnitProcessing() == null ? -1 : plantDepartmentPanel.getBusinessUnitProcessing().getID();
					internalBusinessUnitId = plantDepartmentPanel.getBusinessUnitInternal() == null ? -1 : plantDepartmentPanel.getBusinessUnitInternal().getID();

					if (plantDepartmentPanel.isProcessingPlantDepartment())
					{
						processingPlantDepartmentId = plantDepartmentPanel.getPlantDepartmentId();
					}
					else
					{
						internalPlantDepartmentId = plantDepartmentPanel.getPlantDepartmentId();
					}
				}
				else
				{
					processingBusinessUnitId = ABSSettings.getCurrentBusinessUnit().getID();
					internalBusinessUnitId = -1;
					internalPlantDepartmentId = -1;
				}

				// This call does not return the generated notes; processFinished reads them from
				// progress.getProcessedObjects.
				ProxyAppServer.getInstance().getDeliveryMgr().generateDeliveryNotesFromDeliveryScans(progress.getCallbackObject(), employeeID, routeControls, customers, departments, distributionPoints, ABSUtil.fromDateToLong(deliveryDate), processingPlantDepartmentId, deliveryScans, null, "GarmentDeliveryNote", 
					processingBusinessUnitId, internalBusinessUnitId, internalPlantDepartmentId, null, deliveryDateSelectionMode, true, plantDepartmentSelection, ABSUtil.fromDateToLong(deliveryScansReferenceDate), deliveryPointsPerCustomerAndRouteControlId, noOfColli, -1);
			
			}
			catch (Exception ex)
			{
				// A failure is reported with the generation message and ends the thread; no notes
				// are printed.
				ExceptionHandler.handle(ex, res.getString("msgCannot_generate"));
			}
		}

		@Override
		public void processFinished()
		{
			// When no notes were produced, nothing is printed, but the panel below is still
			// refreshed.
			if (progress.getProcessedObjects().size() != 0)
			{
				final ArrayList packingNotes = progress.getProcessedObjects();
				// With container scanning on, the overridden actionClose calls processFinish with
				// the list stored by setPackingNotes. Printing therefore waits until the user
				// closes the scan dialog.
				if (form instanceof JGarmentDeliveryNote && deliveryNoteSettings.isScanContainers())
				{
					DeliveryNoteContainerScanDialog makeDialog = new DeliveryNoteContainerScanDialog(MainFrame.getInstance())
					{
						public boolean actionClose()
						{
							setModal(false);
							dispose();
							MyThread.this.processFinish(this.packingNotes);
							return true;
						}

						public String getCallingDialog()
						{
							return "GarmentDeliveryNote";
						}
					};

					// setPackingNotes shows the dialog later on the event thread, so
					// processFinished returns without waiting for it.
					makeDialog.setPackingNotes(progress.getProcessedObjects());
				}
				else
				{
					processFinish(packingNotes);
				}
			}
			// Setting the field to null makes any later call skip this refresh. processFinish
			// never reads the panel, so the deferred container-scan path is unaffected.
			if (plantDepartmentPanel != null && plantDepartmentPanel.isVisible())
			{
				plantDepartmentPanel.clearPrevSelectionCriteria();
				plantDepartmentPanel.populate();
				plantDepartmentPanel.displayCounter();
				plantDepartmentPanel = null;
			}
		}

		@Override
		public void processStarted()
		{
		}

		public void processFinish(ArrayList<PackingNote> packingNotes)
		{
			try
			{
				if (packingNotes == null) return;
				// When the database code equals the BNL code (compared ignoring case), the
				// parent's processFinished receives false as its second argument; otherwise it
				// receives true.
				boolean isCustomerBNL = CustomerCode.BNL.getCode().equalsIgnoreCase(ProxyAppServer.getInstance().getDatabaseCode());
				super.processFinished(packingNotes, !isCustomerBNL, null);
				Iterator<PackingNote> it = packingNotes.iterator();
				ArrayList<Long> pnIDs = new ArrayList<Long>();
				while (it.hasNext())
				{
					PackingNote pn = it.next();
					pnIDs.add(pn.getID());
				}

				// Stickers are printed only with a positive colli count, at least one note and
				// stickers enabled.
				if (noOfColli > 0 && pnIDs != null && pnIDs.size() > 0 && stickersEnabled)
				{
					PrintASCIIContainerStickerLSTClient p = new PrintASCIIContainerStickerLSTClient();
					p.printStickers(pnIDs, noOfColli);
				}

				ArrayList<PackingNote> notesToPrint = new ArrayList<PackingNote>();
				ArrayList<PackingNote> notesToPrintNoPreview = new ArrayList<PackingNote>();
				Iterator<PackingNote> it2 = packingNotes.iterator();
				while (it2.hasNext())
				{
					// A note is skipped when its customer suppresses batch printing, or for every
					// note when the workstation's delivery-note setting is 2.
					PackingNote pn = it2.next();
					// 2: workstation set to no delivery note printing
					if (pn.getCustomer().isSuppressPrintDelNoteBatch() || ABSSettings.getWorkstationSettings().getDelNotePrintAndProcessing() == 2)
					{

					}
					else
					{
						// Notes that may be emailed go to a separate list printed through the
						// three-argument call with false; all others use the two-argument call.
						if (pn.isEmailMayBeSent())
						{
							notesToPrintNoPreview.add(pn);
						}
						else
						{
							notesToPrint.add(pn);
						}
					}

				}

				PrintDeliveryNoteReport pnr = new PrintDeliveryNoteReport(ABSSettings.getCurrentOpenedForm(), -1, previewEnabled);
				if (!notesToPrintNoPreview.isEmpty())
				{
					pnr.printDeliveryNotes(null, notesToPrintNoPreview, false);
				}
				if (!notesToPrint.isEmpty())
				{
					pnr.printDeliveryNotes(null, notesToPrint);
				}
				// Container stickers in advance cover every generated note, including those
				// skipped for printing above.
				if (!packingNotes.isEmpty())
				{
					attemptToPrintContainerStickersInAdvance(packingNotes);
				}
			}
			catch (Exception e)
			{
				ExceptionHandler.handle(e);
			}
		}

		@Override
		public ArrayList<PackingNote> actionCreatePDF(ArrayList packingNotes, boolean isWiper, String formName)
		{
			// Once the parent has made the PDFs, the notes whose department wants delivery notes
			// by email are sent in a single server call. If sending fails, an error dialog is
			// shown, but the PDF list is still returned.
			ArrayList<PackingNote> pdfNotes = super.actionCreatePDF(packingNotes, isWiper, formName);
			try
			{
	  		ArrayList<Long> deliveryNoteIDs = new ArrayList<Long>();
				Iterator it = pdfNotes.iterator();
				while (it.hasNext())
				{
					PackingNote pn = (PackingNote) it.next();
					// Notes without a distribution point are never mailed.
					if (pn.getDistributionPoint() != null && pn.getDistributionPoint().getDepartment().isDelNoteToEmail())
					{
						deliveryNoteIDs.add(pn.getID());
					}
				}

				if (deliveryNoteIDs.size() > 0)
				{
					ProxyAppServer.getInstance().getDeliveryMgr().sendDeliveryNotesByMail(progress.getCallbackObject(), deliveryNoteIDs);
				}
			}
			catch (Exception ex)
			{
				ExceptionHandler.handleWithDialog(ex, res.getString("Failed_to_send"));
			}

			return pdfNotes;
		}

		private void attemptToPrintContainerStickersInAdvance(ArrayList<PackingNote> packingNotes)
		{
			// Nothing is printed unless container sticker printing is enabled and the colli count
			// is positive.
			if (isPrintContainerStickersEnabled() && noOfColli > 0)
			{
				try
				{
					ReportEngineNew ren = new ReportEngineNew("ContainerStickersInAdvance.rpt");

					// The current language is used when it translates descriptions, otherwise the
					// plant's language; either is then reloaded from the server by id.
					Language language = null;
					if (ABSSettings.getCurrentLanguage().isTranslateDescription())
					{
						language = ABSSettings.getCurrentLanguage();
					}
					else
					{
						language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
					}
					language = ProxyAppServer.getInstance().getCustomerMgr().genericLoad(language.getID(), Language.class);
					// noteSequence is incremented before first use, so the first note's parameters carry "2",
					// the second "3", and so on.
					int noteSequence = 1;
					// Each note gets its own report run with noOfColli parameters. Example with 3
					// colli and two notes: the first note's parameters are (distribution point, 1,
					// "2"), (…, 2, "2") and (…, 3, "2"), and the second note's carry "3".
					for (PackingNote note : packingNotes)
					{
						long routeID = -1;
						if (note.getRoute() != null)
							routeID = note.getRoute().getID();

						ReportParam rp = null;
						ArrayList parameters = new ArrayList();
						noteSequence++;
						for (int k = 1; k <= noOfColli; k++)
						{
							rp = new ReportParam(note.getDistributionPoint().getID(), k, noteSequence + "");
							rp.setNumber1Value(routeID);
							rp.setNumber4Value(note.getDeliveryPoint().getID());
							rp.setStringValue2(language.getCode());
							parameters.add(rp);
						}

						// The stop number stays -1 when the note has no route, no stop is found or
						// the lookup fails. A failure here is only logged, so printing goes on.
						int stopNr = -1;
						try
						{
							RouteStop rs = null;
							if (note.getRoute() != null)
								rs = ProxyAppServer.getInstance().getDeliveryMgr().getRouteStopForCustRouteDelPoint(note.getCustomer().getID(), note.getRoute().getID(), note.getDeliveryPoint().getID(), false);
							stopNr = rs != null ? rs.getStopNumber() : -1;
						}
						catch (Exception ex)
						{
							ExceptionHandler.handleWithLogOnly(ex, res.getString("ErrorDeterminingRouteStop"));
						}
						ren.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
						ren.setParameter("{?PARAM_STOP_NUMBER}", stopNr + "");
						ren.setParameter("{?PARAM_PLANT_NAME}", ABSSettings.getCurrentBusinessUnit().getPlant().getName());
						String phone = ABSSettings.getCurrentBusinessUnit().getPlant().getPhoneNo();
						// A missing plant phone number is printed as empty text.
						if (phone == null)
							phone = "";
						ren.setParameter("{?PARAM_PLANT_PHONE_NO}", phone);
						ren.setParameter("{?PARAM_BUSINESSUNIT_DESC}", ABSSettings.getCurrentBusinessUnit().getDescription());

						ren.setParameter("{?PARAM_DELIVERYDATE}", String.valueOf(deliveryDate));

						// The parameters are stored on the server, and the report receives only
						// the returned run id.
						long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);

						ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));

						String dialogForConfiguration = "GarmentDeliveryNote";
						FormPrintConfiguration printConfigured = PrintingEngineManager.getInstance().hasPrintConfiguration(dialogForConfiguration, ren.getReportFileName(), ABSSettings.getWorkstationSettings());

						// A print configuration for GarmentDeliveryNote and this report is used
						// when one exists; otherwise the report opens in preview.
						if (printConfigured != null)
							PrintingEngineManager.getInstance().doPrintConfigured(ren, null, 0, dialogForConfiguration, true, 1, ABSSettings.getWorkstationSettings());
						else
							PrintingEngineManager.getInstance().printPreview(ren);

						// The parameters are cleared so that one note's values cannot carry over
						// into the next report run.
						ren.clearParameters();
					}
				}
				catch (Exception exx)
				{
					// A failure outside the stop lookup stops the stickers for all remaining
					// notes.
					ExceptionHandler.handle(exx);
				}
			}
		}
	}
}
