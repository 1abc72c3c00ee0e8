package obvatia.swing;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import obvatia.swing.table.IABSTableModel;

/** A combo box; over a table model it shows each row's columns, code and description. */
public class JABSComboBox extends JComboBox {
	public JABSComboBox(ComboBoxModel model) {
		super(model);
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, getDisplayText(value), index, isSelected, cellHasFocus);
			}
		});
	}

	private Object getDisplayText(Object value) {
		if (!(getModel() instanceof IABSTableModel))
			return value;
		IABSTableModel model = (IABSTableModel) getModel();
		int row = value == null ? -1 : model.getDataArray().indexOf(value);
		StringBuilder text = new StringBuilder();
		for (int column = 0; row >= 0 && column < model.getColumnCount(); column++)
			if (model.getValueAt(row, column) != null)
				text.append(model.getValueAt(row, column)).append("  ");
		return text.length() == 0 ? " " : text.toString().trim();
	}
}
