/*
 * Builds up to four nine-minute blocks, each made of three 180-second steps at 0.88, 0.91 and
 * 0.94. A three-minute rest goes before each later block only if the rest and a full block fit.
 * All powers are fixed, so the result depends only on availableSeconds, and time shorter than one
 * block is left over.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Progressive Sweetspot (Stufen-Intervalle):
 * 3 Minuten bei 88 %, 3 Minuten bei 91 %, 3 Minuten bei 94 % FTP.
 */
public class ProgressiveSweetSpotArchetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "SS_PROGRESSIVE_STEPS";
    }

    @Override
    public String getDisplayName() {
        return "Sweetspot Stufen-Aufbau";
    }

    @Override
    public String getDescription() {
        return "9-Minuten-Intervalle in drei aufsteigenden Leistungsstufen bis knapp unter die Schwelle.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.SWEETSPOT;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        int blockSeconds = 540; // 3 Min à 88% + 3 Min à 91% + 3 Min à 94%.
        int restSeconds = 180;  // 3 Minuten aktive Pause.

        int remaining = availableSeconds;
        int blockIndex = 0;
        // Höchstens 4 Blöcke.
        while (remaining >= blockSeconds && blockIndex < 4) {
            // Example: 2500 s gives block one (1960 left), then a rest and block two (1240 left),
            // then a rest and block three (520 left). It stops there because 520 is under 540.
            // When a block fits but the rest does not, the blocks run back to back.
            if (blockIndex > 0 && remaining >= blockSeconds + restSeconds) {
                segments.add(new WorkoutSegment(restSeconds, 0.55, 0.55, 85,
                        SegmentType.INTERVAL_REST, "3 Min. aktive Pause"));
                remaining -= restSeconds;
            }

            // Progressive Ziele im Sweetspot-Fenster
            segments.add(new WorkoutSegment(180, 0.88, 0.88, 88,
                    SegmentType.INTERVAL_WORK, "Stufe 1: Kontrolliert in den Block finden"));
            segments.add(new WorkoutSegment(180, 0.91, 0.91, 90,
                    SegmentType.INTERVAL_WORK, "Stufe 2: Druck leicht erhöhen"));
            segments.add(new WorkoutSegment(180, 0.94, 0.94, 93,
                    SegmentType.INTERVAL_WORK, "Stufe 3: Starkes Finale im oberen Sweetspot"));
            // 540 equals the three 180-second steps, so changing a step length needs blockSeconds
            // changed too, or the countdown drifts from the segments actually added.
            remaining -= blockSeconds;
            blockIndex++;
        }

        return segments;
    }
}
