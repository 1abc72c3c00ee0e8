package obvatia.swing;

/** The options of a choice, a value and a text each, that a subclass fills in; shown as radio buttons or as a combo box. */
public abstract class ABSRBBtnGroupModel {
	protected int[] optionValues;
	protected String[] optionText;

	public ABSRBBtnGroup createABSRBBtnGroup() {
		return new ABSRBBtnGroup(this);
	}

	public JABSOptionsComboBox createComboBox() {
		return new JABSOptionsComboBox(this);
	}
}
