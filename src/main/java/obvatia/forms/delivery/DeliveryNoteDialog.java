/*
 * A read-only dialog for a packing note. Its presentation object lays out seven labelled value
 * labels and fills them from the note, and nothing is written back. The title comes from
 * LinenSmoothener_Res.
 */
package obvatia.forms.delivery;

import javax.swing.JLabel;

import obvatia.bl.delivery.PackingNote;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/** Shows a packing note of a list, with buttons to the list's previous and next note. */
public class DeliveryNoteDialog extends JDataEntryDialog {
	public DeliveryNoteDialog(JABSTablePanel tablePanel, int accessLevel, IABSTableModel tableModel) throws Exception {
		super(accessLevel, tableModel, false, true);
		setTitle(ABSResourceBundle.getBundle("LinenSmoothener_Res").getString("titleDeliveryNote"));
	}

	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new JABSPresentationObjectGeneric<PackingNote>() {
			// One label per entry of labels, filled in the same order by mapObjectToScreen.
			private JLabel[] values;

			protected void jbInit() {
				// An empty PackingNote is the current object until a real note is shown.
				setCurrentObject(new PackingNote());
				ABSResourceBundle res = ABSResourceBundle.getBundle("LinenSmoothener_Res");
				String[] labels = { "colNoteNumber", "colCustomerName", "colDepartment", "colRoute", "colProductionDate", "colDeliveryDate", "colStatus" };
				values = new JLabel[labels.length];
				ABSGridBagPanel panel = new ABSGridBagPanel();
				for (int i = 0; i < labels.length; i++) {
					values[i] = new JLabel();
					panel.addComponent(new JLabel(res.getString(labels[i])), i, 0);
					panel.addComponent(values[i], i, 1);
				}
				add(panel);
			}

			protected void mapObjectToScreen(PackingNote note) {
				// The order must match labels: number, customer, department, route, production
				// date, delivery date and status.
				Object[] shown = { note.getNoteNumber(), note.getCustomer(), note.getDepartment(), note.getRoute(), note.getProductionDate(),
						note.getDeliveryDate(), note.getStatusCode() };
				for (int i = 0; i < shown.length; i++)
					values[i].setText(shown[i] == null ? "" : shown[i].toString());
			}

			protected void mapScreenToObject(PackingNote note) {
				// The note is only shown.
			}
		};
	}
}
