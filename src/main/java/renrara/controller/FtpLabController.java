package renrara.controller;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;

import javafx.concurrent.Task;

import renrara.model.entity.FtpAnalysisResult;
import renrara.model.entity.FtpTestProtocol;
import renrara.model.entity.GpxTrackData;
import renrara.model.entity.Workout;
import renrara.model.generator.FtpTestWorkoutFactory;
import renrara.model.io.FileNameSanitizer;
import renrara.model.io.GpxPowerStreamReader;
import renrara.model.io.SpinnrActivitiesLocator;
import renrara.model.io.ZwoFileExporter;
import renrara.model.metrics.FtpStartValueEstimator;
import renrara.model.metrics.GpxFtpAnalyzer;
import renrara.view.FtpLabViewContract;

/**
 * Controller fuer das FTP-Labor.
 * <p>
 * Setzt eine geschaetzte Start-FTP, exportiert die FTP-Test-Workouts in den
 * SPINNR-Exportordner und wertet GPX-Testfahrten mit dem gewaehlten
 * {@link FtpTestProtocol} aus.
 * <p>
 * Die Auswertung laeuft in einem {@link Task} auf einem Hintergrundthread; die
 * Ergebnisse werden ueber die Task-Callbacks an die View gegeben. Ein Ticket
 * verhindert, dass ein veralteter Auftrag einen spaeteren ueberschreibt.
 */
public class FtpLabController {

    /** Unterordner fuer ZWO-Testworkouts im SPINNR-Exportordner. */
    private static final String TEST_CATEGORY_FOLDER = "00 FTP-Leistungstest";

    private final FtpController ftpController;
    private final ExportDirectoryController directoryController;
    private final FtpTestWorkoutFactory testWorkoutFactory;
    private final FtpStartValueEstimator startEstimator;
    private final ZwoFileExporter zwoExporter;
    private final FileNameSanitizer sanitizer;
    private final GpxPowerStreamReader gpxReader;
    private final GpxFtpAnalyzer gpxAnalyzer;
    private final SpinnrActivitiesLocator activitiesLocator;

    private FtpLabViewContract view;

    /** Nur der jeweils aktuellste Auftrag darf die Benutzeroberflaeche aktualisieren. */
    private final AtomicLong activeAnalysisTicket = new AtomicLong(0);

    /** Zuletzt erfolgreich eingelesene GPX-Datei (fuer Protokoll-Neuberechnung). */
    private Path lastLoadedGpxFile;
    /** Zuletzt erfolgreich eingelesene Sensordaten (fuer Protokoll-Neuberechnung). */
    private GpxTrackData lastTrackData;
    /** Zuletzt berechnetes Ergebnis (fuer die "FTP uebernehmen"-Aktion). */
    private FtpAnalysisResult lastResult;

    public FtpLabController(FtpController ftpController, ExportDirectoryController directoryController,
                            FtpTestWorkoutFactory testWorkoutFactory, FtpStartValueEstimator startEstimator,
                            ZwoFileExporter zwoExporter, FileNameSanitizer sanitizer,
                            GpxPowerStreamReader gpxReader, GpxFtpAnalyzer gpxAnalyzer,
                            SpinnrActivitiesLocator activitiesLocator) {
        this.ftpController = ftpController;
        this.directoryController = directoryController;
        this.testWorkoutFactory = testWorkoutFactory;
        this.startEstimator = startEstimator;
        this.zwoExporter = zwoExporter;
        this.sanitizer = sanitizer;
        this.gpxReader = gpxReader;
        this.gpxAnalyzer = gpxAnalyzer;
        this.activitiesLocator = activitiesLocator;
    }

    public void attachView(FtpLabViewContract view) {
        this.view = view;
    }

    // ------------------------------------------------------------------
    // Testschritt 1 — Start-Basis-FTP und ZWO-Rampentest fuer SPINNR Pro
    // ------------------------------------------------------------------

    public void onApplyStartEstimate(double weightKg, int fitnessLevelIndex) {
        int estimated = startEstimator.estimateStartFtp(weightKg, fitnessLevelIndex);
        // The estimate is applied through FtpController like any manual FTP change.
        ftpController.onFtpChanged(estimated);
        view.showStatus("✓ Start-Basis auf " + estimated
                + " W gesetzt. Bitte denselben Wert vor dem Test auch in SPINNR Pro unter 'Einstellungen' eintragen!");
    }

    public void onExportRampTestToSpinnr() {
        exportTestWorkout(testWorkoutFactory.createRampTestWorkout());
    }

    public void onExportTwentyMinTestToSpinnr() {
        exportTestWorkout(testWorkoutFactory.createTwentyMinuteTestWorkout());
    }

    private void exportTestWorkout(Workout testWorkout) {
        // Checked first because the target path below is built from the configured directory.
        if (!directoryController.hasValidConfiguredDirectory()) {
            view.showError(directoryController.describeExportBlockReason());
            return;
        }
        // Target is <export directory>/00 FTP-Leistungstest/<sanitized title>.zwo.
        String fileName = sanitizer.sanitize(testWorkout.title()) + ".zwo";
        Path target = directoryController.getConfiguredDirectory()
                .resolve(TEST_CATEGORY_FOLDER)
                .resolve(fileName);
        try {
            Path saved = zwoExporter.exportWorkout(testWorkout, target);
            // Reports the file name of the path returned by the exporter.
            view.showStatus("✓ Test-Workout bereit in SPINNR Pro ('"
                    + TEST_CATEGORY_FOLDER + "'): " + saved.getFileName());
        } catch (IOException ex) {
            view.showError("Fehler beim Export des Test-Workouts: " + ex.getMessage());
        }
    }

    // ------------------------------------------------------------------
    // Testschritte 3 & 4 — GPX lesen und auswerten
    // ------------------------------------------------------------------

    /**
     * Bestimmt das Start-Verzeichnis fuer den Datei-Explorer: den
     * {@code Aktivitaeten}-Ordner, sonst das Start-Verzeichnis des Dateidialogs.
     */
    public Path resolveInitialGpxDirectory() {
        Optional<Path> actDir = activitiesLocator.resolveActivitiesDirectory(
                directoryController.getConfiguredDirectory());
        // The dialog directory is resolved only when no activities folder is found.
        return actDir.orElseGet(directoryController::resolveDialogInitialDirectory);
    }

    /**
     * Sucht die neueste GPX-Datei im Ordner {@code SPINNR_Bibliothek/Aktivitaeten}
     * und wertet sie mit dem uebergebenen Protokoll aus.
     */
    public void onAnalyzeLatestSpinnrRide(FtpTestProtocol protocol) {
        if (!directoryController.hasValidConfiguredDirectory()) {
            view.showError(directoryController.describeExportBlockReason());
            return;
        }
        Optional<Path> latest = activitiesLocator.findLatestGpxActivity(
                directoryController.getConfiguredDirectory());
        if (latest.isEmpty()) {
            view.showError("Im Ordner 'SPINNR_Bibliothek/Aktivitaeten' wurde noch keine gespeicherte "
                    + "GPX-Fahrt gefunden.\n\nBitte die Testfahrt am Ende in SPINNR Pro speichern "
                    + "oder über 'GPX-Datei wählen...' öffnen.");
            return;
        }
        // Goes through the same background path, so the ticket rule also covers this entry point.
        onAnalyzeGpxFile(latest.get(), protocol);
    }

    /**
     * Laedt die gewaehlte GPX-Datei und wertet sie mit dem aktuell ausgewaehlten
     * Protokoll aus. Kein Protokoll vorhanden → keine automatische Berechnung.
     */
    public void onAnalyzeGpxFile(Path gpxFile, FtpTestProtocol protocol) {
        // A missing file (for example a cancelled dialog) or no protocol ends silently, without a
        // ticket or a status change.
        if (gpxFile == null || protocol == null) {
            return;
        }
        runAnalysisInBackground(gpxFile, null, protocol);
    }

    /**
     * Wird aufgerufen, sobald der Nutzer das Test-Protokoll aendert. Wurde zuvor
     * bereits eine Datei eingelesen, wird mit dem neuen Protokoll sofort neu
     * berechnet — ohne die GPX-Datei erneut zu laden.
     */
    public void onProtocolChanged(FtpTestProtocol newProtocol) {
        // Before the first successful analysis there is nothing to recompute. The new protocol
        // takes effect with the next file.
        if (lastLoadedGpxFile == null || newProtocol == null) {
            return;
        }
        // lastTrackData is set together with lastLoadedGpxFile on success, so the file is not read
        // again here.
        runAnalysisInBackground(lastLoadedGpxFile, lastTrackData, newProtocol);
    }

    /** Uebernimmt das aus der GPX-Analyse berechnete FTP. */
    public void onAdoptCalculatedFtp() {
        if (lastResult == null) {
            view.showError("Bitte zuerst eine GPX-Testfahrt auswerten.");
            return;
        }
        // Uses the last successful result, which stays in place even if a later analysis fails.
        int newFtp = lastResult.estimatedFtpWatts();
        ftpController.onFtpChanged(newFtp);
        view.showFtpAdoptedConfirmation(newFtp);
    }

    /**
     * Laedt (falls noetig) und wertet die Datei in einem {@link Task} aus. Das
     * Ergebnis wird ueber die Callbacks OnSucceeded / OnFailed des Tasks an die
     * View gegeben.
     *
     * @param gpxFile    Quelldatei
     * @param cachedTrack bereits geladene Messdaten aus einem frueheren Durchlauf
     *                    (null erzwingt ein erneutes Einlesen der Datei)
     * @param protocol   zu verwendendes Testprotokoll
     */
    private void runAnalysisInBackground(final Path gpxFile, final GpxTrackData cachedTrack,
                                         final FtpTestProtocol protocol) {
        // The ticket is taken before the task starts, so every later call makes all earlier tasks
        // stale. The callbacks compare against the value current at their run time.
        final long ticket = activeAnalysisTicket.incrementAndGet();
        view.showStatus("⏳ Werte GPX-Datei aus: " + gpxFile.getFileName() + " ...");

        // call() runs on the worker thread and only uses the reader and the analyzer. All
        // controller fields are written in the Task callbacks, which JavaFX runs on the
        // application thread.
        Task<AnalysisOutcome> task = new Task<>() {
            @Override
            protected AnalysisOutcome call() throws Exception {
                // A null cache forces the file to be read again. onProtocolChanged passes the
                // cached samples so only the analysis is repeated.
                GpxTrackData track = cachedTrack;
                if (track == null) {
                    track = gpxReader.readTrack(gpxFile);
                }
                FtpAnalysisResult result = gpxAnalyzer.analyze(
                        track.trackTitle(), track.samples(), protocol);
                return new AnalysisOutcome(track, result);
            }
        };

        // Only the newest ticket may store its outcome. This keeps lastLoadedGpxFile,
        // lastTrackData and lastResult from the same run.
        task.setOnSucceeded(event -> {
            // Mehrfach-Klick-Schutz: veraltete Ergebnisse werden verworfen.
            if (ticket != activeAnalysisTicket.get()) {
                return;
            }
            AnalysisOutcome outcome = task.getValue();
            // These fields change only on success. After a failed read, a protocol change
            // recomputes the previously loaded file.
            lastLoadedGpxFile = gpxFile;
            lastTrackData = outcome.track();
            lastResult = outcome.result();
            view.showAnalysisResult(outcome.result(), gpxFile);
        });

        task.setOnFailed(event -> {
            // Failures from stale tasks are dropped too, so an old error cannot replace a newer
            // result or status.
            if (ticket != activeAnalysisTicket.get()) {
                return;
            }
            Throwable ex = task.getException();
            // Falls back to a generic text when there is no exception or its message is null or
            // blank.
            String msg = ex != null && ex.getMessage() != null && !ex.getMessage().isBlank()
                    ? ex.getMessage() : "Fehler beim Auswerten der GPX-Datei.";
            // Clears the progress status set when the analysis started.
            view.showStatus("");
            view.showError(msg);
        });

        // Auswertung in einem Daemon-Thread, damit die Oberflaeche nicht blockiert.
        Thread worker = new Thread(task, "wattr-gpx-analyzer");
        // As a daemon, a still-running analysis does not keep the JVM alive after the window
        // closes.
        worker.setDaemon(true);
        worker.start();
    }

    /** Container fuer das gleichzeitige Mitfuehren von Sensordaten und Analyseergebnis. */
    private record AnalysisOutcome(GpxTrackData track, FtpAnalysisResult result) {
    }
}
