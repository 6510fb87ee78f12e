/*
 * Builds a tempo main set of up to five 6-minute climbing blocks at 68 RPM, all at one randomly
 * drawn power. Higher-cadence 3-minute recoveries go between blocks when they fit.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * 6-minute climbing intervals held at a low cadence (68 RPM)
 */
public class TorqueClimbTempoArchetype implements MainSetArchetype {
    @Override
    public String getId() {
        return "TMP_TORQUE_CLIMB";
    }

    @Override
    public String getDisplayName() {
        return "GA2 Kraftausdauer am Berg";
    }

    @Override
    public String getDescription() {
        return "6-Minuten-Tempoblöcke mit niedriger Trittfrequenz (68 RPM) für druckvollen Bergtritt.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.TEMPO;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // Randomize between 81% and 84% FTP
        double workPower = 0.81 + (random.nextDouble() * 0.03);
        int workSeconds = 360; // 6 min hill block
        int restSeconds = 180; // 3 min rest

        int remaining = availableSeconds;
        int blocks = 0;

        // The cap of five blocks makes the longest set 5 × 360 + 4 × 180 = 2520 s. Leftover time
        // under 360 s is not filled.
        while (remaining >= workSeconds && blocks < 5) {
            // A recovery comes only before later blocks, and only if the recovery plus a full
            // block fit. With 900 s the result is block, recovery, block. With 720 s, 360 s remain
            // after the first block, so the second block is added directly.
            if (blocks > 0 && remaining >= workSeconds + restSeconds) {
                segments.add(new WorkoutSegment(
                        restSeconds, 0.58, 0.58, 92,
                        SegmentType.INTERVAL_REST, "Frequenz erhöhen und Muskulatur lockern"
                ));
                remaining -= restSeconds;
            }

            // The drawn power is passed as both power values, so each block holds one constant
            // target rather than a ramp.
            segments.add(new WorkoutSegment(
                    workSeconds, workPower, workPower, 68,
                    SegmentType.INTERVAL_WORK, "Ruhiger Oberkörper – sauberer Druck mit 68 RPM"
            ));

            remaining -= workSeconds;
            blocks++;
        }
        return segments;
    }
}
