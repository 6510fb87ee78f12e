/*
 * Manages one training plan at a time: generation validates the request, asks the generator for a
 * plan and stores it, and loading a .wplan file replaces it the same way. Each time a plan is
 * shown, its first entry, if any, goes to the preview. Saving, exporting the whole plan and
 * exporting one week all work on that stored plan, and the two SPINNR quick exports first require
 * a valid configured export directory. attachView must be called before any handler, since results
 * and errors are passed to the view without a null check.
 */
package renrara.controller;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import renrara.model.entity.PlanRequest;
import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.TrainingPlan;
import renrara.model.io.FileNameSanitizer;
import renrara.model.io.PlanDirectoryExporter;
import renrara.model.io.PlanWeekExporter;
import renrara.model.io.PlansDirectoryLocator;
import renrara.model.io.TrainingPlanFileStore;
import renrara.model.plan.TrainingPlanGenerator;
import renrara.view.TrainingPlanViewContract;

/**
 * Controller fuer den Trainingsplan-Generator-Tab.
 * <p>
 * Vermittelt zwischen {@link TrainingPlanViewContract} und Plan-Modell. Haelt den
 * aktuell erzeugten oder geladenen {@link TrainingPlan} in seinem Zustand.
 * <p>
 * Neben Speichern und Laden bietet er den Export des ganzen Plans oder einer
 * einzelnen Woche direkt in den konfigurierten SPINNR-Exportordner.
 */
public class TrainingPlanController {

    private final TrainingPlanGenerator planGenerator;
    private final PlanDirectoryExporter planExporter;
    private final PlanWeekExporter weekExporter;
    private final TrainingPlanFileStore planFileStore;
    private final PlansDirectoryLocator plansDirectoryLocator;
    private final FileNameSanitizer sanitizer;
    private final ExportDirectoryController directoryController;
    private final Random random;

    private TrainingPlanViewContract view;
    /**
     * Null until a plan is generated or loaded; both paths overwrite it, and save and export read
     * it.
     */
    private TrainingPlan currentPlan;

    public TrainingPlanController(TrainingPlanGenerator planGenerator, PlanDirectoryExporter planExporter,
                                  PlanWeekExporter weekExporter, TrainingPlanFileStore planFileStore,
                                  PlansDirectoryLocator plansDirectoryLocator,
                                  FileNameSanitizer sanitizer, ExportDirectoryController directoryController,
                                  Random random) {
        this.planGenerator = planGenerator;
        this.planExporter = planExporter;
        this.weekExporter = weekExporter;
        this.planFileStore = planFileStore;
        this.plansDirectoryLocator = plansDirectoryLocator;
        this.sanitizer = sanitizer;
        this.directoryController = directoryController;
        this.random = random;
    }

    public void attachView(TrainingPlanViewContract view) {
        this.view = view;
    }

    public boolean hasCurrentPlan() {
        return currentPlan != null;
    }

    public Path getInitialPlansDirectory() {
        return plansDirectoryLocator.resolvePlansDirectory();
    }

    public String suggestPlanFileName() {
        // Without a plan the default name is "WATTR_Plan.wplan"; otherwise the sanitized plan
        // title gets the extension.
        String base = currentPlan != null ? sanitizer.sanitize(currentPlan.title()) : "WATTR_Plan";
        return base + ".wplan";
    }

    public void onGeneratePlan(String title, TrainingGoal primaryGoal, int totalWeeks,
                               List<Integer> sessionDurationsMinutes) {
        if (primaryGoal == null) {
            view.showError("Bitte einen Plan-Schwerpunkt auswählen.");
            return;
        }
        // Accepts 2 to 24 weeks inclusive; 1 or 25 is rejected.
        if (totalWeeks < 2 || totalWeeks > 24) {
            view.showError("Bitte zwischen 2 und 24 Wochen wählen.");
            return;
        }
        // A null list or fewer than two session durations is rejected before the per-day check.
        if (sessionDurationsMinutes == null || sessionDurationsMinutes.size() < 2) {
            view.showError("Ein Trainingsplan benötigt mindestens 2 Trainingstage pro Woche.");
            return;
        }
        // Checks each day in order and stops at the first bad one. For durations 60, 20 and 90 the
        // error names day 2, because the index is shown as i + 1.
        for (int i = 0; i < sessionDurationsMinutes.size(); i++) {
            Integer minutes = sessionDurationsMinutes.get(i);
            if (minutes == null || minutes < 25 || minutes > 300) {
                view.showError("Die Dauer für Tag " + (i + 1) + " muss zwischen 25 und 300 Minuten liegen.");
                return;
            }
        }
        // A blank or missing title is replaced by goal name and week count, so goal WARMUP with 8
        // weeks gives "WATTR_WARMUP_8W"; any other title is trimmed.
        String cleanTitle = (title == null || title.isBlank())
                ? "WATTR_" + primaryGoal.name() + "_" + totalWeeks + "W"
                : title.trim();

        PlanRequest request = new PlanRequest(cleanTitle, primaryGoal, totalWeeks, sessionDurationsMinutes);
        // The new plan replaces any plan generated or loaded before it.
        currentPlan = planGenerator.generatePlan(request, random);
        view.showTrainingPlan(currentPlan);

        // Only the first entry is previewed, and only when the plan has entries.
        if (!currentPlan.entries().isEmpty()) {
            view.showSelectedEntryPreview(currentPlan.entries().get(0));
        }
    }

    public void onSavePlan(Path targetFile) {
        if (currentPlan == null) {
            view.showError("Bitte zuerst einen Trainingsplan generieren.");
            return;
        }
        if (targetFile == null) {
            return;
        }
        String rawName = targetFile.getFileName().toString();
        // The extension test ignores case: "Base.WPLAN" is kept, while "Base" is saved as the
        // sibling "Base.wplan".
        Path finalFile = rawName.toLowerCase(Locale.ROOT).endsWith(".wplan")
                ? targetFile : targetFile.resolveSibling(rawName + ".wplan");
        try {
            Path saved = planFileStore.savePlan(currentPlan, finalFile);
            view.showPlanSaved(saved);
        } catch (IOException ex) {
            view.showError("Fehler beim Speichern des Trainingsplans: " + ex.getMessage());
        }
    }

    public void onLoadPlan(Path sourceFile) {
        try {
            // If loading throws, the assignment does not happen and the previous plan stays
            // current.
            currentPlan = planFileStore.loadPlan(sourceFile);
            view.showPlanLoaded(currentPlan, sourceFile);
            if (!currentPlan.entries().isEmpty()) {
                view.showSelectedEntryPreview(currentPlan.entries().get(0));
            }
        } catch (IOException ex) {
            view.showError("Trainingsplan konnte nicht geladen werden:\n" + ex.getMessage());
        }
    }

    public void onEntrySelected(PlannedWorkoutEntry entry) {
        // A null selection is ignored, so the preview keeps showing the last entry.
        if (entry != null) {
            view.showSelectedEntryPreview(entry);
        }
    }

    // ------------------------------------------------------------------
    // Wochen- & Gesamtexport
    // ------------------------------------------------------------------

    public Path getInitialExportDirectory() {
        return directoryController.resolveDialogInitialDirectory();
    }

    /**
     * Exportiert die Workouts einer einzelnen Woche ohne Dateidialog direkt in
     * den konfigurierten SPINNR-Exportordner.
     */
    public void onQuickExportWeekToSpinnr(Integer weekNumber) {
        if (currentPlan == null) {
            view.showError("Bitte zuerst einen Trainingsplan generieren oder laden.");
            return;
        }
        // The week range depends on the plan, which is why the plan check comes first. With 8
        // total weeks, 1 to 8 are accepted and 9 is rejected.
        if (weekNumber == null || weekNumber < 1 || weekNumber > currentPlan.totalWeeks()) {
            view.showError("Bitte eine gültige Trainingswoche auswählen.");
            return;
        }
        if (!directoryController.hasValidConfiguredDirectory()) {
            view.showError(directoryController.describeExportBlockReason());
            return;
        }

        try {
            Path folder = weekExporter.exportSingleWeek(currentPlan, weekNumber,
                    directoryController.getConfiguredDirectory());
            // The shown count is taken from the plan's entries for that week, not from what the
            // exporter reports; intValue unboxes the week for the comparison.
            int exportedCount = (int) currentPlan.entries().stream()
                    .filter(e -> e.weekNumber() == weekNumber.intValue()).count();
            view.showPlanExportSuccess(folder, exportedCount);
        } catch (IOException ex) {
            view.showError("Fehler beim Wochen-Export: " + ex.getMessage());
        }
    }

    /**
     * Only the directory is checked here; onExportPlan then rejects a missing plan, so with
     * neither set the directory message appears.
     */
    public void onQuickExportToSpinnr() {
        if (!directoryController.hasValidConfiguredDirectory()) {
            view.showError(directoryController.describeExportBlockReason());
            return;
        }
        onExportPlan(directoryController.getConfiguredDirectory());
    }

    public void onExportPlan(Path baseDirectory) {
        if (currentPlan == null) {
            view.showError("Bitte zuerst einen Trainingsplan generieren oder laden.");
            return;
        }
        try {
            Path folder = planExporter.exportPlan(currentPlan, baseDirectory);
            // A whole-plan export reports the number of all plan entries.
            view.showPlanExportSuccess(folder, currentPlan.entries().size());
        } catch (IOException ex) {
            view.showError("Fehler beim Plan-Export: " + ex.getMessage());
        }
    }
}
