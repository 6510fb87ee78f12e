/*
 * Builds a sweet-spot main set of up to three 720-second blocks. Each block is three pairs of 120
 * seconds, first at a lower power and then at a higher one. A 240-second rest goes before later
 * blocks when a full block still fits after it. One random offset shifts both power levels
 * together.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class CrissCrossSweetSpotArchetype implements MainSetArchetype {

    @Override
    public String getId() { return "SS_CRISS_CROSS"; }

    @Override
    public String getDisplayName() { return "Sweetspot Criss-Cross"; }

    @Override
    public String getDescription() {
        return "12-Minuten-Blöcke mit 2-minütigem Wechsel zwischen unterem und oberem Sweetspot.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.SWEETSPOT; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> mainSet = new ArrayList<>();
        // Shared random offset of up to ±1 % FTP for both levels
        double jitter = (random.nextDouble() - 0.5) * 0.02;
        // The low level lies in [0.86, 0.88) and the high level in [0.92, 0.94), and the two stay
        // 0.06 apart.
        double lowPower = 0.87 + jitter;
        double highPower = 0.93 + jitter;
        // This value must equal 3 × (120 + 120), the time the inner loop adds per block.
        int blockSeconds = 720;
        int restSeconds = 240;
        int remaining = availableSeconds;
        int blocks = 0;

        // Example: 1700 s gives a block (980 left), a rest (740 left) and a block (20 left). At
        // most 3 × 720 + 2 × 240 = 2640 s is used, and under 720 s the list is empty.
        while (remaining >= blockSeconds && blocks < 3) {
            if (blocks > 0 && remaining >= blockSeconds + restSeconds) {
                mainSet.add(new WorkoutSegment(
                        restSeconds, 0.55, 0.55, 85,
                        SegmentType.INTERVAL_REST,
                        "4 Min. locker durchatmen vor der nächsten Serie"));
                remaining -= restSeconds;
            }
            for (int rep = 0; rep < 3; rep++) {
                mainSet.add(new WorkoutSegment(
                        120, lowPower, lowPower, 86,
                        SegmentType.INTERVAL_WORK,
                        "Unterer Sweetspot – Atmung beruhigen"));
                mainSet.add(new WorkoutSegment(
                        120, highPower, highPower, 94,
                        SegmentType.INTERVAL_WORK,
                        "Oberer Sweetspot – Frequenz leicht anheben"));
            }
            remaining -= blockSeconds;
            blocks++;
        }
        return mainSet;
    }
}
