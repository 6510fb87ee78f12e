/*
 * Fills endurance time with 240-second steady steps. Cadence follows a repeating pyramid and power
 * cycles through three levels. Leftover seconds shorter than one step are dropped, and the random
 * source is ignored.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class CadencePyramidEnduranceArchetype implements MainSetArchetype {
    /**
     * Five-entry cadence cycle. The step index wraps around it with a modulo.
     */
    private static final int[] CADENCE_STEPS = {85, 92, 100, 92, 85};

    @Override
    public String getId() { return "END_CADENCE_PYRAMID"; }

    @Override
    public String getDisplayName() { return "GA1 Trittfrequenz-Pyramide"; }

    @Override
    public String getDescription() {
        return "Konstante Grundlagenausdauer mit wechselnden Frequenz-Aufgaben für runden Tritt.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.ENDURANCE; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> mainSet = new ArrayList<>();
        int stepSeconds = 240;
        int remaining = availableSeconds;
        int index = 0;

        while (remaining >= stepSeconds) {
            int rpm = CADENCE_STEPS[index % CADENCE_STEPS.length];
            // Power repeats every three steps (0.65, 0.68, 0.71) while cadence repeats every five,
            // so the pairing shifts from step to step. For example, step 3 gets 92 RPM at 0.65.
            double power = 0.65 + ((index % 3) * 0.03);
            mainSet.add(new WorkoutSegment(
                    stepSeconds, power, power, rpm,
                    SegmentType.STEADY,
                    "Ziel-Trittfrequenz ruhig bei " + rpm + " RPM halten"));
            remaining -= stepSeconds;
            index++;
        }
        return mainSet;
    }
}
