/*
 * Fills the main set with repeated eight-minute cycles for as long as a whole cycle still fits.
 * Each cycle is a steady endurance stretch that ends in a ten-second sprint. There is no cap on
 * the number of cycles, and leftover time shorter than one cycle is left unfilled.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Grundlagenfahrt (GA1) mit kurzen neuromuskulären Sprints: alle 8 Minuten ein 10-Sekunden-Antritt.
 */
public class EnduranceSprintBurstsArchetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "END_NEURO_SPRINTS";
    }

    @Override
    public String getDisplayName() {
        return "GA1 mit Neuromuskulär-Sprints";
    }

    @Override
    public String getDescription() {
        return "Ruhige Grundlagenfahrt mit kurzen 10-Sekunden-Antritten alle 8 Minuten ohne Laktataufbau.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.ENDURANCE;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // Drawn once per call, so every steady stretch in the set shares one power in [0.67,
        // 0.70).
        double basePower = 0.67 + random.nextDouble() * 0.03;
        int cycleSeconds = 480; // 8 Minuten Standard-Rhythmus.

        int remaining = availableSeconds;
        while (remaining >= cycleSeconds) {
            // The steady part is 470 s, so steady plus sprint add up to exactly cycleSeconds.
            // Example: 2000 s gives four cycles (1920 s), and 80 s stay unused.
            segments.add(new WorkoutSegment(cycleSeconds - 10, basePower, basePower, 90,
                    SegmentType.STEADY, "Gleichmäßiges Grundlagentempo"));
            segments.add(new WorkoutSegment(10, 1.45, 1.45, 110,
                    SegmentType.INTERVAL_WORK, "10 Sek. explosiver Antritt – hohe Frequenz!"));
            remaining -= cycleSeconds;
        }
        return segments;
    }
}
