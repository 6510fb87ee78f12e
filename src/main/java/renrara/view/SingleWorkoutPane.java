/*
 * Builds the single-workout screen as a JavaFX pane: a control bar for goal, duration and export
 * at the top, then a title row with a metrics badge, the chart and a segment table, and a status
 * line at the bottom. User actions (generate, goal change, quick export, save-as) go straight to
 * the controller. Results come back through the three contract methods at the end. The pane keeps
 * the current FTP and the last shown metrics so that updateFtpWatts can redraw the chart, the watt
 * column and the badge without asking the controller again.
 */
package renrara.view;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import renrara.controller.SingleWorkoutController;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutMetrics;
import renrara.model.entity.WorkoutSegment;
import renrara.model.metrics.AbsoluteWattCalculator;
import renrara.model.metrics.NormalizedPowerCalculator;

/**
 * Einzel-Workout-Modus.
 * <p>
 * Layout: Control-Bar mit Trainingsziel+Dauer oben, Chart
 * mittig, kompakte Metrics-Badge über der Tabelle.
 * <p>
 * Alle Formatierer werden per Konstruktor injiziert.
 */
public class SingleWorkoutPane extends BorderPane implements SingleWorkoutViewContract {

    /**
     * Receives every user action; results come back only through showWorkout, showExportSuccess
     * and showError.
     */
    private final SingleWorkoutController controller;
    private final DurationTextFormatter   durationFormatter;
    private final WattTextFormatter       wattFormatter;
    private final SegmentPhaseFormatter   phaseFormatter;
    private final NormalizedPowerCalculator npCalculator;
    private final PowerZoneColorResolver  colorResolver;

    private final WorkoutChartCanvas chartCanvas;
    private final ComboBox<TrainingGoal> goalCombo               = new ComboBox<>();
    /**
     * Main-set range of 25 to 300 minutes, starting at 60, step 5; adjustSpinnerForGoal restores
     * exactly this factory when leaving a warm-up or cool-down goal.
     */
    private final Spinner<Integer>       durationSpinner         = new Spinner<>(25, 300, 60, 5);
    private final Label                  titleLabel              = new Label("Workout konfigurieren");
    private final Label                  descLabel               = new Label("Wähle oben Trainingsziel und Dauer aus.");
    /**
     * The placeholder stays until the first showWorkout, because refreshMetricsText does nothing
     * while lastMetrics is null.
     */
    private final Label                  metricsBadge             = new Label("Dauer: -- | NP: -- W | IF: -- | TSS: --");
    private final Label                  statusLabel             = new Label();
    private final TableView<WorkoutSegment> segmentTable = new TableView<>();

    /**
     * Cached so an FTP change can recompute NP for the badge; null until the first showWorkout.
     */
    private WorkoutMetrics lastMetrics;
    /**
     * Read lazily by the Ziel-Watt cell value factory and by refreshMetricsText, so a new value
     * shows only after a table refresh or badge update.
     */
    private int            currentFtpWatts;

    public SingleWorkoutPane(SingleWorkoutController controller,
                             DurationTextFormatter   durationFormatter,
                             WattTextFormatter       wattFormatter,
                             SegmentPhaseFormatter   phaseFormatter,
                             AbsoluteWattCalculator  wattCalculator,
                             NormalizedPowerCalculator npCalculator,
                             PowerZoneColorResolver  colorResolver,
                             int                     initialFtpWatts) {
        this.controller        = controller;
        this.durationFormatter = durationFormatter;
        this.wattFormatter     = wattFormatter;
        this.phaseFormatter    = phaseFormatter;
        this.npCalculator      = npCalculator;
        this.colorResolver     = colorResolver;
        this.currentFtpWatts   = initialFtpWatts;

        // The chart holds its own FTP copy, which updateFtpWatts must keep in step with
        // currentFtpWatts.
        this.chartCanvas = new WorkoutChartCanvas(colorResolver, wattCalculator, phaseFormatter);
        this.chartCanvas.setFtpWatts(initialFtpWatts);

        setPadding(new Insets(14));
        setTop(buildControlBar());
        setCenter(buildCenterContent());
        setBottom(buildStatusBar());
    }

    /**
     * Übernimmt eine neue FTP: Chart, Ziel-Watt-Spalte der Tabelle und
     * die Metrics-Badge (NP) werden neu berechnet.
     */
    public void updateFtpWatts(int ftpWatts) {
        // The field is set first because the table refresh and the badge update below both read
        // it.
        this.currentFtpWatts = ftpWatts;
        this.chartCanvas.setFtpWatts(ftpWatts);
        // Recreates the cells, so the Ziel-Watt column re-runs its value factory with the new FTP.
        this.segmentTable.refresh();
        refreshMetricsText();
    }

    // =======================================================================
    // BUILDER-METHODEN
    // =======================================================================

    private HBox buildControlBar() {
        Label goalLabel = new Label("Trainingsziel:");
        goalLabel.setMinWidth(Region.USE_PREF_SIZE);
        goalCombo.setItems(FXCollections.observableArrayList(TrainingGoal.values()));
        // Selected before the listener is attached, so the start-up selection triggers no
        // generation; the first real change then sees SWEETSPOT as the old goal.
        goalCombo.getSelectionModel().select(TrainingGoal.SWEETSPOT);
        goalCombo.setMinWidth(Region.USE_PREF_SIZE);
        goalCombo.valueProperty().addListener((obs, oldGoal, newGoal) ->
                adjustSpinnerForGoal(oldGoal, newGoal)
        );

        Label durLabel = new Label("Dauer (Min.):");
        durLabel.setMinWidth(Region.USE_PREF_SIZE);
        durationSpinner.setEditable(true);
        durationSpinner.setPrefWidth(90);
        durationSpinner.setMinWidth(Region.USE_PREF_SIZE);
        // Without this, text typed into the spinner would not reach its value until Enter is
        // pressed.
        SpinnerCommitHelper.attach(durationSpinner);

        Button generateBtn = new Button("Variante würfeln");
        generateBtn.getStyleClass().add("btn-primary-amber");
        generateBtn.setMinWidth(Region.USE_PREF_SIZE);
        generateBtn.setOnAction(event -> {
            // Commits any typed, uncommitted text first, so the controller gets the duration shown
            // in the editor, clamped to the spinner's range.
            SpinnerCommitHelper.commitNow(durationSpinner);
            controller.onGenerateWorkout(
                    goalCombo.getValue(),
                    durationSpinner.getValue());
        });

        Button quickExportBtn = new Button("Direkt nach SPINNR →");
        quickExportBtn.getStyleClass().add("btn-spinnr-export");
        quickExportBtn.setMinWidth(Region.USE_PREF_SIZE);
        quickExportBtn.setOnAction(event -> controller.onQuickExportToSpinnr());

        Button exportAsBtn = new Button("Speichern unter...");
        exportAsBtn.setMinWidth(Region.USE_PREF_SIZE);
        exportAsBtn.setOnAction(event -> openExportDialog());

        Region spacer = new Region();
        // The growing spacer pushes both export buttons to the right edge of the bar.
        HBox.setHgrow(spacer, Priority.ALWAYS);

        HBox bar = new HBox(12,
                goalLabel, goalCombo,
                durLabel, durationSpinner,
                generateBtn,
                spacer,
                quickExportBtn, exportAsBtn
        );
        bar.getStyleClass().add("card-bar");
        bar.setAlignment(Pos.CENTER_LEFT);
        bar.setPadding(new Insets(10, 14, 10, 14));
        BorderPane.setMargin(bar, new Insets(0, 0, 12, 0));
        return bar;
    }

    private boolean isShortPhaseGoal(TrainingGoal goal) {
        return goal == TrainingGoal.WARMUP || goal == TrainingGoal.COOLDOWN;
    }

    /**
     * Swaps the spinner range when crossing between short-phase goals and main-set goals. Example:
     * SWEETSPOT to WARMUP installs 8 to 30 minutes at 15 and generates with 15. WARMUP to COOLDOWN
     * keeps the user's duration. COOLDOWN to SWEETSPOT restores 25 to 300 at 60 and generates with
     * 60. A null old goal counts as not short, and a null new goal is ignored.
     */
    private void adjustSpinnerForGoal(TrainingGoal oldGoal, TrainingGoal newGoal) {
        if (newGoal == null) { return; }
        boolean wasShort = isShortPhaseGoal(oldGoal);
        boolean isShort  = isShortPhaseGoal(newGoal);

        if (isShort && !wasShort) {
            // Hauptset → WarmUp/CoolDown: Spinner auf 8–30 Min, 15 Min
            durationSpinner.setValueFactory(new SpinnerValueFactory.IntegerSpinnerValueFactory(8, 30, 15, 1));
            controller.onGenerateWorkout(newGoal, 15);
        } else if (isShort && wasShort) {
            // WarmUp ↔ CoolDown: Dauer des Users bleibt
            SpinnerCommitHelper.commitNow(durationSpinner);
            controller.onGenerateWorkout(newGoal, durationSpinner.getValue());
        } else if (!isShort && wasShort) {
            // WarmUp/CoolDown → Hauptset: Spinner zurück auf Standard, 60 Min
            durationSpinner.setValueFactory(new SpinnerValueFactory.IntegerSpinnerValueFactory(25, 300, 60, 5));
            controller.onGenerateWorkout(newGoal, 60);
        }
        // !isShort && !wasShort → kein Re-Generate
    }

    private VBox buildCenterContent() {
        titleLabel.setStyle("-fx-font-size: 18px; -fx-font-weight: bold; -fx-text-fill: #ffffff;");
        // A minimum width of 0 lets the title shrink and show an ellipsis instead of pushing the
        // badge out of view.
        titleLabel.setMinWidth(0);
        titleLabel.setTextOverrun(OverrunStyle.ELLIPSIS);
        HBox.setHgrow(titleLabel, Priority.ALWAYS);

        descLabel.setStyle("-fx-text-fill: #8b949e; -fx-font-size: 12px;");
        descLabel.setMinWidth(0);
        descLabel.setTextOverrun(OverrunStyle.ELLIPSIS);

        metricsBadge.setStyle(
                "-fx-font-size: 13px; -fx-font-weight: bold; -fx-text-fill: #f59e0b;"
                + " -fx-background-color: #161b22; -fx-padding: 5 12 5 12;"
                + " -fx-border-color: #30363d; -fx-border-radius: 6; -fx-background-radius: 6;"
        );
        // The badge never shrinks below its preferred width, so the title absorbs any shortage of
        // space.
        metricsBadge.setMinWidth(Region.USE_PREF_SIZE);

        HBox titleRow = new HBox(12, titleLabel, metricsBadge);
        titleRow.setAlignment(Pos.CENTER_LEFT);

        configureSegmentTable();
        VBox.setVgrow(segmentTable, Priority.ALWAYS);

        return new VBox(10, titleRow, descLabel, chartCanvas, segmentTable);
    }

    private HBox buildStatusBar() {
        statusLabel.setStyle("-fx-text-fill: #3fb950; -fx-font-weight: bold;");
        statusLabel.setMinWidth(0);
        statusLabel.setTextOverrun(OverrunStyle.CENTER_ELLIPSIS);
        HBox.setHgrow(statusLabel, Priority.ALWAYS);
        HBox box = new HBox(statusLabel);
        box.setPadding(new Insets(8, 0, 0, 0));
        return box;
    }

    private void configureSegmentTable() {
        // Extra width goes to the last column, the coaching cue, while the other columns are
        // capped by their max widths.
        segmentTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        TableColumn<WorkoutSegment, String> typeCol = new TableColumn<>("Phase");
        typeCol.setMaxWidth(120);
        typeCol.setCellValueFactory(cellData ->
                new SimpleStringProperty(phaseFormatter.formatPhase(cellData.getValue().type()))
        );

        TableColumn<WorkoutSegment, String> durCol = new TableColumn<>("Dauer");
        durCol.setMaxWidth(85);
        durCol.setCellValueFactory(cellData ->
                new SimpleStringProperty(
                        durationFormatter.formatMinutesSeconds(cellData.getValue().durationSeconds())
                )
        );

        TableColumn<WorkoutSegment, String> pctCol = new TableColumn<>("Relativ (% FTP)");
        pctCol.setMaxWidth(125);
        pctCol.setCellValueFactory(cellData -> {
            WorkoutSegment s = cellData.getValue();
            // Factors are rounded to whole percent. Example: 0.9 and 1.05 give "90 % → 105 %",
            // while a constant 0.75 gives just "75 %".
            int p1 = (int) Math.round(s.startPowerFactor() * 100.0);
            int p2 = (int) Math.round(s.endPowerFactor()   * 100.0);
            String txt = (p1 == p2) ? p1 + " %" : p1 + " % → " + p2 + " %";
            return new SimpleStringProperty(txt);
        });

        TableColumn<WorkoutSegment, String> wattCol = new TableColumn<>("Ziel-Watt");
        wattCol.setMaxWidth(130);
        // Uses currentFtpWatts at the time the cell is evaluated, which is why updateFtpWatts
        // refreshes the table.
        wattCol.setCellValueFactory(cellData -> {
            WorkoutSegment s = cellData.getValue();
            return new SimpleStringProperty(
                    wattFormatter.formatSegmentWatts(
                            s.startPowerFactor(), s.endPowerFactor(), currentFtpWatts
                    )
            );
        });
        // Watt-Text in der Zonenfarbe der mittleren Leistung des Segments
        wattCol.setCellFactory(col -> new TableCell<WorkoutSegment, String>() {
            @Override
            protected void updateItem(String item, boolean empty) {
                super.updateItem(item, empty);
                // Cells are reused, so empty rows or rows without an item must clear both the text
                // and the style left by a previous segment.
                if (empty || item == null
                        || getTableRow() == null
                        || getTableRow().getItem() == null) {
                    setText(null);
                    setStyle("");
                    return;
                }
                WorkoutSegment seg = getTableRow().getItem();
                // The colour follows the mean factor. Example: a ramp from 0.5 to 0.7 is coloured
                // as 0.6.
                double avg = (seg.startPowerFactor() + seg.endPowerFactor()) * 0.5;
                Color zoneColor = colorResolver.resolveColor(avg).brighter();
                // Colour channels in the range 0 to 1 are scaled to 0 to 255 and truncated.
                // Example: a red channel of 1.0 becomes FF.
                String hex = String.format("#%02X%02X%02X",
                        (int)(zoneColor.getRed() * 255),
                        (int)(zoneColor.getGreen() * 255),
                        (int)(zoneColor.getBlue() * 255));
                setText(item);
                setStyle("-fx-font-weight: bold; -fx-text-fill: " + hex + ";");
            }
        });

        TableColumn<WorkoutSegment, String> rpmCol = new TableColumn<>("Trittfrequenz");
        rpmCol.setMaxWidth(110);
        rpmCol.setCellValueFactory(cellData ->
                new SimpleStringProperty(cellData.getValue().targetCadenceRpm() + " RPM")
        );

        TableColumn<WorkoutSegment, String> cueCol = new TableColumn<>("Coaching-Hinweis (SPINNR Pro Text)");
        cueCol.setCellValueFactory(cellData ->
                new SimpleStringProperty(cellData.getValue().cueText())
        );

        segmentTable.getColumns().addAll(List.of(typeCol, durCol, pctCol, wattCol, rpmCol, cueCol));
    }

    private void openExportDialog() {
        FileChooser chooser = new FileChooser();
        chooser.setTitle("Workout als ZWO-Datei speichern");
        // The controller decides the starting folder and the suggested file name for the save
        // dialog.
        chooser.setInitialDirectory(controller.getInitialExportDirectory().toFile());
        chooser.setInitialFileName(controller.suggestDefaultFileName());
        chooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter("Zwift / SPINNR Workout (*.zwo)", "*.zwo")
        );

        // When the pane is not yet in a scene, the dialog opens without an owner window.
        Window owner = getScene() != null ? getScene().getWindow() : null;
        File selected = chooser.showSaveDialog(owner);
        // The chooser returns null on cancel, in which case nothing is exported.
        if (selected != null) {
            controller.onExportCurrentWorkout(selected.toPath());
        }
    }

    private void refreshMetricsText() {
        if (lastMetrics == null) return;
        // Only NP depends on the FTP and is recomputed from the stored intensity factor; duration,
        // IF and TSS are shown as stored.
        int npWatts = npCalculator.calculateNpWatts(
                lastMetrics.intensityFactor(), currentFtpWatts
        );
        // Locale.US makes the IF use a decimal point, so 0.85 prints as "0.85" regardless of the
        // system locale.
        metricsBadge.setText(String.format(Locale.US,
                "%s   |   Ø NP %d W   |   IF %.2f   |   %d TSS",
                durationFormatter.formatCompactMinutes(lastMetrics.totalDurationSeconds()),
                npWatts,
                lastMetrics.intensityFactor(),
                lastMetrics.trainingStressScore()
        ));
    }

    // =======================================================================
    // SingleWorkoutViewContract
    // =======================================================================

    @Override
    public void showWorkout(Workout workout, WorkoutMetrics metrics) {
        // This must be set before refreshMetricsText, which returns early while lastMetrics is
        // null.
        this.lastMetrics = metrics;
        titleLabel.setText(workout.title());
        titleLabel.setTooltip(new Tooltip(workout.title()));
        descLabel.setText(workout.description());
        descLabel.setTooltip(new Tooltip(workout.description()));
        refreshMetricsText();
        chartCanvas.setWorkout(workout);
        // The table gets its own observable list built from the workout's segments.
        segmentTable.setItems(FXCollections.observableArrayList(workout.segments()));
        // Clears any export message from the previous workout.
        statusLabel.setText("");
        statusLabel.setTooltip(null);
    }

    @Override
    public void showExportSuccess(Path savedFile) {
        String msg = "✓ Gespeichert in SPINNR-Bibliothek: " + savedFile.toAbsolutePath();
        statusLabel.setText(msg);
        statusLabel.setTooltip(new Tooltip(msg));
    }

    @Override
    public void showError(String message) {
        // Warnings are shown as a dialog rather than in the status line.
        DarkAlertFactory.showWarning(this, "Hinweis", message);
    }
}
