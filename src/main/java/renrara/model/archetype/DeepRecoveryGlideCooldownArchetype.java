/*
 * Splits cooldown time into two segments and returns them as an immutable list. The first is long,
 * with power values falling from 0.58 to 0.38, and the second is a short flat spin at 0.35. The
 * random source is ignored.
 */
package renrara.model.archetype;

import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class DeepRecoveryGlideCooldownArchetype implements MainSetArchetype {

    @Override
    public String getId() { return "CD_DEEP_RECOVERY_GLIDE"; }

    @Override
    public String getDisplayName() { return "Cool-Down: Sanftes Ausfahr-Gleiten"; }

    @Override
    public String getDescription() {
        return "Durchgehende lineare Rampe von 58 % auf 38 % FTP ohne Stufenwechsel, gefolgt von lockerem Auskurbeln.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.COOLDOWN; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        // The glide takes a rounded 78 percent and the spin takes the exact remainder, so the two
        // add up to availableSeconds. Example: 600 s gives 468 and 132 seconds.
        int glideSeconds = (int) Math.round(availableSeconds * 0.78);
        int finalSpinSeconds = availableSeconds - glideSeconds;

        return List.of(
                new WorkoutSegment(
                        glideSeconds, 0.58, 0.38, 86,
                        SegmentType.COOLDOWN,
                        "Stufenloses Ausgleiten – Widerstand sinkt kontinuierlich ab"),
                new WorkoutSegment(
                        finalSpinSeconds, 0.35, 0.35, 78,
                        SegmentType.COOLDOWN,
                        "Ganz leichtes Auspendeln – fertig zum Absteigen")
        );
    }
}
