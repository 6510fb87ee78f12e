/*
 * Returns a single COOLDOWN segment of the full requested length at 85 RPM. It ramps linearly down
 * to 0.40 FTP, starting at 0.50 for RECOVERY and 0.60 for every other goal.
 */
package renrara.model.generator;

import java.util.List;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/** Standard-Cooldown: lineares Absenken der Leistung in einem Segment. */
public class StandardCooldownFactory implements PhaseFactory {

    @Override
    public List<WorkoutSegment> createPhase(final TrainingGoal goal, final int durationSeconds) {
        final double startPower = goal == TrainingGoal.RECOVERY ? 0.50 : 0.60;
        return List.of(new WorkoutSegment(durationSeconds, startPower, 0.40, 85,
                SegmentType.COOLDOWN, "Leistung langsam absenken und Beine ausschütteln"));
    }
}
