package obvatia.swing;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.MutableComboBoxModel;
import javax.swing.UIManager;

import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;

/** A combo box; over a table model it shows each row's columns, code and description. */
public class JABSComboBox extends JComboBox {
	protected boolean notNull;

	public JABSComboBox(ComboBoxModel model) {
		super(model);
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, getDisplayText(value), index, isSelected, cellHasFocus);
			}
		});
	}

	/** A mandatory combo box is shown in the mandatory colour; a form is not saved while nothing is chosen. */
	public void setNotNull(boolean notNull) {
		this.notNull = notNull;
		setBackground(notNull ? ABSStyleProperties.NEW_YELLOW_COLOR : UIManager.getColor("ComboBox.background"));
	}

	public boolean isNotNull() {
		return notNull;
	}

	public void clearField() {
		setSelectedItem(null);
	}

	/** Offers an empty item first, for none, and selects it. */
	public void setSelectedNullItem() {
		if (getModel() instanceof MutableComboBoxModel && (getItemCount() == 0 || getItemAt(0) != null))
			((MutableComboBoxModel) getModel()).insertElementAt(null, 0);
		setSelectedItem(null);
	}

	/** Selects the object that the user starts from. */
	public void setDefaultSelectedObject(Object defaultSelectedObject) {
		setSelectedItem(defaultSelectedObject);
	}

	/** Lists all the objects of the type, with none selected. */
	protected void setItemsOf(Class type) {
		Vector list = new Vector();
		try {
			list.addAll(ProxyAppServer.getInstance().getHelperMgr().genericGetAll(null, type));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		setModel(new DefaultComboBoxModel(list));
		setSelectedItem(null);
	}

	private Object getDisplayText(Object value) {
		if (!(getModel() instanceof IABSTableModel))
			return value == null ? " " : value;
		IABSTableModel model = (IABSTableModel) getModel();
		int row = value == null ? -1 : model.getDataArray().indexOf(value);
		StringBuilder text = new StringBuilder();
		for (int column = 0; row >= 0 && column < model.getColumnCount(); column++)
			if (model.getValueAt(row, column) != null)
				text.append(model.getValueAt(row, column)).append("  ");
		return text.length() == 0 ? " " : text.toString().trim();
	}
}
