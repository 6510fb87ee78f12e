/*
 * Splits the available time into four cooldown steps with falling power (0.60, 0.52, 0.44, 0.36)
 * and falling cadence, and returns them as an immutable list. The first three steps get an equal
 * quarter each and the fourth gets whatever is left, so the durations add up to availableSeconds.
 * The random source is ignored.
 */
package renrara.model.archetype;

import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class AlpineDescentCooldownArchetype implements MainSetArchetype {

    @Override
    public String getId() { return "CD_ALPINE_DESCENT_STEPS"; }

    @Override
    public String getDisplayName() { return "Cool-Down: Pass-Abfahrt (4 Stufen)"; }

    @Override
    public String getDescription() {
        return "Vier harmonisch fallende Entlastungsstufen (60 % → 36 % FTP) nach harten Anstiegen oder Schwellentraining.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.COOLDOWN; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        // Example: 601 s gives three 150-second steps and a last step of 601 − 450 = 151 seconds.
        // Below 4 seconds the first three steps have zero length and the last step holds
        // everything.
        int stepDuration = availableSeconds / 4;
        // The last step absorbs the rounding remainder of the integer division
        int lastStepDuration = availableSeconds - (stepDuration * 3);

        return List.of(
                new WorkoutSegment(
                        stepDuration, 0.60, 0.60, 92,
                        SegmentType.COOLDOWN,
                        "Stufe 1 – Übergang aus der Belastung, rund weiterkurbeln"),
                new WorkoutSegment(
                        stepDuration, 0.52, 0.52, 88,
                        SegmentType.COOLDOWN,
                        "Stufe 2 – Körpertemperatur und Herzfrequenz kontrolliert senken"),
                new WorkoutSegment(
                        stepDuration, 0.44, 0.44, 84,
                        SegmentType.COOLDOWN,
                        "Stufe 3 – Schultern fallen lassen, ganz ohne Druck treten"),
                new WorkoutSegment(
                        lastStepDuration, 0.36, 0.36, 78,
                        SegmentType.COOLDOWN,
                        "Stufe 4 – Ruhiges Auspendeln vor dem Absteigen")
        );
    }
}
