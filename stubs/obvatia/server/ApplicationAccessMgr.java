/*
 * Stand-in for the application server's ApplicationAccessMgr, on the in-memory store. Part of the in-process
 * server stand-in (see README).
 */
package obvatia.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

public class ApplicationAccessMgr extends GenericMgr {
	ApplicationAccessMgr(AppServer server) {
		super(server);
	}

	/** Stores a report's parameter rows under one new run ID, which it returns (0 for no rows). */
	public long createReportParams(java.util.ArrayList<ReportParam> parameters) {
		long reportRunID = 0;
		for (ReportParam parameter : parameters) {
			ReportParam stored = Store.copy(parameter);
			stored.setID(0);
			stamp(stored);
			reportRunID = reportRunID == 0 ? stored.getID() : reportRunID;
			stored.setReportRunID(reportRunID);
		}
		return reportRunID;
	}

	/** The label printer: each label's text is added to a file (property obvatia.labels, else obvatia-labels.txt in the temp dir). */
	public void printLabels(List<PrintQueue> labels) throws IOException {
		List<String> texts = new ArrayList<>();
		for (PrintQueue label : labels)
			texts.add(label.getLabelText());
		Files.write(Paths.get(System.getProperty("obvatia.labels", System.getProperty("java.io.tmpdir") + "/obvatia-labels.txt")), texts,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	public ArrayList<PrintQueue> getDetailsPrintQueues(SelectionCriteria sc) throws ServerArchipelException {
		return genericGetAll(sc, PrintQueue.class);
	}

	public void updatePrintQueue(PrintQueue label) throws ServerArchipelException {
		updateStatus(label);
	}
}
