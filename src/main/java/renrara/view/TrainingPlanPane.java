/*
 * Builds the JavaFX screen where a multi-week cycling training plan is configured, generated,
 * saved, loaded and exported, and shows the result in a table with a chart preview. Header inputs
 * are read when generation is triggered and passed to the controller, together with one duration
 * per training day. Results come back through the view-contract methods, which fill the table, the
 * week choice for export and the status bar. Selection changes in the table are reported to the
 * controller. The current FTP value is shared state: the table's NP column and the preview chart
 * both read it. The day-duration spinners are rebuilt whenever the days-per-week value changes, so
 * the durations of a loaded plan must be applied after that value is set.
 */
package renrara.view;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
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
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Window;
import javafx.util.StringConverter;

import renrara.controller.TrainingPlanController;
import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.TrainingPlan;
import renrara.model.metrics.AbsoluteWattCalculator;
import renrara.model.metrics.NormalizedPowerCalculator;

/**
 * Trainingsplan-Konfigurator im Dark-UI-Layout.
 * <p>
 * Layout-Aufteilung:
 * <ul>
 *   <li>{@link #setTop Top}: Konfigurations-Kopf mit zwei Karten-Balken
 *       (Generator-Eingaben + Aktions-Leiste fuer Archiv und SPINNR-Export)</li>
 *   <li>{@link #setCenter Center}: Hauptplanungstabelle sowie eine Vorschau
 *       der in der Tabelle ausgewaehlten Einheit</li>
 *   <li>{@link #setBottom Bottom}: Statusleiste mit Ellipsen-Kuerzung und Tooltip
 *       fuer den vollstaendigen Text</li>
 * </ul>
 * </p>
 */
public class TrainingPlanPane extends BorderPane implements TrainingPlanViewContract {

    /** Standard-Dauer in Minuten je Trainingstag, zyklisch auf die Tage verteilt. */
    private static final int[] DEFAULT_DAY_MINUTES = {60, 60, 90, 60, 75, 120};

    private final TrainingPlanController controller;
    private final DurationTextFormatter durationFormatter;
    private final NormalizedPowerCalculator npCalculator;
    /**
     * Created in the constructor from the colour resolver, watt calculator and phase formatter,
     * which are used only for this chart and are not stored as fields.
     */
    private final WorkoutChartCanvas previewChart;

    // --- Header-Eingabefelder ---
    private final TextField planTitleField = new TextField("Rennrad Aufbauplan");
    /** Listet nur Haupt-Trainingsziele ohne Aufwaerm-/Cooldown-Phasen. */
    private final ComboBox<TrainingGoal> focusCombo = new ComboBox<>();
    /** Numerischer Spinner fuer die Wochenanzahl (2-24). */
    private final Spinner<Integer> weeksSpinner = new Spinner<>(2, 24, 8, 1);
    /** Numerischer Spinner fuer die Trainingstage pro Woche (2-6). */
    private final Spinner<Integer> daysPerWeekSpinner = new Spinner<>(2, 6, 3, 1);
    /** Auswahl der Trainingswoche fuer den Quick-Export. */
    private final ComboBox<Integer> weekExportCombo = new ComboBox<>();

    /** Container fuer die Dauer-Spinner je Einheit, passend zur Tagesanzahl neu aufgebaut. */
    private final FlowPane dayDurationsContainer = new FlowPane(14, 8);
    /** Dauer-Spinner je Einheit in Tagesreihenfolge. */
    private final List<Spinner<Integer>> sessionDurationSpinners = new ArrayList<>();

    // --- Hauptbereich Tabelle ---
    private final TableView<PlannedWorkoutEntry> planTable = new TableView<>();

    // --- Fusszeile / Previews ---
    private final Label previewTitleLabel = new Label("Vorschau: Bitte Trainingsplan generieren oder aus dem Archiv laden");
    /**
     * Its text is set only through setStatus, which also copies the full message into a tooltip,
     * because the label is cut with an ellipsis when space runs short.
     */
    private final Label statusLabel = new Label();

    /** Aktuelle FTP-Basis zur Berechnung der NP-Werte in der Tabelle. */
    private int currentFtpWatts;

    /**
     * initialFtpWatts seeds both the NP column and the preview chart, so the first render already
     * uses the right basis.
     */
    public TrainingPlanPane(TrainingPlanController controller,
            DurationTextFormatter durationFormatter,
            SegmentPhaseFormatter phaseFormatter,
            AbsoluteWattCalculator wattCalculator,
            NormalizedPowerCalculator npCalculator,
            PowerZoneColorResolver colorResolver,
            int initialFtpWatts) {

        this.controller = controller;
        this.durationFormatter = durationFormatter;
        this.npCalculator = npCalculator;
        this.currentFtpWatts = initialFtpWatts;

        this.previewChart = new WorkoutChartCanvas(colorResolver, wattCalculator, phaseFormatter);
        this.previewChart.setFtpWatts(initialFtpWatts);

        setPadding(new Insets(14));
        // The header is built first because it attaches the days-per-week listener; the rebuild
        // call below is still needed, since that listener fires only on later changes and the
        // default of 3 days would otherwise show no duration spinners.
        setTop(buildConfigurationHeader());
        setCenter(buildMainSplitArea());
        setBottom(buildStatusBar());

        // Initiale Erstbelegung der Tages-Dauerfelder direkt beim Start der Ansicht starten
        rebuildDayDurationSpinners(daysPerWeekSpinner.getValue());
    }

    /**
     * Uebernimmt einen neuen FTP-Wert in Vorschau und Tabelle.
     */
    public void updateFtpWatts(int ftpWatts) {
        this.currentFtpWatts = ftpWatts;
        previewChart.setFtpWatts(ftpWatts);
        // Cell value factories return fresh string properties that are not bound to
        // currentFtpWatts, so refresh() is what makes the NP column recompute with the new FTP;
        // without it, old watt values would stay on screen.
        planTable.refresh();
    }

    // ---------------------------------------------------------------------------
    // Konfigurations-Header (Generator-Eingaben & Aktions-Kopfzeile)
    // ---------------------------------------------------------------------------

    private VBox buildConfigurationHeader() {
        // --- Obere Eingabereihe des ersten statischen Balkens ---
        Label planLbl = fixedLabel("Plan-Name:");
        planTitleField.setPrefWidth(175);

        Label focusLbl = fixedLabel("Fokus:");
        // Warm-up and cool-down are phases, not plan focuses, so they are filtered out here;
        // SWEETSPOT, selected below, survives the filter and is a valid default.
        focusCombo.setItems(FXCollections.observableArrayList(
                Arrays.stream(TrainingGoal.values())
                        .filter(g -> g != TrainingGoal.WARMUP && g != TrainingGoal.COOLDOWN)
                        .toList()
        ));
        focusCombo.getSelectionModel().select(TrainingGoal.SWEETSPOT);
        focusCombo.setMinWidth(Region.USE_PREF_SIZE);

        weeksSpinner.setEditable(true);
        weeksSpinner.setPrefWidth(72);
        weeksSpinner.setMinWidth(Region.USE_PREF_SIZE);
        SpinnerCommitHelper.attach(weeksSpinner);

        daysPerWeekSpinner.setEditable(true);
        daysPerWeekSpinner.setPrefWidth(72);
        daysPerWeekSpinner.setMinWidth(Region.USE_PREF_SIZE);
        SpinnerCommitHelper.attach(daysPerWeekSpinner);
        // Every change of the day count throws away all duration spinners, including typed values.
        // For example, going from 3 to 4 days resets the spinners to 60, 60, 90, 60.
        daysPerWeekSpinner.valueProperty().addListener((obs, oldVal, newVal) -> rebuildDayDurationSpinners(newVal));

        Button generatePlanBtn = new Button("Neu generieren");
        generatePlanBtn.getStyleClass().add("btn-primary-amber");
        generatePlanBtn.setMinWidth(Region.USE_PREF_SIZE);
        generatePlanBtn.setOnAction(e -> triggerPlanGeneration());

        // Weicher Abstandshalter (Spring) schiebt den Haupt-Button nach ganz rechts
        Region configSpacer = new Region();
        HBox.setHgrow(configSpacer, Priority.ALWAYS);

        HBox configRow = new HBox(10,
                planLbl, planTitleField,
                focusLbl, focusCombo,
                fixedLabel("Wochen:"), weeksSpinner,
                fixedLabel("Tage/Woche:"), daysPerWeekSpinner,
                configSpacer,
                generatePlanBtn
        );
        configRow.setAlignment(Pos.CENTER_LEFT);

        // Zweite Zeile: Fliesstext-Container fuer individuelle Tag-Dauer-Spinner
        dayDurationsContainer.setPadding(new Insets(4, 0, 0, 0));
        VBox generatorCard = new VBox(8, configRow, dayDurationsContainer);
        generatorCard.getStyleClass().add("card-bar");
        generatorCard.setPadding(new Insets(10, 14, 10, 14));

        // --- Untere karten-basierte Aktions-Kopfzeile (Trennung von Prozess-Aktionen und Kopfdaten) ---
        Label archiveLbl = fixedLabel("Plan-Archiv:");
        archiveLbl.setStyle("-fx-text-fill: #8b949e; -fx-font-weight: bold;");

        Button savePlanBtn = new Button("Plan speichern...");
        savePlanBtn.setMinWidth(Region.USE_PREF_SIZE);
        savePlanBtn.setOnAction(e -> openSavePlanDialog());

        Button loadPlanBtn = new Button("Plan laden...");
        loadPlanBtn.setMinWidth(Region.USE_PREF_SIZE);
        loadPlanBtn.setOnAction(e -> openLoadPlanDialog());

        // Trennpuffer schiebt die nachfolgende Export-Auswahl nach rechts
        Region actionSpacer = new Region();
        HBox.setHgrow(actionSpacer, Priority.ALWAYS);

        Label transferLbl = fixedLabel("SPINNR-Transfer:");
        transferLbl.setStyle("-fx-text-fill: #8b949e; -fx-font-weight: bold;");

        configureWeekExportCombo();

        Button exportWeekBtn = new Button("Woche → SPINNR");
        exportWeekBtn.getStyleClass().add("btn-spinnr-export");
        exportWeekBtn.setMinWidth(Region.USE_PREF_SIZE);
        // Exports the week currently shown in the combo, which showSelectedEntryPreview also
        // updates whenever a table row is selected.
        exportWeekBtn.setOnAction(e -> controller.onQuickExportWeekToSpinnr(weekExportCombo.getValue()));

        Button exportAllBtn = new Button("Alle Wochen → SPINNR");
        exportAllBtn.setMinWidth(Region.USE_PREF_SIZE);
        exportAllBtn.setOnAction(e -> controller.onQuickExportToSpinnr());

        Button exportFolderBtn = new Button("Ordner...");
        exportFolderBtn.setMinWidth(Region.USE_PREF_SIZE);
        exportFolderBtn.setOnAction(e -> openDirectoryDialog());

        HBox actionBar = new HBox(10,
                archiveLbl, savePlanBtn, loadPlanBtn,
                actionSpacer,
                transferLbl, weekExportCombo, exportWeekBtn, exportAllBtn, exportFolderBtn
        );
        actionBar.setAlignment(Pos.CENTER_LEFT);
        actionBar.getStyleClass().add("card-bar");
        actionBar.setPadding(new Insets(8, 14, 8, 14));

        VBox header = new VBox(8, generatorCard, actionBar);
        header.setPadding(new Insets(0, 0, 10, 0));
        return header;
    }

    private void configureWeekExportCombo() {
        // Before any plan exists, only week 1 is offered; populatePlanIntoTable later replaces
        // this list with all weeks of the plan.
        weekExportCombo.setItems(FXCollections.observableArrayList(1));
        weekExportCombo.getSelectionModel().selectFirst();
        weekExportCombo.setMinWidth(Region.USE_PREF_SIZE);
        weekExportCombo.setConverter(new StringConverter<>() {
            @Override
            public String toString(Integer week) {
                // A null value still reads "Woche 1", which matches the single default item.
                return week == null ? "Woche 1" : "Woche " + week;
            }

            @Override
            public Integer fromString(String string) {
                return 1;
            }
        });
    }

    /**
     * Setting the minimum width to the preferred width keeps header labels from being cut when the
     * HBox shrinks; the spacers give way first.
     */
    private Label fixedLabel(String text) {
        Label lbl = new Label(text);
        lbl.setMinWidth(Region.USE_PREF_SIZE);
        return lbl;
    }

    /**
     * Baut die Dauer-Spinner je Einheit passend zur Anzahl der Trainingstage neu auf.
     */
    private void rebuildDayDurationSpinners(int daysCount) {
        // Both the visible nodes and the backing spinner list are cleared together, so index i in
        // sessionDurationSpinners always belongs to "Tag i+1".
        dayDurationsContainer.getChildren().clear();
        sessionDurationSpinners.clear();

        Label infoLbl = fixedLabel("Dauer je Einheit (Min.):");
        infoLbl.setStyle("-fx-text-fill: #8b949e; -fx-font-weight: bold;");
        dayDurationsContainer.getChildren().add(infoLbl);

        for (int i = 0; i < daysCount; i++) {
            // The days spinner stops at 6, so the index stays within the six defaults; the modulo
            // would cycle them for larger counts. With 5 days the values are 60, 60, 90, 60, 75.
            int defaultMin = DEFAULT_DAY_MINUTES[i % DEFAULT_DAY_MINUTES.length];
            // The 25–300 range in steps of 5 is the same range that applyLoadedDayDurations clamps
            // loaded values to.
            Spinner<Integer> sp = new Spinner<>(25, 300, defaultMin, 5);
            sp.setEditable(true);
            sp.setPrefWidth(82);
            sp.setMinWidth(Region.USE_PREF_SIZE);
            SpinnerCommitHelper.attach(sp);
            sessionDurationSpinners.add(sp);

            HBox item = new HBox(6, fixedLabel("Tag " + (i + 1) + ":"), sp);
            item.setAlignment(Pos.CENTER_LEFT);
            dayDurationsContainer.getChildren().add(item);
        }
    }

    // ---------------------------------------------------------------------------
    // Hauptbereich (Trainingstabelle & Vorschau)
    // ---------------------------------------------------------------------------

    private VBox buildMainSplitArea() {
        configurePlanTable();
        VBox.setVgrow(planTable, Priority.ALWAYS);

        previewTitleLabel.setStyle("-fx-font-size: 14px; -fx-font-weight: bold; -fx-text-fill: #f59e0b;");
        // A minimum width of 0 lets the label shrink below its text width, which is what allows
        // the ellipsis to appear; the full text is kept in the tooltip.
        previewTitleLabel.setMinWidth(0);
        previewTitleLabel.setTextOverrun(OverrunStyle.ELLIPSIS);
        previewChart.setPrefHeight(180);

        return new VBox(10, planTable, previewTitleLabel, previewChart);
    }

    private HBox buildStatusBar() {
        statusLabel.setStyle("-fx-text-fill: #3fb950; -fx-font-weight: bold;");
        statusLabel.setMinWidth(0);
        // CENTER_ELLIPSIS keeps both the start and the end of long messages, such as saved file
        // paths, visible.
        statusLabel.setTextOverrun(OverrunStyle.CENTER_ELLIPSIS);
        HBox.setHgrow(statusLabel, Priority.ALWAYS);

        HBox box = new HBox(statusLabel);
        box.setPadding(new Insets(8, 0, 0, 0));
        return box;
    }

    private void configurePlanTable() {
        // The last column, the workout name, takes the remaining width, while the other columns
        // are limited by their min and max widths.
        planTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);

        TableColumn<PlannedWorkoutEntry, String> weekCol = new TableColumn<>("Woche");
        weekCol.setMaxWidth(115);
        weekCol.setCellValueFactory(c -> {
            PlannedWorkoutEntry e = c.getValue();
            // A deload week gets a suffix, so week 4 marked as deload reads "Woche 4 (Reg.)".
            String txt = "Woche " + e.weekNumber() + (e.deloadWeek() ? " (Reg.)" : "");
            return new SimpleStringProperty(txt);
        });

        TableColumn<PlannedWorkoutEntry, String> dayCol = new TableColumn<>("Einheit");
        dayCol.setMaxWidth(80);
        dayCol.setCellValueFactory(c -> new SimpleStringProperty("Tag " + c.getValue().sessionNumberInWeek()));

        TableColumn<PlannedWorkoutEntry, String> goalCol = new TableColumn<>("Schwerpunkt");
        goalCol.setMinWidth(215);
        goalCol.setMaxWidth(260);
        goalCol.setCellValueFactory(c -> new SimpleStringProperty(c.getValue().workout().goal().getDisplayName()));

        TableColumn<PlannedWorkoutEntry, String> durCol = new TableColumn<>("Dauer");
        durCol.setMaxWidth(90);
        durCol.setCellValueFactory(c -> new SimpleStringProperty(
                durationFormatter.formatCompactMinutes(c.getValue().metrics().totalDurationSeconds())
        ));

        TableColumn<PlannedWorkoutEntry, String> loadCol = new TableColumn<>("Ø NP / IF / TSS");
        loadCol.setMinWidth(195);
        loadCol.setMaxWidth(230);
        loadCol.setCellValueFactory(c -> {
            double ifVal = c.getValue().metrics().intensityFactor();
            int tss = c.getValue().metrics().trainingStressScore();
            // NP is not stored in the entry; it is derived at render time from the stored
            // intensity factor and the current FTP, which is why updateFtpWatts refreshes the
            // table.
            int npWatts = npCalculator.calculateNpWatts(ifVal, currentFtpWatts);
            // Locale.US forces a decimal point, so with 212 W, IF 0.853 and 72 TSS the cell reads
            // "212 W  |  0.85  |  72 TSS" (%.2f rounds the IF).
            return new SimpleStringProperty(
                    String.format(Locale.US, "%d W  |  %.2f  |  %d TSS", npWatts, ifVal, tss)
            );
        });

        TableColumn<PlannedWorkoutEntry, String> nameCol = new TableColumn<>("Generiertes Workout (Archetyp)");
        nameCol.setCellValueFactory(c -> new SimpleStringProperty(c.getValue().workout().title()));

        // The column order here is the order shown in the table.
        planTable.getColumns().addAll(List.of(weekCol, dayCol, goalCol, durCol, loadCol, nameCol));

        // Meldet jede Auswahlaenderung der Tabelle an den Controller
        planTable.getSelectionModel().selectedItemProperty().addListener((obs, oldSel, newSel) ->
                controller.onEntrySelected(newSel)
        );
    }

    // ---------------------------------------------------------------------------
    // Benutzer-Ereignis-Ausloeser
    // ---------------------------------------------------------------------------

    private void triggerPlanGeneration() {
        // Spinners are committed before any value is read. If committing changes the day count,
        // the listener rebuilds the duration spinners here, before the loop below commits and
        // reads them.
        SpinnerCommitHelper.commitNow(weeksSpinner);
        SpinnerCommitHelper.commitNow(daysPerWeekSpinner);
        // Uebernimmt vor dem Auslesen alle manuell eingetippten Werte der Dauer-Spinner
        for (Spinner<Integer> sp : sessionDurationSpinners) {
            SpinnerCommitHelper.commitNow(sp);
        }

        // The number of days per week is not passed separately; the controller gets it only as the
        // size of this list, one minute value per training day in day order.
        List<Integer> durations = sessionDurationSpinners.stream()
                .map(Spinner::getValue)
                .toList();

        controller.onGeneratePlan(
                planTitleField.getText(),
                focusCombo.getValue(),
                weeksSpinner.getValue(),
                durations
        );
    }

    private void openSavePlanDialog() {
        // Saving without a current plan is stopped before any dialog opens, and the user gets the
        // warning dialog instead.
        if (!controller.hasCurrentPlan()) {
            showError("Bitte zuerst einen Trainingsplan generieren, bevor er gespeichert wird.");
            return;
        }
        FileChooser chooser = new FileChooser();
        chooser.setTitle("Trainingsplan lokal archivieren");
        chooser.setInitialDirectory(controller.getInitialPlansDirectory().toFile());
        chooser.setInitialFileName(controller.suggestPlanFileName());
        chooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter("WATTR Pro Trainingsplan (*.wplan)", "*.wplan")
        );

        // Without a scene, the chooser opens without an owner window; with one, it is modal to the
        // application window.
        Window owner = getScene() != null ? getScene().getWindow() : null;
        File file = chooser.showSaveDialog(owner);
        // A null file means the dialog was cancelled, so nothing is passed on.
        if (file != null) {
            controller.onSavePlan(file.toPath());
        }
    }

    private void openLoadPlanDialog() {
        FileChooser chooser = new FileChooser();
        chooser.setTitle("Gespeicherten Trainingsplan laden");
        chooser.setInitialDirectory(controller.getInitialPlansDirectory().toFile());
        chooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter("WATTR Pro Trainingsplan (*.wplan)", "*.wplan")
        );

        Window owner = getScene() != null ? getScene().getWindow() : null;
        File file = chooser.showOpenDialog(owner);
        if (file != null) {
            controller.onLoadPlan(file.toPath());
        }
    }

    /**
     * Unlike the quick-export buttons, this lets the user pick the target folder, which is then
     * passed to onExportPlan.
     */
    private void openDirectoryDialog() {
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle("Zielverzeichnis für den Trainingsplan-Export wählen");
        chooser.setInitialDirectory(controller.getInitialExportDirectory().toFile());

        Window owner = getScene() != null ? getScene().getWindow() : null;
        File dir = chooser.showDialog(owner);
        // A null directory means the dialog was cancelled.
        if (dir != null) {
            controller.onExportPlan(dir.toPath());
        }
    }

    // ---------------------------------------------------------------------------
    // Daten-Binding und Strukturaenderungen
    // ---------------------------------------------------------------------------

    /**
     * Uebernimmt die Einheiten-Dauern der ersten Woche eines geladenen Plans
     * in die Dauer-Spinner.
     */
    private void applyLoadedDayDurations(TrainingPlan plan) {
        // Only week 1 is used, sorted by session number so that session k lands in spinner k,
        // whatever the order of the entries in the plan.
        List<PlannedWorkoutEntry> firstWeek = plan.entries().stream()
                .filter(e -> e.weekNumber() == 1)
                .sorted(Comparator.comparingInt(PlannedWorkoutEntry::sessionNumberInWeek))
                .toList();

        // Taking the smaller count means extra sessions in the plan are ignored, and surplus
        // spinners keep their defaults.
        for (int i = 0; i < Math.min(firstWeek.size(), sessionDurationSpinners.size()); i++) {
            // Seconds are rounded to whole minutes, so 5400 s gives 90 and 3570 s gives 60; a
            // 20-minute session is then clamped up to 25.
            int minutes = (int) Math.round(firstWeek.get(i).metrics().totalDurationSeconds() / 60.0);
            // Beschraenkt den Wert hart auf den gueltigen Rahmen des Min-Max-Bereichs (25-300 Min.)
            int clamped = Math.max(25, Math.min(300, minutes));

            Spinner<Integer> sp = sessionDurationSpinners.get(i);
            sp.getValueFactory().setValue(clamped);
            // The editor text is written as well, so the visible field shows the clamped value
            // that the value factory now holds.
            sp.getEditor().setText(String.valueOf(clamped));
        }
    }

    private void populatePlanIntoTable(TrainingPlan plan) {
        List<Integer> weeks = new ArrayList<>();
        // Weeks are numbered from 1, so a plan with 8 weeks offers 1 to 8 for the single-week
        // export.
        for (int w = 1; w <= plan.totalWeeks(); w++) {
            weeks.add(w);
        }
        weekExportCombo.setItems(FXCollections.observableArrayList(weeks));
        weekExportCombo.getSelectionModel().selectFirst();
        // The table gets a new observable list built from the plan's entries, replacing any
        // earlier plan.
        planTable.setItems(FXCollections.observableArrayList(plan.entries()));

        if (!plan.entries().isEmpty()) {
            // Selecting the first row fires the selection listener, so the controller is told
            // about row 0 without a click; an empty plan leaves nothing selected.
            planTable.getSelectionModel().select(0);
        }
    }

    private void setStatus(String message) {
        statusLabel.setText(message);
        // A new tooltip is created on every call, so hovering always shows the latest full message
        // even when the label is cut.
        statusLabel.setTooltip(new Tooltip(message));
    }

    // ---------------------------------------------------------------------------
    // Implementierung des View-Contracts
    // ---------------------------------------------------------------------------

    @Override
    public void showTrainingPlan(TrainingPlan plan) {
        populatePlanIntoTable(plan);
        // The summary uses the plan's own counts; for example, 8 weeks with 3 days gives "8 Wochen
        // × 3 Einheiten (24 Workouts)" if every slot has an entry.
        setStatus(String.format("✓ Plan '%s' erstellt: %d Wochen × %d Einheiten (%d Workouts). Über 'Plan speichern...' archivierbar.",
                plan.title(), plan.totalWeeks(), plan.daysPerWeek(), plan.entries().size()));
    }

    @Override
    public void showPlanLoaded(TrainingPlan plan, Path sourceFile) {
        // Synchronisiert den Header mit den Kopfdaten des geladenen Plans
        planTitleField.setText(plan.title());
        // The header is synced so that a later "Neu generieren" starts from the loaded plan's
        // settings rather than from the old inputs.
        focusCombo.setValue(plan.primaryGoal());
        weeksSpinner.getValueFactory().setValue(plan.totalWeeks());
        // If this changes the day count, the listener rebuilds the duration spinners with
        // defaults; that is why the loaded durations are applied only on the next line, since
        // applying them earlier would be overwritten.
        daysPerWeekSpinner.getValueFactory().setValue(plan.daysPerWeek());

        applyLoadedDayDurations(plan);
        // Runs after the header update, so the first-row selection and the preview belong to the
        // loaded plan.
        populatePlanIntoTable(plan);
        setStatus("✓ Plan geladen: " + sourceFile.getFileName()
                + " – Wähle oben die aktuelle Trainingswoche für den SPINNR-Transfer.");
    }

    @Override
    public void showPlanSaved(Path savedFile) {
        // The absolute path is shown so the user can see exactly where the archive was written.
        setStatus("✓ Trainingsplan lokal gespeichert: " + savedFile.toAbsolutePath());
    }

    @Override
    public void showSelectedEntryPreview(PlannedWorkoutEntry entry) {
        // Synchronisiert die Export-Wochenauswahl mit der ausgewaehlten Tabellenzeile
        weekExportCombo.setValue(entry.weekNumber());

        // The week combo is synced first, so "Woche → SPINNR" exports the week of the selected
        // row; the preview text holds week, day, title and description, and its tooltip shows the
        // full text.
        String previewText = String.format(Locale.US, "Woche %d – Tag %d: %s   •   %s",
                entry.weekNumber(), entry.sessionNumberInWeek(), entry.workout().title(), entry.workout().description());
        previewTitleLabel.setText(previewText);
        previewTitleLabel.setTooltip(new Tooltip(previewText));

        // The chart draws with the FTP last set through the constructor or updateFtpWatts.
        previewChart.setWorkout(entry.workout());
    }

    @Override
    public void showPlanExportSuccess(Path targetFolder, int exportedFilesCount) {
        // The count and folder are whatever the controller reports; this only formats them into
        // the status bar.
        setStatus("✓ " + exportedFilesCount + " ZWO-Dateien aktiv in SPINNR: " + targetFolder.toAbsolutePath());
    }

    @Override
    public void showError(String message) {
        // Errors appear as a modal warning anchored to this pane rather than in the status bar, so
        // the status bar keeps its last success message.
        DarkAlertFactory.showWarning(this, "Hinweis", message);
    }
}
