/*
 * Checks that DurationAdjuster fits a warmup, a main set and a cooldown to a target total in
 * seconds. The 300 s warmup and 200 s cooldown stay fixed. Only the main set is shortened from its
 * end, and a remainder too short to keep becomes a steady filler placed before the cooldown.
 */
package renrara.model.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import renrara.model.entity.SegmentType;
import renrara.model.entity.WorkoutSegment;
import renrara.model.metrics.WorkoutDurationCalculator;

class DurationAdjusterTest {

    private final DurationAdjuster adjuster = new DurationAdjuster(new WorkoutDurationCalculator());
    private final List<WorkoutSegment> warmup = List.of(segment(300, SegmentType.WARMUP));
    private final List<WorkoutSegment> cooldown = List.of(segment(200, SegmentType.COOLDOWN));

    private static WorkoutSegment segment(int seconds, SegmentType type) {
        // All segments share power factors of 0.9, cadence 90 and an empty cue, so only duration
        // and type differ between cases.
        return new WorkoutSegment(seconds, 0.9, 0.9, 90, type, "");
    }

    private static List<Integer> durations(List<WorkoutSegment> segments) {
        return segments.stream().map(WorkoutSegment::durationSeconds).toList();
    }

    @Test
    void mainSetIsTrimmedFromTheEndAndGapsAreFilledBeforeTheCooldown() {
        List<WorkoutSegment> mainSet = List.of(segment(600, SegmentType.INTERVAL_WORK),
                segment(100, SegmentType.INTERVAL_REST), segment(400, SegmentType.INTERVAL_WORK));

        // The parts total 300 + 1100 + 200 = 1600 s against a target of 1500, so the last main
        // segment loses 100 s and goes from 400 to 300.
        assertEquals(List.of(300, 600, 100, 300, 200),
                durations(adjuster.adjustToTargetDuration(warmup, mainSet, cooldown, 1500)));

        // 390 s too long: the last 400 s would keep only 10 s, so it goes and 10 s are filled.
        List<WorkoutSegment> dropped = adjuster.adjustToTargetDuration(warmup, mainSet, cooldown, 1210);
        assertEquals(List.of(300, 600, 100, 10, 200), durations(dropped));
        // The filler's type and start power factor of 0.65 are its own, not the 0.9 of the segment
        // it replaces.
        assertEquals(SegmentType.STEADY, dropped.get(3).type());
        assertEquals(0.65, dropped.get(3).startPowerFactor());

        // The sole main segment is never removed, only clamped to 15 s.
        assertEquals(List.of(300, 15, 200), durations(adjuster.adjustToTargetDuration(
                warmup, List.of(segment(100, SegmentType.INTERVAL_WORK)), cooldown, 510)));
    }
}
