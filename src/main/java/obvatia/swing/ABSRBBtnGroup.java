/*
 * Builds one JRadioButton for each option text of a model and keeps the model's value array, so
 * button i stands for optionValues[i]. The texts and values must therefore line up index by index.
 * Each button's item listener recomputes selectedValue from the group's selection and fires
 * "selectedValue". PropertyChangeSupport drops events whose old and new values are equal, so
 * setSelected fires its own event when the already chosen button is selected again.
 */
package obvatia.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;

/**
 * One radio button for each option of a model, each addressed by its option value. Fires "selectedValue" when the choice changes,
 * and also when the chosen button is set again.
 */
public class ABSRBBtnGroup extends ButtonGroup {
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private final int[] optionValues;
	/**
	 * Stays -1 until some button is selected.
	 */
	private int selectedValue = -1;

	ABSRBBtnGroup(ABSRBBtnGroupModel model) {
		optionValues = model.optionValues;
		for (String text : model.optionText) {
			JRadioButton button = new JRadioButton(text);
			// A switch raises item events on both the old and the new button; both read the
			// group's selection, so equal repeats are dropped and listeners see one change for
			// each new value.
			button.addItemListener(e -> {
				int oldValue = selectedValue;
				selectedValue = getValueOf(getSelection());
				changeSupport.firePropertyChange("selectedValue", oldValue, selectedValue);
			});
			add(button);
		}
	}

	public JRadioButton getRBButton(int value) {
		for (int index = 0; index < optionValues.length; index++)
			if (optionValues[index] == value)
				return (JRadioButton) buttons.get(index);
		// A value that is not in optionValues is refused rather than ignored.
		throw new IllegalArgumentException("No option " + value);
	}

	/** The value of the selected option; -1 when none is selected. */
	public int getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(int value) {
		getRBButton(value).setSelected(true);
	}

	public void setSelected(ButtonModel model, boolean selected) {
		// Read before super, because afterwards the model is selected either way.
		boolean again = selected && model.isSelected();
		super.setSelected(model, selected);
		// The null old value keeps PropertyChangeSupport from dropping this event as unchanged.
		if (again)
			changeSupport.firePropertyChange(new PropertyChangeEvent(this, "selectedValue", null, Integer.valueOf(selectedValue)));
	}

	public void setEnabled(boolean enabled) {
		for (AbstractButton button : buttons)
			button.setEnabled(enabled);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	private int getValueOf(ButtonModel selection) {
		for (int index = 0; index < optionValues.length; index++)
			if (buttons.get(index).getModel() == selection)
				return optionValues[index];
		return -1;
	}
}
