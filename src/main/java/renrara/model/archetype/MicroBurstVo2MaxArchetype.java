/*
 * Builds up to three eight-minute sets, each made of eight reps of 40 s hard and 20 s easy. A
 * five-minute rest goes before each later set only when the rest and a whole set fit. The hard
 * power is drawn once per call and shared by every rep of every set.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Micro-Bursts: Serien à 8x (40 Sek. hart / 20 Sek. Entlastung) mit 5-minütiger
 * Pause zwischen den Serien. Hält den Puls im Bereich hoher VO2-Belastung.
 */
public class MicroBurstVo2MaxArchetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "VO2_MICRO_40_20";
    }

    @Override
    public String getDisplayName() {
        return "VO2max 40/20 Mikro-Intervalle";
    }

    @Override
    public String getDescription() {
        return "Serien à 8x (40 Sek. Belastung / 20 Sek. Entlastung) hält den Puls hoch im VO2max-Fenster.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.VO2MAX;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // Hard power lies in [1.18, 1.22).
        double workPower = 1.18 + random.nextDouble() * 0.04;
        int setSeconds = 480; // 8 Reps à (40 + 20 Sek.) = 8 Minuten.
        int restBetweenSets = 300; // 5 Minuten Erholung zwischen den Sets.

        int remaining = availableSeconds;
        int setIndex = 0;
        // Höchstens 3 Serien.
        while (remaining >= setSeconds && setIndex < 3) {
            // Example: 1600 s gives set one (1120 left), then a rest and set two (340 left), and
            // stops at two sets. When a set fits but the rest does not, the sets run back to back.
            if (setIndex > 0 && remaining >= setSeconds + restBetweenSets) {
                segments.add(new WorkoutSegment(restBetweenSets, 0.50, 0.50, 85,
                        SegmentType.INTERVAL_REST, "5 Min. Serienpause – tief durchatmen"));
                remaining -= restBetweenSets;
            }

            for (int repNum = 0; repNum < 8; repNum++) {
                segments.add(new WorkoutSegment(40, workPower, workPower, 100,
                        SegmentType.INTERVAL_WORK, "40 Sek. VO2max – hohe Trittfrequenz!"));
                segments.add(new WorkoutSegment(20, 0.50, 0.50, 85,
                        SegmentType.INTERVAL_REST, "20 Sek. Entlastung"));
                // Each rep takes 40 + 20 = 60 s, so eight reps subtract exactly setSeconds; the
                // two must be changed together.
                remaining -= 60;
            }
            setIndex++;
        }
        return segments;
    }
}
