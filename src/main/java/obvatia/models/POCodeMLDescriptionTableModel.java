package obvatia.models;

import obvatia.bl.DescriptionObject;
import obvatia.bl.MultiLanguageObject;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSCodeDescriptionTableModel;

/** Coded objects with a description per language: code and description in the user's language, optionally one blank row after them. */
public class POCodeMLDescriptionTableModel extends ABSCodeDescriptionTableModel {
	private final boolean emptyRow;

	public POCodeMLDescriptionTableModel(boolean emptyRow) {
		this.emptyRow = emptyRow;
	}

	public int getRowCount() {
		return dataArray.size() + (emptyRow ? 1 : 0);
	}

	public Object getValueAt(int row, int column) {
		MultiLanguageObject object = (MultiLanguageObject) getObjectAt(row);
		if (object == null)
			return null;
		if (column == 0)
			return object.getCode();
		DescriptionObject description = object.getDescription(ABSSettings.getCurrentLanguage());
		return description != null ? description.getDescription() : object.getFirstDescription();
	}
}
