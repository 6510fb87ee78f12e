/*
 * Splits the available time into three warmup phases of about 60 %, 20 % and the remainder, with
 * no random variation. They are returned as a fixed three-element list.
 */
package renrara.model.archetype;

import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Progressive Aufbaurampe: über 60 % der Zeit stetige Steigerung von 45 % auf 75 % FTP,
 * danach 20 % der Zeit mit 98 RPM im oberen GA2-Bereich und 20 % lockeres Weiterrollen.
 */
public class ProgressiveRampWarmupArchetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "WU_PROGRESSIVE_RAMP";
    }

    @Override
    public String getDisplayName() {
        return "Warmup: Klassische Aufbaurampe";
    }

    @Override
    public String getDescription() {
        return "Sanfte Steigerung von 45 % auf 75 % FTP, kurze Frequenz-Aktivierung und lockerer Übergang zur Strecke.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.WARMUP;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        // Phasen anteilig an der verfügbaren Zeit (60 / 20 / Rest).
        int s1 = (int) Math.round(availableSeconds * 0.60);
        // s1 and s2 are rounded separately and s3 takes the rest, so the phases always sum to
        // availableSeconds. Example: 601 s gives 361, 120 and 120 s.
        int s2 = (int) Math.round(availableSeconds * 0.20);
        int s3 = availableSeconds - s1 - s2;

        // The first segment is the only one with two different power values, 0.45 and 0.75; the
        // second carries the higher cadence value of 98. List.of returns an unmodifiable list.
        return List.of(
            new WorkoutSegment(s1, 0.45, 0.75, 88,
                    SegmentType.WARMUP, "Gleichmäßig warmfahren – Muskulatur und Gelenke auf Temperatur bringen"),
            new WorkoutSegment(s2, 0.80, 0.80, 98,
                    SegmentType.WARMUP, "Flüssige 98 RPM im oberen GA2-Bereich zur Kreislauf-Aktivierung"),
            new WorkoutSegment(s3, 0.55, 0.55, 88,
                    SegmentType.WARMUP, "Locker weiterrollen – bereit für den Start deiner Strecke!")
        );
    }
}
