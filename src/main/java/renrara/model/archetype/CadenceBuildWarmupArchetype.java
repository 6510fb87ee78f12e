/*
 * Divides the warmup time into five segments by fixed shares (30, 20, 18 and 12 percent, then the
 * rest). Cadence and power rise over the first four segments, and the fifth is easier. The result
 * is an immutable list, and the random source is not used.
 */
package renrara.model.archetype;

import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class CadenceBuildWarmupArchetype implements MainSetArchetype {

    @Override
    public String getId() { return "WU_CADENCE_PYRAMID"; }

    @Override
    public String getDisplayName() { return "Warmup: Trittfrequenz-Aktivierung"; }

    @Override
    public String getDescription() {
        return "Weckt müde Beine über steigende Trittfrequenzen (86 → 112 RPM) bei moderater Last ohne Laktataufbau.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.WARMUP; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        // Each of the first four shares is rounded on its own, so their sum can differ from 80
        // percent. The fifth segment absorbs that difference, which keeps the total equal to
        // availableSeconds. Example: 1000 s gives 300, 200, 180, 120 and 200 s. 7 s gives 2, 1, 1,
        // 1 and 2 s.
        int s1 = (int) Math.round(availableSeconds * 0.30);
        int s2 = (int) Math.round(availableSeconds * 0.20);
        int s3 = (int) Math.round(availableSeconds * 0.18);
        int s4 = (int) Math.round(availableSeconds * 0.12);
        int s5 = availableSeconds - s1 - s2 - s3 - s4;

        return List.of(
                new WorkoutSegment(
                        s1, 0.45, 0.56, 86,
                        SegmentType.WARMUP,
                        "Sanftes Einrollen mit entspanntem Oberkörper"),
                new WorkoutSegment(
                        s2, 0.60, 0.60, 95,
                        SegmentType.WARMUP,
                        "Frequenzstufe 1 – flüssige 95 RPM aufnehmen"),
                new WorkoutSegment(
                        s3, 0.66, 0.66, 104,
                        SegmentType.WARMUP,
                        "Frequenzstufe 2 – zügige 104 RPM, stabil im Sattel bleiben"),
                new WorkoutSegment(
                        s4, 0.72, 0.72, 112,
                        SegmentType.WARMUP,
                        "Frequenzspitze – 112 RPM für maximale neuromuskuläre Frische"),
                new WorkoutSegment(
                        s5, 0.54, 0.54, 88,
                        SegmentType.WARMUP,
                        "Ruhig einpendeln – Beine sind locker und startbereit")
        );
    }
}
