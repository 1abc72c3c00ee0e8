/*
 * A panel with a customer's name above a scrolling list of that customer's ProductListPerCustomer
 * entries. fillCustomerFromAdjustInvoiceHeader sets the label and loads the entries from the
 * customer manager, filtered on the customer's ID. actionDestroy empties the list and reports
 * true.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The products on a customer's list. */
public class ProductListPerCustomerForm extends JPanel {
	private final JLabel lblCustomer = new JLabel();
	private final JList<ProductListPerCustomer> products = new JList<ProductListPerCustomer>();

	public ProductListPerCustomerForm(JFrame frame) {
		super(new BorderLayout());
		add(lblCustomer, BorderLayout.NORTH);
		add(new JScrollPane(products));
	}

	/** Shows the list of the customer of the invoice being adjusted. */
	public void fillCustomerFromAdjustInvoiceHeader(Customer customer) {
		lblCustomer.setText(String.valueOf(customer));
		SelectionCriteria sc = new SelectionCriteria();
		// A single condition selects the rows whose customer_id equals this customer's ID.
		sc.addCondition("customer_id", SelectionCriteria.EQUALS, Long.valueOf(customer.getID()), SelectionCriteria.AND);
		try {
			products.setListData(((java.util.List<ProductListPerCustomer>) ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(sc,
					ProductListPerCustomer.class)).toArray(new ProductListPerCustomer[0]));
		} catch (Exception e) {
			// If loading fails, the label already names the new customer while the list keeps its
			// earlier entries. The error goes to ExceptionHandler.
			ExceptionHandler.handle(e);
		}
	}

	public boolean actionDestroy() {
		// An empty array clears the list before the panel is closed.
		products.setListData(new ProductListPerCustomer[0]);
		return true;
	}
}
