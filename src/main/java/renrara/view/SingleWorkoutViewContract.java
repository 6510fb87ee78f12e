package renrara.view;

import java.nio.file.Path;

import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutMetrics;

/**
 * View-Vertrag für den Einzel-Workout-Modus — ausschließlich Darstellung,
 * keine Business-Logik.
 */
public interface SingleWorkoutViewContract {

    void showWorkout(Workout workout, WorkoutMetrics metrics);

    /**
     * Receives the path of the file the export was written to.
     */
    void showExportSuccess(Path savedFile);

    void showError(String message);
}
