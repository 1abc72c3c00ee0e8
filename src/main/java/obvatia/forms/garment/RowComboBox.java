/*
 * Combo box of the row names used by one stockroom's locations: refresh queries the locations by
 * stockroom ID, gathers their rows in a TreeSet so each appears once and in sorted order, then
 * replaces the model and clears the selection.
 */
package obvatia.forms.garment;

import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.garment.StockRoomLocation;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The rows of a stockroom's locations. */
public class RowComboBox extends JABSComboBox {
	public RowComboBox() {
		super(new DefaultComboBoxModel());
	}

	public void refresh(long stockRoomID) {
		TreeSet<String> rows = new TreeSet<String>();
		try {
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("stockRoom_id", SelectionCriteria.EQUALS, Long.valueOf(stockRoomID), SelectionCriteria.AND);
			for (Object location : ProxyAppServer.getInstance().getStockRoomMgr().genericGetAll(sc, StockRoomLocation.class))
				rows.add(((StockRoomLocation) location).getRow());
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		// After a failed query the list is empty.
		setModel(new DefaultComboBoxModel(new ArrayList<String>(rows).toArray()));
		setSelectedItem(null);
	}
}
