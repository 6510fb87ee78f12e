/*
 * Builds up to four race-finish sequences of 4 min 20 s each: three minutes of fast tempo, one
 * minute above threshold and a 20-second sprint. A four-minute recovery goes before each later
 * sequence only if the recovery plus a full sequence fit; otherwise the sequences run back to
 * back. The sprint power is drawn once per call and reused in every sequence.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Lead-Out & Finale:
 * 3 Min. schnelles Tempo zur Positionierung (0,91 FTP), 1 Min. Lead-Out über der Schwelle (1,08 FTP),
 * 20 Sek. finaler Sprint (1,45 - 1,53 FTP).
 */
public class LeadOutSprintRaceArchetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "RACE_LEAD_OUT_SPRINT";
    }

    @Override
    public String getDisplayName() {
        return "Pro Lead-Out & Finale";
    }

    @Override
    public String getDescription() {
        return "3 Min. Tempo-Positionierung + 1 Min. Lead-Out über der Schwelle + 20 Sek. Finale-Sprint.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.RACE_CRAFT;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // Sprint power lies in [1.45, 1.53), since nextDouble returns values in [0, 1).
        double sprintPower = 1.45 + random.nextDouble() * 0.08;
        int sequenceSeconds = 260; // 4 Minuten 20 Sekunden Standard-Rhythmus.
        int restSeconds = 240;     // 4 Minuten fließende Erholung.

        int remaining = availableSeconds;
        int setIndex = 0;
        // Höchstens 4 Lead-Out-Serien.
        while (remaining >= sequenceSeconds && setIndex < 4) {
            // Example: 1200 s gives a sequence (940 left), then a rest and a sequence (440 left).
            // Because 440 is under 500, the third sequence follows without a rest, and 180 s stay
            // unused.
            if (setIndex > 0 && remaining >= sequenceSeconds + restSeconds) {
                segments.add(new WorkoutSegment(restSeconds, 0.54, 0.54, 86,
                        SegmentType.INTERVAL_REST, "Im Windschatten erholen und Atmung beruhigen"));
                remaining -= restSeconds;
            }

            segments.add(new WorkoutSegment(180, 0.91, 0.91, 95,
                    SegmentType.INTERVAL_WORK, "Position halten – schnelles Peloton-Tempo"));
            segments.add(new WorkoutSegment(60, 1.08, 1.08, 102,
                    SegmentType.INTERVAL_WORK, "Lead-Out läuft – 60 Sek. voll anziehen!"));
            segments.add(new WorkoutSegment(20, sprintPower, sprintPower, 112,
                    SegmentType.INTERVAL_WORK, "20 Sek. Ziel-Sprint aus der Vorermüdung!"));
            // 260 equals 180 + 60 + 20, so changing any segment length needs sequenceSeconds
            // changed too.
            remaining -= sequenceSeconds;
            setIndex++;
        }
        return segments;
    }
}
