/*
 * Builds a race-craft main set of up to four attack blocks. Each block is a 45-second attack, a
 * 360-second hold and a 30-second surge, and 240-second rests are placed between blocks when time
 * permits. Attack power and hold power are each drawn once per call, so every block in one workout
 * uses the same values.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class BreakawayAttackRaceArchetype implements MainSetArchetype {

    @Override
    public String getId() { return "RACE_ATTACK_BREAKAWAY"; }

    @Override
    public String getDisplayName() { return "Attacke & Fluchtgruppe"; }

    @Override
    public String getDescription() {
        return "45 Sek. Antritt zum Lösen vom Feld, direkt gefolgt von 6 Min. Zeitfahr-Druck in der Spitzengruppe.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.RACE_CRAFT; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> mainSet = new ArrayList<>();
        // Attack power lies in [1.28, 1.33) and hold power in [0.94, 0.97) of FTP.
        double attackPower = 1.28 + (random.nextDouble() * 0.05);
        double holdPower = 0.94 + (random.nextDouble() * 0.03);
        // 45 s attack + 360 s hold + 30 s crest
        int blockSeconds = 435;
        int restSeconds = 240;
        int remaining = availableSeconds;
        int created = 0;

        // Because of the four-block cap, time beyond 4 × 435 s plus three rests (2460 s) stays
        // unused. Under 435 s the list is empty.
        while (remaining >= blockSeconds && created < 4) {
            // A rest is added only before the second and later blocks, and only if a full block
            // still fits after it. Otherwise blocks run back to back. Example: 1200 s gives block
            // 1 (765 left), a rest (525 left) and block 2 (90 left).
            if (created > 0 && remaining >= blockSeconds + restSeconds) {
                mainSet.add(new WorkoutSegment(
                        restSeconds, 0.55, 0.55, 85,
                        SegmentType.INTERVAL_REST,
                        "4 Min. Verpflegung & Beine lockern"));
                remaining -= restSeconds;
            }
            mainSet.add(new WorkoutSegment(
                    45, attackPower, attackPower, 105,
                    SegmentType.INTERVAL_WORK,
                    "ATTACKE! 45 Sek. Lücke aufreißen!"));
            mainSet.add(new WorkoutSegment(
                    360, holdPower, holdPower, 92,
                    SegmentType.INTERVAL_WORK,
                    "Aero-Position – Lücke bei ~95 % FTP offen halten"));
            mainSet.add(new WorkoutSegment(
                    30, 1.12, 1.12, 98,
                    SegmentType.INTERVAL_WORK,
                    "Noch 30 Sek. über die Kuppe ziehen!"));

            remaining -= blockSeconds;
            created++;
        }
        return mainSet;
    }
}
