/*
 * Builds an endurance main set from repeated 10-minute loops, each a flat stretch, a gentle climb
 * and a fast descent, using whole loops only.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Imitates rolling hills, slight climbs, and fast flat cornering
 */
public class RollingTerrainEnduranceArchetype implements MainSetArchetype {
    @Override
    public String getId() {
        return "END_ROLLING_HILLS";
    }

    @Override
    public String getDisplayName() {
        return "GA1 Welliges Terrain";
    }

    @Override
    public String getDescription() {
        return "Sanfte Leistungs- und Trittfrequenzwechsel wie auf einer leicht kupierten Landstraßenrunde.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.ENDURANCE;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // One loop is 240 + 180 + 180 = 600 s. This constant must match those three durations,
        // because remaining is reduced by it rather than by the added segments.
        int loopSeconds = 600; // 10 minute scenic loops
        int remaining = availableSeconds;

        // Only whole loops are added, and there is no cap on their number. Leftover seconds below
        // 600 produce nothing: 1500 s yields two loops (1200 s) and leaves 300 s unfilled, and any
        // budget under 600 s returns an empty list.
        while (remaining >= loopSeconds) {
            segments.add(new WorkoutSegment(
                    240, 0.63, 0.63, 92,
                    SegmentType.STEADY, "Flachstück – flüssig im Windschatten-Rhythmus"
            ));
            // The climb is the only segment here with two different power values, 0.64 and 0.74,
            // matching SegmentType.RAMP. It also has the lowest cadence of the loop.
            segments.add(new WorkoutSegment(
                    180, 0.64, 0.74, 82,
                    SegmentType.RAMP, "Leichte Welle – im Sitzen sauber hochdrücken"
            ));
            segments.add(new WorkoutSegment(
                    180, 0.60, 0.60, 96,
                    SegmentType.STEADY, "Flache Abfahrt – Beine locker schnell drehen"
            ));
            remaining -= loopSeconds;
        }
        return segments;
    }
}
