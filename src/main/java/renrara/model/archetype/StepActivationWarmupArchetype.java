/*
 * Lays out a warm-up staircase of four equal steps at rising power and cadence, followed by an
 * easy buffer segment, all sized from the given budget.
 */
package renrara.model.archetype;

import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * 4-tier power staircase with balanced durations
 */
public class StepActivationWarmupArchetype implements MainSetArchetype {
    @Override
    public String getId() {
        return "WU_STEP_ACTIVATION";
    }

    @Override
    public String getDisplayName() {
        return "Warmup: 4-Stufen-Kreislaufaktivierung";
    }

    @Override
    public String getDescription() {
        return "Vier klare Leistungsstufen von KB bis Sweetspot (50 % → 86 % FTP) plus kurzes Ausrollen vor dem Start.";
    }

    @Override
    public TrainingGoal getSupportedGoal() {
        return TrainingGoal.WARMUP;
    }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        // Each step is 20 % of the budget rounded to whole seconds, so 600 s gives 120 per step.
        int step = (int) Math.round(availableSeconds * 0.20);
        // The buffer takes whatever the four steps leave, which is about 20 % plus the rounding
        // error, so the five durations add up to availableSeconds. For example, 602 s gives steps
        // of 120 and a buffer of 122, while 603 s gives steps of 121 and a buffer of 119.
        int buffer = availableSeconds - (step * 4);

        return List.of(
                new WorkoutSegment(step, 0.50, 0.50, 86, SegmentType.WARMUP, "Stufe 1 – Gelenke mobilisieren, ganz leichter Druck"),
                new WorkoutSegment(step, 0.62, 0.62, 90, SegmentType.WARMUP, "Stufe 2 – Grundlagentempo aufnehmen"),
                new WorkoutSegment(step, 0.74, 0.74, 94, SegmentType.WARMUP, "Stufe 3 – Aerobe Aktivierung im GA2-Bereich"),
                new WorkoutSegment(step, 0.86, 0.86, 98, SegmentType.WARMUP, "Stufe 4 – Sweetspot-Stufe für volle Betriebstemperatur"),
                new WorkoutSegment(buffer, 0.52, 0.52, 88, SegmentType.WARMUP, "Atmung kurz beruhigen – startklar für deine Einheit!")
        );
    }
}
