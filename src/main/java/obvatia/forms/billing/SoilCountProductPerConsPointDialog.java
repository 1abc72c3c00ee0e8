/*
 * Provides a data-entry dialog whose form edits one soil count line through a product picker and a
 * keypad count, and saving needs both. A new line takes its product from the picker and its soil
 * count from the parent object. A stored line keeps its product, which is shown but locked. In
 * count mode 2 a stored line's count field is not filled from the line, and the typed number is
 * added to the stored count; otherwise it replaces it.
 */
package obvatia.forms.billing;

import javax.swing.JLabel;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SoilCount;
import obvatia.bl.billing.SoilCountLine;
import obvatia.bl.billing.SoilLine;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/**
 * A product counted at a consumption point with its keypad count. In count mode 2 the count of
 * an existing line is a number to add; updateTyped says whether it also goes into the typed total.
 */
public class SoilCountProductPerConsPointDialog extends JDataEntryDialog {
	private final boolean newCountMode2;

	public SoilCountProductPerConsPointDialog(int accessLevel, IABSTableModel tableModel, boolean newCountMode2, boolean closeOnSave,
			boolean navigation) throws Exception {
		super(accessLevel, tableModel, closeOnSave, navigation);
		this.newCountMode2 = newCountMode2;
	}

	public boolean updateTyped() {
		// Always false here, so the typed total changes only if a subclass overrides this.
		return false;
	}

	protected JABSPresentationObjectGeneric createPresentationObject() {
		return new SoilCountLineForm();
	}

	class SoilCountLineForm extends JABSPresentationObject {
		JABSProductSearchField srfProduct;
		JABSNumberTextField txtCount;

		SoilCountLineForm() {
			// Starts with a fresh line of ID 0, so the form opens in the new-line state.
			setCurrentObject(new SoilCountLine());
		}

		protected void jbInit() {
			ABSResourceBundle res = ABSResourceBundle.getBundle("SoilCountEntry_Res");
			srfProduct = new JABSProductSearchField();
			txtCount = new JABSNumberTextField();
			txtCount.setColumns(8);
			ABSGridBagPanel panel = new ABSGridBagPanel();
			panel.addComponent(new JLabel(res.getString("colProduct")), 1, 1);
			panel.addComponent(srfProduct, 1, 2);
			panel.addComponent(new JLabel(res.getString("colKeyPad")), 2, 1);
			panel.addComponent(txtCount, 2, 2);
			add(panel);
		}

		protected boolean validateObject() {
			return srfProduct.getSelectedProduct() != null && txtCount.getValue() != null;
		}

		protected void mapObjectToScreen(PersistentObject object) {
			SoilLine line = (SoilLine) object;
			srfProduct.setPersistentObject(line.getProduct());
			// A stored line's product cannot be changed; only new lines choose one.
			srfProduct.setEnabled(line.getID() == 0);
			// In count mode 2 a stored line's count is not copied into the field, so the user
			// enters only the amount to add; SoilLine.UNSET shows as an empty field.
			if (line.getID() == 0 || !newCountMode2)
				txtCount.setText(line.getCountKeyPad() == SoilLine.UNSET ? "" : String.valueOf(line.getCountKeyPad()));
		}

		protected void mapScreenToObject(PersistentObject object) {
			SoilLine line = (SoilLine) object;
			// Relies on validateObject having passed, which ensures the field has a value.
			int count = txtCount.getValue().intValue();
			if (line.getID() == 0) {
				line.setSoilCount((SoilCount) getParentObject());
				line.setProduct(srfProduct.getSelectedProduct());
			}
			// In mode 2 a stored count of 7 and a typed 3 give 10, and a negative stored count is
			// taken as 0, so -1 and 3 give 3; new lines and other modes take the typed number as
			// is.
			line.setCountKeyPad(newCountMode2 && line.getID() != 0 ? Math.max(line.getCountKeyPad(), 0) + count : count);
			// The typed number is added to the typed total, not stored as the total.
			if (updateTyped())
				line.setCountedTyped(line.getCountedTyped() + count);
		}
	}
}
