/*
 * Builds a tempo main set of up to six wave pairs with no rest between them. Each pair is a
 * 5-minute ramp up from 0.76 to 0.85 and a 5-minute ramp back down. The descent mirrors the
 * climb's power values, so power turns at the peak without a jump.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * 5-minute climb / rounded descent rolling rhythm
 */
public class TempoWaveArchetype implements MainSetArchetype {
    @Override
    public String getId() {
        return "TMP_RHYTHM_WAVES";
    }

    @Override
    public String getDisplayName() {
        return "GA2 Tempo-Wellen";
    }

    @Override
    public String getDescription() {
        return "Kontinuierliche 5-Minuten-Rampen zwischen unterem und oberem Tempobereich wie im welligen Terrain.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.TEMPO;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // This must equal the two 300-second ramps added per pass, because remaining is reduced by
        // this constant.
        int wavePairSeconds = 600; // 10 min rolling hill equivalent (5m up, 5m down)

        int remaining = availableSeconds;
        int waves = 0;

        // Only complete pairs are added, and at most six, so the set spans a multiple of 600 s up
        // to 3600 s. For example, 1700 s gives two pairs and leaves 500 s unfilled, and any budget
        // under 600 s gives an empty list.
        while (remaining >= wavePairSeconds && waves < 6) {
            // Climbing phase to the peak of the tempo wave
            segments.add(new WorkoutSegment(
                    300, 0.76, 0.85, 88,
                    SegmentType.RAMP, "Leistung über 5 Min. gleichmäßig aufbauen"
            ));
            // Rolling descent and transition
            segments.add(new WorkoutSegment(
                    300, 0.85, 0.76, 92,
                    SegmentType.RAMP, "Zügig über die Kuppe rollen und Tempo halten"
            ));
            remaining -= wavePairSeconds;
            waves++;
        }
        return segments;
    }
}
