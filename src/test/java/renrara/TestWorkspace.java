/*
 * Assembles the same controllers, generators, io and model objects the application uses, around
 * one RecordingView and a temporary home. The constructor's order matters: user.home is set first
 * so that loading and saving settings go under the test folder, settings are loaded before the FTP
 * and directory models are built from them, and autosave is switched on before any controller can
 * change a model, so every change reaches settings.properties. One Random with a fixed seed is
 * shared by the cooldown factory and the controllers, so the same call sequence gives the same
 * workouts. Static helpers read the settings back, start JavaFX, run code on the FX thread and
 * write synthetic GPX rides.
 */
package renrara;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.IntUnaryOperator;

import javafx.application.Platform;

import renrara.controller.ExportDirectoryController;
import renrara.controller.FtpController;
import renrara.controller.FtpLabController;
import renrara.controller.PreferencesAutoSaveController;
import renrara.controller.SingleWorkoutController;
import renrara.controller.TrainingPlanController;
import renrara.model.archetype.ArchetypeCatalog;
import renrara.model.archetype.ArchetypeSelector;
import renrara.model.entity.AthleteFtpModel;
import renrara.model.entity.ExportDirectoryModel;
import renrara.model.entity.FtpAnalysisResult;
import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.TrainingPlan;
import renrara.model.entity.UserPreferences;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutMetrics;
import renrara.model.generator.CadenceRelaxCooldownFactory;
import renrara.model.generator.DurationAdjuster;
import renrara.model.generator.FtpTestWorkoutFactory;
import renrara.model.generator.LactateFlushCooldownFactory;
import renrara.model.generator.SingleWorkoutAssembler;
import renrara.model.generator.StandardCooldownFactory;
import renrara.model.generator.StandardWarmupFactory;
import renrara.model.generator.SteppedCooldownFactory;
import renrara.model.generator.VariedCooldownFactory;
import renrara.model.io.DirectoryStatusInspector;
import renrara.model.io.FileNameSanitizer;
import renrara.model.io.GpxPowerStreamReader;
import renrara.model.io.PathStringNormalizer;
import renrara.model.io.PlanDirectoryExporter;
import renrara.model.io.PlanWeekExporter;
import renrara.model.io.PlansDirectoryLocator;
import renrara.model.io.SettingsFileLocator;
import renrara.model.io.SpinnrActivitiesLocator;
import renrara.model.io.SpinnrCategoryFolderMapper;
import renrara.model.io.TrainingPlanDeserializer;
import renrara.model.io.TrainingPlanFileStore;
import renrara.model.io.TrainingPlanSerializer;
import renrara.model.io.UserPreferencesStore;
import renrara.model.io.ZwoFileExporter;
import renrara.model.io.ZwoXmlFormatter;
import renrara.model.metrics.FtpStartValueEstimator;
import renrara.model.metrics.GpxFtpAnalyzer;
import renrara.model.metrics.IntensityFactorCalculator;
import renrara.model.metrics.TssCalculator;
import renrara.model.metrics.WorkoutDurationCalculator;
import renrara.model.metrics.WorkoutMetricsEvaluator;
import renrara.model.plan.PeriodizationScaler;
import renrara.model.plan.TrainingPlanGenerator;
import renrara.model.plan.WeekGoalDistributor;
import renrara.view.FtpLabViewContract;
import renrara.view.SingleWorkoutViewContract;
import renrara.view.TrainingPlanViewContract;

/**
 * Wires models, generators, io classes and controllers the way {@link AppComposer} does, with one
 * recording view in place of the three panes and {@code user.home} pointed at a test folder.
 */
public final class TestWorkspace {

    /**
     * Created by the constructor but not applied as export folder; tests apply it themselves to
     * test the refused-export case first.
     */
    final Path library;
    /**
     * One view serves all three controllers, so its fields mix single-workout, plan and FTP-lab
     * results.
     */
    final RecordingView view = new RecordingView();
    final AthleteFtpModel ftpModel;
    final ExportDirectoryModel directoryModel;
    final FtpController ftpController;
    final ExportDirectoryController directoryController;
    final SingleWorkoutController singleWorkout;
    final TrainingPlanController trainingPlan;
    final FtpLabController ftpLab;

    TestWorkspace(Path home) throws IOException {
        // A JVM-wide property: a later TestWorkspace with another home redirects every following
        // settings access.
        System.setProperty("user.home", home.toString());
        // createDirectories succeeds when the folders already exist, so a second workspace on the
        // same home works.
        library = Files.createDirectories(home.resolve("SPINNRSIDE").resolve("Workouts"));
        // Seed 42 fixes the random choices; because the instance is shared, calling controllers in
        // a different order changes what each one draws.
        Random random = new Random(42);

        SettingsFileLocator settingsFileLocator = new SettingsFileLocator();
        UserPreferencesStore preferencesStore = new UserPreferencesStore(settingsFileLocator);
        // These values seed the models, which is how a second workspace sees an FTP saved by the
        // first.
        UserPreferences loaded = preferencesStore.load();
        ftpModel = new AthleteFtpModel(loaded.ftpWatts());
        directoryModel = new ExportDirectoryModel(loaded.exportDirectory());
        // Activated before any controller exists, so no model change can happen unsaved.
        new PreferencesAutoSaveController(ftpModel, directoryModel, preferencesStore).activateAutoSave();

        // Shared by the duration adjuster and the metrics evaluator, so adjusted durations and
        // reported totals are computed the same way.
        WorkoutDurationCalculator durationCalculator = new WorkoutDurationCalculator();
        SingleWorkoutAssembler assembler = new SingleWorkoutAssembler(
                new ArchetypeSelector(new ArchetypeCatalog().createDefaultList()),
                new StandardWarmupFactory(),
                new VariedCooldownFactory(new StandardCooldownFactory(), new SteppedCooldownFactory(),
                        new LactateFlushCooldownFactory(), new CadenceRelaxCooldownFactory(), random),
                new DurationAdjuster(durationCalculator));
        WorkoutMetricsEvaluator metricsEvaluator = new WorkoutMetricsEvaluator(
                durationCalculator, new IntensityFactorCalculator(), new TssCalculator());
        // The sanitizer and exporter below are shared by the single-workout, plan and FTP-lab
        // controllers.
        FileNameSanitizer sanitizer = new FileNameSanitizer();
        ZwoFileExporter zwoFileExporter = new ZwoFileExporter(new ZwoXmlFormatter());

        ftpController = new FtpController(ftpModel);
        directoryController = new ExportDirectoryController(directoryModel, settingsFileLocator,
                new PathStringNormalizer(), new DirectoryStatusInspector());
        // Each exporting controller gets the directory controller to find the applied library
        // folder or report why export is blocked.
        singleWorkout = new SingleWorkoutController(assembler, metricsEvaluator, zwoFileExporter, sanitizer,
                directoryController, new SpinnrCategoryFolderMapper(), random);
        trainingPlan = new TrainingPlanController(
                new TrainingPlanGenerator(new WeekGoalDistributor(), new PeriodizationScaler(), assembler,
                        metricsEvaluator),
                new PlanDirectoryExporter(zwoFileExporter, sanitizer),
                new PlanWeekExporter(zwoFileExporter, sanitizer),
                new TrainingPlanFileStore(new TrainingPlanSerializer(), new TrainingPlanDeserializer(metricsEvaluator)),
                new PlansDirectoryLocator(), sanitizer, directoryController, random);
        ftpLab = new FtpLabController(ftpController, directoryController,
                new FtpTestWorkoutFactory(), new FtpStartValueEstimator(), zwoFileExporter, sanitizer,
                new GpxPowerStreamReader(), new GpxFtpAnalyzer(), new SpinnrActivitiesLocator());

        // Attached after construction; controllers need the view before any on... call is made.
        singleWorkout.attachView(view);
        trainingPlan.attachView(view);
        ftpLab.attachView(view);
    }

    /** The settings file as the program wrote it. */
    static Properties readSettings(Path home) throws IOException {
        Properties settings = new Properties();
        // Reads the file with UTF-8, independent of the platform default charset.
        try (Reader reader = Files.newBufferedReader(
                home.resolve(".renrara").resolve("settings.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    /** Starts the JavaFX toolkit once per test JVM (needs a display, Xvfb in CI). */
    static void startFxToolkit() {
        try {
            // Platform.startup throws IllegalStateException when the toolkit is already running,
            // which is the expected case after the first call.
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // Started by an earlier test.
        }
        // Keeps the toolkit alive once no window is open, so later runLater calls still execute.
        Platform.setImplicitExit(false);
    }

    static <T> T onFxThread(Callable<T> action) throws Exception {
        // The FutureTask lets the test thread block on work done on the FX thread and receive its
        // result or exception.
        FutureTask<T> task = new FutureTask<>(action);
        Platform.runLater(task);
        // Waits at most 30 s; an exception from the action arrives wrapped in an
        // ExecutionException.
        return task.get(30, TimeUnit.SECONDS);
    }

    /**
     * Writes a ride with one track point per second from 10:00:00 UTC. Without a watts function
     * the points carry heart rate and cadence but no power.
     */
    public static Path writeGpx(Path file, String title, int seconds, IntUnaryOperator wattsAtSecond)
            throws IOException {
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\""
                + " xmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v1\">\n"
                + "<trk><name>" + title + "</name><trkseg>\n");
        for (int s = 0; s < seconds; s++) {
            // Minutes and seconds come from s / 60 and s % 60, e.g. s = 130 gives 10:02:10.
            gpx.append(String.format("<trkpt lat=\"47.0\" lon=\"8.0\"><time>2026-03-01T10:%02d:%02dZ</time>"
                    + "<extensions>", s / 60, s % 60));
            if (wattsAtSecond != null) {
                // Power is a plain extension element written before the heart-rate extension.
                gpx.append("<power>").append(wattsAtSecond.applyAsInt(s)).append("</power>");
            }
            // Constant heart rate 150 and cadence 90 on every point, which analysis tests expect
            // back as window averages.
            gpx.append("<gpxtpx:TrackPointExtension><gpxtpx:hr>150</gpxtpx:hr><gpxtpx:cad>90</gpxtpx:cad>"
                    + "</gpxtpx:TrackPointExtension></extensions></trkpt>\n");
        }
        gpx.append("</trkseg></trk></gpx>\n");
        // toAbsolutePath gives a bare file name a parent folder to create.
        Files.createDirectories(file.toAbsolutePath().getParent());
        return Files.writeString(file, gpx);
    }

    /** Stands in for the three panes and keeps what the controllers hand to them. */
    static final class RecordingView
            implements SingleWorkoutViewContract, TrainingPlanViewContract, FtpLabViewContract {

        /**
         * showError can run on the FX thread while the test thread reads, so the list must allow
         * concurrent access.
         */
        final List<String> errors = new CopyOnWriteArrayList<>();
        /** Analysis results and error messages in the order the background task delivers them. */
        final BlockingQueue<Object> analysisOutcomes = new LinkedBlockingQueue<>();
        Workout workout;
        WorkoutMetrics metrics;
        Path exportedFile;
        TrainingPlan plan;
        PlannedWorkoutEntry preview;
        Path planFile;
        Path exportFolder;
        int exportedCount;
        /**
         * Written from the FX thread after background work and read by the test thread.
         */
        volatile String status;
        int adoptedFtp;

        @Override
        public void showWorkout(Workout workout, WorkoutMetrics metrics) {
            this.workout = workout;
            this.metrics = metrics;
        }

        @Override
        public void showExportSuccess(Path savedFile) {
            exportedFile = savedFile;
        }

        @Override
        public void showError(String message) {
            // Every error is kept, whichever thread reports it; tests check the count or the first
            // entry.
            errors.add(message);
            // Only the background analysis reports on the FX thread.
            if (Platform.isFxApplicationThread()) {
                analysisOutcomes.add(message);
            }
        }

        @Override
        public void showTrainingPlan(TrainingPlan plan) {
            this.plan = plan;
        }

        @Override
        public void showPlanLoaded(TrainingPlan plan, Path sourceFile) {
            this.plan = plan;
            planFile = sourceFile;
        }

        @Override
        public void showPlanSaved(Path savedFile) {
            planFile = savedFile;
        }

        @Override
        public void showSelectedEntryPreview(PlannedWorkoutEntry entry) {
            preview = entry;
        }

        @Override
        public void showPlanExportSuccess(Path targetFolder, int exportedFilesCount) {
            exportFolder = targetFolder;
            exportedCount = exportedFilesCount;
        }

        @Override
        public void showAnalysisResult(FtpAnalysisResult result, Path sourceFile) {
            // Results go only to the queue, where nextResult picks them up in delivery order.
            analysisOutcomes.add(result);
        }

        @Override
        public void showFtpAdoptedConfirmation(int newFtpWatts) {
            adoptedFtp = newFtpWatts;
        }

        @Override
        public void showStatus(String message) {
            status = message;
        }
    }
}
