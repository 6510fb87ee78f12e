package renrara.model.entity;

/**
 * Berechnete Kennzahlen eines Workouts.
 *
 * @param totalDurationSeconds Gesamtdauer
 * @param intensityFactor      Intensitätsfaktor
 * @param trainingStressScore  Trainingsbelastungspunkte
 */
public record WorkoutMetrics(int totalDurationSeconds, double intensityFactor, int trainingStressScore) {
}
