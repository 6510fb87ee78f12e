/*
 * Builds a recovery main set from repeated 300-second cycles: three minutes of easy rolling, one
 * minute at higher cadence and one minute focused on pedal stroke. One easy segment then covers
 * any leftover seconds. All segments are steady and the random source is ignored. For positive
 * input the durations add up to availableSeconds.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class CadenceDrillRecoveryArchetype implements MainSetArchetype {

    @Override
    public String getId() { return "REC_CADENCE_DRILLS"; }

    @Override
    public String getDisplayName() { return "KB Technik & Runder Tritt"; }

    @Override
    public String getDescription() {
        return "Lockere Erholungsfahrt mit kurzen hochfrequenten Koordinations-Sequenzen für geschmeidige Motorik.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.RECOVERY; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> mainSet = new ArrayList<>();
        // This value must equal 180 + 60 + 60, the segment lengths added per cycle. If one changes
        // without the other, the total drifts away from availableSeconds.
        int cycleSeconds = 300;
        int remaining = availableSeconds;

        while (remaining >= cycleSeconds) {
            mainSet.add(new WorkoutSegment(
                    180, 0.48, 0.48, 85,
                    SegmentType.STEADY,
                    "Entspannt rollen – Schultern tief lassen"));
            mainSet.add(new WorkoutSegment(
                    60, 0.53, 0.53, 102,
                    SegmentType.STEADY,
                    "Saubere hohe Frequenz ohne Springen im Sattel"));
            mainSet.add(new WorkoutSegment(
                    60, 0.50, 0.50, 92,
                    SegmentType.STEADY,
                    "Fokus auf aktiven Hub über den oberen Totpunkt"));
            remaining -= cycleSeconds;
        }
        // Example: 800 s gives two cycles and a 200-second closing segment. Zero or negative input
        // gives an empty list.
        if (remaining > 0) {
            mainSet.add(new WorkoutSegment(
                    remaining, 0.48, 0.48, 85,
                    SegmentType.STEADY,
                    "Locker auskurbeln"));
        }
        return mainSet;
    }
}
