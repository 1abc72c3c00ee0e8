/*
 * Specializes the soil ticket line table for count entry per consumption point, reading batch,
 * weight and processing-unit data from the owning JSoilCountEntryPerConsPoint form and writing
 * back to it. It sets its own visible column layout and entry dialog. configureTable wires numeric
 * editors onto model columns 4 and 6 and onto the optional rejected, shortage and customer
 * columns. In new-count mode 2, editors 4 and 6 check each typed delta against the line's current
 * totals and the batch weight limit, send it to the billing manager, merge the returned line into
 * the model and clear the cell.
 */
package obvatia.forms.billing;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.billing.SoilLine;
import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.DTODouble;
import obvatia.models.billing.SoilTicketLinesTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSValidator;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.table.NumberCellEditor;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;

class SoilCountPerConsPointTicketLinesTable 
extends SoilTicketLinesTable
{
	/**
	 * Owning form whose state this table shares, reading and setting crtSoilCount,
	 * txtProcessingBU, maxAndCurrentWeight, the flags and res.
	 */
	final JSoilCountEntryPerConsPoint parentForm;
	
	SoilCountPerConsPointTicketLinesTable(final JSoilCountEntryPerConsPoint parentForm,
			JABSPresentationObject parentDataEntryForm, int config, boolean forSoilTicket)
	{
		// parentForm is assigned only after super returns, so any override that reads it would see
		// null if it ran during the superclass constructor.
		super(parentDataEntryForm, config, forSoilTicket);
		this.parentForm = parentForm;
	}
	
	
	@Override
	protected boolean isForSoilCountPerConsPoint()
	{
		// Reports true so that code querying isForSoilCountPerConsPoint treats this table as the
		// per-consumption-point variant.
		return true;
	}
	
	
	@Override
	public CleanroomBatch getCleanroomBatch()
	{
		return parentForm.getCleanroomBatch();
	}
	
	
	public DTODouble getMaxAndCurrentWeight()
	{
		return parentForm.getMaxAndCurrentWeight();
	}
	
	
	@Override
	protected TableColumnModel initTableColumnModel()
	{
		// Each TableColumn takes a model index and a width, so the view shows model 3 before model
		// 2 and model 9 fourth; model columns not added here, such as 0 and 8, are not shown.
		TableColumnModel tcm = new DefaultTableColumnModel();
		
		tcm.addColumn(new TableColumn(1, 75));
		tcm.addColumn(new TableColumn(3, 75));
		tcm.addColumn(new TableColumn(2, 65));
		tcm.addColumn(new TableColumn(9, 130));
		tcm.addColumn(new TableColumn(4, 70));
		tcm.addColumn(new TableColumn(5, 70));
		tcm.addColumn(new TableColumn(6, 70));
		tcm.addColumn(new TableColumn(7, 70));
		
		return tcm;
	}
	
	
	@Override
	protected DataEntryFormIC createDataEntryDialog()
		throws Exception
	{
		// The anonymous subclass makes updateTyped always return true; the dialog shares this
		// table's model and gets the current new-count-mode-2 flag.
		return new SoilCountProductPerConsPointDialog(getAccessLevel(),
				tableModel, isNewCountMode2(), true, false)
		{
			@Override
			public boolean updateTyped()
			{
				return true;
			}
		};
	}
	
	
	@Override
	protected boolean actionsBeforeAdd()
		throws Exception
	{
		// Cancelling discards any uncommitted cell edit before the add; the method then always
		// returns true.
		cancelEditing();
		
		return true;
	}
	
	
	@Override
	public void dialogClosed()
	{
		super.dialogClosed();
		// Runs only when exactly one line remains; with zero or several lines the processing unit
		// is left as it is.
		if (tableModel.getRowCount() == 1)
		{
			SoilLine sl = (SoilLine)tableModel.getObjectAt(0);
			// If any link in the product, group, code chain is null, nothing happens; otherwise a
			// code different from processingBUCode loads the unit for processingBUCode, not for
			// the line's own code.
			if (sl.getProduct() != null
				&& sl.getProduct().getProductGroup() != null
				&& sl.getProduct().getProductGroup().getLegacyProductGroupCode() != null
				&& !sl.getProduct().getProductGroup().getLegacyProductGroupCode()
						.equals(parentForm.processingBUCode))
			{
				try
				{
					BusinessUnit processBu = ProxyAppServer.getInstance().getPlantMgr()
							.getBusinessUnitPerCode(parentForm.processingBUCode);
					parentForm.crtSoilCount.setProcessBusinessUnit(processBu);
					if (parentForm.hasInternalCalcAndOverallUniqueID)
					{
						// The field shows "code / description" and is only updated when
						// hasInternalCalcAndOverallUniqueID is set.
						parentForm.txtProcessingBU.setText(processBu.getCode() + " / "
								+ processBu.getDescription());
					}
				}
				catch (Exception e)
				{
					// Lookup failures are handed to ExceptionHandler, so closing the dialog does
					// not throw.
					ExceptionHandler.handle(e);
				}
			}
		}
	}
	
	
	@Override
	protected boolean actionSave()
	{
		// The inscan form's new-batch button is re-enabled before saving, even if the save then
		// returns false.
		if (parentForm.useBatchJob && parentForm.fromInscan)
		{
			parentForm.inscanForm.getBtnNewBatch().setEnabled(true);
		}
		
		return super.actionSave();
	}
	
	
	@Override
	protected void configureTable()
	{
		KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
		InputMap im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// The current action bound to a plain TAB is captured so the wrapper can still run the
		// default cell move.
		final Action oldTabAction = table.getActionMap().get(im.get(tab));
		
		// after the default tab move, jump to the first editable cell
		Action tabAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				oldTabAction.actionPerformed(e);
				selectFirstEditableCell();
			}
		};
		// Storing the wrapper under the same key routes every TAB through it.
		table.getActionMap().put(im.get(tab), tabAction);
		
		// Two editors with identical arguments are kept separate because each gets its own
		// validator below.
		NumberCellEditor nce4 = NumberCellEditor.createNumberCellEditor(7, false,
				ABSStyleProperties.NEW_YELLOW_COLOR, Long.valueOf(999999), true);
		NumberCellEditor nce6 = NumberCellEditor.createNumberCellEditor(7, false,
				ABSStyleProperties.NEW_YELLOW_COLOR, Long.valueOf(999999), true);
		// Outside new-count mode 2 both editors have no validator.
		if (isNewCountMode2())
		{
			nce4.setValidator(new ABSValidator()
			{
				public boolean validateObject(Object obj)
				{
					// Without a loaded soil header every value is rejected.
					if (soilHeader == null)
						return false;
					if (obj != null)
					{
						Integer val = (Integer)obj;
						// The editing row is a view index and must be converted before reading the
						// model.
						int row = table.convertViewRowToModelRow(table.getEditingRow());
						SoilLine sl = (SoilLine)tableModel.getObjectAt(row);
						// -999 marks a count that has not been set
						int quantity = 0;
						// Counts left at UNSET are skipped; e.g. keypad 10, light frame UNSET,
						// converted 5 and val -20 give a total of -5, which is rejected.
						if (sl.getCountKeyPad() != SoilLine.UNSET)
							quantity += sl.getCountKeyPad();
						if (sl.getCountLightFrame() != SoilLine.UNSET)
							quantity += sl.getCountLightFrame();
						if (sl.getCountConverted() != SoilLine.UNSET)
							quantity += sl.getCountConverted();
						int qtyNewTotal = val.intValue() + quantity;
						if (parentForm.isBDE
							&& SoilTicketLinesTable.exceededVariationAmount(table, sl, val))
							return false;
						if (qtyNewTotal < 0)
						{
							showErrorMessage(table, true);
							return false;
						}
						else
						{
							if (isNewCountMode2()
								&& sl instanceof SoilCountLine
								&& parentForm.maxAndCurrentWeight != null
								&& ((SoilCountLine)sl).getPlpc() != null)
							{
								// Example: max 100, current 90, tolerance 10, val 4 and soil
								// weight 3 give 102, under the limit of 110; val 8 gives 114,
								// which is rejected.
								double newWeight = parentForm.maxAndCurrentWeight.getNumber2()
										+ val.intValue()
										* ((SoilCountLine)sl).getPlpc().getSoilWeight();
								double maxWeightInclTolerance = parentForm.maxAndCurrentWeight.getNumber()
										* (1.0 + parentForm.batchTolerancePercentage/100.0);
								if (newWeight > maxWeightInclTolerance)
								{
									ABSResourceBundle res = ABSResourceBundle.getBundle("SoilCountEntry_Res");
									// Rule 2 chooses the message without tolerance wording, though
									// the limit still includes the tolerance.
									String message = parentForm.batchToleranceRule == 2 ?
											res.getString("msgMaximumWeightExceeded")
											: res.getString("msgMaximumWeightExceededInclTolerance");
									JOptionPane.showMessageDialog(table, message,
			    							res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
									return false;
								}
								else if (parentForm.batchToleranceRule == 1
										&& newWeight > parentForm.maxAndCurrentWeight.getNumber()
										&& newWeight < maxWeightInclTolerance)
								{
									ABSResourceBundle res = ABSResourceBundle.getBundle("SoilCountEntry_Res");
									double remainingTolerance = maxWeightInclTolerance - newWeight;
									String message = res.getString("msgMaximumWeightExceededRemainingTolerance")
											+ " " + remainingTolerance
											+ (parentForm.weightUnit != null ?
													" " + parentForm.weightUnit : "");
									int option = JOptionPane.showConfirmDialog(table,
											message, res.getString("msgWarning"),
											JOptionPane.YES_NO_OPTION);
									if (option == JOptionPane.NO_OPTION)
										return false;
								}
							}

							try
							{
								// The delta goes to the server with update code 3, and the
								// server's returned counts replace the local ones.
								SoilLine sl2 = ProxyAppServer.getInstance().getBillingMgr()
												.updateSoilCountLine(sl.getID(), 3, val);

								if (sl2 != null)
								{

									// counted is reset to UNSET and abused to 0, while
									// countedTyped accumulates every accepted delta.
									sl.setCounted(SoilLine.UNSET);
									sl.setCountKeyPad(sl2.getCountKeyPad());
									sl.setCountAbused(sl2.getCountAbused());
									sl.setAbused(0);
									sl.setSystemUserID(sl2.getSystemUserID());
									sl.setTimestamp(sl2.getTimestamp());
									sl.setCountedTyped(sl.getCountedTyped() + val.intValue());
									tableModel.updateObject(row, sl);
								}
							}
							catch (Exception ex)
							{
								// A failed server update is reported, yet validation still clears
								// the cell and returns true.
								ExceptionHandler.handle(ex);
							}

							((SoilTicketLinesTableModel)tableModel).setValueAt(null, row, 4, true);
						}
					}
					// A null value is accepted without any check.
					return true;
				}
			});
			nce6.setValidator(new ABSValidator()
			{
				public boolean validateObject(Object obj)
				{
					if (soilHeader == null)
						return false;
					if (obj != null)
					{
						Integer val = (Integer)obj;
						int row = table.convertViewRowToModelRow(table.getEditingRow());
						SoilLine sl = (SoilLine)tableModel.getObjectAt(row);
						int quantity = 0;
						// Only the abused count forms the base total here, and a negative result
						// shows the error with false.
						if (sl.getCountAbused() != SoilLine.UNSET)
							quantity += sl.getCountAbused();
						int qtyNewTotal = val.intValue() + quantity;
						if (parentForm.isBDE
							&& SoilTicketLinesTable.exceededVariationAmount(table, sl, val))
							return false;
						if (qtyNewTotal < 0)
						{
							showErrorMessage(table, false);
							return false;
						}
						else
						{

							try
							{
								// Same flow as column 4 but with update code 4; the delta
								// accumulates into abusedTyped and the weight check is not made.
								SoilLine sl2 = ProxyAppServer.getInstance().getBillingMgr()
												.updateSoilCountLine(sl.getID(), 4, val);

								if (sl2 != null)
								{

									sl.setCounted(SoilLine.UNSET);
									sl.setCountKeyPad(sl2.getCountKeyPad());
									sl.setCountAbused(sl2.getCountAbused());
									sl.setAbused(0);
									sl.setSystemUserID(sl2.getSystemUserID());
									sl.setTimestamp(sl2.getTimestamp());
									sl.setAbusedTyped(sl.getAbusedTyped() + val.intValue());
									tableModel.updateObject(row, sl);
								}
							}
							catch (Exception ex)
							{
								ExceptionHandler.handle(ex);
							}

							((SoilTicketLinesTableModel)tableModel).setValueAt(null, row, 6, true);
						}
					}
					return true;
				}
			});
		}
		// Editors and yellow renderers are installed in every mode; only the validators depend on
		// mode 2.
		table.setCellEditor(4, nce4);
		table.setCellRenderer(4, new YellowCellRenderer());
		table.setCellEditor(6, nce6);
		table.setCellRenderer(6, new YellowCellRenderer());
		
		// Column 16 is only re-rendered in red, with no editor.
		table.setCellRenderer(16, new RedCellRenderer());
		
		// The resource bundle is loaded once and cached on the parent form for the labels below.
		if (parentForm.res == null)
			parentForm.res = ABSResourceBundle.getBundle("SoilCountEntry_Res");
		
		// A column index of -1 means the model has no such column, so its editor is skipped.
		int colEditRejected = ((SoilTicketLinesTableModel)tableModel).colEditRejected;
		int colEditShortage = ((SoilTicketLinesTableModel)tableModel).colEditShortage;
		int colEditCustomer= ((SoilTicketLinesTableModel)tableModel).colEditCustomer;
		if (colEditRejected != -1)
		{
			NumberCellEditor rejectedEditor = NumberCellEditor.createNumberCellEditor(7,
					false, ABSStyleProperties.NEW_YELLOW_COLOR, Long.valueOf(999999), true);
			table.setCellEditor(colEditRejected, rejectedEditor);
			table.setCellRenderer(colEditRejected, new YellowCellRenderer());
			
			if (isNewCountMode2())
				rejectedEditor.setValidator(new MyABSValidator(0,
					parentForm.res.getString("lblTotalRejects")));
		}
		if (colEditShortage != -1)
		{
			NumberCellEditor shortagesEditor = NumberCellEditor.createNumberCellEditor(7,
					false, ABSStyleProperties.NEW_YELLOW_COLOR, Long.valueOf(999999), true);
			table.setCellEditor(colEditShortage, shortagesEditor);
			table.setCellRenderer(colEditShortage, new YellowCellRenderer());
			
			if (isNewCountMode2())
				shortagesEditor.setValidator(new MyABSValidator(1,
					parentForm.res.getString("lblTotalShortages")));
		}
		if (colEditCustomer != -1)
		{
			// The customer editor gets 6 and a null limit, unlike the other editors' 7 and 999999.
			NumberCellEditor customerEditor = NumberCellEditor.createNumberCellEditor(6,
					false, ABSStyleProperties.NEW_YELLOW_COLOR, null, true);
			table.setCellEditor(colEditCustomer, customerEditor);
			table.setCellRenderer(colEditCustomer, new YellowCellRenderer());
			
			if (isNewCountMode2())
				customerEditor.setValidator(new MyABSValidator(2,
					parentForm.res.getString("lblTotalCustomerCounts")));
		}
		
		// One product renderer instance is shared by columns 1 and 3.
		ProductCellRenderer productCellRenderer = new ProductCellRenderer();
		table.setCellRenderer(1, productCellRenderer);
		table.setCellRenderer(3, productCellRenderer);
	}
}
