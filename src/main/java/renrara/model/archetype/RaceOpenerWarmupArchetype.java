/*
 * Describes a warm-up that fills a given number of seconds with progressive rolling, a short
 * threshold-level block and two 20-second openers, and reports itself under the warm-up goal.
 * buildMainSet splits the budget in two parts. The opener tail has a fixed length, and the time
 * before it is shared out by percentage. As a result, the segment durations add up to exactly
 * availableSeconds.
 */
package renrara.model.archetype;

import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Hochaktivierendes Warm-Up für harte Rennsituationen oder sehr steile Anstiege.
 */
public class RaceOpenerWarmupArchetype implements MainSetArchetype {
    @Override
    public String getId() {
        return "WU_RACE_CLIMB_OPENER";
    }

    @Override
    public String getDisplayName() {
        return "Warmup: Wettkampf- & Berg-Opener";
    }

    @Override
    public String getDescription() {
        return "Progressives Einrollen + kurze Schwellen-Aktivierung + 2x 20 Sek. Opener für scharfe GPX-Anstiege oder Tests.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.WARMUP;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        // Below 300 s the budget gets just two warm-up segments instead of the opener sequence.
        // The odd second goes to the second segment, so 299 s gives 149 and 150.
        if (availableSeconds < 300) {
            int half = availableSeconds / 2;
            return List.of(
                    new WorkoutSegment(half, 0.48, 0.78, 90, SegmentType.WARMUP, "Zügig warmfahren"),
                    new WorkoutSegment(availableSeconds - half, 0.55, 0.55, 88, SegmentType.WARMUP, "Startklar rollen")
            );
        }

        // Feste Öffner-Parameter
        int fixedOpenerTail = 190; // 20s Work + 60s Rest + 20s Work + 90s Final Rest
        // The short branch catches every budget below 300 s, so remaining is at least 110 here and
        // no computed duration goes negative.
        int remaining = availableSeconds - fixedOpenerTail;

        // The ramp takes about 65 % and the threshold block about 20 %, with the rounding leftover
        // falling into easySec (about 15 %). For example, 600 s leaves 410, which gives 267, 82
        // and 61.
        int rampSec = (int) Math.round(remaining * 0.65);
        int primeSec = (int) Math.round(remaining * 0.20);
        int easySec = remaining - rampSec - primeSec;

        // List.of returns an immutable list. Its durations sum to rampSec + primeSec + easySec +
        // 190, which is exactly availableSeconds.
        return List.of(
                // 1. Progressive Rampe bis GA2
                new WorkoutSegment(
                        rampSec, 0.45, 0.72, 88,
                        SegmentType.WARMUP, "Progressiv einrollen – ruhig und geschmeidig treten"
                ),
                // 2. Kurzer Zündimpuls im Schwellenbereich
                new WorkoutSegment(
                        primeSec, 0.92, 0.92, 94,
                        SegmentType.WARMUP, "Kurzer Sweetspot-/Schwellenreiz zum Öffnen des Stoffwechsels"
                ),
                // 3. Aktive Erholung für die 2 Opener
                new WorkoutSegment(
                        easySec, 0.54, 0.54, 86,
                        SegmentType.INTERVAL_REST, "Durchatmen vor den beiden kurzen Opener-Antritten"
                ),
                // 4. Opener 1 (20s spritzig)
                new WorkoutSegment(
                        20, 1.12, 1.12, 105,
                        SegmentType.INTERVAL_WORK, "Opener 1 – 20 Sek. spritzig beschleunigen (105 RPM)"
                ),
                new WorkoutSegment(
                        60, 0.52, 0.52, 85,
                        SegmentType.INTERVAL_REST, "60 Sek. ganz locker rollen"
                ),
                // 5. Opener 2 (20s Hochdrehen)
                new WorkoutSegment(
                        20, 1.20, 1.20, 110,
                        SegmentType.INTERVAL_WORK, "Opener 2 – 20 Sek. wach und explosiv (110 RPM)"
                ),
                // 6. Ausklänge
                new WorkoutSegment(
                        90, 0.50, 0.50, 86,
                        SegmentType.WARMUP, "Puls beruhigen – perfekt aufgewärmt für harte Anstiege!"
                )
        );
    }
}
