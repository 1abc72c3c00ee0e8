package obvatia.swing;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box of the options of a model, read and set by option value. Unless it is mandatory its first
 * entry is blank (option -1). Fires "selectedOption" when the choice changes.
 */
public class JABSOptionsComboBox extends JABSComboBox {
	private final ABSRBBtnGroupModel options;
	private int selectedOption = -1;

	JABSOptionsComboBox(ABSRBBtnGroupModel options) {
		super(new DefaultComboBoxModel());
		this.options = options;
		setNotNull(false);
		addItemListener(e -> {
			int oldOption = selectedOption;
			selectedOption = getSelectedOption();
			firePropertyChange("selectedOption", oldOption, selectedOption);
		});
	}

	public void setNotNull(boolean notNull) {
		int option = getSelectedOption();
		this.notNull = notNull;
		DefaultComboBoxModel model = new DefaultComboBoxModel(options.optionText);
		if (!notNull)
			model.insertElementAt("", 0);
		setModel(model);
		setSelectedOption(option);
		if (getSelectedIndex() < 0 && model.getSize() > 0)
			setSelectedIndex(0);
	}

	public int getSelectedOption() {
		int index = getSelectedIndex() - (notNull ? 0 : 1);
		return index < 0 ? -1 : options.optionValues[index];
	}

	public void setSelectedOption(int option) {
		int index = -1;
		for (int i = 0; i < options.optionValues.length; i++)
			if (options.optionValues[i] == option)
				index = i + (notNull ? 0 : 1);
		setSelectedIndex(index);
	}
}
