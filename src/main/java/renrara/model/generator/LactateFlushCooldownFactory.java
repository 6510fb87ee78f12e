/*
 * Builds a cooldown phase. Under 90 s it is a single ramp from 0.56 to 0.38 FTP. Otherwise it is a
 * constant 95 RPM flush block taking 45 % of the time, followed by a ramp down to 0.36.
 */
package renrara.model.generator;

import java.util.List;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/** Cooldown mit hochfrequentem Freispülen der Beine ("Flush"), danach sanftes Absenken der Leistung. */
public class LactateFlushCooldownFactory implements PhaseFactory {

    @Override
    public List<WorkoutSegment> createPhase(final TrainingGoal goal, final int durationSeconds) {
        if (durationSeconds < 90) {
            return List.of(new WorkoutSegment(durationSeconds, 0.56, 0.38, 90,
                    SegmentType.COOLDOWN, "Beine hochfrequent freisp\u00fclen und ausrollen"));
        }
        // The ramp takes the remainder after rounding, so both segments always add up to
        // durationSeconds; for example, 480 s gives 216 and 264.
        final int flushSeconds = (int) Math.round(durationSeconds * 0.45);
        final int rampSeconds = durationSeconds - flushSeconds;
        // RECOVERY and ENDURANCE flush at 0.50 and all other goals at 0.58. The ramp then starts
        // 0.05 lower, at 0.45 or 0.53.
        final double flushPower = (goal == TrainingGoal.RECOVERY || goal == TrainingGoal.ENDURANCE)
                ? 0.50 : 0.58;
        final double rampStart = flushPower - 0.05;

        return List.of(
                new WorkoutSegment(flushSeconds, flushPower, flushPower, 95,
                        SegmentType.COOLDOWN, "Aktiver Laktat-Flush – lockere 95 RPM spülen die Muskulatur frei"),
                new WorkoutSegment(rampSeconds, rampStart, 0.36, 84,
                        SegmentType.COOLDOWN, "Widerstand sanft absenken und Kreislauf herunterfahren")
        );
    }
}
