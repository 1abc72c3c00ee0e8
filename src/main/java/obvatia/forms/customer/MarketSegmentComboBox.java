/*
 * A combo box of every market segment, read once from the server's customer manager when
 * createComboBox runs.
 */
package obvatia.forms.customer;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.customer.MarketSegment;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;

/** All market segments. */
public class MarketSegmentComboBox extends JABSComboBox {
	private MarketSegmentComboBox(Object[] segments) {
		super(new DefaultComboBoxModel(segments));
	}

	/**
	 * A null criteria fetches all segments. Server errors reach the caller.
	 */
	public static MarketSegmentComboBox createComboBox() throws Exception {
		return new MarketSegmentComboBox(ProxyAppServer.getInstance().getCustomerMgr().genericGetAll(null, MarketSegment.class).toArray());
	}
}
