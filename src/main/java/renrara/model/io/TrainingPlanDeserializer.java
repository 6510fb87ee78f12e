/*
 * Rebuilds a TrainingPlan from flat Properties keys. Plan fields sit under plan., each entry under
 * entry.i., and each of its segments under entry.i.seg.j.; the counts come from plan.entryCount
 * and entry.i.segmentCount. Metrics are not read from the file but recomputed for every workout by
 * the WorkoutMetricsEvaluator. Any missing key or unparseable value ends in an IOException.
 */
package renrara.model.io;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.TrainingPlan;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutMetrics;
import renrara.model.entity.WorkoutSegment;
import renrara.model.metrics.WorkoutMetricsEvaluator;

public class TrainingPlanDeserializer {

    private final WorkoutMetricsEvaluator metricsEvaluator;

    public TrainingPlanDeserializer(WorkoutMetricsEvaluator metricsEvaluator) {
        this.metricsEvaluator = metricsEvaluator;
    }

    /**
     * @throws IOException falls Pflichtfelder fehlen oder nicht parsebar sind.
     */
    public TrainingPlan deserialize(Properties props) throws IOException {
        try {
            String title = require(props, "plan.title");
            TrainingGoal primaryGoal = TrainingGoal.valueOf(require(props, "plan.primaryGoal"));
            int totalWeeks = Integer.parseInt(require(props, "plan.totalWeeks"));
            int daysPerWeek = Integer.parseInt(require(props, "plan.daysPerWeek"));
            // Only indices 0 to entryCount-1 are read. With entryCount 2, entry.0 and entry.1 keys
            // are required and any entry.2 keys are ignored. A negative count makes the ArrayList
            // constructor throw IllegalArgumentException, which is turned into the generic format
            // IOException.
            int entryCount = Integer.parseInt(require(props, "plan.entryCount"));

            List<PlannedWorkoutEntry> entries = new ArrayList<>(entryCount);
            for (int i = 0; i < entryCount; i++) {
                String prefix = "entry." + i + ".";
                int week = Integer.parseInt(require(props, prefix + "week"));
                int session = Integer.parseInt(require(props, prefix + "session"));
                // parseBoolean never fails: only "true" in any letter case gives true, and any
                // other text gives false.
                boolean deload = Boolean.parseBoolean(require(props, prefix + "deload"));
                String wTitle = require(props, prefix + "title");
                String archetypeId = require(props, prefix + "archetypeId");
                // valueOf needs the exact constant name, including case, so an unknown or
                // lower-case goal raises IllegalArgumentException.
                TrainingGoal wGoal = TrainingGoal.valueOf(require(props, prefix + "goal"));
                // Description and cue are the only optional fields and default to empty text.
                String wDesc = props.getProperty(prefix + "description", "");
                int segCount = Integer.parseInt(require(props, prefix + "segmentCount"));

                List<WorkoutSegment> segments = new ArrayList<>(segCount);
                for (int j = 0; j < segCount; j++) {
                    String segPrefix = prefix + "seg." + j + ".";
                    int duration = Integer.parseInt(require(props, segPrefix + "duration"));
                    double startPower = Double.parseDouble(require(props, segPrefix + "startPower"));
                    double endPower = Double.parseDouble(require(props, segPrefix + "endPower"));
                    int cadence = Integer.parseInt(require(props, segPrefix + "cadence"));
                    SegmentType type = SegmentType.valueOf(require(props, segPrefix + "type"));
                    String cue = props.getProperty(segPrefix + "cue", "");
                    segments.add(new WorkoutSegment(duration, startPower, endPower, cadence, type, cue));
                }

                Workout workout = new Workout(wTitle, archetypeId, wGoal, wDesc, segments);
                // Metrics are derived here from the parsed segments, so edited segment values in
                // the file are reflected without any stored totals.
                WorkoutMetrics metrics = metricsEvaluator.evaluate(workout);
                entries.add(new PlannedWorkoutEntry(week, session, deload, workout, metrics));
            }

            return new TrainingPlan(title, primaryGoal, totalWeeks, daysPerWeek, entries);
        } catch (IllegalArgumentException ex) {
            // IllegalArgumentException beinhaltet enum-Parse-Fehler (valueOf) und Zahlen-Parse-Fehler.
            throw new IOException("Ungültiges oder beschädigtes Trainingsplan-Format.", ex);
        }
    }

    /**
     * The IOException thrown here names the missing key. It is not caught by the
     * IllegalArgumentException handler, so it reaches the caller with its own message.
     */
    private String require(Properties props, String key) throws IOException {
        String val = props.getProperty(key);
        if (val == null) {
            throw new IOException("Pflichtfeld fehlt in Plan-Datei: " + key);
        }
        return val;
    }
}
