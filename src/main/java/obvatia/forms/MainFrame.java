package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSIconProvider;
import obvatia.util.ExceptionHandler;

/** The main window: the menu of the forms, the quick search and the session's status line. */
public class MainFrame extends JFrame {
	private static MainFrame instance;
	private final ABSMenuBar menuBar = new ABSMenuBar();
	private final JLabel statusLine = new JLabel();

	public static synchronized MainFrame getInstance() {
		if (instance == null)
			instance = new MainFrame();
		return instance;
	}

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
		SysUserProfile user = ProxyAppServer.getInstance().connect();
		ABSSettings.setCurrentBusinessUnit(user.getBusinessUnit());
		ABSSettings.setCurrentLanguage(user.getLanguage() != null ? user.getLanguage()
				: user.getBusinessUnit().getPlant().getLanguage());
		ABSSettings.setWorkstationSettings(user.getWorkstation());
		return user;
	}

	/** Opens a form in a window of its own. */
	public static JFrame openForm(String title, Component form) {
		JFrame frame = new JFrame(title);
		frame.setIconImage(getInstance().getIconImage());
		frame.getContentPane().add(form);
		frame.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				ABSSettings.setCurrentOpenedForm(form);
			}
		});
		frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setLocationRelativeTo(getInstance());
		frame.setVisible(true);
		return frame;
	}

	public static void main(String[] args) throws Exception {
		SysUserProfile user = login();
		SwingUtilities.invokeLater(() -> {
			MainFrame frame = getInstance();
			frame.statusLine.setText(" " + user.getName() + " - " + ABSSettings.getCurrentBusinessUnit().getDescription()
					+ " - " + ABSSettings.getCurrentBusinessUnit().getPlant().getName());
			frame.setTitle("Obvatia - " + user.getName());
			frame.setVisible(true);
		});
	}

	public class ABSMenuBar extends JMenuBar {
		private final JABSSearchMenuItem searchDlg = new JABSSearchMenuItem(MainFrame.this);

		ABSMenuBar() {
			JMenu search = new JMenu("Search");
			JMenuItem quickSearch = new JMenuItem("Quick search");
			quickSearch.addActionListener(e -> searchDlg.setVisible(true));
			search.add(quickSearch);
			add(search);
		}

		public JABSSearchMenuItem getSearchDlg() {
			return searchDlg;
		}

		/** Adds an item to the menu of that area that opens a new form in its own window. */
		public void addForm(String area, String title, Supplier<Component> form) {
			JMenu menu = null;
			for (int i = 0; i < getMenuCount(); i++)
				if (getMenu(i).getText().equals(area))
					menu = getMenu(i);
			if (menu == null)
				menu = add(new JMenu(area));
			JMenuItem item = new JMenuItem(title);
			item.addActionListener(e -> {
				try {
					openForm(title, form.get());
				} catch (Exception ex) {
					ExceptionHandler.handle(ex);
				}
			});
			menu.add(item);
		}
	}
}
