/*
 * Stand-in for the report renderer (the .rpt engine), which can't be had: the preview shows the
 * report's name and parameters, and printing writes them to a file in place of the printer
 * (system property obvatia.printer.file, else obvatia-printer.txt in the temp directory).
 */
package obvatia.newprintingengine;

import java.awt.GraphicsEnvironment;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ReportRenderer {
	public static final String PRINTER_FILE_PROPERTY = "obvatia.printer.file";

	static String describe(String reportFileName, Map<String, String> parameters) {
		StringBuilder text = new StringBuilder(reportFileName).append('\n');
		for (Map.Entry<String, String> parameter : parameters.entrySet())
			text.append(parameter.getKey()).append(" = ").append(parameter.getValue()).append('\n');
		return text.toString();
	}

	static void preview(String reportFileName, Map<String, String> parameters) {
		String text = describe(reportFileName, parameters);
		if (GraphicsEnvironment.isHeadless())
			return;
		SwingUtilities.invokeLater(() -> {
			JDialog dialog = new JDialog((java.awt.Frame) null, "Preview - " + reportFileName, false);
			dialog.setName("reportPreview");
			dialog.add(new JScrollPane(new JTextArea(text, 20, 60)));
			dialog.pack();
			dialog.setVisible(true);
		});
	}

	static synchronized void print(String reportFileName, Map<String, String> parameters, String printerName, int tray, int noOfCopies)
			throws IOException {
		String file = System.getProperty(PRINTER_FILE_PROPERTY, Paths.get(System.getProperty("java.io.tmpdir"), "obvatia-printer.txt").toString());
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			out.println("printer " + (printerName == null ? "default" : printerName) + " tray " + tray + " copies " + noOfCopies);
			out.print(describe(reportFileName, parameters));
		}
	}
}
