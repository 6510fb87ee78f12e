/*
 * Fits warmup, main set and cooldown to a target length in seconds, changing only a copy of the
 * main set. A surplus is taken from the end of the main set, and a shortfall is filled by a steady
 * 0.65 FTP segment. The result is warmup, adjusted main set, optional filler, then cooldown. The
 * warmup and cooldown lists are added unchanged.
 */
package renrara.model.generator;

import java.util.ArrayList;
import java.util.List;

import renrara.model.entity.SegmentType;
import renrara.model.entity.WorkoutSegment;
import renrara.model.metrics.WorkoutDurationCalculator;

/**
 * Passt einen Workout-Entwurf an die angefragte Gesamtdauer an.
 * Ist er zu lang, wird das letzte Segment des Main Set gekürzt bzw. entfernt; ist er zu kurz,
 * wird die Differenz als Grundlagen-Segment vor dem Cooldown ergänzt.
 */
public class DurationAdjuster {

    /** Kleinste zulässige Segmentdauer in Sekunden. */
    private static final int MIN_SEGMENT_SECONDS = 15;

    private final WorkoutDurationCalculator durationCalculator;

    public DurationAdjuster(final WorkoutDurationCalculator durationCalculator) {
        this.durationCalculator = durationCalculator;
    }

    public List<WorkoutSegment> adjustToTargetDuration(final List<WorkoutSegment> warmup,
                                                       final List<WorkoutSegment> mainSet,
                                                       final List<WorkoutSegment> cooldown,
                                                       final int targetTotalSeconds) {
        final List<WorkoutSegment> adjustedMain = new ArrayList<>(mainSet);
        final int fixedSeconds = durationCalculator.calculateTotalSeconds(warmup)
                + durationCalculator.calculateTotalSeconds(cooldown);
        // A positive value means the draft is too long. For example, warmup 600 + cooldown 480 +
        // main 2700 against a 3600 target gives 180 s of excess.
        int excessSeconds = fixedSeconds + durationCalculator.calculateTotalSeconds(adjustedMain)
                - targetTotalSeconds;

        while (excessSeconds > 0 && !adjustedMain.isEmpty()) {
            final int lastIdx = adjustedMain.size() - 1;
            final WorkoutSegment last = adjustedMain.get(lastIdx);
            // If trimming the last segment leaves at least 15 s, it is shortened and the loop
            // ends. For example, a 300 s last segment with 180 s of excess becomes 120 s.
            final int remaining = last.durationSeconds() - excessSeconds;
            if (remaining >= MIN_SEGMENT_SECONDS) {
                adjustedMain.set(lastIdx, new WorkoutSegment(remaining, last.startPowerFactor(),
                        last.endPowerFactor(), last.targetCadenceRpm(), last.type(), last.cueText()));
                excessSeconds = 0;
            } else if (adjustedMain.size() > 1) {
                adjustedMain.remove(lastIdx);
                excessSeconds -= last.durationSeconds();
            } else {
                // The only remaining segment is never removed; it is clamped to at least 15 s and
                // the loop stops, so the result can still exceed the target.
                final int clamped = Math.max(MIN_SEGMENT_SECONDS, remaining);
                adjustedMain.set(lastIdx, new WorkoutSegment(clamped, last.startPowerFactor(),
                        last.endPowerFactor(), last.targetCadenceRpm(), last.type(), last.cueText()));
                break;
            }
        }

        final List<WorkoutSegment> combined = new ArrayList<>(warmup.size() + adjustedMain.size() + cooldown.size() + 1);
        combined.addAll(warmup);
        combined.addAll(adjustedMain);

        // The shortfall is recomputed from the final lists, so it also covers time lost when a
        // dropped segment was longer than the excess.
        final int missingSeconds = targetTotalSeconds
                - (durationCalculator.calculateTotalSeconds(combined)
                + durationCalculator.calculateTotalSeconds(cooldown));
        if (missingSeconds > 0) {
            combined.add(new WorkoutSegment(missingSeconds, 0.65, 0.65, 90,
                    SegmentType.STEADY, "Aerobes Grundlagen-Fenster bis zum Cooldown"));
        }
        combined.addAll(cooldown);
        return combined;
    }
}
