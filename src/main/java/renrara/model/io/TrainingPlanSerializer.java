/*
 * Flattens a training plan into string keys: header values under "plan.", each entry under
 * "entry.<i>.", and each of its segments under "entry.<i>.seg.<j>.". Counts are stored so a reader
 * knows how many indices to visit. Enum values are written by name(), so renaming an enum constant
 * changes what the files contain.
 */
package renrara.model.io;

import java.util.List;
import java.util.Properties;

import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.TrainingPlan;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutSegment;

/**
 * Übersetzt einen TrainingPlan in ein Properties-Objekt.
 */
public class TrainingPlanSerializer {

    public Properties serialize(TrainingPlan plan) {
        Properties props = new Properties();
        
        // Meta-Informationen (Formatversion)
        props.setProperty("format.version", "1");
        
        // Plan-Kopfdaten
        props.setProperty("plan.title", plan.title());
        props.setProperty("plan.primaryGoal", plan.primaryGoal().name());
        props.setProperty("plan.totalWeeks", Integer.toString(plan.totalWeeks()));
        props.setProperty("plan.daysPerWeek", Integer.toString(plan.daysPerWeek()));

        // Einheiten / Workouts über fortlaufende Indizes speichern
        List<PlannedWorkoutEntry> entries = plan.entries();
        // The count is written beside the indexed keys because Properties keeps no order; entry
        // indices run from 0 to entryCount - 1.
        props.setProperty("plan.entryCount", Integer.toString(entries.size()));

        for (int i = 0; i < entries.size(); i++) {
            PlannedWorkoutEntry entry = entries.get(i);
            Workout workout = entry.workout();
            String prefix = "entry." + i + ".";

            props.setProperty(prefix + "week", Integer.toString(entry.weekNumber()));
            props.setProperty(prefix + "session", Integer.toString(entry.sessionNumberInWeek()));
            props.setProperty(prefix + "deload", Boolean.toString(entry.deloadWeek()));

            // Properties rejects null values, so the workout title, archetypeId and description
            // must be non-null here; only the cue text gets a fallback below.
            props.setProperty(prefix + "title", workout.title());
            props.setProperty(prefix + "archetypeId", workout.archetypeId());
            props.setProperty(prefix + "goal", workout.goal().name());
            props.setProperty(prefix + "description", workout.description());

            List<WorkoutSegment> segments = workout.segments();
            props.setProperty(prefix + "segmentCount", Integer.toString(segments.size()));

            for (int j = 0; j < segments.size(); j++) {
                WorkoutSegment seg = segments.get(j);
                // For example, the first segment of the second entry gets keys such as
                // "entry.1.seg.0.duration".
                String segPrefix = prefix + "seg." + j + ".";

                props.setProperty(segPrefix + "duration", Integer.toString(seg.durationSeconds()));
                // Double.toString keeps the full power factor, unlike the two-decimal formatting
                // used for ZWO export.
                props.setProperty(segPrefix + "startPower", Double.toString(seg.startPowerFactor()));
                props.setProperty(segPrefix + "endPower", Double.toString(seg.endPowerFactor()));
                props.setProperty(segPrefix + "cadence", Integer.toString(seg.targetCadenceRpm()));
                props.setProperty(segPrefix + "type", seg.type().name());
                props.setProperty(segPrefix + "cue", seg.cueText() != null ? seg.cueText() : "");
            }
        }
        return props;
    }
}
