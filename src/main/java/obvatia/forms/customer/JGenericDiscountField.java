/*
 * Shows how many discounts a price has and lets the user edit them in a modal grid dialog.
 * setPrice must come first, because loading reads the price's ID and new discounts are tied to
 * that price. The nested GenericDiscountTable is the grid. It calls back into its field to create
 * new rows, record deletions, check start dates and save. The deleted list is the state the two
 * share: the grid fills it as rows are removed, and saveChanges sends those deletes to the
 * contract manager before it creates or updates the remaining rows.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GenericDiscount;
import obvatia.bl.customer.IPriceParent;
import obvatia.models.customer.GenericDiscountTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSDetailTablePanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.table.DateCellEditor;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.RealCellEditor;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * The discounts of a price: shows the number of discounts and opens them in a grid dialog, where
 * they are added, changed and deleted and saved through the server.
 */
public class JGenericDiscountField extends JPanel {
	/**
	 * Passed to the grid panel's constructor.
	 */
	int access;
	/**
	 * Fixed at construction: true only when the current plant has the PRICERATIFICATION module and
	 * the user's ratification authorization is nonzero; it switches on the grid's selection rules
	 * and the editor on column 6.
	 */
	boolean ratificationUser;
	/**
	 * Copied onto every discount that createNewRow makes.
	 */
	int priority;
	boolean showDialogOnRefresh;
	private final int priceType;
	private final JABSRedisplayField txtDiscounts = new JABSRedisplayField();
	/**
	 * Stored discounts removed in the grid and not yet deleted on the server; rows flagged 'I'
	 * never enter it.
	 */
	private final ArrayList<GenericDiscount> deleted = new ArrayList<>();
	private IPriceParent price;

	public JGenericDiscountField(int access, int priceType, int priority) {
		super(new BorderLayout());
		this.access = access;
		this.priceType = priceType;
		this.priority = priority;
		ratificationUser = ProxyAppServer.getInstance().hasModuleForCurrentPlant("PRICERATIFICATION")
				&& ProxyAppServer.getInstance().getSysUserProfile().getRatificationAuthorization() != 0;
		JButton btnOpen = new JButton(ABSResourceBundle.getBundle("Prices_Res").getString("btnDiscounts"));
		btnOpen.addActionListener(e -> openDialog());
		add(txtDiscounts, BorderLayout.CENTER);
		add(btnOpen, BorderLayout.EAST);
	}

	/** The price (a stored business object) whose discounts the field shows. */
	public void setPrice(IPriceParent price) {
		this.price = price;
		// The text is the count of stored rows, so a price with three discounts shows "3".
		txtDiscounts.setText(String.valueOf(loadDiscounts().size()));
	}

	boolean isRatificationUser() {
		return ratificationUser;
	}

	private ArrayList loadDiscounts() {
		SelectionCriteria sc = new SelectionCriteria();
		// The price is cast to PersistentObject for its ID, so a price that is not one fails here
		// with a ClassCastException.
		sc.addCondition("price_id", SelectionCriteria.EQUALS, Long.valueOf(((PersistentObject) price).getID()), SelectionCriteria.AND);
		try {
			return ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, GenericDiscount.class);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			// After the error is handled the field acts as if there were no discounts, showing 0.
			return new ArrayList();
		}
	}

	/** Shows the discounts in a modal dialog until they are saved or the edits cancelled. */
	void openDialog() {
		Window owner = SwingUtilities.getWindowAncestor(this);
		// The dialog is modal, so setVisible below blocks until the user closes it.
		JDialog dialog = new JDialog(owner, ABSResourceBundle.getBundle("Prices_Res").getString("btnDiscounts"), JDialog.DEFAULT_MODALITY_TYPE);
		GenericDiscountTable table = new GenericDiscountTable(dialog, this);
		table.initTable(priceType);
		table.setParentPO(price);
		table.getTableModel().setDataArray(loadDiscounts());
		table.sortOnDate();
		// Cleared after loading, so deletions left over from an earlier, cancelled dialog are not
		// sent with this one.
		deleted.clear();
		table.setPreferredSize(new Dimension(1000, 300));
		dialog.getContentPane().add(table);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		dialog.dispose();
		// Recounted from the server rather than the grid, so unsaved or cancelled edits do not
		// change the shown number.
		txtDiscounts.setText(String.valueOf(loadDiscounts().size()));
	}

	/** False when the two discounts start on the same day: a discount runs until the next one starts. */
	boolean checkOverlap(GenericDiscount discount, GenericDiscount other) {
		// Only start dates are compared, so any two rows starting on the same day fail.
		// validateRows rejects null start dates before it calls this, which keeps compareTo from
		// seeing null there.
		return discount.getStartDate().compareTo(other.getStartDate()) != 0;
	}

	GenericDiscount createNewDiscountObject() {
		GenericDiscount discount = new GenericDiscount();
		discount.setPrice((PersistentObject) price);
		return discount;
	}

	void deleteDiscount(GenericDiscount discount) {
		// A row flagged 'I' was never stored, so removing it from the grid is enough and no server
		// delete is queued.
		if (discount.getDbFlag() != 'I')
			deleted.add(discount);
	}

	/** Deletes the deleted discounts, creates the new ones and stores the changed ones. */
	void saveChanges(ArrayList discounts) throws Exception {
		// Deletes are sent before creates and updates.
		for (GenericDiscount discount : deleted)
			ProxyAppServer.getInstance().getContractMgr().genericDelete(discount.getID(), GenericDiscount.class);
		deleted.clear();
		for (Object row : discounts) {
			GenericDiscount discount = (GenericDiscount) row;
			char flag = discount.getDbFlag();
			// The flag is cleared before the call so a saved row counts as clean. On failure it is
			// restored, so a retry sends that row again, while rows saved before it stay saved.
			// Rows with any flag other than 'I' or 'U' are skipped.
			discount.setDbFlag(' ');
			try {
				if (flag == 'I')
					discount.setID(ProxyAppServer.getInstance().getContractMgr().genericCreate(discount));
				else if (flag == 'U')
					ProxyAppServer.getInstance().getContractMgr().genericUpdate(discount);
			} catch (Exception e) {
				discount.setDbFlag(flag);
				throw e;
			}
		}
	}

    static class GenericDiscountTable extends JABSDetailTablePanel
    {
        ABSResourceBundle res = ABSResourceBundle.getBundle("Prices_Res");
        private JGenericDiscountField field;

        protected IPriceParent parentPO;

        GenericDiscountTable(JDialog dialog, JGenericDiscountField field)
        {
            super(dialog, field.access);

            this.field = field;

            if (field.ratificationUser)
            {
                // Only ratification users get the selection rules below.
                table.getSelectionModel().addListSelectionListener(e -> actionSelectionChanged());
            }
        }

        private void actionSelectionChanged()
        {
            // The selected view row is mapped to the model because the grid is sorted.
            int row = table.convertViewRowToModelRow(table.getSelectedRow());
            GenericDiscount discount = (GenericDiscount)getTableModel().getObjectAt(row);

            if (discount == null)
            {
                return;
            }

            if (field.isRatificationUser())
            {
                Date today = new Date(System.currentTimeMillis());
                // Authorization 1 or 3 enables delete only when compareSQLDates ranks the
                // discount's start date at or after today. Authorization 2 turns add and delete
                // off. Any other value leaves the buttons as they are.
                switch (currentUser.getRatificationAuthorization())
                {
                    case 1:
                    case 3:
                        this.btnDelete.setEnabled(ABSUtil.compareSQLDates(discount.getStartDate(), today)>=0);
                        break;
                    case 2:
                        btnAdd.setEnabled(false);
                        btnDelete.setEnabled(false);
                        break;
                }
            }
        }

        protected void refreshToolbar()
        {
            super.refreshToolbar();

            // Applied after the base refresh, so authorization 2 keeps add and delete off whatever
            // the base enabled.
            if (field.ratificationUser && this.currentUser!=null && this.currentUser.getRatificationAuthorization()==2)
            {
                btnAdd.setEnabled(false);
                btnDelete.setEnabled(false);
            }
        }

        public void setParentPO(IPriceParent parentPO)
        {
            this.parentPO = parentPO;
        }

        public void sortOnDate()
        {
            // Column 0 holds the start date.
            table.addSortCriteria(0, false, false);
            table.sort();
        }

        /**
         * Runs three passes in order. The first rejects a negative discount or a start date
         * outside the price's active range. The second rejects a missing start date. The third
         * compares every pair of rows, so four rows give six comparisons. The first failure shows
         * its message and stops.
         */
        protected boolean validateRows()
        {
            int rowCount = tableModel.getRowCount();

            for (int viewRow=0; viewRow<rowCount; viewRow++)
            {
                int modelRow = table.convertViewRowToModelRow(viewRow);
                GenericDiscount discount = (GenericDiscount)tableModel.getObjectAt(modelRow);

                if (discount.getDiscount()<0)
                {
                    JOptionPane.showMessageDialog(parentFrame, res.getString("Discount_should_be"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // The range check is skipped unless the discount and the price both have all their
                // dates.
                if (discount.getStartDate()!=null && parentPO.getDateActive()!=null && parentPO.getDateInactive()!=null)
                    if (ABSUtil.compareSQLDates(parentPO.getDateActive(), discount.getStartDate())>0 || ABSUtil.compareSQLDates(parentPO.getDateInactive(), discount.getStartDate())<0)
                    {
                        JOptionPane.showMessageDialog(parentFrame, res.getString("StartDate_should_be_in") + " " + ABSUtil.getDefaultDateFormat().format(parentPO.getDateActive()) + "-" + ABSUtil.getDefaultDateFormat().format(parentPO.getDateInactive()), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }

            }

            for (int viewRow=0; viewRow<rowCount; viewRow++)
            {
                int modelRow = table.convertViewRowToModelRow(viewRow);
                GenericDiscount discount = (GenericDiscount)tableModel.getObjectAt(modelRow);

                if (discount.getStartDate()==null)
                {
                    // The model column 0 (start date) is converted to its view position, so the
                    // right cell is marked even if columns were moved.
                    handleMustBeFilledError(viewRow, table.convertColumnIndexToView(0));
                    return false;
                }
            }

            for (int viewRow=0; viewRow<rowCount; viewRow++)
            {
                int modelRow = table.convertViewRowToModelRow(viewRow);
                GenericDiscount discount = (GenericDiscount)tableModel.getObjectAt(modelRow);

                // check if time periods overlap
                for (int viewRow1=viewRow+1; viewRow1<rowCount; viewRow1++)
                {
                    int modelRow1 = table.convertViewRowToModelRow(viewRow1);
                    GenericDiscount discount1 = (GenericDiscount)tableModel.getObjectAt(modelRow1);

                    if (!field.checkOverlap(discount, discount1))
                    {
                        // The later row of the pair is selected and the earlier one is named by
                        // its 1-based number. If rows 0 and 2 share a start date, row 2 is
                        // selected and the message ends in "1".
                        table.setRowSelectionInterval(viewRow1, viewRow1);
                        table.setColumnSelectionInterval(0, 0);
                        JOptionPane.showMessageDialog(parentFrame, res.getString("This_row_overlaps_row1") + (viewRow+1), res.getString("Error1"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
            return true;
        }

        protected Object createNewRow()
        {
            GenericDiscount discount = field.createNewDiscountObject();

            if (field.isRatificationUser())
            {
                // For ratification users a new row starts at ABSUtil.getABSMaxDate(), and its
                // ratification start date is today.
                discount.setStartDate(ABSUtil.getABSMaxDate());
                discount.setRatificationStartDate(new Date(System.currentTimeMillis()));
            }

            discount.setPriority(field.priority);
            discount.setSystemUserID(ProxyAppServer.getInstance().getCurrentSysUserID());
            discount.setTimestamp(new Timestamp(System.currentTimeMillis()));
            discount.setCreationUserID(ProxyAppServer.getInstance().getCurrentSysUserID());
            discount.setCreationTimestamp(new Timestamp(System.currentTimeMillis()));
            // Flag 'I' makes saveChanges create the row and lets deleteDiscount drop it without a
            // server call.
            discount.setDbFlag('I');

            return discount;
        }

        protected TableColumnModel initTableColumnModel()
        {
            TableColumnModel tcm = new DefaultTableColumnModel();
            // Model columns 0 to 8 with their widths. configureTable puts a date editor on 0, a
            // number editor on 1, and for ratification users a date editor on 6.
            tcm.addColumn(new TableColumn(0, 130));
            tcm.addColumn(new TableColumn(1, 115));
            tcm.addColumn(new TableColumn(2, 135));
            tcm.addColumn(new TableColumn(3, 210));
            tcm.addColumn(new TableColumn(4, 135));
            tcm.addColumn(new TableColumn(5, 210));
            tcm.addColumn(new TableColumn(6, 130));
            tcm.addColumn(new TableColumn(7, 135));
            tcm.addColumn(new TableColumn(8, 210));
            return tcm;
        }

        protected IABSTableModel initTableModel(int priceType)
        {
            return new GenericDiscountTableModel(priceType);
        }

        protected void saveChanges() throws Exception
        {
            // Every row in the grid is passed; the field picks what to send by each row's flag.
            field.saveChanges(tableModel.getDataArray());
        }
        protected void cancelChanges() throws Exception
        {
            field.showDialogOnRefresh = true;
        }
        protected void deleteRow(int modelIndex) throws Exception
        {
            // The discount is recorded before its row is removed, since it is read from the model
            // at that index.
            field.deleteDiscount((GenericDiscount)tableModel.getObjectAt(modelIndex));
            tableModel.removeRow(modelIndex);
        }

        protected void configureTable()
        {
            // Keeps a cell edit open when the table loses focus.
            table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
            DateCellEditor dateEditor = new DateCellEditor(new JABSDateField());
            table.setCellEditor(0, dateEditor);

            RealCellEditor discountEditor = RealCellEditor.createRealCellEditor(5, 2);
            table.setCellEditor(1, discountEditor);

            if (field.ratificationUser)
            {
                DateCellEditor ratificationDateEditor = new DateCellEditor(new JABSDateField());
                // Column 6 gets a date editor only for ratification users.
                table.setCellEditor(6, ratificationDateEditor);
            }
        }
    }
}
