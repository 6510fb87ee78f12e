/*
 * Builds up to four ten-minute sweetspot blocks, each opened by a 30-second effort above
 * threshold. A four-minute recovery goes before every block after the first, but only when the
 * recovery and the whole next block still fit. All blocks share one steady power drawn per call,
 * and time shorter than one block is left over.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Hard-Start Sweetspot: 30-Sekunden-Antritt über der Schwelle (1,10 FTP), direkt gefolgt von
 * 9,5 Minuten im Sweetspot (~0,89 - 0,92 FTP).
 */
public class HardStartSweetSpotArchetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "SS_HARD_START";
    }

    @Override
    public String getDisplayName() {
        return "Hard-Start Sweetspot";
    }

    @Override
    public String getDescription() {
        return "30 Sek. Antritt über der Schwelle beschleunigt die Sauerstoffaufnahme, gefolgt von 9,5 Min. Sweetspot.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.SWEETSPOT;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // Random.nextDouble returns values in [0, 1), so the steady power lies in [0.89, 0.92).
        double steadyPower = 0.89 + random.nextDouble() * 0.03;
        int blockSeconds = 600; // 10 Min. Block (30 Sek. Start + 570 Sek. Steady).
        int restSeconds = 240;  // 4 Min. Erholung.

        int remaining = availableSeconds;
        int blockIndex = 0;
        // Höchstens 4 Blöcke.
        while (remaining >= blockSeconds && blockIndex < 4) {
            // Without room for both, the next block starts straight after the previous one.
            // Example: 2000 s gives a block (1400 left), then a rest and a block (560 left), then
            // stops with two blocks.
            if (blockIndex > 0 && remaining >= blockSeconds + restSeconds) {
                segments.add(new WorkoutSegment(restSeconds, 0.55, 0.55, 85,
                        SegmentType.INTERVAL_REST, "4 Min. aktive Erholung"));
                remaining -= restSeconds;
            }

            segments.add(new WorkoutSegment(30, 1.10, 1.10, 100,
                    SegmentType.INTERVAL_WORK, "30 Sek. Hard-Start – zügig auf Drehzahl kommen!"));
            segments.add(new WorkoutSegment(570, steadyPower, steadyPower, 90,
                    SegmentType.INTERVAL_WORK, "Direkt im Sweetspot einpendeln und Druck halten"));
            // Must stay equal to 30 + 570 so the countdown matches the two segments just added.
            remaining -= blockSeconds;
            blockIndex++;
        }

        return segments;
    }
}
