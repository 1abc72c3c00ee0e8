package obvatia.forms.customer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.GenericDiscount;
import obvatia.bl.customer.IPriceParent;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * The discounts of a price: shows the number of discounts and opens them in a grid dialog, where
 * they are added, changed and deleted and saved through the server.
 */
public class JGenericDiscountField extends JPanel {
	int access;
	boolean ratificationUser;
	int priority;
	boolean showDialogOnRefresh;
	private final int priceType;
	private final JABSRedisplayField txtDiscounts = new JABSRedisplayField();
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
		txtDiscounts.setText(String.valueOf(loadDiscounts().size()));
	}

	boolean isRatificationUser() {
		return ratificationUser;
	}

	private ArrayList loadDiscounts() {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("price_id", SelectionCriteria.EQUALS, Long.valueOf(((PersistentObject) price).getID()), SelectionCriteria.AND);
		try {
			return ProxyAppServer.getInstance().getContractMgr().genericGetAll(sc, GenericDiscount.class);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return new ArrayList();
		}
	}

	/** Shows the discounts in a modal dialog until they are saved or the edits cancelled. */
	void openDialog() {
		Window owner = SwingUtilities.getWindowAncestor(this);
		JDialog dialog = new JDialog(owner, ABSResourceBundle.getBundle("Prices_Res").getString("btnDiscounts"), JDialog.DEFAULT_MODALITY_TYPE);
		GenericDiscountTable table = new GenericDiscountTable(dialog, this);
		table.initTable(priceType);
		table.setParentPO(price);
		table.getTableModel().setDataArray(loadDiscounts());
		table.sortOnDate();
		deleted.clear();
		table.setPreferredSize(new Dimension(1000, 300));
		dialog.getContentPane().add(table);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		dialog.dispose();
		txtDiscounts.setText(String.valueOf(loadDiscounts().size()));
	}

	/** False when the two discounts start on the same day: a discount runs until the next one starts. */
	boolean checkOverlap(GenericDiscount discount, GenericDiscount other) {
		return discount.getStartDate().compareTo(other.getStartDate()) != 0;
	}

	GenericDiscount createNewDiscountObject() {
		GenericDiscount discount = new GenericDiscount();
		discount.setPrice((PersistentObject) price);
		return discount;
	}

	void deleteDiscount(GenericDiscount discount) {
		if (discount.getDbFlag() != 'I')
			deleted.add(discount);
	}

	/** Deletes the deleted discounts, creates the new ones and stores the changed ones. */
	void saveChanges(ArrayList discounts) throws Exception {
		for (GenericDiscount discount : deleted)
			ProxyAppServer.getInstance().getContractMgr().genericDelete(discount.getID(), GenericDiscount.class);
		deleted.clear();
		for (Object row : discounts) {
			GenericDiscount discount = (GenericDiscount) row;
			char flag = discount.getDbFlag();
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
}
