/*
 * Builds the FTP lab tab as three stacked regions: two rows of input controls on top, a result
 * summary card and power chart in the centre, and a one-line status bar at the bottom. Every
 * button, combo change and file choice is forwarded to the controller. The controller then calls
 * back through the view-contract methods to fill in the labels, the chart and the status line. The
 * adopt button stays disabled until the first successful analysis result has been shown.
 */
package renrara.view;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import renrara.controller.FtpLabController;
import renrara.model.entity.FtpAnalysisResult;
import renrara.model.entity.FtpTestProtocol;

/**
 * Passive JavaFX UI workspace for the FTP laboratory and GPX analytics.
 * Strictly communicates all operational requests back to {@link FtpLabController}.
 */
public class FtpLabPane extends BorderPane implements FtpLabViewContract {

    /**
     * Receives every user action from this pane and also supplies the starting folder for the GPX
     * file dialog.
     */
    private final FtpLabController controller;
    /**
     * Used only in showAnalysisResult, to turn the ride's total seconds into the duration text.
     */
    private final DurationTextFormatter durationFormatter;

    // JavaFX Graphical components
    private final RecordedPowerChartCanvas powerChart = new RecordedPowerChartCanvas();

    /**
     * Accepts 45 to 150 kg in steps of 1 and starts at 78; the value goes to the controller only
     * when the start-estimate button is pressed.
     */
    private final Spinner<Integer> weightSpinner = new Spinner<>(45, 150, 78, 1);
    /**
     * The controller receives the selected index (0 to 3), not the text, so reordering the items
     * changes which level the controller applies.
     */
    private final ComboBox<String> levelCombo = new ComboBox<>();

    /**
     * Its current value is read whenever an analysis is started, so the chosen protocol applies to
     * both the latest-ride button and the file dialog.
     */
    private final ComboBox<FtpTestProtocol> protocolCombo = new ComboBox<>();
    /**
     * Placeholder text until showAnalysisResult replaces it with the computed values.
     */
    private final Label resultHeadlineLabel = new Label("Ermittelte FTP: -- W");
    private final Label resultDetailsLabel = new Label("Ablauf: 1. Test-Workout nach SPINNR exportieren  •  2. In SPINNR fahren & GPX speichern  •  3. GPX hier auswerten");
    /**
     * Disabled in buildCenterAnalysisArea and re-enabled only by showAnalysisResult, so there is
     * always a shown result before it can be pressed.
     */
    private final Button adoptFtpButton = new Button("Als meine FTP übernehmen");
    /**
     * Written by showStatus, showAnalysisResult and showFtpAdoptedConfirmation; the last wins.
     */
    private final Label statusLabel = new Label();

    /**
     * Constructs the fully assembled Analytics Workspace Pane.
     *
     * @param controller Controller managing analytics actions.
     * @param durationFormatter Time string formatter.
     */
    public FtpLabPane(FtpLabController controller, DurationTextFormatter durationFormatter) {
        this.controller = controller;
        this.durationFormatter = durationFormatter;

        setPadding(new Insets(14));
        setTop(buildTopCards());
        setCenter(buildCenterAnalysisArea());
        setBottom(buildStatusBar());
    }

    private VBox buildTopCards() {
        Label step1Title = fixedLabel("1. Vorbereitung:");
        step1Title.setStyle("-fx-text-fill: #f59e0b; -fx-font-weight: bold;");
        
        weightSpinner.setEditable(true);
        weightSpinner.setPrefWidth(76);
        // Setting the minimum to the preferred width stops the row from squeezing this control
        // when the window narrows; in this row only the spacer and the hint label can shrink.
        weightSpinner.setMinWidth(Region.USE_PREF_SIZE);
        SpinnerCommitHelper.attach(weightSpinner);
        
        levelCombo.setItems(FXCollections.observableArrayList(
                "Einsteiger (~1,8 W/kg)",
                "Hobby aktiv (~2,4 W/kg)",
                "Ambitioniert (~3,0 W/kg)",
                "Wettkampf (~3,6 W/kg)"));
        // Index 1 is the default level, so the estimate works without the user touching the combo.
        levelCombo.getSelectionModel().select(1);
        levelCombo.setMinWidth(Region.USE_PREF_SIZE);
        
        Button estimateBtn = new Button("Startwert setzen");
        estimateBtn.setMinWidth(Region.USE_PREF_SIZE);
        estimateBtn.setOnAction(e -> {
            // commitNow runs before getValue so that the helper can commit text typed into the
            // editable spinner before the value is read.
            SpinnerCommitHelper.commitNow(weightSpinner);
            controller.onApplyStartEstimate(weightSpinner.getValue(), levelCombo.getSelectionModel().getSelectedIndex());
        });

        Region spacer1 = new Region();
        // The growing spacer pushes the two export buttons to the right edge of the row.
        HBox.setHgrow(spacer1, Priority.ALWAYS);
        
        Button exportRampBtn = new Button("Stufentest → SPINNR (00)");
        exportRampBtn.getStyleClass().add("btn-spinnr-export");
        exportRampBtn.setMinWidth(Region.USE_PREF_SIZE);
        exportRampBtn.setOnAction(e -> controller.onExportRampTestToSpinnr());
        
        Button export20MinBtn = new Button("20-Min-Test → SPINNR (00)");
        export20MinBtn.setMinWidth(Region.USE_PREF_SIZE);
        export20MinBtn.setOnAction(e -> controller.onExportTwentyMinTestToSpinnr());

        // Row 1: Setup & Exports
        HBox prepRow = new HBox(10, step1Title, fixedLabel("Gewicht (kg):"), weightSpinner, levelCombo, estimateBtn, spacer1, exportRampBtn, export20MinBtn);
        prepRow.setAlignment(Pos.CENTER_LEFT);
        prepRow.getStyleClass().add("card-bar");
        prepRow.setPadding(new Insets(10, 14, 10, 14));

        Label step2Title = fixedLabel("2. GPX-Auswertung:");
        step2Title.setStyle("-fx-text-fill: #f59e0b; -fx-font-weight: bold;");
        
        // The combo lists the protocols in the enum's declaration order.
        protocolCombo.setItems(FXCollections.observableArrayList(FtpTestProtocol.values()));
        // The default is selected before the listener is added below, so building the pane does
        // not trigger onProtocolChanged.
        protocolCombo.getSelectionModel().select(FtpTestProtocol.RAMP_TEST);
        protocolCombo.setMinWidth(Region.USE_PREF_SIZE);
        protocolCombo.valueProperty().addListener((obs, oldVal, newVal) -> controller.onProtocolChanged(newVal));

        Button loadLatestBtn = new Button("Neueste SPINNR-Fahrt auswerten");
        loadLatestBtn.getStyleClass().add("btn-primary-amber");
        loadLatestBtn.setMinWidth(Region.USE_PREF_SIZE);
        // The protocol is read at click time, not cached, so the last selection always applies.
        loadLatestBtn.setOnAction(e -> controller.onAnalyzeLatestSpinnrRide(protocolCombo.getValue()));
        
        Button chooseGpxBtn = new Button("GPX-Datei wählen...");
        chooseGpxBtn.setMinWidth(Region.USE_PREF_SIZE);
        chooseGpxBtn.setOnAction(e -> openGpxChooser());
        
        Region spacer2 = new Region();
        HBox.setHgrow(spacer2, Priority.ALWAYS);
        
        Label hintLbl = new Label("Volltest ab 15 Min. mit SPINNR-Lizenz");
        // A zero minimum width together with ellipsis makes this hint the part of row 2 that
        // truncates first; the tooltip keeps the full message available.
        hintLbl.setMinWidth(0);
        hintLbl.setTextOverrun(OverrunStyle.ELLIPSIS);
        hintLbl.setStyle("-fx-text-fill: #8b949e; -fx-font-size: 11px;");
        hintLbl.setTooltip(new Tooltip("Hinweis: Vollständige Leistungstests über 15 Minuten erfordern ein freigeschaltetes SPINNR Pro."));

        // Row 2: Analysis Options
        HBox analyzeRow = new HBox(10, step2Title, fixedLabel("Verfahren:"), protocolCombo, loadLatestBtn, chooseGpxBtn, spacer2, hintLbl);
        analyzeRow.setAlignment(Pos.CENTER_LEFT);
        analyzeRow.getStyleClass().add("card-bar");
        analyzeRow.setPadding(new Insets(10, 14, 10, 14));

        VBox box = new VBox(8, prepRow, analyzeRow);
        box.setPadding(new Insets(0, 0, 12, 0));
        return box;
    }

    private VBox buildCenterAnalysisArea() {
        resultHeadlineLabel.setStyle("-fx-font-size: 21px; -fx-font-weight: bold; -fx-text-fill: #3fb950;");
        resultHeadlineLabel.setMinWidth(0);
        
        resultDetailsLabel.setStyle("-fx-font-size: 13px; -fx-text-fill: #c9d1d9;");
        resultDetailsLabel.setMinWidth(0);
        // CENTER_ELLIPSIS keeps both the file name at the start and the cadence at the end visible
        // when the details line is too long.
        resultDetailsLabel.setTextOverrun(OverrunStyle.CENTER_ELLIPSIS);
        
        adoptFtpButton.getStyleClass().add("btn-spinnr-export");
        adoptFtpButton.setMinWidth(Region.USE_PREF_SIZE);
        adoptFtpButton.setDisable(true);
        adoptFtpButton.setOnAction(e -> controller.onAdoptCalculatedFtp());

        VBox textCol = new VBox(4, resultHeadlineLabel, resultDetailsLabel);
        textCol.setMinWidth(0);
        // Letting the text column grow and shrink to zero width means the labels truncate while
        // the adopt button keeps its full width.
        HBox.setHgrow(textCol, Priority.ALWAYS);
        
        HBox summaryCard = new HBox(16, textCol, adoptFtpButton);
        summaryCard.setAlignment(Pos.CENTER_LEFT);
        summaryCard.getStyleClass().add("card-bar");
        summaryCard.setPadding(new Insets(12, 16, 12, 16));
        
        // The chart takes all vertical space left under the summary card.
        VBox.setVgrow(powerChart, Priority.ALWAYS);

        return new VBox(12, summaryCard, powerChart);
    }

    private HBox buildStatusBar() {
        statusLabel.setStyle("-fx-text-fill: #3fb950; -fx-font-weight: bold;");
        statusLabel.setMinWidth(0);
        statusLabel.setTextOverrun(OverrunStyle.CENTER_ELLIPSIS);
        // The status label fills the bar's width, so long messages are cut in the middle rather
        // than pushing the layout wider.
        HBox.setHgrow(statusLabel, Priority.ALWAYS);
        
        HBox box = new HBox(statusLabel);
        box.setPadding(new Insets(8, 0, 0, 0));
        return box;
    }

    /**
     * Builds a label that never shrinks below its text width, so field captions stay fully
     * readable.
     */
    private Label fixedLabel(String text) {
        Label lbl = new Label(text);
        lbl.setMinWidth(Region.USE_PREF_SIZE);
        return lbl;
    }

    private void openGpxChooser() {
        FileChooser chooser = new FileChooser();
        chooser.setTitle("Gespeicherte GPX-Testfahrt aus SPINNR Pro öffnen");
        // The controller returns a Path, which is converted to File because FileChooser needs one.
        chooser.setInitialDirectory(controller.resolveInitialGpxDirectory().toFile());
        chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("GPX-Aktivitäten (*.gpx)", "*.gpx"));
        
        // Without a scene there is no window, and the dialog opens without an owner.
        Window owner = getScene() != null ? getScene().getWindow() : null;
        File selected = chooser.showOpenDialog(owner);
        // A cancelled dialog returns null, and then no analysis is started.
        if (selected != null) {
            controller.onAnalyzeGpxFile(selected.toPath(), protocolCombo.getValue());
        }
    }

    /**
     * Fills the summary from the result; for example, an FTP of 250 and a window average of 263
     * give "Ermittelte FTP: 250 W   (Bestwert-Fenster: Ø 263 W)". It also enables adoption, hands
     * the result to the chart and reports the file's absolute path in the status bar.
     */
    @Override
    public void showAnalysisResult(FtpAnalysisResult result, Path sourceFile) {
        resultHeadlineLabel.setText(String.format(Locale.US, "Ermittelte FTP: %d W   (Bestwert-Fenster: Ø %d W)",
                result.estimatedFtpWatts(), result.peakWindowWatts()));
        
        // A heart rate or cadence of zero or less counts as not recorded: 0 shows "-- bpm", while
        // 142 shows "142 bpm".
        String hrText = result.windowAvgHeartRate() > 0 ? result.windowAvgHeartRate() + " bpm" : "-- bpm";
        String cadText = result.windowAvgCadence() > 0 ? result.windowAvgCadence() + " RPM" : "-- RPM";
        
        String details = String.format(Locale.US, "Datei: %s   •   Fahrtdauer: %s   •   Puls im Bestwert-Fenster: %s   •   Trittfrequenz: %s",
                sourceFile.getFileName(),
                durationFormatter.formatMinutesSeconds(result.totalRideSeconds()),
                hrText,
                cadText);
                
        resultDetailsLabel.setText(details);
        // The full text is repeated as a tooltip because the label may be shortened with an
        // ellipsis.
        resultDetailsLabel.setTooltip(new Tooltip(details));
        adoptFtpButton.setDisable(false);
        
        powerChart.setAnalysisResult(result);
        
        String statusMsg = "✓ GPX-Testfahrt erfolgreich ausgewertet: " + sourceFile.toAbsolutePath();
        statusLabel.setText(statusMsg);
        statusLabel.setTooltip(new Tooltip(statusMsg));
    }

    /**
     * Confirms a saved FTP twice, in the status bar and in an info dialog that tells the user to
     * enter the same wattage in the other program as well.
     */
    @Override
    public void showFtpAdoptedConfirmation(int newFtpWatts) {
        statusLabel.setText("✓ Neue FTP (" + newFtpWatts + " W) in WATTR Pro gespeichert!");
        DarkAlertFactory.showInfo(this, "Neue FTP übernommen",
                "Deine FTP wurde in WATTR Pro auf " + newFtpWatts + " Watt aktualisiert.",
                "Wichtig für deine nächsten Einheiten:\nTrage den neuen Wert von " + newFtpWatts + " W bitte auch in SPINNR Pro oben rechts unter 'Einstellungen' ein, damit beide Programme exakt synchron arbeiten.");
    }

    /**
     * Replaces the status text and tooltip together, so hovering always shows the full current
     * message.
     */
    @Override
    public void showStatus(String message) {
        statusLabel.setText(message);
        statusLabel.setTooltip(new Tooltip(message));
    }

    /**
     * Errors appear only as a warning dialog; the status bar keeps its previous message.
     */
    @Override
    public void showError(String message) {
        DarkAlertFactory.showWarning(this, "FTP-Labor Hinweis", message);
    }
}
