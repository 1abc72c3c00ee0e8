/*
 * Combo box of the routes the delivery manager returns, headed by a null entry for choosing no
 * route; if loading fails, the error is reported and the null entry stays the only choice.
 */
package obvatia.forms.delivery;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import obvatia.bl.delivery.Route;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

/** The routes, with an empty choice first. */
public class RouteComboBox extends JABSComboBox {
	private RouteComboBox(Vector routes) {
		super(new DefaultComboBoxModel(routes));
	}

	public static RouteComboBox createComboBox() {
		Vector routes = new Vector();
		routes.add(null);
		try {
			routes.addAll(ProxyAppServer.getInstance().getDeliveryMgr().genericGetAll(null, Route.class));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		return new RouteComboBox(routes);
	}
}
