/*
 * Turns a plan request into a flat list of planned workouts by walking weeks 1 to totalWeeks and,
 * inside each week, every session day in order. Per week the scaler flags deloads and the
 * distributor assigns one goal per day; per day the minutes are scaled, the assembler builds a
 * workout and the evaluator attaches metrics. One VarietyHistory lives for the whole call, so the
 * archetype last used for a goal is passed as excluded the next time that goal appears, whether
 * later that week or in a following week.
 */
package renrara.model.plan;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.PlanRequest;
import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.TrainingPlan;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutMetrics;
import renrara.model.entity.WorkoutRequest;
import renrara.model.generator.SingleWorkoutAssembler;
import renrara.model.metrics.WorkoutMetricsEvaluator;

/**
 * Generiert komplette Trainingspläne ueber mehrere Wochen mit Varietaet und Periodisierung.
 */
public class TrainingPlanGenerator {

    private final WeekGoalDistributor goalDistributor;
    private final PeriodizationScaler periodizationScaler;
    private final SingleWorkoutAssembler workoutAssembler;
    private final WorkoutMetricsEvaluator metricsEvaluator;

    public TrainingPlanGenerator(WeekGoalDistributor goalDistributor,
                                 PeriodizationScaler periodizationScaler,
                                 SingleWorkoutAssembler workoutAssembler,
                                 WorkoutMetricsEvaluator metricsEvaluator) {
        this.goalDistributor = goalDistributor;
        this.periodizationScaler = periodizationScaler;
        this.workoutAssembler = workoutAssembler;
        this.metricsEvaluator = metricsEvaluator;
    }

    public TrainingPlan generatePlan(PlanRequest request, Random random) {
        VarietyHistory varietyHistory = new VarietyHistory();
        List<PlannedWorkoutEntry> entries = new ArrayList<>();
        // Its size fixes the days per week, and day i of every week starts from duration i before
        // scaling.
        List<Integer> baseDurations = request.sessionDurationsMinutes();

        for (int week = 1; week <= request.totalWeeks(); week++) {
            boolean deload = periodizationScaler.isDeloadWeek(week);
            List<TrainingGoal> weekGoals = goalDistributor.distributeGoals(
                    request.primaryGoal(), baseDurations, deload);

            for (int dayIdx = 0; dayIdx < baseDurations.size(); dayIdx++) {
                TrainingGoal dayGoal = weekGoals.get(dayIdx);
                int scaledMinutes = periodizationScaler.scaleMinutesForWeek(
                        baseDurations.get(dayIdx), week);

                // Minutes become seconds here: a 60-minute base in week 3 scales to round(64.8) =
                // 65 minutes, sent as 3900 seconds.
                Workout workout = workoutAssembler.assemble(
                        new WorkoutRequest(dayGoal, scaledMinutes * 60),
                        varietyHistory.getExcludedFor(dayGoal),
                        random);

                // Recorded after assembly and overwritten each time, so only the single latest
                // archetype per goal is excluded next.
                varietyHistory.recordUsed(dayGoal, workout.archetypeId());

                WorkoutMetrics metrics = metricsEvaluator.evaluate(workout);

                entries.add(new PlannedWorkoutEntry(
                        week, dayIdx + 1, deload, workout, metrics));
            }
        }

        return new TrainingPlan(
                request.planTitle(),
                request.primaryGoal(),
                request.totalWeeks(),
                baseDurations.size(),
                entries);
    }
}
