/*
 * Splits a cool-down budget into four easy segments: two 96-RPM spin phases around a quieter
 * phase, then a final falling ramp. The first three durations are percentages, and the last
 * absorbs the rounding, so the four always sum to availableSeconds.
 */
package renrara.model.archetype;

import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Gradual reduction of cadence and effort to clear metabolic debris
 */
public class SpinDownRelaxCooldownArchetype implements MainSetArchetype {
    @Override
    public String getId() {
        return "CD_SPINDOWN_RELAX";
    }

    @Override
    public String getDisplayName() {
        return "Cool-Down: Neuromuskulärer Spin-Down";
    }

    @Override
    public String getDescription() {
        return "Löst Restspannung nach dicken Gängen durch lockere 96-RPM-Sequenzen und sanftes Ausrollen.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.COOLDOWN;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        // Each of the first three segments takes 20 % of the budget, rounded independently, so 600
        // s gives 120 each.
        int s1 = (int) Math.round(availableSeconds * 0.20);
        int s2 = (int) Math.round(availableSeconds * 0.20);
        int s3 = (int) Math.round(availableSeconds * 0.20);
        // The last segment takes the rest, about 40 % plus the rounding error. For example, 600 s
        // gives 240 here, and 3 s gives 1, 1, 1 and 0.
        int s4 = availableSeconds - s1 - s2 - s3;

        // Only the closing segment has differing power values, stepping down from 0.44 to 0.34 at
        // the lowest cadence of the set.
        return List.of(
                new WorkoutSegment(
                        s1, 0.54, 0.54, 96,
                        SegmentType.COOLDOWN, "Lockerungs-Spin 1 – Beine geschmeidig mit 96 RPM durchdrehen"
                ),
                new WorkoutSegment(
                        s2, 0.46, 0.46, 84,
                        SegmentType.COOLDOWN, "Ruhige Zwischenphase – gleichmäßig durchatmen"
                ),
                new WorkoutSegment(
                        s3, 0.50, 0.50, 96,
                        SegmentType.COOLDOWN, "Lockerungs-Spin 2 – letzte Muskelspannung ausschütteln"
                ),
                new WorkoutSegment(
                        s4, 0.44, 0.34, 80,
                        SegmentType.COOLDOWN, "Flache Ausroll-Rampe bis zum Schluss"
                )
        );
    }
}
