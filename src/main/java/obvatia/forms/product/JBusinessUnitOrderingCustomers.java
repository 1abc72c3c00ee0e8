/*
 * Swing sub-form that edits one ordering-customer assignment of a business unit for XML imports.
 * The assignment holds a customer, a contact person with e-mail for successful imports and one for
 * failed imports, and an import file name. The constructor installs an empty DTO, and jbInit
 * builds the widgets through initialize before laying them out. mapObjectToScreen fills the
 * widgets from the DTO and the parent BusinessUnit, and mapScreenToObject writes them back. load,
 * store and create pass the DTO to the plant manager of ProxyAppServer. Choosing a customer
 * reloads both contact combos and enables them together, and choosing a contact copies its e-mail
 * into a disabled field.
 */
package obvatia.forms.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.plant.DTOBusinessUnitOrderingCustomer;
import obvatia.forms.customer.ContactPersonComboBox;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * Submaske für die Bestellerzuordnung für ein bestimmtes Lieferwerk für Bestellungen des 
 * Ursprungstyps Import (XML). Hier werden die Daten eingetragen, was gemacht werden soll, wenn ein 
 * Import (XML) erfolgreich ablief und wenn er nicht erfolgreich war.
 */
public class JBusinessUnitOrderingCustomers extends JABSPresentationObject
{
  /**
   * Supplies the label texts that initialize reads by key.
   */
  private static final ABSResourceBundle res = ABSResourceBundle.getBundle(
  	"BusinessUnitOrderingCustomers_Res");

  /**
   * Every widget is created in initialize, so all of these stay null until jbInit has run.
   */
  private JLabel                      lblBusinessUnit;
  private JABSRedisplayField         txtBusinessUnit;
  private JLabel                      lblCustomer;
  private JABSCustomerSearchField  srfCustomer;
  private JLabel                      lblContactPersonWithoutErr;
  private ContactPersonComboBox       cmbContactPersonWithoutErr;
  private JLabel                      lblEmailOK;
  private JABSRedisplayField         txtEmailOK;
  private JLabel                      lblContactPersonWithErr;
  private ContactPersonComboBox       cmbContactPersonWithErr;
  private JLabel                      lblEmailFail;
  private JABSRedisplayField         txtEmailFail;
  private JLabel                      lblImportFile;
  private JABSStringTextField       txtImportFile;

  /**
   * Constructor for JBusinessUnitOrderingCustomers.
   */
  public JBusinessUnitOrderingCustomers()
  {
    // Gives the form an empty DTO as current object, so mapping and create have a target before
    // anything is loaded.
    setCurrentObject(new DTOBusinessUnitOrderingCustomer());
  }

  /**
   * Creates all form fields, add it to the dialog pane and initialize it.
   */
  protected void jbInit()
  {
    // Must run first, because the grid calls below add the fields that initialize creates.
    initialize();

    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel();
    
    gridBagPanel.addFilledComponent(lblBusinessUnit, 1, 1);
    gridBagPanel.addComponent(txtBusinessUnit, 1, 2);

    gridBagPanel.addComponent(lblCustomer, 2, 1);
    gridBagPanel.addComponent(srfCustomer, 2, 2);

    gridBagPanel.addComponent(lblContactPersonWithoutErr, 3, 1);
    gridBagPanel.addComponent(cmbContactPersonWithoutErr, 3, 2);

    gridBagPanel.addComponent(lblEmailOK, 4, 1);
    gridBagPanel.addComponent(txtEmailOK, 4, 2);

    gridBagPanel.addComponent(lblContactPersonWithErr, 5, 1);
    gridBagPanel.addComponent(cmbContactPersonWithErr, 5, 2);

    gridBagPanel.addComponent(lblEmailFail, 6, 1);
    gridBagPanel.addComponent(txtEmailFail, 6, 2);

    gridBagPanel.addComponent(lblImportFile, 7, 1);
    gridBagPanel.addFilledComponent(txtImportFile, 7, 2);
    
    // The grid fills the centre of a BorderLayout, so it takes all the space the form gets.
    setLayout(new BorderLayout());
    add(gridBagPanel,BorderLayout.CENTER);
  }

	/** 
	 * Erzeugung und Initialisierung der einzelnen Kontrollelemente, 
	 * die auf der Maske zu finden sind, einschließlich der Listener zum automatischen
	 * Ausfüllen der dazugehörigen Feldern 
	 */
  protected void initialize()
  {
    // Business Unit
    lblBusinessUnit = new JLabel(); 
    lblBusinessUnit.setText(res.getString("lblBusinessUnit"));
    txtBusinessUnit = new JABSRedisplayField();
    txtBusinessUnit.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    lblBusinessUnit.setLabelFor(txtBusinessUnit);

  
    // Kunde
    lblCustomer = new JLabel(res.getString("lblCustomer"));
    lblCustomer.setVisible(true);
    srfCustomer = new JABSCustomerSearchField();
    srfCustomer.setRememberLastCustomer(false);
    srfCustomer.setVisible(true);
    srfCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    srfCustomer.setFilterForActive(false);
    srfCustomer.setFilterForInactive(false);
    srfCustomer.setChangeBackgroundColorOnInactive(true);
    srfCustomer.setShowInactiveWarnings(true);
    srfCustomer.setFilterForFutureActive(false);
    srfCustomer.resetPreviousCustomer();
    // On each customer action, reloads both contact lists for that customer unless the search
    // field is still loading, then sets whether the combos can be used.
    srfCustomer.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if (!srfCustomer.isLoading())
          {
            cmbContactPersonWithoutErr.refresh(
              srfCustomer.getSelectedCustomer().getID());
            cmbContactPersonWithErr.refresh(
              srfCustomer.getSelectedCustomer().getID());
          }
          // Both combos are refreshed with the same customer ID, so only the fail list's size is
          // tested for both. With an empty list both combos stay disabled, and a customer without
          // contact persons cannot get contacts assigned.
          if (cmbContactPersonWithErr.getDataArray().size() > 0)
          {
              cmbContactPersonWithoutErr.setEnabled(true);
              cmbContactPersonWithErr.setEnabled(true);
          }
          else
          {
              cmbContactPersonWithoutErr.setEnabled(false);
              cmbContactPersonWithErr.setEnabled(false);                
          }
        }
    });

    // Ansprechpartner ohne Fehler
    lblContactPersonWithoutErr = new JLabel(res.getString("lblContactPersonWithoutErr"));
    lblContactPersonWithoutErr.setVisible(true);
    cmbContactPersonWithoutErr = ContactPersonComboBox.createComboBox();
    cmbContactPersonWithoutErr.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    cmbContactPersonWithoutErr.setEnabled(false);
    // Keeps the success e-mail field in step with the chosen contact person.
    cmbContactPersonWithoutErr.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
        {
          // The null test skips the event fired when the combo has no selection, for example after
          // clearField.
          if (cmbContactPersonWithoutErr.getSelectedItem() != null)
          {
            // The cast assumes the combo holds only ContactPerson items.
            txtEmailOK.setText(((ContactPerson)(cmbContactPersonWithoutErr
              .getSelectedItem())).getEMail());
          }
        }      
    });

    // EMail ohne Fehler
    lblEmailOK = new JLabel(res.getString("lblEmailOK"));
    txtEmailOK = new JABSRedisplayField();
    txtEmailOK.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    // The e-mail is only shown here; it comes from the contact person, not from the user.
    txtEmailOK.setEnabled(false);

    // Ansprechpartner mit Fehler
    lblContactPersonWithErr = new JLabel(res.getString("lblContactPersonWithErr"));
    cmbContactPersonWithErr = ContactPersonComboBox.createComboBox();
    cmbContactPersonWithErr.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    cmbContactPersonWithErr.setEnabled(false);
    // Same mirroring as the success combo, into the failure e-mail field.
    cmbContactPersonWithErr.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if (cmbContactPersonWithErr.getSelectedItem() != null)
          {
            txtEmailFail.setText(((ContactPerson)(cmbContactPersonWithErr
              .getSelectedItem())).getEMail());
          }
        }      
    });

    // EMail mit Fehler
    lblEmailFail = new JLabel(res.getString("lblEmailFail"));
    txtEmailFail = new JABSRedisplayField();
    txtEmailFail.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    txtEmailFail.setEnabled(false);

    // Name der Importdatei
    lblImportFile = new JLabel(res.getString("lblImportFile"));
    txtImportFile = new JABSStringTextField(32);
    txtImportFile.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    lblImportFile.setLabelFor(txtImportFile);
  }

 	/**
  * Überträgt die Daten der Bestellerzuordnung auf die Maske.
  *
  * @param po Bestellerzuordnung, deren Daten angezeigt werden sollen
  */
  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
    if (po == null)
    {
      return;
    }
    // Clears the search field first, so a customer from the previously shown assignment does not
    // stay selected when the new DTO has none.
    srfCustomer.resetPreviousCustomer();
    srfCustomer.setPersistentObject(null);
    DTOBusinessUnitOrderingCustomer buoc = (DTOBusinessUnitOrderingCustomer) po;
    // The parent object is the business unit being edited; it may be null, and then the unit text
    // and customer filter are left unchanged.
    BusinessUnit bu = (BusinessUnit) getParentObject();
    if (bu != null)
    {
      if (bu.getDescription() != null)
      {
        // For example code W01 with description Nord shows "W01 | Nord"; with a null description
        // only "W01" is shown.
        txtBusinessUnit.setText(bu.getCode() + " | " + bu.getDescription());
      }
      else
      {
        txtBusinessUnit.setText(bu.getCode());
      }
      // Limits the customer search to customers linked to this business unit by its ID.
      srfCustomer.setFilterDefaultBUOrCustActivitiesProcessingBUOrInternalBU_ID(bu.getID());
    }
    txtBusinessUnit.setEnabled(false);
    // A customer ID above zero means a customer is assigned. The Customer is built from the DTO's
    // copied fields, and the search field shows it without a separate load.
    if (buoc.getCustomerID() > 0)
    {
      Customer cust = new Customer(buoc.getCustomerID());
      cust.setDateInactive(buoc.getCustomerDateInactive());
      cust.setActive(buoc.isCustomerActive());
      cust.setNumber(buoc.getCustomerNumber());
      cust.setName(buoc.getCustomerName());
      srfCustomer.setPersistentObject(cust);
      // The lists must be filled before the contacts are selected by ID further down, or
      // setSelectedItemByID would have nothing to match.
      cmbContactPersonWithoutErr.refresh(cust.getID());
      cmbContactPersonWithErr.refresh(cust.getID());
      if (cmbContactPersonWithErr.getDataArray().size() > 0)
      {
        cmbContactPersonWithoutErr.setEnabled(true);
        cmbContactPersonWithErr.setEnabled(true);
      }
      else
      {
        cmbContactPersonWithoutErr.setEnabled(false);
        cmbContactPersonWithErr.setEnabled(false);                
      }
    }
    else
    {
      cmbContactPersonWithoutErr.setEnabled(false);
      cmbContactPersonWithErr.setEnabled(false);                
    }
    // An ID above zero selects the stored contact and shows the e-mail saved in the DTO. Otherwise
    // the combo and field are cleared, so values from the previous object do not remain.
    if (buoc.getOkContactPersonID() > 0)
    {
      cmbContactPersonWithoutErr.setSelectedItemByID(buoc.getOkContactPersonID());
      txtEmailOK.setText(buoc.getOkEmailContactPerson());
    }
    else
    {
      cmbContactPersonWithoutErr.clearField();
      txtEmailOK.setText("");
    }
    if (buoc.getFailContactPersonID() > 0)
    {
      cmbContactPersonWithErr.setSelectedItemByID(buoc.getFailContactPersonID());
      txtEmailFail.setText(buoc.getFailEmailContactPerson());
    }
    else
    {
      cmbContactPersonWithErr.clearField();
      txtEmailFail.setText("");
    }
    txtImportFile.setText(buoc.getImportFileName());
  }

 	/**
  * Überträgt die Daten der Maske in die Bestellerzuordnung.
  *
  * @param po Bestellerzuordnung, in die die Daten geschrieben werden sollen
  */
  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
    // With a null object nothing is written.
    if (po == null)
    {
      return;
    }
    DTOBusinessUnitOrderingCustomer buoc = (DTOBusinessUnitOrderingCustomer) po;
    // Fields are only overwritten when something is selected. A blank search field or empty combo
    // leaves the DTO's earlier customer or contact values as they were.
    if (srfCustomer.getSelectedCustomer() != null)
    {
      buoc.setCustomerID(srfCustomer.getSelectedCustomer().getID());
      buoc.setCustomerName(srfCustomer.getSelectedCustomer().getName());
      buoc.setCustomerNumber(srfCustomer.getSelectedCustomer().getNumber());
    }

    // ID, name, number and e-mail are all copied from the chosen contact, so the stored e-mail is
    // the contact's own and not the text of the display field.
    if (cmbContactPersonWithoutErr.getSelectedItem() != null)
    {
      buoc.setOkContactPersonID(((ContactPerson) cmbContactPersonWithoutErr.getSelectedItem()).
        getID());
      buoc.setOkContactPersonName(((ContactPerson) cmbContactPersonWithoutErr.getSelectedItem()).
        getName());
      buoc.setOkContactPersonNumber(((ContactPerson) cmbContactPersonWithoutErr.getSelectedItem()).
        getContactPersonNumber());
      buoc.setOkEmailContactPerson(((ContactPerson) cmbContactPersonWithoutErr.getSelectedItem()).
        getEMail());
    }
    if (cmbContactPersonWithErr.getSelectedItem() != null)
    {
      buoc.setFailContactPersonID(((ContactPerson) cmbContactPersonWithErr.getSelectedItem()).
        getID());
      buoc.setFailContactPersonName(((ContactPerson) cmbContactPersonWithErr.getSelectedItem()).
        getName());
      buoc.setFailContactPersonNumber(((ContactPerson) cmbContactPersonWithErr.getSelectedItem()).
        getContactPersonNumber());
      buoc.setFailEmailContactPerson(((ContactPerson) cmbContactPersonWithErr.getSelectedItem()).
        getEMail());
    }
    buoc.setImportFileName(txtImportFile.getText());
    // The business unit ID always comes from the parent, never from a widget.
    if (getParentObject() != null)
    {
      buoc.setBusinessUnitID(((BusinessUnit) getParentObject()).getID());
    }
  }

  /**
   * Lädt die Bestellerzuordnung mit der angegebenen ID.
   *
   * @param oID UniqueIdentifier der Bestellerzuordnung
   * @exception java.lang.Exception Allgemeine Fehlerrückmeldung.
   */
  @Override
  public PersistentObject load(long oID)
    throws Exception
  {
    // Selects exactly the row whose buorderingcustomer_id equals oID.
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("buorderingcustomer_id",
      SelectionCriteria.EQUALS,
      Long.valueOf(oID),
      SelectionCriteria.AND);
    ArrayList al = ProxyAppServer.getInstance().getPlantMgr().
      getCollectionForBUOrderingCustomersTable(sc);

    // Returns the first match. If no row matches, get(0) on the empty list throws
    // IndexOutOfBoundsException to the caller.
    return (PersistentObject) al.get(0);
  }

  /**
   * Speichert die aktuelle Bestellerzuordnung.
   *
   * @exception java.lang.Exception Allgemeine Fehlerrückmeldung.
   */
  @Override
  public void store()
    throws Exception
  {
    // Sends the current DTO, which mapScreenToObject has filled, to the plant manager for saving.
    ProxyAppServer.getInstance().getPlantMgr().storeBUOrderingCustomers(
      (DTOBusinessUnitOrderingCustomer) getCurrentObject());
  }

  /**
   * Löschen wird in dieser Maske nicht ausgeführt.
   */
	public void remove()
		throws Exception
	{
	}

  /**
   * Legt eine neue Bestellerzuordnung an.
   */
	@Override
	public void create()
		throws Exception
	{
    DTOBusinessUnitOrderingCustomer po = (DTOBusinessUnitOrderingCustomer) getCurrentObject();
    // The server returns the new record's ID, and it is set on the DTO so later store calls refer
    // to the created row.
    po.setID(ProxyAppServer.getInstance().getPlantMgr().createBUOrderingCustomers(po));
	}

}
