/*
 * Builds a cooldown phase. Under 90 s it is a single segment ramping from 0.50 to 0.36 FTP.
 * Otherwise it is a 96 RPM spin, an 88 RPM settle block and a final ramp down to 0.35, with lower
 * power for the RECOVERY goal.
 */
package renrara.model.generator;

import java.util.List;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/** Cooldown mit lockerem Hochfrequenz-Spin, gefolgt von ruhigem Ausrollen. */
public class CadenceRelaxCooldownFactory implements PhaseFactory {

    @Override
    public List<WorkoutSegment> createPhase(final TrainingGoal goal, final int durationSeconds) {
        if (durationSeconds < 90) {
            return List.of(new WorkoutSegment(durationSeconds, 0.50, 0.36, 88,
                    SegmentType.COOLDOWN, "Schultern entspannen und Beine locker ausdrehen"));
        }
        // Spin takes 25 % and settle 35 % of the time, each rounded. The easy part takes the
        // remainder, so the three always sum to durationSeconds; for example, 300 s gives 75, 105
        // and 120.
        final int spinSeconds = (int) Math.round(durationSeconds * 0.25);
        final int settleSeconds = (int) Math.round(durationSeconds * 0.35);
        final int easySeconds = durationSeconds - spinSeconds - settleSeconds;
        final boolean lowStart = goal == TrainingGoal.RECOVERY;
        final double pSpin = lowStart ? 0.47 : 0.52;
        final double pSettle = lowStart ? 0.42 : 0.46;

        // The last segment starts 0.02 below the settle power, so at 0.44 normally or 0.40 for
        // RECOVERY, and ramps to 0.35.
        return List.of(
                new WorkoutSegment(spinSeconds, pSpin, pSpin, 96,
                        SegmentType.COOLDOWN, "Lockerungs-Spin – ohne Last geschmeidig mit 96 RPM drehen"),
                new WorkoutSegment(settleSeconds, pSettle, pSettle, 88,
                        SegmentType.COOLDOWN, "Frequenz einfangen – Griff am Lenker und Schultern lockern"),
                new WorkoutSegment(easySeconds, pSettle - 0.02, 0.35, 80,
                        SegmentType.COOLDOWN, "Ruhig auspendeln lassen")
        );
    }
}
