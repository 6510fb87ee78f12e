/*
 * Checks the periodization rules: which weeks are deload weeks, how weekly minutes scale, and
 * which goal each training day gets.
 */
package renrara.model.plan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import renrara.model.entity.TrainingGoal;

class PeriodizationTest {

    @Test
    void everyFourthWeekIsAShorterDeloadWeekWithLighterGoals() {
        PeriodizationScaler scaler = new PeriodizationScaler();
        // Weeks 4 and 8 are the deload weeks, so the cycle repeats every four weeks.
        assertEquals(List.of(false, false, false, true, false, false, false, true),
                IntStream.rangeClosed(1, 8).mapToObj(scaler::isDeloadWeek).toList());
        // From a 60-minute base, weeks 1 to 3 rise by 5 minutes from 55, the deload week drops to
        // 42, and week 5 starts again at 55.
        assertEquals(List.of(55, 60, 65, 42, 55),
                IntStream.rangeClosed(1, 5).mapToObj(week -> scaler.scaleMinutesForWeek(60, week)).toList());
        // A 30-minute base gives 25 in a deload week, more than the 21 that the 60-to-42 ratio
        // would give.
        assertEquals(25, scaler.scaleMinutesForWeek(30, 4));

        WeekGoalDistributor distributor = new WeekGoalDistributor();
        List<Integer> days = List.of(60, 60, 90, 60);
        // In a deload week the VO2MAX goal becomes TEMPO on the first day, the other 60-minute
        // days become RECOVERY, and the 90-minute day becomes ENDURANCE.
        assertEquals(List.of(TrainingGoal.TEMPO, TrainingGoal.RECOVERY, TrainingGoal.ENDURANCE, TrainingGoal.RECOVERY),
                distributor.distributeGoals(TrainingGoal.VO2MAX, days, true));
        // In a normal week the first day keeps the goal, the second day and the 90-minute day are
        // ENDURANCE, and the last day is SWEETSPOT.
        assertEquals(List.of(TrainingGoal.VO2MAX, TrainingGoal.ENDURANCE, TrainingGoal.ENDURANCE, TrainingGoal.SWEETSPOT),
                distributor.distributeGoals(TrainingGoal.VO2MAX, days, false));
    }
}
