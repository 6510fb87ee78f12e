package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Over-Unders: Blöcke, in denen 2 Minuten knapp unter der Schwelle (93 %) und
 * 1 Minute über der Schwelle (105 %) gefahren werden, um Laktat unter Last abzubauen.
 */
public class OverUnderThresholdArchetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "FTP_OVER_UNDER";
    }

    @Override
    public String getDisplayName() {
        return "FTP Over-Unders";
    }

    @Override
    public String getDescription() {
        return "Wechsel aus 2 Min. knapp unter (93 %) und 1 Min. über der Schwelle (105 %) zum Laktatabbau unter Last.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.THRESHOLD;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // Must equal 3 × (120 + 60) s, because remaining is reduced by this value after the loop
        // adds the segments.
        int blockSeconds = 540; // 3 Sets á 3 Min (UNDER 2 Min + OVER 1 Min) = 9 Minuten Gesamt.
        int restSeconds = 300;  // 5 Minuten sichere Erholung.

        int remaining = availableSeconds;
        // Three blocks and two rests need 2220 s. Nothing here uses random, so the output depends
        // only on availableSeconds.
        int blockIndex = 0;
        // Höchstens 3 Blöcke.
        while (remaining >= blockSeconds && blockIndex < 3) {
            // Rests only when a whole block still fits after it. Otherwise the blocks run back to
            // back.
            if (blockIndex > 0 && remaining >= blockSeconds + restSeconds) {
                segments.add(new WorkoutSegment(restSeconds, 0.52, 0.52, 85,
                        SegmentType.INTERVAL_REST, "5 Min. Erholung zwischen den Over-Under-Blöcken"));
                remaining -= restSeconds;
            }

            // 3 Wiederholungen à 2 Min. UNDER und 1 Min. OVER
            for (int r = 0; r < 3; r++) {
                segments.add(new WorkoutSegment(120, 0.93, 0.93, 88,
                        SegmentType.INTERVAL_WORK, "UNDER (93 % FTP) – Laktat aktiv verwerten"));
                segments.add(new WorkoutSegment(60, 1.05, 1.05, 96,
                        SegmentType.INTERVAL_WORK, "OVER (105 % FTP) – 60 Sek. über die Schwelle drücken"));
            }
            remaining -= blockSeconds;
            blockIndex++;
        }

        return segments;
    }
}
