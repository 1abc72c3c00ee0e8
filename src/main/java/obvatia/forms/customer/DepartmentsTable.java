/*
 * Shows a customer's departments in an editable grid, with seven day columns of delivery
 * checkboxes, and saves edits and deletions through the application server's customer manager.
 * populate(Customer) sets the shared customer, loads the department rows, the customer's delivery
 * days and, once, the sorted Day list. configureTable's renderers and saveModifiedRows both read
 * this state. The day columns 11 to 17 map to days[0] to days[6]. refreshToolbar gates adding and
 * deleting on access level, the customer's active dates and a global add setting.
 */
package obvatia.forms.customer;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Day;
import obvatia.bl.customer.Department;
import obvatia.models.customer.DepartmentTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.NumberCellEditor;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class DepartmentsTable extends obvatia.swing.JABSTablePanel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("Department_Res");
    protected JCheckBox cbOnlyShowActive;
    /**
     * Delivery days of the current customer; the renderers look up each column's Day here to
     * decide whether to draw a checkbox.
     */
    ArrayList customerDays;
    /**
     * Loaded once by the first populate with a saved customer and kept for later customers; slot i
     * belongs to model column 11 + i.
     */
    Day[] days = null;
    private Customer customer;
    boolean question = false;

    public DepartmentsTable(JABSPresentationObject parentDataEntryForm) {
        super(false, 111, false, true, true, false);
        setTitle(res.getString("titleDepartments"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setDelFromDatabase(true);
        setParentPresentationObject((JABSPresentationObjectGeneric) parentDataEntryForm);
        // Add is forced off after the toolbar refresh until populate receives a saved customer and
        // refreshes the toolbar again.
        refreshToolbar();
        btnAdd.setEnabled(false);
    }

    /**
     * Returns true if no bulk packing notes exist for the customer and department.
     */
    private boolean checkBulkSetting(long custID, long departmentID) {
        // Stays false when the lookup throws, so a failed server call counts as "notes exist" and
        // blocks the delete in actionsBeforeDelete.
        boolean ok = false;
        try {
            ok = !ProxyAppServer.getInstance().getDeliveryMgr().existsBulkPackingNotes(custID, departmentID);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return ok;
    }

    public void deleteRecord(long id) throws Exception {
        ProxyAppServer.getInstance().getCustomerMgr().deleteDepartment(id);
    }

    public Collection getCollection(obvatia.util.SelectionCriteria conditions) {
        try {
            return ProxyAppServer.getInstance().getCustomerMgr().getAllDepartments(conditions);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            // Returns null instead of a collection once the error has been reported.
            return null;
        }
    }

    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new DepartmentDialog(this, getAccessLevel(), tableModel);
    }

    protected IABSTableModel initTableModel() {
        return new DepartmentTableModel();
    }

    protected TableColumnModel initTableColumnModel() {
        //Configure table columns
        TableColumnModel tcm = new DefaultTableColumnModel();
        // The first argument is the model column and the second the width; column 9 is added last,
        // so it shows after the seven 25-wide day columns 11 to 17.
        tcm.addColumn(new TableColumn(0, 75));
        tcm.addColumn(new TableColumn(2, 200));
        tcm.addColumn(new TableColumn(3, 75));
        tcm.addColumn(new TableColumn(4, 100));
        tcm.addColumn(new TableColumn(8, 75));
        tcm.addColumn(new TableColumn(11, 25));
        tcm.addColumn(new TableColumn(12, 25));
        tcm.addColumn(new TableColumn(13, 25));
        tcm.addColumn(new TableColumn(14, 25));
        tcm.addColumn(new TableColumn(15, 25));
        tcm.addColumn(new TableColumn(16, 25));
        tcm.addColumn(new TableColumn(17, 25));
        tcm.addColumn(new TableColumn(9, 30));
        return tcm;
    }

    protected void createAddToolPanel() {
        // res is transient and set in its declaration, so it is null after deserialization or if
        // this runs before the field initializers; reloading the bundle covers both cases.
        if (res == null) {
            res = ABSResourceBundle.getBundle("Department_Res");
        }
        addToolPanel = new JPanel();
        cbOnlyShowActive = new JCheckBox(res.getString("lblOnly_active"));
        // When this box is ticked, populate adds an active = true condition to the department
        // query.
        cbOnlyShowActive.addItemListener(new MyItemListener());
        addToolPanel.add(cbOnlyShowActive);
    }

    protected void populate(Customer customer) {
        this.customer = customer;
        // A null customer or an ID of 0 or less means an unsaved customer; the else branch clears
        // the grid instead of querying.
        if (customer != null && customer.getID() > 0) {
            long customerID = customer.getID();
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("customer_id", SelectionCriteria.EQUALS, Long.valueOf(customerID), SelectionCriteria.AND);
            if (cbOnlyShowActive.isSelected()) {
                sc.addCondition("active", SelectionCriteria.EQUALS, Boolean.TRUE, SelectionCriteria.AND);
            }
            populate(sc);
            refreshToolbar();

            //add delivery days
            customerDays = null;
            try {
                // The customer's delivery days are the union of the lists fetched for arguments 1
                // and 2, so a Day returned by both appears twice.
                customerDays = ProxyAppServer.getInstance().getCustomerMgr().getDeliveryDaysPerCustomer(customer.getID(), 1);
                customerDays.addAll(ProxyAppServer.getInstance().getCustomerMgr().getDeliveryDaysPerCustomer(customer.getID(), 2));
                ((DepartmentTableModel) tableModel).setCustomerDeliveryDays(customerDays);
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
                // On failure an empty list is kept, so the renderers find no day and draw blanks
                // instead of checkboxes.
                customerDays = new ArrayList();
            }
            if (days == null) {
                try {
                    ArrayList dbdays = ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, Day.class);
                    // Sorting uses Day's natural ordering, which fixes which Day lands in each of
                    // the seven slots and so in each column.
                    java.util.Collections.sort(dbdays);
                    java.util.Iterator it = dbdays.iterator();
                    int index = 0;
                    // The array is assigned before filling; if genericGetAll throws, days stays
                    // null and the next populate tries again.
                    days = new Day[7];
                    while (it.hasNext()) {
                        days[index] = (Day) it.next();
                        index++;
                    }
                } catch (Exception ex) {
                    ExceptionHandler.handle(ex);
                }

            }
        } else {
            tableModel.removeAllRows();
            if (btnAdd != null) {
                btnAdd.setEnabled(false);
            }
        }
    }

    @Override
    protected void refreshToolbar() {
        super.refreshToolbar();
        Customer cust = (Customer) getParentObject();
        Date today = new java.sql.Date(System.currentTimeMillis());
        // Delete and Add share one rule: access level 0, a saved customer that is active today by
        // its dates, and the global add setting.
        btnDelete.setEnabled(getAccessLevel() == 0 && cust != null && cust.getID() > 0 && cust.isActiveAlsoConsideringDates(today) && ErpSettings.getInstance().isAllowingAdd());
        btnAdd.setEnabled(getAccessLevel() == 0 && cust != null && cust.getID() > 0 && cust.isActiveAlsoConsideringDates(today) && ErpSettings.getInstance().isAllowingAdd());
        // Duplicate keeps whatever state the superclass refresh gave it, but only while adds are
        // allowed globally.
        btnDuplicate.setEnabled(btnDuplicate.isEnabled() && ErpSettings.getInstance().isAllowingAdd());

        //check if customer is active or inactive and alter toolbar elements
        adjustToolbarButtons(cust != null && cust.getID() > 0 ? !cust.isActiveAlsoConsideringInactiveDate(today) : false);
    }

    protected void configureTable() {
        // Column 8 holds the occupancy that saveModifiedRows reads back as an Integer.
        NumberCellEditor nce = NumberCellEditor.createNumberCellEditor(3);
        table.setCellEditor(8, nce);

        for (int i = 11; i < 18; i++) {
            // j is a final copy of the loop variable so each anonymous renderer keeps its own
            // column number.
            final int j = i;
            table.setCellRenderer(i, new javax.swing.table.DefaultTableCellRenderer() {

                @Override
                public java.awt.Component getTableCellRendererComponent(JTable table,
                        Object value,
                        boolean isSelected,
                        boolean hasFocus,
                        int row,
                        int column) {
                    if (value != null) {
                        // A new checkbox is drawn only when this column's Day is one of the
                        // customer's delivery days; e.g. column 13 checks days[2].
                        if (customerDays.indexOf(days[j - 11]) >= 0) {
                            JCheckBox check = new JCheckBox();
                            check.setSelected((Boolean) value);
                            check.setHorizontalAlignment(JCheckBox.CENTER);
                            // Takes the background from the default renderer so selection and
                            // focus colours still show behind the checkbox.
                            check.setBackground(super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column).getBackground());
                            return check;
                        } else {
                            // Days the customer has no deliveries on render as an empty cell even
                            // when the model holds a value.
                            return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
                        }

                    } else {
                        return super.getTableCellRendererComponent(table,
                                null,
                                isSelected,
                                hasFocus,
                                row,
                                column);
                    }
                }
            });
        }
    }

    public void saveModifiedRows() throws Exception {
        java.util.ArrayList modifiedRows = ((DepartmentTableModel) tableModel).getModifiedRows();
        java.util.Iterator it = modifiedRows.iterator();
        // Each modified row is saved in its own updateDepartments call with a one-element list.
        while (it.hasNext()) {
            ArrayList<Department> departments = new ArrayList<Department>();
            Integer row = (Integer) it.next();
            long id = tableModel.getRowID(row);
            Department dep = new Department(id);
            Object value = tableModel.getValueAt(row, 8);
            if (value == null) {
                // An empty occupancy cell is saved as 0.
                value = 0;
            }
            dep.setOccupancy(((Integer) value).shortValue());
            dep.setCustomer(customer);

            ArrayList deliveryDays = new ArrayList();
            for (int i = 0; i < 7; i++) {
                try {
                    // Unboxing a null day cell throws NullPointerException, which leads to the
                    // fallback below.
                    if ((Boolean) tableModel.getValueAt(row, 11 + i)) {
                        deliveryDays.add(days[i]);
                    }
                } catch (NullPointerException e) {
                    try {
                        // For a null cell the department is loaded from the server and the day
                        // kept only if it is already stored; this reload happens once per null
                        // day.
                        Department department = (Department) ProxyAppServer.getInstance().getCustomerMgr().genericLoad(id, Department.class);
                        if (department.getAllDeliveryDays() != null && department.getAllDeliveryDays().indexOf(days[i]) >= 0) {
                            deliveryDays.add(days[i]);
                        }
                    } catch (Exception ex) {
                        ExceptionHandler.handle(ex);
                    }
                }
            }
            dep.setAllDeliveryDays(deliveryDays);
            departments.add(dep);
            // If this call throws, the rows after it are not saved, while rows before it stay
            // saved.
            ProxyAppServer.getInstance().getCustomerMgr().updateDepartments(departments);
        }
    }

    @Override
    public void actionRefreshGrid() {
        // Without a saved customer the grid is left as it is instead of re-querying every
        // department.
        if (customer != null && customer.getID() > 0) {
            super.actionRefreshGrid();
        } else {
            return;
        }
    }

    @Override
    protected boolean actionsBeforeDelete(Object obj) throws Exception {
        ArrayList values = (ArrayList) obj;
        // The first element of the row value list is the department ID.
        long depID = (Long) values.get(0);
        Department dep = (Department) ProxyAppServer.getInstance().getCustomerMgr().genericLoad(depID, Department.class);
        // Only departments using bulk deliveries are checked; with existing bulk packing notes an
        // error dialog is shown and false cancels the delete.
        if (dep.isBulkDeliveries()) {
            boolean ok = checkBulkSetting(customer.getID(), dep.getID());
            if (!ok) {
                JOptionPane.showMessageDialog(this, res.getString("msgUseBulkDelivery") + " " + res.getString("msgUseBulkDelivery2"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return super.actionsBeforeDelete(obj);
    }

    @Override
    protected boolean actionsBeforeDuplicate() throws Exception {
        return super.actionsBeforeDuplicate();
    }

    public ArrayList getHeaderForPrint() {
        ArrayList<ABSPrintGridHeaderRow> header = new ArrayList<>();

        if (customer != null) {
            // The customer's number and name form the only header row; with no customer the header
            // is empty.
            header.add(new ABSPrintGridHeaderRow(res.getString("titleCustomer"),
                    customer.getNumber(),
                    customer.getName()));
        }
        return header;
    }
    /**
     * The selected row's seven day values, handed to the dialog's presentation object by
     * openDialog.
     */
    ArrayList rowDays;

    @Override
    protected void openDialog(int mode) throws Exception {
        //Disallowing data entry if customer is inactive
        boolean custActive = customer != null && customer.isActiveAlsoConsideringDates(new java.sql.Date(System.currentTimeMillis()));

        //Getting days associated with selected row
        int tableRow = super.table.getSelectedRow();
        // When the conversion gives a negative row, such as when no row is selected, rowDays stays
        // empty.
        int tableModelRow = table.convertViewRowToModelRow(tableRow);
        rowDays = new ArrayList(7);
        if (tableModelRow >= 0) {
            for (int i = 12; i < 19; i++) {
                // Copies the elements at positions 12 to 18 of the row's object list.
                rowDays.add(((ArrayList) getTableModel().getObjectAt(tableModelRow)).get(i));
            }
        }

        // The days are passed on only if the dialog already exists.
        if (super.dataEntryDialog != null) {
            ((JDepartment) ((DepartmentDialog) super.dataEntryDialog).getPresentationObject()).setDays(rowDays);
        }
        // Whether the customer is active today is passed along with the mode, so the dialog can
        // block data entry for an inactive customer.
        super.openDialogReadOnly(custActive, mode);
    }
}
