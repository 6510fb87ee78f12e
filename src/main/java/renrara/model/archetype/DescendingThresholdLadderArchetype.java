package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Absteigende Schwellen-Leiter: kürzer werdende Intervalle (8-6-4-2 Minuten) bei progressiv steigender
 * Leistung von 96 % bis 105 % FTP. Bei ausreichend Zeit wird die Leiter ein zweites Mal gefahren.
 */
public class DescendingThresholdLadderArchetype implements MainSetArchetype {

    /**
     * Parallel to STEP_POWERS: step i uses STEP_DURATIONS[i] with STEP_POWERS[i], so both arrays
     * must keep the same length. One full ladder is 1200 s of work plus 540 s of rests, 1740 s in
     * total.
     */
    private static final int[] STEP_DURATIONS = {480, 360, 240, 120}; // 8, 6, 4, 2 Minuten.
    private static final double[] STEP_POWERS = {0.96, 0.99, 1.02, 1.05}; // Progressiv steigende FTP-%.

    @Override
    public String getId() {
        return "FTP_DESCENDING_LADDER";
    }

    @Override
    public String getDisplayName() {
        return "FTP Absteigende Leiter (8-6-4-2)";
    }

    @Override
    public String getDescription() {
        return "Kürzer werdende Schwellen-Intervalle von 8 bis 2 Minuten bei progressiv steigender Leistung.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.THRESHOLD;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> segments = new ArrayList<>();
        int remaining = availableSeconds;
        // With 1800 s the first ladder uses 1740 s, and the 60 s left end the loop.
        int iteration = 0;
        // Höchstens zwei Leitern, getrennt durch 5 Min. Serienpause. The second ladder starts only
        // when the pause and its 8-minute first step both fit.
        while (remaining >= (iteration == 0 ? 600 : 300 + STEP_DURATIONS[0]) && iteration < 2) {
            if (iteration > 0 && remaining >= 300) {
                segments.add(new WorkoutSegment(300, 0.52, 0.52, 85,
                        SegmentType.INTERVAL_REST,
                        "5 Min. Serienpause vor der zweiten Leiter"));
                remaining -= 300;
            }
            for (int i = 0; i < STEP_DURATIONS.length; i++) {
                int workSec = STEP_DURATIONS[i];
                // The rest is half the step: 240, 180 and 120 s. The 60 s after the last step is
                // never added.
                int restSec = workSec / 2;
                // Ends this ladder at the first step that no longer fits. Later, shorter steps are
                // not tried.
                if (remaining < workSec) break;

                // The fourth value rises with the step index: 92, 94, 96, 98.
                segments.add(new WorkoutSegment(workSec,
                        STEP_POWERS[i], STEP_POWERS[i], 92 + i * 2, SegmentType.INTERVAL_WORK,
                        "Leiter-Stufe " + (workSec / 60) + " Min. – Fokus halten!"));
                remaining -= workSec;

                // Keine Pause nach der letzten Leiter-Stufe.
                if (i < STEP_DURATIONS.length - 1 && remaining >= restSec + STEP_DURATIONS[i + 1]) {
                    segments.add(new WorkoutSegment(restSec, 0.55, 0.55, 85,
                            SegmentType.INTERVAL_REST, "Kurze Pause – tief durchatmen"));
                    remaining -= restSec;
                }
            }
            iteration++;
        }
        return segments;
    }
}
