/*
 * Issues a queue of work orders one at a time, each through one of eight issue frames picked from
 * the order's wearer employment, delivery source, origin and two server settings.
 * issueAllWorkOrders seeds the queue and counters. issueFirstWorkOrder takes the head order,
 * re-reads it from the application server and removes it. It skips the order with an error message
 * when it is completed, cancelled, not picked or held at another workstation; otherwise it marks
 * the order as in process here and shows a form built by createIssueDialog. exitIssueDialog saves
 * the frame size, tears down the current form through destroyParentForm, and then either issues
 * the next order or ends the run and refreshes the parent table.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.garment.WorkOrder;
import obvatia.forms.scan.IssueGarmentsWODirectForm;
import obvatia.forms.scan.IssueGarmentsWOFromStockForm;
import obvatia.forms.scan.IssueItemsFromSDOForm;
import obvatia.forms.scan.IssuePoolGarmentsDirectForm;
import obvatia.forms.scan.IssuePoolGarmentsFromStockForm;
import obvatia.forms.scan.IssueSalesItemsForm;
import obvatia.forms.scan.IssueStockDeliveryForm;
import obvatia.forms.scan.IssueWorkOrderForm;
import obvatia.forms.scan.JIssueGarments;
import obvatia.forms.scan.JIssueWorkOrder;
import obvatia.forms.scan.JSNIssueGarments;
import obvatia.forms.scan.JWOIssueGarments;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>Title: WorkOrderIssuer </p>
 * <p>Description: Handles the Work Order Issue form display for the WOs sent
 * from the Work Order Status Control </p>
 */
public class WorkOrderIssuer {

	/**
	 * Receives the wait cursor and owns most message dialogs; when it is a
	 * WorkOrdersStatusControlTable, its table is repopulated and refocused once a run ends.
	 */
	private Component parentComponent;
	private IWorkOrderIssuerParentTable tablePanel;
        /**
         * Frame that every issue frame is centred against; until setParentFrame is called it is
         * null, and Swing then centres the frames on the screen.
         */
        private JFrame parentFrame;
	/**
	 * Supplies titles ("title1" to "title8") and the messages for the multiple-issue run, status
	 * errors and picking errors.
	 */
	private ABSResourceBundle res = ABSResourceBundle.getBundle(
			"WorkOrderStatusControl_Res");
	/**
	 * Used only for the message shown when another workstation already has the order in process.
	 */
	private ABSResourceBundle issueNonPoolItemRes = ABSResourceBundle.getBundle(
			"IssueNonPoolItem_Res");
	/**
	 * Queue length captured when a run starts; above 1 it turns on the "n of m" title suffix and
	 * the stop confirmation in exitIssueDialog.
	 */
	private int nrWorkOrdersToIssue;
	/**
	 * Position in the run, raised once per shown form title and once per skipped order, so it
	 * counts every order taken off the queue.
	 */
	private int crtWorkOrdersToIssue;
	/**
	 * Set to true after every exit from an issue frame, whether the run continues or ends.
	 */
	protected boolean isIssued;
	/**
	 * Holds the caller's own list, which is consumed in place as issueFirstWorkOrder removes each
	 * head order.
	 */
	protected ArrayList workOrdersToIssue;
	/**
	 * True when the user closed a form to stop; exitIssueDialog may clear it after asking whether
	 * to go on with the remaining orders.
	 */
	protected boolean issueStopped;


	/** Issue Forms and Dialogs **/
	private IssueGarmentsWODirectForm nonPoolDirectIssueForm;
	private IssueGarmentsWOFromStockForm nonPoolStockIssueForm;
	private IssuePoolGarmentsDirectForm  poolDirectIssueForm;
	private IssuePoolGarmentsFromStockForm  poolStockIssueForm;
	private IssueSalesItemsForm salesIssueForm;
	private IssueStockDeliveryForm stockDeliveryIssueForm;
	private IssueWorkOrderForm issueWorkOrderForm;
        private IssueItemsFromSDOForm issueItemsFromSDOForm;

	/**
	 * Each frame is created lazily together with its form and is nulled again by destroyParentForm
	 * or closeComports, so a null field means the pair has to be rebuilt.
	 */
	private JFrame nonPoolDirectIssueDialog;
	private JFrame nonPoolStockIssueDialog;
	private JFrame poolDirectIssueDialog;
	private JFrame poolStockIssueDialog;
	private JFrame salesIssueDialog;
	private JFrame stockDeliveryDialog;
	private JFrame issueWorkOrderDialog;
        private JFrame issueItemsForSDODialog;
        /**
         * Most recently created dialog; its type code selects which form and frame getIssueDialog
         * returns and destroyParentForm tears down, so both need a frame to have been created
         * first.
         */
        private IssueDialog currentIssueDialog;
        /**
         * Order currently marked as in process at this workstation; its mark is released before
         * the next order is fetched and in actionDestroy.
         */
        protected WorkOrder lastWorkOrder;
        /**
         * Read once per issuer; while false, origin 8 and 9 orders without wearer employment never
         * reach the SDO form and go down the delivery-source branches instead.
         */
        protected boolean hasAdvancedPurchasing ;


	/**
	 * Constructor
	 * @param parentComponent Component
	 * @param tablePanel IWorkOrderIssuerParentTable
	 */
	public WorkOrderIssuer(Component parentComponent,
						   IWorkOrderIssuerParentTable tablePanel) {
		this.parentComponent = parentComponent;
		this.tablePanel = tablePanel;
                 try {
                    // A failed lookup is passed to ExceptionHandler and leaves the flag false, so
                    // the issuer is still built.
                    hasAdvancedPurchasing =
                    ProxyAppServer.getInstance().hasModule(ABSSettings.getCurrentBusinessUnit().getPlant().getCode(), "ADVANCEDPURCHASING");
                 } catch (Exception e) {
                  ExceptionHandler.handle(e);
                   }
	}


        /**
	 * Access the data entry panel of the issue form
	 * @return JDataEntryPanel
	 */
	public JDataEntryPanel getIssueDialog() {
            // Type codes match createIssueDialog: 0 non-pool direct, 1 non-pool stock, 2 pool
            // direct, 3 pool stock, 4 sales, 5 stock delivery, 6 general work order, 7 SDO items.
            // The form returned is null if its pair has been torn down since it was created.
            switch(currentIssueDialog.getIssueDialogType()) {
	    case 0:
               return nonPoolDirectIssueForm;
	    case 1:
               return nonPoolStockIssueForm;
	    case 2:
               return poolDirectIssueForm;
	    case 3:
               return poolStockIssueForm;
	    case 4:
               return salesIssueForm;
	    case 5:
               return stockDeliveryIssueForm;
	    case 6:
               return issueWorkOrderForm;
	    case 7:
               return issueItemsFromSDOForm;
	    default: return null;
                    }
	}


	/**
	 * Exit WO Issue dialog
	 * @param stopIssue whether the exit is cancelled
	 */
	protected void exitIssueDialog(JFrame issueDlg, boolean stopIssue) {
		boolean isIssueFinished;
		this.issueStopped = stopIssue;
		// The question is only asked when a run of several orders is stopped before its last form.
		// Example: three orders, with the second form showing (counter 2 of 3) when the user
		// stops; the user is asked, and NO keeps the stop, while YES goes on with the third order.
		if (issueStopped && nrWorkOrdersToIssue > 1 &&
			crtWorkOrdersToIssue < nrWorkOrdersToIssue) {
			int nRet = JOptionPane.showConfirmDialog(parentComponent,
					   res.getString("msgMultipleNotC"),
					   res.getString("msgWarning"), JOptionPane.YES_NO_OPTION);
			// Only an explicit NO keeps the stop; YES, and closing the confirmation box without
			// answering, both continue the run.
			if (nRet == JOptionPane.NO_OPTION) {
				issueStopped = true;
				}
			else {
				issueStopped = false;
				}
			}
		// The size is stored in ABSSettings because every branch of issueFirstWorkOrder sizes new
		// frames from these values, so the next order's frame opens at the size the user left.
		issueDlg.setVisible(false);
		ABSSettings.setWoScreenWidth(issueDlg.getSize().width);
		ABSSettings.setWoScreenHeight(issueDlg.getSize().height);
		// Disposes the pair for currentIssueDialog's type and nulls it, so the next order builds a
		// fresh form and frame in createIssueDialog.
		destroyParentForm();
		// The run ends on a stop or when nothing is left in the queue; otherwise the next order is
		// issued straight from this exit, and that call may skip further orders.
		isIssueFinished = isIssueStopped() ||
						  workOrdersToIssue == null ||
						  workOrdersToIssue.isEmpty();
				if (isIssueFinished) {

					// Replaces the field with a new empty list, so orders still waiting after a
					// stop are no longer referenced by this issuer.
					workOrdersToIssue = new ArrayList();
					}
				else {
					issueFirstWorkOrder(workOrdersToIssue);
					}
				isIssued = true;
		// The table is refreshed only when the whole run has finished, not between orders of the
		// same run.
		if (parentComponent instanceof WorkOrdersStatusControlTable &&
			isIssueFinished) {
			((JWorkOrderStatusControl)((WorkOrdersStatusControlTable)
									   parentComponent).
			  getParentPresentationObject()).
			  populateTableForSelectedType(
					 ((WorkOrdersStatusControlTable)parentComponent).
					 getTableType());
			((WorkOrdersStatusControlTable)parentComponent).getTable().
					requestFocus();
			}
		}


	/**
	 * Get multiple issue number of order identification message
	 */
	protected String getMultipleIssueWOInfo() {
		// Increments the counter as a side effect, so it is called exactly once per shown form.
		// Example: with three orders, the first title ends in "msgMultipleIssue: 1 msgOf 3"; for a
		// single order it returns "", leaving only a trailing space on the title.
		if (nrWorkOrdersToIssue > 1) {
			crtWorkOrdersToIssue++;
			return (res.getString("msgMultipleIssue") + ": " +
					crtWorkOrdersToIssue + " " +
                                              res.getString("msgOf") + " "	+
					nrWorkOrdersToIssue);
			}
		return "";
		}


	/**
	 * Cycle through the list of work orders for multiple issue
	 * @param theWorkOrdersToIssue ArrayList
	 */
	public void issueAllWorkOrders(ArrayList theWorkOrdersToIssue) {
		// The list must not be null; an empty list sets the total to 0 and issueFirstWorkOrder
		// returns at once without showing anything.
		workOrdersToIssue = theWorkOrdersToIssue;
		nrWorkOrdersToIssue = workOrdersToIssue.size();
		crtWorkOrdersToIssue = 0;
		issueFirstWorkOrder(workOrdersToIssue);
		}


        /**
         * Builds an IssueDialog (a JFrame, since it is returned as one) for a type code, keeps its
         * form in the field of matching class, and shows a wait cursor on the parent while
         * building.
         */
        private JFrame createIssueDialog(int issueType) {
            parentComponent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            IssueDialog dlg = new IssueDialog(this, issueType);
            // Each cast must match the form class that IssueDialog creates for that code; any code
            // outside 0 to 6 is treated as the SDO items form.
            switch (issueType) {
            case 0: nonPoolDirectIssueForm = (IssueGarmentsWODirectForm) dlg.getIssueForm(); break;
            case 1: nonPoolStockIssueForm = (IssueGarmentsWOFromStockForm) dlg.getIssueForm(); break;
            case 2: poolDirectIssueForm = (IssuePoolGarmentsDirectForm) dlg.getIssueForm(); break;
            case 3: poolStockIssueForm = (IssuePoolGarmentsFromStockForm) dlg.getIssueForm(); break;
            case 4: salesIssueForm = (IssueSalesItemsForm) dlg.getIssueForm(); break;
            case 5: stockDeliveryIssueForm = (IssueStockDeliveryForm) dlg.getIssueForm(); break;
            case 6: issueWorkOrderForm = (IssueWorkOrderForm) dlg.getIssueForm(); break;
            default: issueItemsFromSDOForm = (IssueItemsFromSDOForm) dlg.getIssueForm();
            }
            parentComponent.setCursor(Cursor.getDefaultCursor());
            // Recording the dialog here lets destroyParentForm and getIssueDialog find the pair
            // just created.
            currentIssueDialog = dlg;
	    return dlg;
        }

	/**
	 * Open the Issue form for the first WO in the array list
	 * @param workOrdersToIssue ArrayList
	 */
	public void issueFirstWorkOrder(ArrayList workOrdersToIssue) {
           // Ends the recursion of skipped orders and the chain of next-order calls from
           // exitIssueDialog when the queue is empty.
           if (workOrdersToIssue == null || workOrdersToIssue.size() == 0) return ;
          // Read on every call; when true, most orders that would use a specialised direct or
          // stock form use the general work order form (type 6) instead.
          boolean improvedIssueFromWOSC = ProxyAppServer.getInstance().getBooleanSettingValue("IMPROVEDISSUEFROMWOSC");
            try {
               // release the previous work order from this workstation
               if (lastWorkOrder != null) {
                   // Clears the in-process mark of the previous order at this workstation before
                   // the next one is claimed.
                   ProxyAppServer.getInstance().getGarmentMgr().updateIssueAtWorkstation(lastWorkOrder, true);
               }
               // Fetches the order by ID so that status, picking and workstation data are current
               // rather than taken from the possibly stale list entry.
               WorkOrder wo = ProxyAppServer.getInstance().
                                          getGarmentMgr().getWorkOrderForIssue(
                                          ((WorkOrder)workOrdersToIssue.get(0)).getID());
               // The head is removed before any check, so a skipped order is not met again in this
               // run.
               workOrdersToIssue.remove(0);
               //check if the WO was completed or cancelled
               if (wo.getStatus().getCode().equals("30") ||
                    wo.getStatus().getCode().equals("40")) {
                    String errorMsg = res.getString("msgCannotIss") + " " +
                        wo.getWorkOrderNumber() + ". " +
                        res.getString("msgWasSet") + " ";
                    if (wo.getStatus().getCode().equals("30")) {
                        errorMsg += res.getString("msgCompleted");
                    }
                    else {
                        errorMsg += res.getString("msgCancelled");
                    }
                    JOptionPane.showMessageDialog(new JPanel(), errorMsg,
                                                  res.getString("msgError"),
                                                  JOptionPane.ERROR_MESSAGE);
                    // Counting the skipped order keeps later titles in step. Example: with three
                    // orders where the first is completed, the counter becomes 1 here and the next
                    // form shows "2 msgOf 3".
                    crtWorkOrdersToIssue++;
                    issueFirstWorkOrder(workOrdersToIssue);
                    return;
                }
                // Picking is checked only for stock deliveries (deliverFrom 2) from a processing
                // stock room that registers picking. The order is skipped when it is missing from
                // a picklist, or when it is on one but not yet picked.
                if (wo.getProcessingStockRoom() != null && 
                    wo.getProcessingStockRoom().isRegisterPickingForWorkorder() &&  wo.getDeliverFrom() == 2) {
                   try {
                       if (!ProxyAppServer.getInstance().getGarmentMgr().isWorkOrderOnPicklist(wo.getID())) {
                         JOptionPane.showMessageDialog(new JPanel(), res.getString("msgWork_order_pick_list"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                         crtWorkOrdersToIssue++;
                         issueFirstWorkOrder(workOrdersToIssue);
                         return; 
                        } else if (!wo.isWorkOrderPicked()) {
                          JOptionPane.showMessageDialog(new JPanel(), res.getString("msgWork_order_picked"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                        crtWorkOrdersToIssue++;
                        issueFirstWorkOrder(workOrdersToIssue);
                        return; 
                       }
                   } catch (Exception e) {
                       ExceptionHandler.handle(e);
                   }
                }
                // An order in process at another workstation, compared by ID, is skipped; one that
                // is unclaimed or already held by this workstation is claimed here.
                Workstation wsProcessing =  wo.getInProcessAtWorkStation() ; 
                    if (wsProcessing != null && wsProcessing.getID() != ABSSettings.getWorkstationSettings().getID()) { 
                     JOptionPane.showMessageDialog(
                    parentComponent, issueNonPoolItemRes.getString("lblWorkOrder_Text") + " " + wo.getWorkOrderNumber() + " " + issueNonPoolItemRes.getString("msgWork_order_is21") + " " + wsProcessing.getCode() + " " + wsProcessing.getDescription() + "." +  issueNonPoolItemRes.getString("msgWork_order_is31"),
                    issueNonPoolItemRes.getString("msgError1"), JOptionPane.ERROR_MESSAGE);
                          crtWorkOrdersToIssue++;
                          issueFirstWorkOrder(workOrdersToIssue);
                        return ; 
                     } else {
                      // The order is remembered before it is marked, so both the next call and
                      // actionDestroy know which mark to release.
                      lastWorkOrder = wo;
                      ProxyAppServer.getInstance().getGarmentMgr().updateIssueAtWorkstation(wo, false);
                     }
            //determine if WO is Order Based or not
            if (wo.getWearerEmployment() != null) {
               if (wo.getDeliverFrom() == 1) {
                  if (improvedIssueFromWOSC) {
                     openIssueWorkOrderDialog(wo);
                   }
                   else {
                    // The pair is normally null here because destroyParentForm nulls it after each
                    // order, so a new frame is built per order.
                    if(nonPoolDirectIssueDialog==null)nonPoolDirectIssueDialog = createIssueDialog(0);
                    nonPoolDirectIssueForm.setWorkOrder(wo);
                    // The instruction button is enabled and the instructions screen raised after
                    // the frame becomes visible, so the instructions stay on top of it.
                    nonPoolDirectIssueForm.enableInstructionButton();
                    nonPoolDirectIssueForm.setTitle(res.getString("title1") + " " +
                                                 getMultipleIssueWOInfo());
                    nonPoolDirectIssueDialog.setSize(new Dimension(ABSSettings.getWoScreenWidth(),
                                         ABSSettings.getWoScreenHeight()));
                    nonPoolDirectIssueDialog.setLocationRelativeTo(getParentFrame());
                    nonPoolDirectIssueDialog.setVisible(true);
                    ((JWOIssueGarments)nonPoolDirectIssueForm.
                                 getPresentationObject()).bringToFrontInstructionsScreenDialog();
                    }

                }
                else if (wo.getDeliverFrom() == 2) {
                    if (improvedIssueFromWOSC) {
                     openIssueWorkOrderDialog(wo);
                  }
                  else {
                    if (nonPoolStockIssueDialog == null)
                        nonPoolStockIssueDialog = createIssueDialog(1);
                    nonPoolStockIssueForm.setWorkOrder(wo);
                    nonPoolStockIssueForm.enableInstructionButton();
                    nonPoolStockIssueForm.setTitle(res.getString("title2") +
                                                   " " + getMultipleIssueWOInfo());
                    nonPoolStockIssueDialog.setSize(new Dimension(ABSSettings.
                                         getWoScreenWidth(),
                                         ABSSettings.getWoScreenHeight()));
                    nonPoolStockIssueDialog.setLocationRelativeTo(getParentFrame());
                    nonPoolStockIssueDialog.setVisible(true);
                    ((JWOIssueGarments)nonPoolStockIssueForm.getPresentationObject()).bringToFrontInstructionsScreenDialog();
                    // Focus goes to the scan field only after the frame is shown.
                    nonPoolStockIssueForm.requestFocusOnScanField();
                  }
                }
            }
            else {
                // origin 6: sales work order
                if (wo.getOrigin() == 6) {
                        if (salesIssueDialog == null)
                            salesIssueDialog = createIssueDialog(4);
                        salesIssueForm.setWorkOrder(wo);
                        salesIssueForm.setTitle(res.getString("title5") + " " +
                                               getMultipleIssueWOInfo());
                        salesIssueDialog.setSize(new Dimension(ABSSettings.
                                         getWoScreenWidth(),
                                         ABSSettings.getWoScreenHeight()));
                        salesIssueDialog.setLocationRelativeTo(getParentFrame());
                        salesIssueDialog.setVisible(true);
                        ((JSNIssueGarments)salesIssueForm.getPresentationObject()).
                          bringToFrontInstructionsScreenDialog();
                            }  else if (hasAdvancedPurchasing && (wo.getOrigin() == 8 ||
                                                                                      wo.getOrigin() == 9)) {
                                     if (issueItemsForSDODialog == null) {
                                         issueItemsForSDODialog = createIssueDialog(7);
                                     }
                                     issueItemsFromSDOForm.setWorkOrder(wo);
                                     issueItemsFromSDOForm.setTitle(res.getString(
                                             "title8") + " " + getMultipleIssueWOInfo());
                                     // The form's own title label is given the same text as the
                                     // frame title.
                                     issueItemsFromSDOForm.titleLabel.setText(issueItemsFromSDOForm.getTitle());
                                     issueItemsForSDODialog.setSize(new Dimension( ABSSettings.
                                          getWoScreenWidth(), ABSSettings.getWoScreenHeight()));

                                     issueItemsForSDODialog.setLocationRelativeTo(getParentFrame());
                                     issueItemsForSDODialog.setVisible(true);
                           } else if (wo.getDeliverFrom() == 1) {
                            if (improvedIssueFromWOSC) {
                               openIssueWorkOrderDialog(wo);
                               }
                            else {
                           if (poolDirectIssueDialog == null)
                            poolDirectIssueDialog = createIssueDialog(2);
                           poolDirectIssueForm.setWorkOrder(wo);
                           poolDirectIssueForm.setTitle(res.getString("title3") +
                                                         " " + getMultipleIssueWOInfo());
                           poolDirectIssueDialog.setSize(new Dimension(ABSSettings.
                                                getWoScreenWidth(),
                                                ABSSettings.getWoScreenHeight()));
                           poolDirectIssueDialog.setLocationRelativeTo(getParentFrame());
                           poolDirectIssueDialog.setVisible(true);
                              }


                    }else if (wo.getDeliverFrom() == 2) {
                    // Origin 8 or 9 is only seen here when advanced purchasing is absent, and such
                    // orders then use the stock delivery form whatever the setting.
                    if(wo.getOrigin() == 8 || wo.getOrigin() == 9) {
                                 if (stockDeliveryDialog == null)
                                     stockDeliveryDialog = createIssueDialog(5);
                                 stockDeliveryIssueForm.setWorkOrder(wo);
                                 stockDeliveryIssueForm.setTitle(res.getString("title6") +
                                                                 " " + getMultipleIssueWOInfo());
                                 stockDeliveryDialog.setSize(new Dimension(ABSSettings.
                                                    getWoScreenWidth(),
                                                    ABSSettings.getWoScreenHeight()));

                                 stockDeliveryDialog.setLocationRelativeTo(getParentFrame());
                                 stockDeliveryDialog.setVisible(true);
                                 stockDeliveryIssueForm.enableInstructionButton();
                                 ((JIssueGarments)stockDeliveryIssueForm.getPresentationObject()).bringToFrontInstructionsScreenDialog();
                                }  else {
                                    // Opens the same general form as openIssueWorkOrderDialog,
                                    // without calling it.
                                    if (improvedIssueFromWOSC) {
                                         if (issueWorkOrderDialog == null)
                                             issueWorkOrderDialog = createIssueDialog(6);
                                         issueWorkOrderForm.setWorkOrder(wo);
                                         issueWorkOrderForm.setTitle(res.getString("title7") +
                                                                         " " + getMultipleIssueWOInfo());
                                         issueWorkOrderDialog.setSize(new Dimension(ABSSettings.
                                                            getWoScreenWidth(),
                                                            ABSSettings.getWoScreenHeight()));
                                         issueWorkOrderDialog.setLocationRelativeTo(getParentFrame());
                                         issueWorkOrderDialog.setVisible(true);
                                          ((JIssueWorkOrder)issueWorkOrderForm.getPresentationObject()).bringToFrontInstructionsScreenDialog();
                                        }
                                else {
                                  if (poolStockIssueDialog == null)
                                    poolStockIssueDialog = createIssueDialog(3);
                                   poolStockIssueForm.setWorkOrder(wo);
                                   poolStockIssueDialog.setTitle(res.getString("title4") +
                                                                 " " + getMultipleIssueWOInfo());
                                   poolStockIssueDialog.setSize(new Dimension(ABSSettings.
                                                        getWoScreenWidth(),
                                                        ABSSettings.getWoScreenHeight()));
                                   poolStockIssueDialog.setLocationRelativeTo(getParentFrame());
                                   poolStockIssueDialog.setVisible(true);
                                  }
                        }

                    }
        }
        }
        catch (Exception e) {
            // Any failure, such as a server call or a cast, is shown in a dialog; no further order
            // is taken from the queue on this path.
            ExceptionHandler.handleWithDialog(e, res.getString("msgCannot"));
        }
       return;
	}
        
         /**
          * Opens the general work order form (type 6) for an order, used by the branches where the
          * improved-issue setting is on.
          */
         private void openIssueWorkOrderDialog(WorkOrder wo) {
             if (issueWorkOrderDialog == null)  issueWorkOrderDialog = createIssueDialog(6);
             issueWorkOrderForm.setWorkOrder(wo);
             issueWorkOrderForm.setTitle(res.getString("title7") + " " +  getMultipleIssueWOInfo());
             issueWorkOrderDialog.setSize(new Dimension(ABSSettings.getWoScreenWidth(), ABSSettings.getWoScreenHeight()));
             issueWorkOrderDialog.setLocationRelativeTo(getParentFrame());
             // The instructions screen is raised after the frame is visible so that it stays in
             // front.
             issueWorkOrderDialog.setVisible(true);
             ((JIssueWorkOrder)issueWorkOrderForm.getPresentationObject()).bringToFrontInstructionsScreenDialog();
             

        }


        /**
         * @return boolean
         */
       public boolean isIssued() {
		return isIssued;
	}


	/**
	 * @param issued boolean
	 */
	public void setIssued(boolean issued) {
		this.isIssued = issued;
	}


	/**
	 * @return boolean
	 */
	public boolean isIssueStopped() {
		return issueStopped;
	}


	/**
	 * @param issueStopped boolean
	 */
	public void setIssueStopped(boolean issueStopped) {
		this.issueStopped = issueStopped;
	}

    public JFrame getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(JFrame parentFrame) {
        this.parentFrame = parentFrame;
    }
    
    /**
     * Hides and disposes each visible frame, destroys every existing form and nulls all pairs, so
     * each later order builds a new one. It neither calls the forms' closeComports nor releases
     * lastWorkOrder, and it leaves currentIssueDialog unchanged.
     */
    public void closeComports() {
        if(nonPoolDirectIssueDialog!=null && nonPoolDirectIssueDialog.isVisible()){
             nonPoolDirectIssueDialog.setVisible(false);
             nonPoolDirectIssueDialog.dispose();
         }
         if(nonPoolDirectIssueForm!=null) nonPoolDirectIssueForm.actionDestroy();
        nonPoolDirectIssueDialog = null;
        nonPoolDirectIssueForm=null;
        if(nonPoolStockIssueDialog!=null && nonPoolStockIssueDialog.isVisible()){
              nonPoolStockIssueDialog.setVisible(false);
              nonPoolStockIssueDialog.dispose();
        } 
        if(nonPoolStockIssueForm!=null)nonPoolStockIssueForm.actionDestroy();
        nonPoolStockIssueDialog=null;
        nonPoolStockIssueForm=null;
        if(poolDirectIssueDialog!=null && poolDirectIssueDialog.isVisible()){
                poolDirectIssueDialog.setVisible(false);
                poolDirectIssueDialog.dispose();
         }
        if(poolDirectIssueForm!=null) poolDirectIssueForm.actionDestroy();
        poolDirectIssueDialog=null;
        poolDirectIssueForm=null;
        if(poolStockIssueDialog!=null && poolStockIssueDialog.isVisible()){
                poolStockIssueDialog.setVisible(false);
                poolStockIssueDialog.dispose();
        }
        if(poolStockIssueForm!=null)poolStockIssueForm.actionDestroy();
        poolStockIssueDialog=null;
        poolStockIssueForm=null;
        if(salesIssueDialog!=null && salesIssueDialog.isVisible()){
                salesIssueDialog.setVisible(false);
                salesIssueDialog.dispose();
        }
        if(salesIssueForm!=null)salesIssueForm.actionDestroy();
        salesIssueDialog=null;
        salesIssueForm=null;
        if(stockDeliveryDialog!=null && stockDeliveryDialog.isVisible()){
                stockDeliveryDialog.setVisible(false);
                stockDeliveryDialog.dispose();
        }
        if(stockDeliveryIssueForm!=null)stockDeliveryIssueForm.actionDestroy();
        stockDeliveryDialog=null;
        stockDeliveryIssueForm=null;
        if(issueItemsForSDODialog!=null && issueItemsForSDODialog.isVisible()){
                issueItemsForSDODialog.setVisible(false);
                issueItemsForSDODialog.dispose();
        }
       if(issueItemsFromSDOForm!=null)issueItemsFromSDOForm.actionDestroy();
        issueItemsForSDODialog = null;
        issueItemsFromSDOForm=null;
        if(issueWorkOrderDialog!=null && issueWorkOrderDialog.isVisible()){
                issueWorkOrderDialog.setVisible(false);
                issueWorkOrderDialog.dispose();
        } 
        if(issueWorkOrderForm!=null)issueWorkOrderForm.actionDestroy();
        issueWorkOrderDialog=null;
        issueWorkOrderForm=null;
     }
    
    
   /**
    * Disposes every existing frame and destroys every form without nulling the fields, then
    * releases this workstation's mark on the last claimed order; a server failure during the
    * release is only reported.
    */
   public void actionDestroy(){
        if(nonPoolDirectIssueDialog!=null) nonPoolDirectIssueDialog.dispose();
        if(nonPoolDirectIssueForm!=null) nonPoolDirectIssueForm.actionDestroy();
        if(nonPoolStockIssueDialog!=null) nonPoolStockIssueDialog.dispose();
        if(nonPoolStockIssueForm!=null)nonPoolStockIssueForm.actionDestroy();
        if(poolDirectIssueDialog!=null) poolDirectIssueDialog.dispose();
        if(poolDirectIssueForm!=null) poolDirectIssueForm.actionDestroy();
        if(poolStockIssueDialog!=null) poolStockIssueDialog.dispose();
        if(poolStockIssueForm!=null)poolStockIssueForm.actionDestroy();
        if(salesIssueDialog!=null)salesIssueDialog.dispose();
        if(salesIssueForm!=null)salesIssueForm.actionDestroy();
        if(stockDeliveryDialog!=null)stockDeliveryDialog.dispose();
        if(stockDeliveryIssueForm!=null)stockDeliveryIssueForm.actionDestroy();
        if(issueWorkOrderDialog!=null)issueWorkOrderDialog.dispose();
        if(issueWorkOrderForm!=null)issueWorkOrderForm.actionDestroy();
        if(issueItemsForSDODialog != null) issueItemsForSDODialog.dispose();
        if(issueItemsFromSDOForm != null) issueItemsFromSDOForm.actionDestroy();
        try {
           // release the last work order from this workstation
           if (lastWorkOrder != null) {
               ProxyAppServer.getInstance().getGarmentMgr().updateIssueAtWorkstation(lastWorkOrder, true);
           }
        }
        catch (Exception e) { ExceptionHandler.handle(e);}
   }
    
    /**
     * Tears down the pair of the current dialog type by closing the form's ports, destroying it
     * and disposing its frame, and nulls both fields. It needs that pair to still exist, so it
     * runs once per created frame. The SDO items form (type 7) is destroyed without closeComports.
     */
    public void destroyParentForm() {
    switch(currentIssueDialog.getIssueDialogType()) {
       case 0:
         nonPoolDirectIssueForm.closeComports();
         nonPoolDirectIssueForm.actionDestroy();
         nonPoolDirectIssueForm=null;
         nonPoolDirectIssueDialog.dispose();
         nonPoolDirectIssueDialog=null;
         break;
       case 1:
          nonPoolStockIssueForm.closeComports();
          nonPoolStockIssueForm.actionDestroy();
          nonPoolStockIssueForm=null;
          nonPoolStockIssueDialog.dispose();
         nonPoolStockIssueDialog=null;
         break;
       case 2:
           poolDirectIssueForm.closeComports();
           poolDirectIssueForm.actionDestroy();
           poolDirectIssueForm=null;
           poolDirectIssueDialog.dispose();
         poolDirectIssueDialog=null;
         break;
       case 3:
          poolStockIssueForm.closeComports();
          poolStockIssueForm.actionDestroy();
          poolStockIssueForm=null;
          poolStockIssueDialog.dispose();
         poolStockIssueDialog=null;
         break;
       case 4:
          salesIssueForm.closeComports();
          salesIssueForm.actionDestroy();
          salesIssueForm=null;
          salesIssueDialog.dispose();
         salesIssueDialog=null;
         break;
       case 5:
          stockDeliveryIssueForm.closeComports();
          stockDeliveryIssueForm.actionDestroy();
          stockDeliveryIssueForm=null;
          stockDeliveryDialog.dispose();
         stockDeliveryDialog=null;
         break;
       case 6:
          issueWorkOrderForm.closeComports();
          issueWorkOrderForm.actionDestroy();
          issueWorkOrderForm=null;
          issueWorkOrderDialog.dispose();
         issueWorkOrderDialog=null;
         break;
       case 7:
          issueItemsFromSDOForm.actionDestroy();
          issueItemsFromSDOForm=null;
          issueItemsForSDODialog.dispose();
         issueItemsForSDODialog=null;
         break;
     default: break;
    }
    
    }
}
