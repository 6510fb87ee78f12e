/*
 * Builds a VO2max main set of up to three series, each made of ten 30-second efforts alternating
 * with 15-second easy spins. Recovery blocks go between series when time allows. One power target
 * is drawn per call and reused for every effort. Series are added only while a full series still
 * fits, so the set can be shorter than availableSeconds.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Proven interval configuration to stress cardiac output and oxygen
 */
public class RonnestadVo2MaxArchetype implements MainSetArchetype {
    @Override
    public String getId() {
        return "VO2_RONNESTAD_30_15";
    }

    @Override
    public String getDisplayName() {
        return "VO2max Rønnestad 30/15";
    }

    @Override
    public String getDescription() {
        return "Serien à 10x (30 Sek. bei ~120 % FTP / 15 Sek. Entlastung) maximieren die Zeit nahe VO2max.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.VO2MAX;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // Randomize within 119-122% FTP range for training variation
        double onPower = 1.19 + (random.nextDouble() * 0.03);
        int setSeconds = 450; // 7.5 min block (10 * 30s + 10 * 15s = 450s)
        int restBetweenSets = 270; // 4.5 min active recovery

        int remaining = availableSeconds;
        int sets = 0;

        // The cap of three series makes the longest set 3 × 450 + 2 × 270 = 1890 s.
        while (remaining >= setSeconds && sets < 3) {
            // A rest is added only before the second and third series, and only if the rest plus a
            // full series still fit; otherwise the series follows directly. With 900 s, 450 s
            // remain after series one, which is less than 720, so series two starts without a
            // pause. With 1170 s, 720 s remain and the pause is added.
            if (sets > 0 && remaining >= setSeconds + restBetweenSets) {
                segments.add(new WorkoutSegment(
                        restBetweenSets, 0.50, 0.50, 85,
                        SegmentType.INTERVAL_REST, "4,5 Min. Serienpause – Beine ausschütteln"
                ));
                remaining -= restBetweenSets;
            }

            for (int rep = 0; rep < 10; rep++) {
                segments.add(new WorkoutSegment(
                        30, onPower, onPower, 102,
                        SegmentType.INTERVAL_WORK, "30 Sek. ON – druckvoll beschleunigen!"
                ));
                segments.add(new WorkoutSegment(
                        15, 0.50, 0.50, 85,
                        SegmentType.INTERVAL_REST, "15 Sek. OFF"
                ));
            }
            remaining -= setSeconds;
            sets++;
        }
        return segments;
    }
}
