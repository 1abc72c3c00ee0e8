/*
 * Runs the client. main logs in first, which stores the business unit, language and workstation in
 * ABSSettings. It then builds the single main window on the Swing event thread and fills its
 * status line. The menu bar adds one item per form under an area menu. Each click calls that
 * item's factory for a new component and shows it, either as its own window or wrapped by
 * openForm. Closing a wrapped form goes through closeForm, which can keep the window open.
 */
package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.forms.billing.JMaintainClientInvoices;
import obvatia.forms.billing.JSoilCountEntryPerConsPoint;
import obvatia.forms.billing.ReportInvoicedAmountsComparisonForm;
import obvatia.forms.contract.JCompliancyTemplateLines;
import obvatia.forms.contract.JContractCustomers;
import obvatia.forms.contract.JContractProductTree;
import obvatia.forms.customer.GeneralPriceListTable;
import obvatia.forms.customer.JContractCustomerPurchaseOrders;
import obvatia.forms.customer.JCustomerDepartments;
import obvatia.forms.customer.JGeneralPriceListInsurance;
import obvatia.forms.customer.JGeneralPriceListSpecialSizeCharge;
import obvatia.forms.delivery.LinenSmoothenerTable;
import obvatia.forms.garment.JStockCorrection;
import obvatia.forms.garment.JWorkOrderStatusControl;
import obvatia.forms.ors.JSterilizationRunStatusControl;
import obvatia.forms.product.JBusinessUnitsOrderingCustomers;
import obvatia.forms.scan.JGarmentDeliveryNote;
import obvatia.forms.scan.JMaintainGarmentCharges;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** The main window: the menu of the forms, the quick search and the session's status line. */
public class MainFrame extends JFrame {
	/**
	 * Created lazily by getInstance; the synchronized getter ensures only one instance is made.
	 */
	private static MainFrame instance;
	private final ABSResourceBundle res = ABSResourceBundle.getBundle("MainFrame_Res");
	private final ABSMenuBar menuBar = new ABSMenuBar();
	private final JLabel statusLine = new JLabel();

	public static synchronized MainFrame getInstance() {
		if (instance == null)
			instance = new MainFrame();
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to get the window.
	 */
	private MainFrame() {
		super("Obvatia");
		setIconImage(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/abslogo.png").getImage());
		setJMenuBar(menuBar);
		getContentPane().add(statusLine, BorderLayout.SOUTH);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1024, 700);
	}

	public ABSMenuBar getABSMenuBar() {
		return menuBar;
	}

	/** Connects to the server and takes the session's settings from its login. */
	public static SysUserProfile login() throws Exception {
		// Runs before any window exists; a failed connect throws out of main and no frame is
		// shown.
		SysUserProfile user = ProxyAppServer.getInstance().connect();
		ABSSettings.setCurrentBusinessUnit(user.getBusinessUnit());
		// The user's own language wins; without one, the language of the business unit's plant is
		// used.
		ABSSettings.setCurrentLanguage(user.getLanguage() != null ? user.getLanguage()
				: user.getBusinessUnit().getPlant().getLanguage());
		ABSSettings.setWorkstationSettings(user.getWorkstation());
		return user;
	}

	/** Opens a form in a window of its own, which closes only when the form lets it (closeForm). */
	public static JFrame openForm(String title, Component form) {
		JFrame frame = new JFrame(title);
		frame.setIconImage(getInstance().getIconImage());
		frame.getContentPane().add(form);
		// The listener records the form as the current one whenever its window gains focus.
		frame.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				ABSSettings.setCurrentOpenedForm(form);
			}

			// Reached only because the default close operation below does nothing, so closeForm
			// alone decides whether the window goes away.
			public void windowClosing(WindowEvent e) {
				if (closeForm(form))
					frame.dispose();
			}
		});
		frame.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		frame.pack();
		frame.setLocationRelativeTo(getInstance());
		frame.setVisible(true);
		return frame;
	}

	/** Closes the form through actionDestroy: a form's table panels first, any of which may refuse, then the form. */
	private static boolean closeForm(Component form) {
		// A table panel closes only if its actionDestroy returns true.
		if (form instanceof JABSTablePanel)
			return ((JABSTablePanel) form).actionDestroy();
		if (form instanceof JABSPresentationObjectGeneric) {
			// If any table panel of the form refuses, the form is not destroyed and its window
			// stays open.
			if (!((JABSPresentationObjectGeneric) form).destroyTablePanels())
				return false;
			((JABSPresentationObjectGeneric) form).actionDestroy();
		}
		// Components of any other type close without a check.
		return true;
	}

	public static void main(String[] args) throws Exception {
		// Logs in on the main thread, before any Swing work, so the settings read below are set
		// when the frame is built.
		SysUserProfile user = login();
		// The frame is created and shown on the event dispatch thread.
		SwingUtilities.invokeLater(() -> {
			MainFrame frame = getInstance();
			frame.statusLine.setText(" " + user.getName() + " - " + ABSSettings.getCurrentBusinessUnit().getDescription()
					+ " - " + ABSSettings.getCurrentBusinessUnit().getPlant().getName());
			frame.setTitle("Obvatia - " + user.getName());
			frame.setVisible(true);
		});
	}

	public class ABSMenuBar extends JMenuBar {
		/**
		 * Built once together with the menu bar; each Quick Search click shows the same dialog
		 * again.
		 */
		private final JABSSearchMenuItem searchDlg = new JABSSearchMenuItem(MainFrame.this);

		ABSMenuBar() {
			JMenu search = new JMenu(res.getString("mnuSearch"));
			JMenuItem quickSearch = new JMenuItem(res.getString("mnuQuickSearch"));
			quickSearch.addActionListener(e -> searchDlg.setVisible(true));
			search.add(quickSearch);
			add(search);
			// The call order fixes the menu order: the first call for an area creates that area's
			// menu at the end of the bar, and later calls add items to it.
			addForm("mnuBilling", "mnuClientInvoices", JMaintainClientInvoices::new);
			addForm("mnuBilling", "mnuSoilCount", JSoilCountEntryPerConsPoint::new);
			addForm("mnuBilling", "mnuInvoicedAmountsComparison", () -> new ReportInvoicedAmountsComparisonForm(MainFrame.this));
			addForm("mnuCustomers", "mnuDepartments", JCustomerDepartments::new);
			addForm("mnuCustomers", "mnuInsurancePriceLists", () -> new GeneralPriceListTable(9, JGeneralPriceListInsurance::new));
			addForm("mnuCustomers", "mnuSpecialSizeChargePriceLists", () -> new GeneralPriceListTable(12, JGeneralPriceListSpecialSizeCharge::new));
			addForm("mnuContracts", "mnuContractCustomers", JContractCustomers::new);
			addForm("mnuContracts", "mnuContractCustomerPurchaseOrders", JContractCustomerPurchaseOrders::new);
			addForm("mnuContracts", "mnuCompliancyTemplateLines", JCompliancyTemplateLines::new);
			addForm("mnuContracts", "mnuContractProducts", JContractProductTree::new);
			addForm("mnuPlant", "mnuBusinessUnitsOrderingCustomers", JBusinessUnitsOrderingCustomers::new);
			addForm("mnuDelivery", "mnuLinenSmoothener", () -> new LinenSmoothenerTable(MainFrame.this));
			addForm("mnuDelivery", "mnuGarmentDeliveryNotes", JGarmentDeliveryNote::new);
			addForm("mnuGarments", "mnuStockCorrection", JStockCorrection::new);
			addForm("mnuGarments", "mnuWorkOrderStatusControl", JWorkOrderStatusControl::new);
			addForm("mnuGarments", "mnuGarmentCharges", JMaintainGarmentCharges::new);
			addForm("mnuSterilisation", "mnuSterilisationRuns", JSterilizationRunStatusControl::new);
		}

		public JABSSearchMenuItem getSearchDlg() {
			return searchDlg;
		}

		/** Adds an item to the menu of that area that opens a new form in its own window, or shows a new dialog. */
		private void addForm(String areaKey, String titleKey, Callable<Component> form) {
			// Both keys are looked up in MainFrame_Res, so menus are matched by their translated
			// text.
			String area = res.getString(areaKey), title = res.getString(titleKey);
			JMenu menu = null;
			// Compares the shown text; if more than one menu matched, the last match would be
			// used.
			for (int i = 0; i < getMenuCount(); i++)
				if (getMenu(i).getText().equals(area))
					menu = getMenu(i);
			if (menu == null)
				menu = add(new JMenu(area));
			JMenuItem item = new JMenuItem(title);
			// The factory runs on every click, so each click builds a new form instead of reusing
			// an earlier one.
			item.addActionListener(e -> {
				try {
					Component component = form.call();
					// A component that is already a window, such as a dialog, is shown as it is;
					// anything else is wrapped in a new frame titled with the menu text.
					if (component instanceof Window)
						component.setVisible(true);
					else
						openForm(title, component);
				} catch (Exception ex) {
					ExceptionHandler.handle(ex);
				}
			});
			menu.add(item);
		}
	}
}
