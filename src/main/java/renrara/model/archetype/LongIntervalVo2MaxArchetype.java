/*
 * Alternates 210-second work intervals with rests of equal length, up to five work intervals. A
 * rest goes before each later interval only when the rest and the interval both still fit. One
 * work power, drawn per call, is used for every interval.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Klassische VO2max-Intervalle:
 * 3,5-Minuten-Intervalle mit 1:1-Pausenverhältnis.
 */
public class LongIntervalVo2MaxArchetype implements MainSetArchetype {

    @Override
    public String getId() {
        return "VO2_CLASSIC_LONG";
    }

    @Override
    public String getDisplayName() {
        return "VO2max 3,5-Minuten-Intervalle";
    }

    @Override
    public String getDescription() {
        return "Klassische aerobe Spitzenintervalle mit 1:1-Pausenverhältnis für maximale Herzleistung.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.VO2MAX;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        // Work power lies in [1.11, 1.14).
        double workPower = 1.11 + random.nextDouble() * 0.03;
        int workSeconds = 210;
        int restSeconds = 210;

        int remaining = availableSeconds;
        int repIndex = 0;
        // Höchstens 5 Wiederholungen.
        while (remaining >= workSeconds && repIndex < 5) {
            // Example: 1500 s gives intervals that leave 1290, 870, 450 and 30 s, with a rest
            // before each of the last three. Because 30 is below 210, four intervals result.
            if (repIndex > 0 && remaining >= workSeconds + restSeconds) {
                segments.add(new WorkoutSegment(restSeconds, 0.50, 0.50, 85,
                        SegmentType.INTERVAL_REST, "3,5 Min. aktive Pause"));
                remaining -= restSeconds;
            }

            segments.add(new WorkoutSegment(workSeconds, workPower, workPower, 96,
                    SegmentType.INTERVAL_WORK, "Gleichmäßig hochziehen – erste Minute nicht überpacen!"));
            // The loop condition checks only workSeconds, so a final interval can follow the
            // previous one without a rest between them.
            remaining -= workSeconds;
            repIndex++;
        }
        return segments;
    }
}
