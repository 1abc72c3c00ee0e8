/*
 * Lists the contact persons of one customer, loaded through the customer manager by customer_id.
 * refresh keeps the loaded list in dataArray, and setSelectedItemByID searches that same list.
 * refresh must therefore run before selecting by ID.
 */
package obvatia.forms.customer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.customer.ContactPerson;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The contact persons of one customer. */
public class ContactPersonComboBox extends JABSComboBox {
	/**
	 * Starts empty, so getDataArray and setSelectedItemByID also work before the first refresh;
	 * until then every lookup selects null.
	 */
	private List<ContactPerson> dataArray = new ArrayList<>();

	private ContactPersonComboBox() {
		super(new DefaultComboBoxModel());
	}

	public static ContactPersonComboBox createComboBox() {
		return new ContactPersonComboBox();
	}

	/** Lists the customer's contact persons, with none selected. */
	public void refresh(long customerID) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer_id", SelectionCriteria.EQUALS, Long.valueOf(customerID), SelectionCriteria.AND);
		try {
			dataArray = ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(sc, ContactPerson.class);
		} catch (Exception e) {
			// On a failed load the list is emptied, so the box shows no persons instead of those
			// of an earlier customer.
			dataArray = new ArrayList<>();
			ExceptionHandler.handle(e);
		}
		setModel(new DefaultComboBoxModel(dataArray.toArray()));
		setSelectedItem(null);
	}

	/**
	 * Returns the field itself, which the next refresh replaces.
	 */
	public List<ContactPerson> getDataArray() {
		return dataArray;
	}

	public void setSelectedItemByID(long id) {
		// For example, with persons of ID 4 and 9, id 9 selects the second one and id 7 selects
		// null. If two persons share an ID, the first one wins.
		setSelectedItem(dataArray.stream().filter(person -> person.getID() == id).findFirst().orElse(null));
	}
}
