/*
 * Builds up to three ten-minute sets of ten reps, each rep 45 s on and 15 s easy. A five-minute
 * rest goes before each later set only if the rest plus a full set fit. Each set draws its own
 * on-power, which all ten reps of that set share. The first set uses a higher range than the later
 * ones, and the label follows the same first-set check.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Intermittierende 45/15 Intervalle:
 * Serien à 10x (45 Sekunden hohe Belastung und 15 Sekunden lockeres Rollen).
 * Die erste Serie liegt bei ~1,11 FTP, weitere Serien bei ~1,01 FTP (Schwellen-Pace).
 */
public class ProIntermittent4515Archetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "RACE_INTERMITTENT_45_15";
    }

    @Override
    public String getDisplayName() {
        return "Pro-Peloton 45/15 Serien";
    }

    @Override
    public String getDescription() {
        return "Serien à 10x (45 Sek. Druck / 15 Sek. Entlastung): Serie 1 im VO2max-Bereich, danach Schwellen-Pace.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.RACE_CRAFT;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        int repsPerSet = 10;
        // Each rep is 45 + 15 = 60 s, so setSeconds matches the segments added for each set.
        int setSeconds = repsPerSet * 60; // 10 Reps à 60 Sek. = 10 Minuten.
        int restBetweenSets = 300;        // 5 Minuten Erholung zwischen den Serien.

        int remaining = availableSeconds;
        int setIndex = 0;
        // Höchstens 3 Serien.
        while (remaining >= setSeconds && setIndex < 3) {
            // Example: 2200 s gives set one (1600 left), then a rest and set two (700 left).
            // Because 700 is under 900, set three follows without a rest, and 100 s stay unused.
            if (setIndex > 0 && remaining >= setSeconds + restBetweenSets) {
                segments.add(new WorkoutSegment(restBetweenSets, 0.56, 0.56, 88,
                        SegmentType.INTERVAL_REST, "5 Min. ruhiges Rollen zwischen den 45/15-Blöcken"));
                remaining -= restBetweenSets;
            }

            // Die erste Serie geht in die VO2max-Zone, alle weiteren in die Schwellen-Pace.
            double onPower = setIndex == 0 ? (1.11 + random.nextDouble() * 0.03) : (1.01 + random.nextDouble() * 0.03);
            String label = setIndex == 0
                    ? "45 Sek. VO2max-Zug – saubere hohe Frequenz"
                    : "45 Sek. Schwellen-Pace – Rhythmus stabil halten";

            // Set one uses an on-power in [1.11, 1.14), and every later set a fresh value in
            // [1.01, 1.04). Only the branch taken calls nextDouble, so each set consumes exactly
            // one random value.
            for (int r = 0; r < repsPerSet; r++) {
                segments.add(new WorkoutSegment(45, onPower, onPower, 98,
                        SegmentType.INTERVAL_WORK, label));
                segments.add(new WorkoutSegment(15, 0.52, 0.52, 85,
                        SegmentType.INTERVAL_REST, "15 Sek. kurz Druck rausnehmen"));
            }
            remaining -= setSeconds;
            setIndex++;
        }
        return segments;
    }
}
