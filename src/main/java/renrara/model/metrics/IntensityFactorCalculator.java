/*
 * Computes an intensity factor from segments. Each second's power factor is interpolated linearly
 * from start to end, and the result is the fourth root of the mean fourth power. Example: one
 * 2-second segment from 0.5 to 1.0 gives about 0.854; no seconds gives 0.0.
 */
package renrara.model.metrics;

import java.util.List;

import renrara.model.entity.WorkoutSegment;

public class IntensityFactorCalculator {
    public double calculateIntensityFactor(List<WorkoutSegment> segments) {
        long totalSeconds = 0;
        double fourthPowerSum = 0.0;
        for (WorkoutSegment seg : segments) {
            int dur = seg.durationSeconds();
            for (int s = 0; s < dur; s++) {
                double progress = dur > 1 ? (double) s / (dur - 1) : 0.0;
                double relPower = seg.startPowerFactor() + (seg.endPowerFactor() - seg.startPowerFactor()) * progress;
                fourthPowerSum += Math.pow(relPower, 4.0);
                totalSeconds++;
            }
        }
        if (totalSeconds == 0) return 0.0;
        return Math.pow(fourthPowerSum / totalSeconds, 0.25);
    }
}
