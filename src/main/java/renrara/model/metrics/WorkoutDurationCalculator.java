/*
 * Adds segment durations in seconds; an empty list gives 0, and negative durations reduce the sum.
 */
package renrara.model.metrics;

import java.util.List;

import renrara.model.entity.WorkoutSegment;

public class WorkoutDurationCalculator {
    public int calculateTotalSeconds(List<WorkoutSegment> segments) {
        int sum = 0;
        for (WorkoutSegment segment : segments) {
            sum += segment.durationSeconds();
        }
        return sum;
    }
}
