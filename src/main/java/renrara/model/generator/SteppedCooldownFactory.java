/*
 * Builds a cooldown of three constant-power steps with falling cadence of 90, 85 and 80 RPM, or a
 * single ramp from 0.52 to 0.38 FTP when the duration is under 90 s.
 */
package renrara.model.generator;

import java.util.List;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/** Cooldown in drei abgestuften Leistungsphasen absteigender Intensität. */
public class SteppedCooldownFactory implements PhaseFactory {

    @Override
    public List<WorkoutSegment> createPhase(final TrainingGoal goal, final int durationSeconds) {
        if (durationSeconds < 90) {
            return List.of(new WorkoutSegment(durationSeconds, 0.52, 0.38, 85,
                    SegmentType.COOLDOWN, "Locker ausrollen und Atmung beruhigen"));
        }
        // The first two steps take 40 % and 35 % of the time, each rounded, and the third takes
        // the remainder, so the sum is exact; for example, 432 s gives 173, 151 and 108.
        final int step1 = (int) Math.round(durationSeconds * 0.40);
        final int step2 = (int) Math.round(durationSeconds * 0.35);
        final int step3 = durationSeconds - step1 - step2;
        // RECOVERY starts lower, at 0.48 then 0.43, while other goals use 0.58 then 0.48. The last
        // step is 0.38 for every goal.
        final boolean lowStart = goal == TrainingGoal.RECOVERY;
        final double p1 = lowStart ? 0.48 : 0.58;
        final double p2 = lowStart ? 0.43 : 0.48;
        final double p3 = 0.38;

        return List.of(
                new WorkoutSegment(step1, p1, p1, 90, SegmentType.COOLDOWN,
                        "Cooldown Stufe 1 – Druck rausnehmen, flüssig weiterkurbeln"),
                new WorkoutSegment(step2, p2, p2, 85, SegmentType.COOLDOWN,
                        "Cooldown Stufe 2 – Puls und Atmung ruhig absenken"),
                new WorkoutSegment(step3, p3, p3, 80, SegmentType.COOLDOWN,
                        "Cooldown Stufe 3 – letzte Minuten ganz locker ausrollen")
        );
    }
}
