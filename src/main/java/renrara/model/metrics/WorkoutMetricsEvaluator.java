/*
 * Combines the three calculators into one WorkoutMetrics. Total seconds and intensity factor are
 * both computed from the segment list, and the TSS step needs both results, so it runs last. An
 * empty workout yields 0 seconds, 0.0 intensity and 0 TSS.
 */
package renrara.model.metrics;

import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutMetrics;

public class WorkoutMetricsEvaluator {
    private final WorkoutDurationCalculator durationCalculator;
    private final IntensityFactorCalculator ifCalculator;
    private final TssCalculator tssCalculator;

    public WorkoutMetricsEvaluator(WorkoutDurationCalculator durationCalculator, IntensityFactorCalculator ifCalculator, TssCalculator tssCalculator) {
        this.durationCalculator = durationCalculator;
        this.ifCalculator = ifCalculator;
        this.tssCalculator = tssCalculator;
    }

    public WorkoutMetrics evaluate(Workout workout) {
        int seconds = durationCalculator.calculateTotalSeconds(workout.segments());
        double intensityFactor = ifCalculator.calculateIntensityFactor(workout.segments());
        int tss = tssCalculator.calculateTss(seconds, intensityFactor);
        return new WorkoutMetrics(seconds, intensityFactor, tss);
    }
}
