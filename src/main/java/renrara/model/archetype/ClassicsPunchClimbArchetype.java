/*
 * Builds a race-craft main set of up to four climb combos. Each combo is a 180-second low-cadence
 * climb, a 60-second crest surge and a 120-second steady plateau. A 210-second rest goes before
 * later combos when time allows. No random values are used, so the same input gives the same
 * segments.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class ClassicsPunchClimbArchetype implements MainSetArchetype {

    @Override
    public String getId() { return "RACE_CLASSICS_HELLINGEN"; }

    @Override
    public String getDisplayName() { return "Klassiker-Hellingen (Kraft & Kuppe)"; }

    @Override
    public String getDescription() {
        return "3 Min. steiler Anstieg mit dickem Gang (62 RPM), direkt gefolgt von 1 Min. Beschleunigung über die Kuppe.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.RACE_CRAFT; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> mainSet = new ArrayList<>();
        // 180 s climb + 60 s crest + 120 s plateau
        int climbComboSeconds = 360;
        int restSeconds = 210;
        int remaining = availableSeconds;
        int climbs = 0;

        while (remaining >= climbComboSeconds && climbs < 4) {
            // If the rest plus a full combo do not fit, the next combo follows with no rest.
            // Example: 900 s gives combo 1 (540 left). Since 540 < 570, combo 2 follows directly
            // and leaves 180 s unused.
            if (climbs > 0 && remaining >= climbComboSeconds + restSeconds) {
                mainSet.add(new WorkoutSegment(
                        restSeconds, 0.55, 0.55, 90,
                        SegmentType.INTERVAL_REST,
                        "Abfahrt & Anfahrt zum nächsten Anstieg"));
                remaining -= restSeconds;
            }
            mainSet.add(new WorkoutSegment(
                    180, 0.95, 0.95, 62,
                    SegmentType.INTERVAL_WORK,
                    "Steilstück im Sitzen – 62 RPM Krafteinsatz aus der Hüfte"));
            mainSet.add(new WorkoutSegment(
                    60, 1.15, 1.15, 100,
                    SegmentType.INTERVAL_WORK,
                    "Runterschalten & mit 100 RPM über die Kuppe ziehen!"));
            mainSet.add(new WorkoutSegment(
                    120, 0.86, 0.86, 94,
                    SegmentType.STEADY,
                    "Auf dem Plateau direkt Tempo weiterdrücken"));
            remaining -= climbComboSeconds;
            climbs++;
        }
        return mainSet;
    }
}
