package obvatia.forms.garment;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The wearers (employments) of a customer; one of them may be opened. */
public class WearerForm extends JPanel {
	/** False while the form is opened from another form rather than from the main menu. */
	public static boolean fromMainFrame = true;

	private final JList<WearerEmployment> wearers = new JList<WearerEmployment>();

	public WearerForm(JFrame frame) {
		super(new BorderLayout());
		add(new JScrollPane(wearers));
	}

	/** Lists the customer's wearers, in the mode (2 = modify). */
	public void setSelectedCustomer(Customer customer, int mode) {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("customer_id", SelectionCriteria.EQUALS, Long.valueOf(customer.getID()), SelectionCriteria.AND);
		try {
			wearers.setListData(((java.util.List<WearerEmployment>) ProxyAppServer.getInstance().getGarmentMgr().genericGetAll(sc,
					WearerEmployment.class)).toArray(new WearerEmployment[0]));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		wearers.setEnabled(mode == JABSPresentationObjectGeneric.MODE_MODIFY);
	}

	public void openWearerEmployment(long wearerEmploymentID) {
		for (int i = 0; i < wearers.getModel().getSize(); i++)
			if (wearers.getModel().getElementAt(i).getID() == wearerEmploymentID)
				wearers.setSelectedIndex(i);
	}

	public boolean actionDestroy() {
		wearers.setListData(new WearerEmployment[0]);
		return true;
	}
}
