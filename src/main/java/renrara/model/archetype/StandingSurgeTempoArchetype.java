/*
 * Builds a tempo main set of up to four 10-minute blocks. Each block is two rounds of four seated
 * minutes followed by one standing minute at 65 RPM. A 3-minute easy segment goes between blocks
 * when it fits. Only whole blocks are added, so leftover seconds shorter than a block stay
 * unfilled.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * 4-minute sections alternated with climbing out of the saddle in gentle gear
 */
public class StandingSurgeTempoArchetype implements MainSetArchetype {
    @Override
    public String getId() {
        return "TMP_STANDING_SURGES";
    }

    @Override
    public String getDisplayName() {
        return "GA2 Passfahrt mit Wiegetritt";
    }

    @Override
    public String getDescription() {
        return "Kombiniert 4 Minuten Tempofahrt im Sitzen mit 1 Minute kraftvollem Wiegetritt (65 RPM).";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.TEMPO;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // The value 600 must equal two rounds of 240 + 60 s, because remaining is reduced by this
        // constant rather than by the added segments.
        int blockSeconds = 600; // 10 minutes per cycle
        int restSeconds = 180; // 3-minute steady recovery

        int remaining = availableSeconds;
        int blocks = 0;

        // The cap of four blocks makes the longest result 4 × 600 + 3 × 180 = 2940 s.
        while (remaining >= blockSeconds && blocks < 4) {
            // A rest goes in only between blocks, and only when the rest plus a full block remain.
            // With 1380 s the result is block, rest, block. With 1200 s, only 600 s remain after
            // the first block, so the second block follows without rest.
            if (blocks > 0 && remaining >= blockSeconds + restSeconds) {
                segments.add(new WorkoutSegment(
                        restSeconds, 0.56, 0.56, 90,
                        SegmentType.INTERVAL_REST, "3 Min. Talstück – locker kurbeln"
                ));
                remaining -= restSeconds;
            }

            // Adds two standing climbs per 10-minute set
            for (int r = 0; r < 2; r++) {
                segments.add(new WorkoutSegment(
                        240, 0.79, 0.79, 86,
                        SegmentType.INTERVAL_WORK, "4 Min. im Sitzen – stabiler Zug am Lenker"
                ));
                segments.add(new WorkoutSegment(
                        60, 0.87, 0.87, 65,
                        SegmentType.INTERVAL_WORK, "1 Min. Wiegetritt (65 RPM) – ruhiger Rhythmus!"
                ));
            }
            remaining -= blockSeconds;
            blocks++;
        }
        return segments;
    }
}
