package renrara.view;

import java.nio.file.Path;

import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.TrainingPlan;

/**
 * View contract for the training plan screen.
 */
public interface TrainingPlanViewContract {

    /**
     * Called with a newly generated plan to display.
     */
    void showTrainingPlan(TrainingPlan plan);

    /** Fires when a previously archived ".wplan" file has been successfully restored. */
    void showPlanLoaded(TrainingPlan plan, Path sourceFile);

    /** Fires when the user archived the current plan to the local disk. */
    void showPlanSaved(Path savedFile);

    /**
     * Called with the entry chosen in the plan table for preview.
     */
    void showSelectedEntryPreview(PlannedWorkoutEntry entry);

    void showPlanExportSuccess(Path targetFolder, int exportedFilesCount);

    void showError(String message);
}
