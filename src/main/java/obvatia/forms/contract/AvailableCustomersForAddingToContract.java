/*
 * Builds a dialog for choosing customers to add to a contract. The header filters by national
 * account, chain, name and number, and the Load button or Enter in the number field asks the
 * contract manager for the available customers. Customers already on the selected side are dropped
 * before the result fills the available table. The contract and currency IDs set through the
 * setters go into every query, so they must be set before loading. A successful save passes the
 * selected customers to the parent field so it can redisplay its text.
 */
package obvatia.forms.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.ContractCustomer;
import obvatia.bl.customer.Chain;
import obvatia.bl.customer.NationalAccount;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.ChainComboBox;
import obvatia.forms.customer.NationalAccountComboBox;
import obvatia.models.customer.ContractCustomersTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSAvailableOptions;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.GridBagConstraints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class AvailableCustomersForAddingToContract extends JABSAvailableOptions {

    private ABSResourceBundle res;
    private JLabel lblNationalAccount;
    private JLabel lblChain;
    private JLabel lblCustomerName;

    private NationalAccountComboBox cmbNationalAccount;
    private ChainComboBox cmbChain;
    private JABSStringTextField txtCustomerName;
    private JABSNumberTextField txtCustomerNumber;
    private JLabel lblCustomerNumber;
    private JABSButton btnLoad;
    private long contractID;
    private long currencyID;
    /**
     * Result of the last server query, after already-selected customers are removed from it.
     */
    private ArrayList<ContractCustomer> availableCustList;
    /**
     * Optional; when null, a save only updates this dialog.
     */
    private JABSCustomerForContractField parentField;

    public AvailableCustomersForAddingToContract() {
        super(0, null);
        // res is assigned only in createHeaderPanel, so these lookups need that method to have run
        // before this point.
        super.setTitleForm(res.getString("titleIncludeExcludeCustomers"));
        super.setTitleAvailable(res.getString("titleAvailable_Customers"));
        super.setTitleSelected(res.getString("titleSelected_Customers"));
        table.setSortingAllowed(false);
        setSize(1200, 400);
    }

    protected void createHeaderPanel() {
        // Loaded first because every label and the button text below read from it.
        res = ABSResourceBundle.getBundle("ContractCustomerAdd_Res");
        headerPanel = new ABSGridBagPanel();

        lblNationalAccount = new JLabel();
        lblNationalAccount.setName("lblNationalAccount");
        lblNationalAccount.setText(res.getString("lblNationalAccount"));
        cmbNationalAccount = NationalAccountComboBox.createComboBox();
        cmbNationalAccount.setName("cmbNationalAccount");
        cmbNationalAccount.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        // With the null item selected, the combo reports no selection, which the query turns into
        // an ID of -1.
        cmbNationalAccount.setSelectedNullItem();
        lblNationalAccount.setLabelFor(cmbNationalAccount);

        lblChain = new JLabel();
        lblChain.setName("lblChain");
        lblChain.setText(res.getString("lblChain"));
        cmbChain = ChainComboBox.createComboBox();
        cmbChain.setName("cmbChain");
        cmbChain.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        cmbChain.setDefaultSelectedObject(null);
        cmbChain.setSelectedNullItem();
        lblChain.setLabelFor(cmbChain);

        lblCustomerName = new JLabel();
        lblCustomerName.setName("lblCustomerName");
        lblCustomerName.setText(res.getString("lblCustomerName"));
        txtCustomerName = new JABSStringTextField();
        txtCustomerName.setUppercase(true);
        txtCustomerName.setName("txtCustomerName");
        txtCustomerName.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
        lblCustomerName.setLabelFor(txtCustomerName);

        lblCustomerNumber = new JLabel();
        lblCustomerNumber.setName("lblCustomerNumber");
        lblCustomerNumber.setText(res.getString("lblCustomerNumber"));
        txtCustomerNumber = new JABSNumberTextField();
        txtCustomerNumber.setName("txtCustomerNumber");
        txtCustomerNumber.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
        txtCustomerNumber.addKeyListener(new KeyAdapter(){
            @Override
            public void keyReleased(KeyEvent e) {
                // Enter runs the same load as the button, so a number can be typed and searched
                // without using the mouse.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    actionLoad();
                }
            }
        });
        lblCustomerNumber.setLabelFor(txtCustomerNumber);

        btnLoad = new JABSButton();
        btnLoad.setName("btnLoad");
        btnLoad.setText(res.getString("btnLoad"));
        btnLoad.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/RefreshGrid.gif"));
        btnLoad.addActionListener(ev -> actionLoad());
        // Runs after every control exists but before layout, so an override can prefill values
        // that the first load will use.
        fillHeaderPanelControls();
        
        //Первая строка
        ((ABSGridBagPanel)headerPanel).addComponent(lblNationalAccount, 1, 1);
        ((ABSGridBagPanel)headerPanel).addFilledComponent(cmbNationalAccount, 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
        
        //Вторая строка
        ((ABSGridBagPanel)headerPanel).addComponent(lblChain, 2, 1);
        ((ABSGridBagPanel)headerPanel).addFilledComponent(cmbChain, 2, 2, 2, 1, GridBagConstraints.HORIZONTAL);
        
        //Третья строка
        ((ABSGridBagPanel)headerPanel).addComponent(lblCustomerName, 3, 1);
        ((ABSGridBagPanel)headerPanel).addComponent(txtCustomerName, 3, 2);
        
        //Четвертая строка
        ((ABSGridBagPanel)headerPanel).addComponent(lblCustomerNumber, 4, 1);
        ((ABSGridBagPanel)headerPanel).addComponent(txtCustomerNumber, 4, 2);
        ((ABSGridBagPanel)headerPanel).addComponent(btnLoad, 4, 3);
    }
    
    /**
     * Empty here; it is public, so a subclass can override it to set header values.
     */
    public void fillHeaderPanelControls() {
    }
    
    protected IABSTableModel initTableModel() {
        return new ContractCustomersTableModel();
    }

    protected TableColumnModel initTableColumnModel() {
        TableColumnModel tcm =  new DefaultTableColumnModel();

        //фиксированный набор колонок
        tcm.addColumn(new TableColumn(0, 130));
        tcm.addColumn(new TableColumn(1, 130));
        tcm.addColumn(new TableColumn(2, 80));
        tcm.addColumn(new TableColumn(3, 80));
        tcm.addColumn(new TableColumn(6, 180));

        return tcm;
    }
    
    public PersistentObject selectedObject2TableObject(PersistentObject po) {
        // Selected objects are moved into the table unchanged, with no conversion.
        return po;
    }

    public ArrayList getCollectionSelected() {
        // model1 holds the selected side; its rows are the collection a save reports.
        return model1.getDataArray();
    }
     
    public ArrayList getInitialCollectionAvailable() {
        if (model1.getDataArray() == null || model1.getDataArray().size() == 0) {
            initialCollectionAvailable = null;
        }
        // Whatever the state of the selected side, the value returned is the available model's
        // current data, which is also stored in initialCollectionAvailable.
        initialCollectionAvailable = this.model.getDataArray();

        return initialCollectionAvailable;

    }

    public ArrayList getCustomerCollectionAvailable() {
        // No selection gives -1, which is sent unchanged as the national account filter; the chain
        // filter below works the same way.
        long nationalAccountID = cmbNationalAccount.getSelectedItem() != null ?
                ((NationalAccount)cmbNationalAccount.getSelectedItem()).getID() : -1;
        
        long chainID = cmbChain.getSelectedItem() != null ?
                ((Chain)cmbChain.getSelectedItem()).getID() : -1;
        
        availableCustList = new ArrayList<ContractCustomer>();
        // Read before the query, so the result is compared against the selected rows as they stand
        // at load time.
        List<ContractCustomer> selectedArray = model1.getDataArray();
        try {
            
            availableCustList = ProxyAppServer.getInstance().getContractMgr().
                    getAvailableCustomersForAddingToContract(contractID, currencyID, nationalAccountID, 
                    chainID, txtCustomerName.getText(), txtCustomerNumber.getValue()); 
            
            // drop customers that are already selected
            selectedArray.forEach((contractCust) -> {
                // Matches by customer ID, not by object; for example, a selected customer with ID
                // 42 removes every available row whose customer ID is 42.
                availableCustList.removeIf((initialContractCust) -> initialContractCust.getCustomer().getID() == contractCust.getCustomer().getID());
            });
            // Only ServerArchipelException is caught. It is shown to the user, and the result is
            // null, which empties the available list.
            return availableCustList;
        } catch(ServerArchipelException ex){ExceptionHandler.handle(ex);}
        
        return null;
    }
    
    public long getContractID() {
        return contractID;
    }

    public void setContractID(long contractID) {
        this.contractID = contractID;
    }
    public long getCurrencyID() {
        return currencyID;
    }

    public void setCurrencyID(long currencyID) {
        this.currencyID = currencyID;
    }
    @Override
    public boolean actionSave() {
        boolean result = super.actionSave();
        // The parent field is updated only after the superclass save reports success, so a refused
        // save leaves its text as it was.
        if (result && parentField != null) {
            parentField.redisplayText(model1.getDataArray());
        }
        return result;
    }
    
    public void setParentField(JABSCustomerForContractField parentField) {
        this.parentField = parentField;
    }
    
    private void actionLoad() {
        // Cleared before repopulating so a stale snapshot of the earlier available list is not
        // kept alongside the new query result.
        initialCollectionAvailable = null;
        // On a server error getCustomerCollectionAvailable returns null, and the available model
        // is populated with that null.
        model.populate(getCustomerCollectionAvailable());
    }
}
