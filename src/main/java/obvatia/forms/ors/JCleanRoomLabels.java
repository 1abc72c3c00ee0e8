/*
 * Displays the selected sterilization run, with its charge number, sterilizer and treatment type,
 * above a table of its clean room products, and lets ID codes be scanned against the run. load and
 * mapObjectToScreen fill the head fields and the table from an object already listed in the parent
 * dialog. The scan panel starts hidden: enableDisableScanPanel shows it and opens the readers, or
 * hides it and closes them. Each scan goes from the ID code field to actionScan, which stores the
 * code with the current run on the server, flashes a result colour for 800 ms and refreshes the
 * products table.
 */
package obvatia.forms.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.ors.SterilizationRun;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.IScanListener;
import obvatia.scan.JIDCodeLabel;
import obvatia.scan.ScanEvent;
import obvatia.scan.singleread.view.JIDCodeFieldNew;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the selected sterilization run with its clean room products and lets ID codes be scanned
 * onto it.
 */
public class JCleanRoomLabels extends JABSPresentationObject {
    /**
     * The bundle is loaded in initialize, so the messages used by scanning and by the scan panel
     * toggle need jbInit to have run first.
     */
    private transient ABSResourceBundle res;

    private JLabel lblCharge;
    private JABSRedisplayField txtCharge;
    private JLabel lblSterilizer;
    private JABSRedisplayField txtSterilizer;
    private JLabel lblSterilizationProcess;
    private JABSRedisplayField txtSterilizationProcess;

    private CleanRoomProductsTable productsTable;

    private JPanel scanIDCodeFieldPanel;
    private JIDCodeLabel IDCodeLabel;
    private JIDCodeFieldNew IDCodeField;
    private JABSFaddingLabel lblScan;
    public ABSGridBagPanel scanPanel;

    /**
     * Starts false, so the scan panel is built hidden and the first call to enableDisableScanPanel
     * shows it.
     */
    private boolean ScanFieldVisible = false;

    protected transient IScanListener scanListener;

    /**
     * Holds the scan panel's original background, captured in jbInit and restored after each
     * result flash.
     */
    private Color backColor;

    /**
     * Constructor for the JCleanRoomLabels.
     */

    public JCleanRoomLabels() {
        this(null);
    }

    /**
     * Create a new JCleanRoomLabels.
     * 
     * @param parent
     */
    public JCleanRoomLabels(CleanroomLabelDialog parent) {
        super();
        setParentPresentationObject(parent);
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        // Takes the object from the parent dialog's table model.
        // The run is taken from the dialog's table model. There is no server call, so only runs
        // listed there can be loaded.
        IABSTableModel model = ((CleanroomLabelDialog) getParentDataEntryForm()).getTableModel();
        return (PersistentObject) model.getObjectAt(model.getIndexOf(id));
    }

    @Override
    public void mapObjectToScreen(PersistentObject po) {
        SterilizationRun sr = (SterilizationRun) po;
        txtCharge.setText(sr.getChargeNumber());
        // The sterilizer and treatment type show as "code | description", for example "S1 |
        // Autoclave", or as an empty string when missing. The treatment type's description uses
        // the current language.
        txtSterilizer.setText((sr.getSterilizer() != null ? sr.getSterilizer().getCode() + " | " : "")
                + (sr.getSterilizer() != null ? sr.getSterilizer().getDescription() : ""));
        txtSterilizationProcess.setText((sr.getTreatmentType() != null ? sr.getTreatmentType().getCode() + " | " : "")
                + (sr.getTreatmentType() != null ? sr.getTreatmentType().getDescription(ABSSettings.getCurrentLanguage()) : ""));
        // The products table is refilled from the run object itself.
        productsTable.populateTable(sr);
    }

    @Override
    public void mapScreenToObject(PersistentObject po) {
    }

    /**
     * Creates the widgets.
     */
    protected void initialize() {
        res = ABSResourceBundle.getBundle("SterilizationRunStatusControl_Res");
        lblCharge = new JLabel();
        lblCharge.setText(res.getString("lblCharge_text"));
        txtCharge = new JABSRedisplayField();
        txtCharge.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

        lblSterilizer = new JLabel(res.getString("lblSterilizer_text"));
        txtSterilizer = new JABSRedisplayField();
        txtSterilizer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

        lblSterilizationProcess = new JLabel(res.getString("lblSterilizationProcess_text"));
        txtSterilizationProcess = new JABSRedisplayField();
        txtSterilizationProcess.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

        productsTable = new CleanRoomProductsTable(this);

        // for Scan field
        IDCodeLabel = new JIDCodeLabel();
        IDCodeField = new JIDCodeFieldNew();
        // Every scan read by the field is handed to actionScan.
        IDCodeField.setScanConsumer(scanEvent -> actionScan(scanEvent));
        lblScan = new JABSFaddingLabel();
        lblScan.setText(res.getString("lblScanCleanRoomProduct"));

        // Loads the unique ID configurations of the current business unit into the field. If
        // loading fails, the error is handled and the remaining widgets are still built.
        try {
            IDCodeField.setUniqueIdConfigurations(ProxyAppServer.getInstance().getConfigurationMgrHelper()
                    .getAllUniqueIdConfigurations(ABSSettings.getCurrentBusinessUnit().getID(), 1));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }

    }

    /**
     * Compose the widget layout.
     */
    protected void jbInit() {
        initialize();

        ABSGridBagPanel mainPanel = new ABSGridBagPanel();

        // Row counter: the three head rows take rows 1 to 3, the head panel sits in main row 4,
        // and the products table sits in row 5 spanning 4 rows. line is then 6, so the scan panel
        // goes to row 11, below the table.
        int line = 1;
        ABSGridBagPanel headPanel = new ABSGridBagPanel();
        headPanel.addComponent(lblCharge, line, 1);
        headPanel.addFilledComponent(txtCharge, line++, 2, 1, 1, GridBagConstraints.HORIZONTAL);
        headPanel.addComponent(lblSterilizer, line, 1);
        headPanel.addFilledComponent(txtSterilizer, line++, 2, 1, 1, GridBagConstraints.HORIZONTAL);
        headPanel.addComponent(lblSterilizationProcess, line, 1);
        headPanel.addFilledComponent(txtSterilizationProcess, line++, 2, 1, 1, GridBagConstraints.HORIZONTAL);
        // Aligns the head panel to the left
        mainPanel.addAnchoredComponent(headPanel, line++, 1, 10, 1, GridBagConstraints.WEST);

        scanPanel = new ABSGridBagPanel();
        scanPanel.addFilledComponent(lblScan, 1, 1, 10, 1, GridBagConstraints.HORIZONTAL);
        scanIDCodeFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        scanIDCodeFieldPanel.add(IDCodeLabel);
        scanIDCodeFieldPanel.add(IDCodeField);
        // Aligns the panel in the 2nd row of the ScanPanel
        scanPanel.addFilledComponent(scanIDCodeFieldPanel, 2, 1, 4, 1, GridBagConstraints.HORIZONTAL);
        // The third row of the scan panel holds the field's own COM device panel.
        scanPanel.addFilledComponent(IDCodeField.getCOMDevicesPanel(), 3, 1, 4, 1, GridBagConstraints.HORIZONTAL);

        mainPanel.addFilledComponent(productsTable, line++, 1, 10, 4, GridBagConstraints.BOTH);

        mainPanel.addFilledComponent(scanPanel, line + 5, 1, 4, 1, GridBagConstraints.BOTH);
        scanPanel.setVisible(ScanFieldVisible);

        // Read after the panel exists and before any scan has recoloured it, so it is the colour
        // to return to.
        backColor = scanIDCodeFieldPanel.getBackground();

        // add everything to different panels together
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Enables/shows (or disable/hide) the scan panel.
     */
    public void enableDisableScanPanel() {
        // Each call flips the state. Showing the panel focuses the field and opens the readers,
        // while hiding it closes them. A failure in either direction is reported in a dialog, and
        // the panel still stays toggled.
        ScanFieldVisible = !ScanFieldVisible;
        scanPanel.setVisible(ScanFieldVisible);
        if (ScanFieldVisible) {
            IDCodeField.requestFocus();
            try {
                openComports();
            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, res.getString("msgComports_cannot_be_opened"));
            }
        } else {
            try {
                closeComports();
            } catch (Exception ex) {
                ExceptionHandler.handleWithDialog(ex, res.getString("msgComports_cannot_be_closed"));
            }
        }
    }

    /**
     * Alters the Scan Id Code Field Panel's Background color according to boolean
     * 
     * @param accept
     * @param scanIDCodeFieldPanel
     */
    private void setScanIDCodeFieldPanelBackground(boolean accept, JPanel scanIDCodeFieldPanel) {
        if (accept) {
            scanIDCodeFieldPanel.setBackground(ABSStyleProperties.NEW_GREEN_COLOR);
        } else {
            scanIDCodeFieldPanel.setBackground(ABSStyleProperties.NEW_RED_COLOR);
        }
    }

    /**
     * Displays the result of a scan.
     * 
     * @param accept : a flag which says if the scanned ID Code was accepted
     * @param message : an information message content
     */
    private void displayScanMessage(final boolean accept, final String message) {

        // The result colour and the disabled field are applied at once. A rejection also shows a
        // modal error dialog, and the background thread below starts only after that dialog is
        // closed.
        setScanIDCodeFieldPanelBackground(accept, scanIDCodeFieldPanel);
        IDCodeField.setEnabled(false);
        IDCodeField.setEditable(false);
        if (!accept)
            JOptionPane.showMessageDialog(this, message, res.getString("titleError"), JOptionPane.ERROR_MESSAGE);

        // The wait runs on its own thread so the 800 ms pause does not block the Swing event
        // thread; every widget change is made through invokeAndWait. The first step reapplies the
        // colour and disabled state. After the pause, the field is re-enabled, cleared and
        // refocused, and the original background is restored.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            setScanIDCodeFieldPanelBackground(accept, scanIDCodeFieldPanel);
                            IDCodeField.setEnabled(false);
                            IDCodeField.setEditable(false);
                        }
                    });

                    try {
                        Thread.sleep(800);
                    } catch (java.lang.InterruptedException e) {
                        ExceptionHandler.handle(e);
                    }

                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            IDCodeField.setEnabled(true);
                            IDCodeField.setEditable(true);
                            IDCodeField.setText("");
                            scanIDCodeFieldPanel.setBackground(backColor);
                            IDCodeField.requestFocus();

                        }
                    });
                } catch (InvocationTargetException e) {
                    ExceptionHandler.handle(e);
                } catch (InterruptedException e) {
                    ExceptionHandler.handle(e);
                }
            }
        };
        t.start();
    }

    /**
     * Open the comports (for Scan field)
     */
    public void openComports() throws Exception {
        // Nothing read before is handed on: a tag that lies on the reader is read again, as a new scan.
        IDCodeField.resetBarcodesScanned();
        // Reading starts before the field is made editable, enabled and focused.
        IDCodeField.startReading();
        IDCodeField.setEditable(true);
        IDCodeField.setEnabled(true);
        IDCodeField.requestFocus();
    }

    /**
     * Close the comports (for Scan field)
     */
    public void closeComports() {
        // Stops reading and makes the field neither editable nor enabled while the panel is
        // hidden.
        IDCodeField.stopReading();
        IDCodeField.setEditable(false);
        IDCodeField.setEnabled(false);
    }

    @Override
    public void actionDestroy() {
        super.actionDestroy();
        // shutdown the connectivity
        if (IDCodeField != null) {
            IDCodeField.shutdown();
        }
    }

    /**
     * When an ID Code has been scanned, it is added to the Sterilization run
     */
    private void actionScan(ScanEvent event) {
        SterilizationRun sr = (SterilizationRun) getCurrentObject();
        try {
            // With no current run, nothing is stored and no result is shown, but the table is
            // still refreshed below.
            if (sr != null) {
                ProxyAppServer.getInstance().getOrsMgr().storeIDCodePerSterilizationRun(event.getIDCode(), sr,
                        ABSSettings.getWorkstationSettings());
                displayScanMessage(true, null);
            }
        } catch (Exception e) {
            // Server rejections are told apart by the exception message, and each gets its own
            // text. Only "IDDoesNotExist" is shown without also being passed to ExceptionHandler.
            // Any other message is shown after "Unexpected exception".
            if ("IDDoesNotExist".equals(e.getMessage())) {
                displayScanMessage(false, res.getString("IDDoesNotExist"));
            } else if ("IDAlreadyConnected".equals(e.getMessage())) {
                displayScanMessage(false, res.getString("msgIDCodeAlreadyScanned"));
                ExceptionHandler.handle(e);
            } else if ("noCleanRoomProduct".equals(e.getMessage())) {
                displayScanMessage(false, res.getString("msgSrfProductShouldBeCleanroomProduct"));
                ExceptionHandler.handle(e);
            } else if ("noSterileProduct".equals(e.getMessage())) {
                displayScanMessage(false, res.getString("msgNoSterileProduct"));
                ExceptionHandler.handle(e);
            } else {
                displayScanMessage(false, "Unexpected exception " + e.getMessage());
                ExceptionHandler.handle(e);
            }
        }
        // The products table is reloaded after both a stored and a rejected scan.
        productsTable.populate();

    }

}
