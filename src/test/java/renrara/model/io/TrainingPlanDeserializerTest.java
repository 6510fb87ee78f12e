/*
 * Checks that TrainingPlanDeserializer reads back properties written by TrainingPlanSerializer. A
 * missing or unparseable required field, or an unknown enum name, fails with IOException.
 * Description and cue texts are optional and default to empty. Metrics are rebuilt through the
 * evaluator passed to the constructor.
 */
package renrara.model.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.TrainingPlan;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutMetrics;
import renrara.model.entity.WorkoutSegment;
import renrara.model.metrics.IntensityFactorCalculator;
import renrara.model.metrics.TssCalculator;
import renrara.model.metrics.WorkoutDurationCalculator;
import renrara.model.metrics.WorkoutMetricsEvaluator;

class TrainingPlanDeserializerTest {

    /**
     * The evaluator's three calculators produce the metrics that a loaded plan carries.
     */
    private final TrainingPlanDeserializer deserializer = new TrainingPlanDeserializer(new WorkoutMetricsEvaluator(
            new WorkoutDurationCalculator(), new IntensityFactorCalculator(), new TssCalculator()));

    /**
     * Each call serializes a fresh one-entry plan, so removing or overwriting keys in one case
     * cannot affect another. The stored metrics are all zero.
     */
    private static Properties storedPlan() {
        Workout workout = new Workout("Tempo (30 Min.)", "TMP", TrainingGoal.TEMPO, "Beschreibung",
                List.of(new WorkoutSegment(1800, 0.8, 0.8, 90, SegmentType.STEADY, "Hinweis")));
        return new TrainingPlanSerializer().serialize(new TrainingPlan("Plan", TrainingGoal.TEMPO, 2, 1,
                List.of(new PlannedWorkoutEntry(1, 1, false, workout, new WorkoutMetrics(0, 0, 0)))));
    }

    @Test
    void missingOrBrokenFieldsFailAndOptionalTextsDefaultToEmpty() throws IOException {
        Properties missingCadence = storedPlan();
        // Keys follow the pattern entry.<entry index>.seg.<segment index>.<field>, and the error
        // message names the missing key.
        missingCadence.remove("entry.0.seg.0.cadence");
        IOException missing = assertThrows(IOException.class, () -> deserializer.deserialize(missingCadence));
        assertTrue(missing.getMessage().contains("entry.0.seg.0.cadence"));

        Properties brokenWeeks = storedPlan();
        // A non-numeric integer field is rejected rather than defaulted.
        brokenWeeks.setProperty("plan.totalWeeks", "acht");
        assertThrows(IOException.class, () -> deserializer.deserialize(brokenWeeks));

        Properties brokenType = storedPlan();
        // A segment type name that is not a SegmentType constant is rejected.
        brokenType.setProperty("entry.0.seg.0.type", "SPRINT");
        assertThrows(IOException.class, () -> deserializer.deserialize(brokenType));

        Properties withoutTexts = storedPlan();
        withoutTexts.remove("entry.0.description");
        withoutTexts.remove("entry.0.seg.0.cue");
        PlannedWorkoutEntry entry = deserializer.deserialize(withoutTexts).entries().get(0);
        assertEquals("", entry.workout().description());
        assertEquals("", entry.workout().segments().get(0).cueText());
        // Metrics are not stored; they are computed again from the segments.
        assertEquals(1800, entry.metrics().totalDurationSeconds());
        // 32 matches a standard TSS of 0.5 h × 0.8² × 100 for 1800 s at factor 0.8, instead of the
        // zeros that were stored.
        assertEquals(32, entry.metrics().trainingStressScore());
    }
}
