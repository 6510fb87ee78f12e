/*
 * Builds a threshold main set of up to four 480-second work blocks at a single power drawn at
 * random in [0.98, 1.00) of FTP. A 240-second rest goes between blocks only when a full block
 * still fits after it.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class ClassicThresholdBlocksArchetype implements MainSetArchetype {

    @Override
    public String getId() { return "FTP_CLASSIC_CRUISE"; }

    @Override
    public String getDisplayName() { return "Klassische 8-Minuten-FTP-Blöcke"; }

    @Override
    public String getDescription() {
        return "Konstante Zeitfahr-Intervalle direkt an der funktionellen Leistungsschwelle.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.THRESHOLD; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> mainSet = new ArrayList<>();
        double ftpFactor = 0.98 + (random.nextDouble() * 0.02);
        int workSeconds = 480;
        int restSeconds = 240;
        int remaining = availableSeconds;
        int blocks = 0;

        // Example: 1500 s gives a block (1020 left), a rest (780 left) and a block (300 left),
        // then stops. Under 480 s the list is empty, and at most 4 × 480 + 3 × 240 = 2640 s is
        // used.
        while (remaining >= workSeconds && blocks < 4) {
            if (blocks > 0 && remaining >= workSeconds + restSeconds) {
                mainSet.add(new WorkoutSegment(
                        restSeconds, 0.55, 0.55, 85,
                        SegmentType.INTERVAL_REST,
                        "4 Min. locker kurbeln"));
                remaining -= restSeconds;
            }
            mainSet.add(new WorkoutSegment(
                    workSeconds, ftpFactor, ftpFactor, 92,
                    SegmentType.INTERVAL_WORK,
                    "Gleichmäßiger Zeitfahr-Rhythmus an der Schwelle"));
            remaining -= workSeconds;
            blocks++;
        }
        return mainSet;
    }
}
