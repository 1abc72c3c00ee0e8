/*
 * Supplies table cell values for first delivery schemes: column 0 gives the scheme code, column 1
 * its description in the current language, and any other column null.
 */
package obvatia.forms.plant;

import obvatia.bl.DescriptionObject;
import obvatia.bl.customer.FirstDeliveryScheme;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.util.ABSResourceBundle;

public class FirstDeliverySchemeComboModel extends ABSCodeDescriptionTableModel {
	ABSResourceBundle res;

	public Object getValueAt(int row, int col) {
		FirstDeliveryScheme firstDeliveryScheme = (FirstDeliveryScheme) getObjectAt ( row );
		switch ( col ) {
			case 0:
				return firstDeliveryScheme.getCode();
			case 1:
				DescriptionObject description = firstDeliveryScheme.getDescription ( ABSSettings.getCurrentLanguage() );
				// When the scheme has no description for the current language, its first
				// description is shown instead.
				if ( description != null )
					return description.getDescription();
				else
					return firstDeliveryScheme.getFirstDescription();
			default:
				return null;
		}
	}
}
