package renrara.model.entity;

import java.util.List;

/**
 * Ein vollständiges, in sich abgeschlossenes Workout.
 *
 * @param title       Titel des Workouts
 * @param archetypeId ID des zugrunde liegenden Archetyps
 * @param goal        verfolgtes Trainingsziel
 * @param description Beschreibung des Workouts
 * @param segments    geordnete Liste aller Phasen
 */
public record Workout(String title,
                      String archetypeId,
                      TrainingGoal goal,
                      String description,
                      List<WorkoutSegment> segments) {

    public Workout {
        // Copies the segments into an immutable list, so callers may reuse their own list. Null
        // segments throw NullPointerException.
        segments = List.copyOf(segments);
    }
}
