/*
 * Builds the whole application object graph by hand in one method and returns the main window
 * layout. Saved preferences are read first, so the FTP and export directory models start with
 * stored values before any controller, view or listener exists; an auto-save controller then ties
 * both models back to the same store. Generators, metrics and file I/O objects are created once
 * and shared: one Random, one duration calculator, one metrics evaluator, one ZWO exporter and one
 * file name sanitizer each serve several consumers. Controllers receive these, views receive
 * controllers, views then register as model listeners, and controllers get their views through
 * attachView before the first workout is generated.
 */
package renrara;

import java.util.Random;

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
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.UserPreferences;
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
import renrara.model.metrics.AbsoluteWattCalculator;
import renrara.model.metrics.FtpStartValueEstimator;
import renrara.model.metrics.GpxFtpAnalyzer;
import renrara.model.metrics.IntensityFactorCalculator;
import renrara.model.metrics.NormalizedPowerCalculator;
import renrara.model.metrics.TssCalculator;
import renrara.model.metrics.WorkoutDurationCalculator;
import renrara.model.metrics.WorkoutMetricsEvaluator;
import renrara.model.plan.PeriodizationScaler;
import renrara.model.plan.TrainingPlanGenerator;
import renrara.model.plan.WeekGoalDistributor;
import renrara.view.DurationTextFormatter;
import renrara.view.FtpHeaderControl;
import renrara.view.FtpLabPane;
import renrara.view.MainWorkspaceView;
import renrara.view.PowerZoneColorResolver;
import renrara.view.SegmentPhaseFormatter;
import renrara.view.SingleWorkoutPane;
import renrara.view.SpinnrFolderHeaderControl;
import renrara.view.TrainingPlanPane;
import renrara.view.WattTextFormatter;

/**
 * Composition Root – instanziiert und verdrahtet alle Schichten (Abhängigkeiten von außen nach innen):
 * Entitäten → Modell → Factories → Orchestrator → Controller → Views → Hauptfenster.
 * Keine Framework-Magie, transparent und leicht nachvollziehbar.
 */
public class AppComposer {

    /** Baut das komplette Hauptfenster-Layout und gibt es zurück. */
    public MainWorkspaceView composeWorkspace() {

        // Gemeinsamer Zufallsgenerator für alle Komponenten
        Random random = new Random();

        // === Einstellungen (persistent) vor der GUI laden ===
        SettingsFileLocator settingsFileLocator = new SettingsFileLocator();
        // The same locator instance is later handed to the export directory controller, which uses
        // it for the fallback folder of the file dialog.
        UserPreferencesStore preferencesStore = new UserPreferencesStore(settingsFileLocator);
        // Loading must happen here, before the entities below, because both models are constructed
        // from the loaded values rather than set afterwards.
        UserPreferences loadedUserPreferences = preferencesStore.load();

        // === Entitäten (reiner Zustand) – mit gespeicherten Werten vorbelegt ===
        AthleteFtpModel ftpModel = new AthleteFtpModel(loadedUserPreferences.ftpWatts());
        // The export directory controller reads reachability status from this model, so a saved
        // folder is checked again whenever status is queried.
        ExportDirectoryModel directoryModel =
                new ExportDirectoryModel(loadedUserPreferences.exportDirectory());

        // === Auto-Speicher: Änderungen in den Modellen werden persistiert ===
        PreferencesAutoSaveController preferencesAutoSaveController =
                new PreferencesAutoSaveController(ftpModel, directoryModel, preferencesStore);
        // Activated once both seeded models exist, so changes made later through the controllers
        // are written back through the store that loaded them.
        preferencesAutoSaveController.activateAutoSave();

        // === Modell: Archetypen + Selektionsstrategie ===
        ArchetypeCatalog archetypeCatalog = new ArchetypeCatalog();
        // The selector only sees the catalog's default list; the assembler and, through it, the
        // plan generator draw archetypes from this one selector.
        ArchetypeSelector archetypeSelector =
                new ArchetypeSelector(archetypeCatalog.createDefaultList());

        // === Rechen-Factories ===
        WorkoutDurationCalculator durationCalculator = new WorkoutDurationCalculator();
        // The same duration calculator instance is also given to the metrics evaluator, so
        // adjusted workout lengths and reported durations come from one calculation.
        DurationAdjuster durationAdjuster = new DurationAdjuster(durationCalculator);

        // Wraps four cooldown variants and the shared Random; the assembler only sees this
        // combined factory.
        VariedCooldownFactory cooldownFactory =
                new VariedCooldownFactory(
                        new StandardCooldownFactory(),
                        new SteppedCooldownFactory(),
                        new LactateFlushCooldownFactory(),
                        new CadenceRelaxCooldownFactory(),
                        random);

        // === Orchestrator des Generators (Komposition mit injizierter Rechenlogik) ===
        SingleWorkoutAssembler singleWorkoutAssembler = new SingleWorkoutAssembler(
                archetypeSelector,
                new StandardWarmupFactory(),
                cooldownFactory,
                durationAdjuster);

        // === Metriken + Dateiformat + Modell-I/O ===
        WorkoutMetricsEvaluator metricsEvaluator = new WorkoutMetricsEvaluator(
                durationCalculator,
                new IntensityFactorCalculator(),
                new TssCalculator());

        // Watt-Umrechnung + Normalized Power für die UI
        AbsoluteWattCalculator absoluteWattCalculator = new AbsoluteWattCalculator();
        // Passed to both workout panes, alongside the absolute watt calculator above.
        NormalizedPowerCalculator normalizedPowerCalculator = new NormalizedPowerCalculator();

        // One sanitizer instance is reused by both plan exporters and by the single workout, plan
        // and FTP lab controllers.
        FileNameSanitizer fileNameSanitizer = new FileNameSanitizer();
        // This one exporter, with its XML formatter, is shared by the directory and week exporters
        // and by the single workout and FTP lab controllers.
        ZwoFileExporter zwoFileExporter = new ZwoFileExporter(new ZwoXmlFormatter());

        PlanDirectoryExporter planDirectoryExporter =
                new PlanDirectoryExporter(zwoFileExporter, fileNameSanitizer);
        PlanWeekExporter planWeekExporter =
                new PlanWeekExporter(zwoFileExporter, fileNameSanitizer);
        // Only the single workout controller receives this mapper.
        SpinnrCategoryFolderMapper spinnrCategoryFolderMapper = new SpinnrCategoryFolderMapper();

        PlansDirectoryLocator plansDirectoryLocator = new PlansDirectoryLocator();
        // The deserializer is given the same metrics evaluator that the plan generator and single
        // workout controller use.
        TrainingPlanFileStore trainingPlanFileStore = new TrainingPlanFileStore(
                new TrainingPlanSerializer(),
                new TrainingPlanDeserializer(metricsEvaluator));

        // Reuses the single workout assembler and metrics evaluator, so plan sessions go through
        // the same archetype selection, warmup, cooldown and duration adjustment as single
        // workouts.
        TrainingPlanGenerator trainingPlanGenerator = new TrainingPlanGenerator(
                new WeekGoalDistributor(),
                new PeriodizationScaler(),
                singleWorkoutAssembler,
                metricsEvaluator);

        // === Controller ===
        FtpController ftpController = new FtpController(ftpModel);
        // This controller is itself passed to the three feature controllers and the folder header,
        // so every export check reads the one directory model.
        ExportDirectoryController exportDirectoryController = new ExportDirectoryController(
                directoryModel, settingsFileLocator,
                new PathStringNormalizer(), new DirectoryStatusInspector());
        // Receives the shared Random also used by the cooldown factory and the plan controller.
        SingleWorkoutController singleWorkoutController = new SingleWorkoutController(
                singleWorkoutAssembler, metricsEvaluator, zwoFileExporter, fileNameSanitizer,
                exportDirectoryController, spinnrCategoryFolderMapper, random);
        TrainingPlanController trainingPlanController = new TrainingPlanController(
                trainingPlanGenerator, planDirectoryExporter, planWeekExporter, trainingPlanFileStore,
                plansDirectoryLocator, fileNameSanitizer, exportDirectoryController, random);
        // Gets the FTP controller rather than the model, so any FTP value it applies through that
        // controller is clamped to 80..600 W.
        FtpLabController ftpLabController = new FtpLabController(
                ftpController, exportDirectoryController,
                new FtpTestWorkoutFactory(), new FtpStartValueEstimator(),
                zwoFileExporter, fileNameSanitizer,
                new GpxPowerStreamReader(), new GpxFtpAnalyzer(), new SpinnrActivitiesLocator());

        // === Präsentations-Helfer (Format/Farbe) ===
        DurationTextFormatter durationTextFormatter = new DurationTextFormatter();
        // Wraps the same absolute watt calculator the panes receive directly.
        WattTextFormatter wattTextFormatter = new WattTextFormatter(absoluteWattCalculator);
        SegmentPhaseFormatter segmentPhaseFormatter = new SegmentPhaseFormatter();
        PowerZoneColorResolver powerZoneColorResolver = new PowerZoneColorResolver();

        // === Views ===
        SpinnrFolderHeaderControl spinnrFolderHeaderControl =
                new SpinnrFolderHeaderControl(exportDirectoryController);
        FtpHeaderControl ftpHeaderControl = new FtpHeaderControl(ftpController);
        // The pane gets the FTP only as a value at construction; later changes reach it through
        // the listener registered below.
        SingleWorkoutPane singleWorkoutPane = new SingleWorkoutPane(
                singleWorkoutController, durationTextFormatter, wattTextFormatter, segmentPhaseFormatter,
                absoluteWattCalculator, normalizedPowerCalculator, powerZoneColorResolver,
                ftpModel.getFtpWatts());
        // Same pattern as the single workout pane: a constructor snapshot of the FTP, later
        // updates via a model listener.
        TrainingPlanPane trainingPlanPane = new TrainingPlanPane(
                trainingPlanController, durationTextFormatter, segmentPhaseFormatter,
                absoluteWattCalculator, normalizedPowerCalculator, powerZoneColorResolver,
                ftpModel.getFtpWatts());
        // Receives only its controller and the duration formatter, no watt or color helpers.
        FtpLabPane ftpLabPane = new FtpLabPane(ftpLabController, durationTextFormatter);

        // === UI-Bindung: Views melden sich als Listener an den Modellen an ===
        ftpModel.addListener(ftpHeaderControl::updateDisplayedFtp);
        // Registration needs the panes to exist, which is why it follows the view block.
        ftpModel.addListener(singleWorkoutPane::updateFtpWatts);
        ftpModel.addListener(trainingPlanPane::updateFtpWatts);
        // Keeps the folder header in step with every directory change, including those made
        // through the export directory controller.
        directoryModel.addListener(spinnrFolderHeaderControl::updateDisplayedFolder);

        // === Controller bekommen ihre View (Dependency Injection per Setter, jetzt existiert sie) ===
        singleWorkoutController.attachView(singleWorkoutPane);
        // Views take controllers in their constructors, so controllers can only get their views
        // afterwards through this setter.
        trainingPlanController.attachView(trainingPlanPane);
        // All three views are attached before the initial SWEETSPOT 60 generation call that
        // follows.
        ftpLabController.attachView(ftpLabPane);

        // === Erstbefüllung: erstes Workout direkt generieren ===
        singleWorkoutController.onGenerateWorkout(TrainingGoal.SWEETSPOT, 60);

        // MainApp uses this returned view as the scene root; only the three panes and two header
        // controls are placed into it.
        return new MainWorkspaceView(
                singleWorkoutPane, trainingPlanPane, ftpLabPane, spinnrFolderHeaderControl, ftpHeaderControl);
    }
}
