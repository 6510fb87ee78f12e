package renrara.model.entity;

/**
 * Eingabe-Parameter für die Workout-Generierung.
 *
 * @param goal                 das Trainingsziel
 * @param targetDurationSeconds die gewünschte Gesamtdauer in Sekunden
 */
public record WorkoutRequest(TrainingGoal goal, int targetDurationSeconds) {
}
