/*
 * Dialog that moves contract attributes between an "available" list and a "selected" list and
 * saves the selected ones as lines of one compliancy template. The selected side starts from the
 * lines already shown in the parent table, and the available side is the server's attribute list
 * for the template minus those. setCompliancyTemplate must be called before the available list is
 * loaded, because loading reads the current template's ID. On save, new lines are built for newly
 * chosen attributes using the rule picked in the header combo. Kept existing lines are added, and
 * the whole list is handed back to the parent ContractAttributeTable.
 */
package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.contract.CompliancyTemplate;
import obvatia.bl.contract.CompliancyTemplateLine;
import obvatia.bl.contract.ContractAttribute;
import obvatia.forms.contract.ContractAttributeTable;
import obvatia.models.customer.ContractAttributeTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSAvailableOptions;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

public class JAddCompliancyTemplateLines extends JABSAvailableOptions
{
    /**
     * Assigned only in createHeaderPanel; because it has no initializer, a value set while the
     * super constructor runs is not reset afterwards.
     */
    ABSResourceBundle res;
    private JLabel lblCompliancyTemplate;
    private JABSRedisplayField txtCompliancyTemplate;
    private JLabel lblCompliancyRule;
    private JABSOptionsComboBox cmbCompliancyRule;
    private CompliancyTemplate currentCompliancyTemplate;
    private JABSTablePanel parentTable;
    /**
     * Snapshot of the parent table's lines, refreshed on every getCollectionSelected call and
     * later read by saveSelectedItems.
     */
    private List<CompliancyTemplateLine> initialExistingCompliancyTemplateList = new ArrayList<CompliancyTemplateLine>();


    public JAddCompliancyTemplateLines(int accessLevel, JABSTablePanel tablePanel)
    {
        super(accessLevel, tablePanel);
        parentTable = tablePanel;
        // res is only assigned in createHeaderPanel, so that method must already have run by this
        // point or these lookups fail.
        setTitleForm(res.getString("titleAddCompliancyTemplateLines"));
        setTitleAvailable(res.getString("titleAvailableAttributes"));
        setTitleSelected(res.getString("titleSelectedAttributes"));
    }

    // This method will display all of the ContractAttributes in the left box
    public ArrayList<ContractAttribute> getInitialCollectionAvailable()
    {
        try
        {
            // Reads the current template's ID, so a template must already be set; otherwise the
            // exception is handled below and an empty list is returned.
            ArrayList<ContractAttribute> allCaList = ProxyAppServer.getInstance().getCustomerMgr()
                    .getContractAttributes(this.currentCompliancyTemplate.getID());
            ArrayList<ContractAttribute> availableCaList = new ArrayList<ContractAttribute>();
            boolean found;
            for (ContractAttribute ca1 : allCaList)
            {
                found = false;
                // getCollectionSelected is re-evaluated for each server attribute, and each call
                // also refreshes the snapshot of existing lines.
                for (ContractAttribute ca2 : getCollectionSelected())
                {
                    // Attributes are matched by ID, not by object identity, so server objects and
                    // table objects for the same attribute count as equal.
                    if (ca1.getID() == ca2.getID())
                    {
                        found = true;
                    }
                }

                if (!found)
                    availableCaList.add(ca1);
            }
            return availableCaList;
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
            return new ArrayList();
        }
    }

    // This method will display all of the ContractAttributes already linked to the CompliancyTemplate
    public ArrayList<ContractAttribute> getCollectionSelected()
    {
        try
        {
            ArrayList<ContractAttribute> caList = new ArrayList<ContractAttribute>();

            // The parent table's data is assumed to hold CompliancyTemplateLine objects; each line
            // contributes its contract attribute to the selected side.
            initialExistingCompliancyTemplateList = (List<CompliancyTemplateLine>) parentTable.getTableModel()
                    .getDataArray(); // This collection will be needed in saveSelectedItems();

            for (CompliancyTemplateLine ctl : initialExistingCompliancyTemplateList)
            {
                caList.add(ctl.getContractAttribute());
            }

            return caList;
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
            return new ArrayList();
        }
    }

    public PersistentObject selectedObject2TableObject(PersistentObject po)
    {
        // The argument is ignored and a new, empty ContractAttribute is returned.
        return new ContractAttribute();
    }

    protected void createHeaderPanel()
    {
        res = ABSResourceBundle.getBundle("CompliancyTemplate_Res");

        headerPanel = new ABSGridBagPanel();
        lblCompliancyTemplate = new JLabel();
        lblCompliancyTemplate.setText(res.getString("titleCompliancyTemplate"));
        txtCompliancyTemplate = new JABSRedisplayField();
        txtCompliancyTemplate.setPreferredSize(new Dimension(400, 19));
        lblCompliancyTemplate.setLabelFor(txtCompliancyTemplate);

        lblCompliancyRule = new JLabel();
        lblCompliancyRule.setText(res.getString("lblSetCompliancyRule"));
        // Offers the three rule values 0, 1 and 2 defined by CompliancyRuleComboModel; the chosen
        // value is copied onto every new line at save time.
        cmbCompliancyRule = new CompliancyRuleComboModel().createComboBox();
        cmbCompliancyRule.setNotNull(true);
        cmbCompliancyRule.setPreferredSize(new Dimension(400, 19));
        lblCompliancyRule.setLabelFor(cmbCompliancyRule);
        // Any change of rule marks the form as modified.
        cmbCompliancyRule.addActionListener(ev -> setSomethingChanged(true));

        ((ABSGridBagPanel) headerPanel).addComponent(lblCompliancyTemplate, 1, 1);
        ((ABSGridBagPanel) headerPanel).addComponent(txtCompliancyTemplate, 1, 2);
        ((ABSGridBagPanel) headerPanel).addComponent(lblCompliancyRule, 2, 1);
        ((ABSGridBagPanel) headerPanel).addComponent(cmbCompliancyRule, 2, 2);

        this.getContentPane().setPreferredSize(new Dimension(650, 400));
    }

    protected boolean saveSelectedItems()
    {
        ArrayList<CompliancyTemplateLine> ctlList = new ArrayList<CompliancyTemplateLine>();
        ArrayList<ContractAttribute> remainingAttributes = getCollectionSelectedByUser();

        // remove similar ContractAttributes so that no conflicts occur
        initialExistingCompliancyTemplateList.forEach(existingLine -> remainingAttributes
                .removeIf(attribute -> attribute.getID() == existingLine.getContractAttribute().getID()));

        // build an arrayList with the new CompliancyTemplateLine/s
        for (ContractAttribute ca : remainingAttributes)
        {
            CompliancyTemplateLine ctl = new CompliancyTemplateLine();
            ctl.setCompliancyTemplate(currentCompliancyTemplate);
            ctl.setContractAttribute(ca);
            // Only new lines get the currently chosen rule; existing lines keep their own rule.
            ctl.setCompliancyRule(this.cmbCompliancyRule.getSelectedOption());
            ctlList.add(ctl);
        }

        // Send all existing Template lines to the parentTable for saving
        ctlList.addAll(initialExistingCompliancyTemplateList);

        // Drop the lines whose attribute is back in the available list
        List<ContractAttribute> availableContractAttributes = model.getDataArray();

        // Removing by attribute ID is how lines the user moved back to the available side are left
        // out of what the parent saves.
        availableContractAttributes.forEach(availableAtr -> ctlList.removeIf(line ->
                line.getContractAttribute().getID() == availableAtr.getID()));

        return ((ContractAttributeTable) getParentTablePanel()).saveSelectedItems(ctlList);
    }

    private ArrayList<ContractAttribute> getCollectionSelectedByUser()
    {
        // model1 is read here as the user's selected side, while model in saveSelectedItems is
        // read as the available side.
        return model1.getDataArray();
    }

    protected IABSTableModel initTableModel()
    {
        // Each row is a ContractAttribute; column 0 shows its group name and column 1 its factory
        // name, and any other column yields null.
        return new JABSAvailableOptions.DefaultAvailableTableModel(this)
        {
            // Has its own bundle, so column titles do not depend on the outer res field.
            ABSResourceBundle res = ABSResourceBundle.getBundle("CompliancyTemplate_Res");

            public Object getValueAt(int row, int col)
            {
                ContractAttribute ca = (ContractAttribute) this.getObjectAt(row);
                switch (col)
                {
                    case 0:
                        return ContractAttributeTableModel.getGroupName(ca.getGroupNumber());
                    case 1:
                        return ca.getFactoryName();
                    default:
                        return null;
                }
            }

            public String getColumnName(int col)
            {
                switch (col)
                {
                    case 0:
                        return res.getString("lblGroup");
                    case 1:
                        return res.getString("lblAttributeName");
                    default:
                        return null;
                }
            }
        };
    }

    public void setCompliancyTemplate(CompliancyTemplate ct)
    {
        // The display field is filled before the template is stored; a null template fails here
        // and currentCompliancyTemplate is left unchanged.
        txtCompliancyTemplate.setText(ct.getCode(), ct.getDescription());
        this.currentCompliancyTemplate = ct;
    }

    public void fillHeaderPanelControls()
    {
    }

    /**
     * Option values are used as indices 0 to 2, each paired with localized text from the same
     * bundle.
     */
    public class CompliancyRuleComboModel extends ABSRBBtnGroupModel
    {
        public CompliancyRuleComboModel()
        {
            ABSResourceBundle res = ABSResourceBundle.getBundle("CompliancyTemplate_Res");

            optionValues = new int[3];
            optionText = new String[3];

            optionValues[0] = 0;
            optionText[0] = res.getString("lblContractSugested");

            optionValues[1] = 1;
            optionText[1] = res.getString("lblContractEnforced1");

            optionValues[2] = 2;
            optionText[2] = res.getString("lblContractEnforced2");
        }

        public String getColumnName(int col)
        {
            // An empty column name is returned for every column.
            return "";
        }
    }
}
