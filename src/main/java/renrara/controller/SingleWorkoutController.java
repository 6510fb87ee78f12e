/*
 * Validates a training goal and duration, has the assembler build a workout, keeps it as the
 * current workout and shows it with its evaluated metrics. Both export paths write that current
 * workout: the quick export builds configured directory, goal subfolder and sanitized title into a
 * target path, then hands it to the same export method a dialog-chosen path uses, which adds a
 * missing .zwo extension. attachView must be called before any handler, because every error and
 * result goes to the view without a null check.
 */
package renrara.controller;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import renrara.model.entity.TrainingGoal;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutMetrics;
import renrara.model.entity.WorkoutRequest;
import renrara.model.generator.SingleWorkoutAssembler;
import renrara.model.io.FileNameSanitizer;
import renrara.model.io.SpinnrCategoryFolderMapper;
import renrara.model.io.ZwoFileExporter;
import renrara.model.metrics.WorkoutMetricsEvaluator;
import renrara.view.SingleWorkoutViewContract;

/**
 * Controller fuer den Einzel-Workout-Tab.
 * <p>
 * Haelt das zuletzt generierte {@link Workout} in seinem Zustand und vermittelt
 * zwischen View und Modell: Eingaben werden validiert, der Workout-Erzeuger wird
 * mit Zufall und dem zuletzt genutzten Archetyp aufgerufen, Metriken werden
 * berechnet und der Export wird in einen Verzeichnispfad uebersetzt.
 * <p>
 * {@link #onQuickExportToSpinnr()} ermittelt den SPINNR-Unterordner direkt aus
 * dem Trainingsziel des Workouts.
 */
public class SingleWorkoutController {

    private final SingleWorkoutAssembler assembler;
    private final WorkoutMetricsEvaluator metricsEvaluator;
    private final ZwoFileExporter fileExporter;
    private final FileNameSanitizer sanitizer;
    private final ExportDirectoryController directoryController;
    private final SpinnrCategoryFolderMapper categoryMapper;
    private final Random random;

    private SingleWorkoutViewContract view;
    /**
     * Stays null until the first successful generation; each export method checks it before
     * touching the workout.
     */
    private Workout currentWorkout;

    /** Archetyp des zuletzt erzeugten Workouts, wird an den Erzeuger uebergeben. */
    private final Set<String> lastUsedArchetypeIds = new HashSet<>();

    public SingleWorkoutController(SingleWorkoutAssembler assembler, WorkoutMetricsEvaluator metricsEvaluator,
                                   ZwoFileExporter fileExporter, FileNameSanitizer sanitizer,
                                   ExportDirectoryController directoryController,
                                   SpinnrCategoryFolderMapper categoryMapper, Random random) {
        this.assembler = assembler;
        this.metricsEvaluator = metricsEvaluator;
        this.fileExporter = fileExporter;
        this.sanitizer = sanitizer;
        this.directoryController = directoryController;
        this.categoryMapper = categoryMapper;
        this.random = random;
    }

    public void attachView(SingleWorkoutViewContract view) {
        this.view = view;
    }

    // ------------------------------------------------------------------
    // Generierung
    // ------------------------------------------------------------------

    /**
     * Generiert aus Trainingsziel und Dauer ein neues Workout, berechnet seine
     * Metriken und zeigt beides an.
     */
    public void onGenerateWorkout(TrainingGoal goal, int durationMinutes) {
        // A missing goal is rejected first, because the duration range below depends on which goal
        // was chosen.
        if (goal == null) {
            view.showError("Bitte ein Trainingsziel auswählen.");
            return;
        }
        // Warmup and cooldown allow 8 to 30 minutes inclusive, every other goal 25 to 300. A
        // 20-minute request passes for WARMUP but is rejected for any other goal.
        if (goal == TrainingGoal.WARMUP || goal == TrainingGoal.COOLDOWN) {
            if (durationMinutes < 8 || durationMinutes > 30) {
                view.showError("Für ein reines Warmup oder Cool-Down muss die Dauer zwischen 8 und 30 Minuten liegen.");
                return;
            }
        } else if (durationMinutes < 25 || durationMinutes > 300) {
            view.showError("Die Dauer muss zwischen 25 und 300 Minuten liegen.");
            return;
        }
        // The request takes seconds, so 45 minutes becomes 2700.
        WorkoutRequest request = new WorkoutRequest(goal, durationMinutes * 60);
        // The assembler gets the archetype id of the previous workout, or an empty set on the
        // first call.
        currentWorkout = assembler.assemble(request, lastUsedArchetypeIds, random);
        // Clearing before adding keeps the set at exactly one id, the archetype just used.
        lastUsedArchetypeIds.clear();
        lastUsedArchetypeIds.add(currentWorkout.archetypeId());

        // Metrics are evaluated on the workout just stored, so view and later exports refer to the
        // same object.
        WorkoutMetrics metrics = metricsEvaluator.evaluate(currentWorkout);
        view.showWorkout(currentWorkout, metrics);
    }

    // ------------------------------------------------------------------
    // Pfad-Export
    // ------------------------------------------------------------------

    /** @return der aktuell empfohlene Dateiname fuer den Export (pfadfrei). */
    public String suggestDefaultFileName() {
        // Fallback name while no workout exists, so a save dialog still has a default.
        if (currentWorkout == null) {
            return "WATTR_Workout.zwo";
        }
        return sanitizer.sanitize(currentWorkout.title()) + ".zwo";
    }

    public Path getInitialExportDirectory() {
        // The start is the dialog's initial directory. The goal subfolder is preferred only when a
        // workout exists, the configured directory is valid and the subfolder already exists as a
        // directory.
        Path base = directoryController.resolveDialogInitialDirectory();
        if (currentWorkout != null && directoryController.hasValidConfiguredDirectory()) {
            Path categoryDir = base.resolve(categoryMapper.mapGoalToFolderName(currentWorkout.goal()));
            if (Files.isDirectory(categoryDir)) {
                return categoryDir;
            }
        }
        return base;
    }

    /** Exportiert in den zum Trainingsziel passenden SPINNR-Unterordner. */
    public void onQuickExportToSpinnr() {
        if (currentWorkout == null) {
            view.showError("Bitte zuerst ein Workout generieren.");
            return;
        }
        // The workout check comes first, so without a workout the user sees that message instead
        // of a directory problem.
        if (!directoryController.hasValidConfiguredDirectory()) {
            view.showError(directoryController.describeExportBlockReason());
            return;
        }
        String subFolder = categoryMapper.mapGoalToFolderName(currentWorkout.goal());
        Path targetFile = directoryController.getConfiguredDirectory()
                .resolve(subFolder)
                .resolve(suggestDefaultFileName());

        // Delegating keeps extension handling and error reporting identical to the dialog export.
        onExportCurrentWorkout(targetFile);
    }

    public void onExportCurrentWorkout(Path targetFile) {
        if (currentWorkout == null) {
            view.showError("Bitte zuerst ein Workout generieren.");
            return;
        }
        // A null target ends the export without any message.
        if (targetFile == null) {
            return;
        }
        Path finalFile = ensureZwoExtension(targetFile);
        try {
            Path saved = fileExporter.exportWorkout(currentWorkout, finalFile);
            view.showExportSuccess(saved);
        } catch (IOException ex) {
            view.showError("Fehler beim Speichern der ZWO-Datei: " + ex.getMessage());
        }
    }

    private Path ensureZwoExtension(Path targetFile) {
        Path fileName = targetFile.getFileName();
        // A path with no file-name element, such as a root, is returned unchanged.
        if (fileName == null) {
            return targetFile;
        }
        String rawName = fileName.toString();
        // The check ignores case and uses Locale.ROOT, so "Tempo.ZWO" is kept as is, while "Tempo"
        // becomes the sibling "Tempo.zwo".
        if (rawName.toLowerCase(Locale.ROOT).endsWith(".zwo")) {
            return targetFile;
        }
        return targetFile.resolveSibling(rawName + ".zwo");
    }
}
