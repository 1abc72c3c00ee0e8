package obvatia.models.ors;

import javax.swing.JOptionPane;

import obvatia.bl.ors.SterilizationRun;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Asks whether the run's charge is complete; on yes the run gets status 6 (completed) on the server. */
public class CompleteChargeConfirmDialog {
	public CompleteChargeConfirmDialog(SterilizationRun run) {
		ABSResourceBundle res = ABSResourceBundle.getBundle("SterilizationRunStatusControl_Res");
		if (JOptionPane.showConfirmDialog(null, res.getString("msgConfirmChargeComplete") + " " + run.getChargeNumber(),
				res.getString("titleConfirmation"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		try {
			ProxyAppServer.getInstance().getHelperMgr().updateColumn("sterilizationrun", "status", run.getID(), Integer.valueOf(6));
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}
}
