/*
 * Builds the warmup phase, whose segments always sum to durationSeconds. THRESHOLD, VO2MAX and
 * RACE_CRAFT with at least 360 s get a 0.45 to 0.75 ramp plus two openers; every other case gets
 * one ramp segment starting at 0.45.
 */
package renrara.model.generator;

import java.util.ArrayList;
import java.util.List;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/** Standard-Warmup: gleichmäßige Steigerung; bei intensiven Zielen mit ausreichend Zeit zusätzlich zwei Opener. */
public class StandardWarmupFactory implements PhaseFactory {

    @Override
    public List<WorkoutSegment> createPhase(final TrainingGoal goal, final int durationSeconds) {
        final List<WorkoutSegment> warmup = new ArrayList<>();
        final boolean highIntensity = goal == TrainingGoal.THRESHOLD || goal == TrainingGoal.VO2MAX
                || goal == TrainingGoal.RACE_CRAFT;

        if (highIntensity && durationSeconds >= 360) {
            // The ramp gets everything except the 180 s used by two 30 s openers and two 60 s easy
            // blocks. At exactly 360 s, the ramp and the opener part get 180 s each.
            final int rampSeconds = durationSeconds - 180;
            warmup.add(new WorkoutSegment(rampSeconds, 0.45, 0.75, 90,
                    SegmentType.WARMUP, "Gleichmäßig warmfahren"));
            // Zwei Opener à 30 Sek. plus 60 Sek. locker füllen die restlichen 180 Sekunden
            for (int i = 0; i < 2; i++) {
                warmup.add(new WorkoutSegment(30, 1.05, 1.05, 105,
                        SegmentType.WARMUP, "30 Sek. Vorbelastung (Opener) zur Kreislauf-Aktivierung"));
                warmup.add(new WorkoutSegment(60, 0.55, 0.55, 85,
                        SegmentType.WARMUP, "60 Sek. locker weiterrollen"));
            }
        } else {
            // RECOVERY ends at 0.52 and all other goals at 0.68. High-intensity goals with less
            // than 360 s also end up here.
            final double targetEndPower = goal == TrainingGoal.RECOVERY ? 0.52 : 0.68;
            warmup.add(new WorkoutSegment(durationSeconds, 0.45, targetEndPower, 88,
                    SegmentType.WARMUP, "Sanfte Steigerung auf Betriebstemperatur"));
        }
        return warmup;
    }
}
