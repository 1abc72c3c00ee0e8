/*
 * Holds a report's file name and its named parameter values, kept in insertion order; the printing
 * engine hands the file and this map to the renderer. getParameters returns the live map itself.
 */
package obvatia.newprintingengine;

import java.util.LinkedHashMap;

/** One report to run: its .rpt file and the values of its parameters ("{?NAME}"). */
public class ReportEngineNew {
	private final String reportFileName;
	private final LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
	private int noOfCopies = 1;

	public ReportEngineNew(String reportFileName) {
		this.reportFileName = reportFileName;
	}

	public String getReportFileName() {
		return reportFileName;
	}

	public void setParameter(String name, String value) {
		parameters.put(name, value);
	}

	public LinkedHashMap<String, String> getParameters() {
		return parameters;
	}

	public void clearParameters() {
		parameters.clear();
	}

	public int getNoOfCopies() {
		return noOfCopies;
	}
}
