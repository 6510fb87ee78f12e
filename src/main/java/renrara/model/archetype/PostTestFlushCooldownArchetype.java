/*
 * Splits the whole available time into three cooldown phases of about 35 %, 30 % and the
 * remainder, each at lower power than the one before. They are returned as a fixed three-element
 * list.
 */
package renrara.model.archetype;

import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Cool-Down nach einem Test: direkt aus der Belastung ohne Warmup.
 * Hohe Trittfrequenz (95 RPM) bei niedriger Leistung zum Laktat-Flush, danach sanftes Ausrollen.
 */
public class PostTestFlushCooldownArchetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "CD_POST_TEST_FLUSH";
    }

    @Override
    public String getDisplayName() {
        return "Cool-Down: Post-Test Laktat-Flush";
    }

    @Override
    public String getDescription() {
        return "Ohne Warmup direkt aus der Belastung: 95 RPM Freispülen zum Laktatabbau, danach sanftes Ausrollen.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.COOLDOWN;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        // The first two phases are rounded separately and the third takes whatever is left, so the
        // three always sum to availableSeconds. Example: 1000 s gives 350, 300 and 350 s; 3 s
        // gives 1, 1 and 1.
        int phase1 = (int) Math.round(availableSeconds * 0.35);
        int phase2 = (int) Math.round(availableSeconds * 0.30);
        int phase3 = availableSeconds - phase1 - phase2;

        // List.of returns an unmodifiable list of always three segments, even when some lengths
        // are zero, for example when availableSeconds is 0.
        return List.of(
            new WorkoutSegment(phase1, 0.58, 0.58, 95,
                    SegmentType.COOLDOWN, "Laktat-Flush – flüssige 95 RPM halten die Durchblutung hoch"),
            new WorkoutSegment(phase2, 0.48, 0.48, 88,
                    SegmentType.COOLDOWN, "Puls einfangen – tief in den Bauch atmen, Griff lockern"),
            new WorkoutSegment(phase3, 0.45, 0.35, 80,
                    SegmentType.COOLDOWN, "Sanftes Ausgleiten bis zum völligen Entspannen der Beine")
        );
    }
}
