/*
 * Assigns one TrainingGoal per session, in the order of the duration list. Deload weeks use a
 * fixed pattern. Other weeks give the longest session ENDURANCE and the first remaining day the
 * primary focus, then put a complementary quality on the next day whose predecessor is not high
 * intensity, and fill the rest with RECOVERY or alternating TEMPO and ENDURANCE.
 */
package renrara.model.plan;

import java.util.ArrayList;
import java.util.List;

import renrara.model.entity.TrainingGoal;

/**
 * Verteilt das Primärziel, Recovery-Tage und eine sinnvolle Sekundäqualität
 * auf die Tage einer Woche entsprechend der Trainingsdauer.
 */
public class WeekGoalDistributor {

    public List<TrainingGoal> distributeGoals(TrainingGoal primaryFocus,
                                              List<Integer> sessionDurationsMinutes,
                                              boolean deloadWeek) {
        int days = sessionDurationsMinutes.size();
        List<TrainingGoal> goals = new ArrayList<>(days);

        if (deloadWeek) {
            // Harmonische Verteilung: 1 Qualitätstag, Rest Endurance / Recovery.
            for (int i = 0; i < days; i++) {
                // Four deload days give TEMPO, RECOVERY, ENDURANCE, RECOVERY.
                goals.add(i == 0
                        ? TrainingGoal.TEMPO
                        : (i % 2 == 0 ? TrainingGoal.ENDURANCE : TrainingGoal.RECOVERY));
            }
            return goals;
        }

        int longestDayIndex = findLongestSessionIndex(sessionDurationsMinutes);
        TrainingGoal secondaryQuality = selectComplementaryGoal(primaryFocus);

        int qualityAssigned = 0;
        for (int i = 0; i < days; i++) {
            // A single day never counts as longest, so it gets the primary focus.
            if (i == longestDayIndex && days >= 2) {
                goals.add(TrainingGoal.ENDURANCE);
            } else if (qualityAssigned == 0) {
                goals.add(primaryFocus);
                qualityAssigned++;
            } else if (qualityAssigned == 1
                    && i > 0 && !isHighIntensity(goals.get(i - 1))) {
                // THRESHOLD with durations 60, 90, 60 yields THRESHOLD, ENDURANCE, VO2MAX; with
                // 60, 60, 90 the second day follows THRESHOLD, so no secondary is placed.
                goals.add(secondaryQuality);
                qualityAssigned++;
            } else if (days >= 5 && i == days - 2) {
                // Vorletzter Tag der Woche ist Recovery bei 5+ Tagen.
                goals.add(TrainingGoal.RECOVERY);
            } else {
                goals.add(i % 2 == 0 ? TrainingGoal.TEMPO : TrainingGoal.ENDURANCE);
            }
        }
        return goals;
    }

    private int findLongestSessionIndex(List<Integer> durations) {
        // Starting at the last index and comparing with >= makes ties go to the last equally long
        // session.
        int maxIdx = durations.size() - 1;
        for (int i = 0; i < durations.size(); i++) {
            if (durations.get(i) >= durations.get(maxIdx)) {
                maxIdx = i;
            }
        }
        return maxIdx;
    }

    private TrainingGoal selectComplementaryGoal(TrainingGoal focus) {
        // As a switch expression without default it must cover every constant, so a new goal needs
        // a case here.
        return switch (focus) {
            case ENDURANCE -> TrainingGoal.TEMPO;
            case TEMPO -> TrainingGoal.SWEETSPOT;
            case SWEETSPOT -> TrainingGoal.THRESHOLD;
            case THRESHOLD -> TrainingGoal.VO2MAX;
            case VO2MAX -> TrainingGoal.SWEETSPOT;
            case RACE_CRAFT -> TrainingGoal.THRESHOLD;
            case RECOVERY, WARMUP, COOLDOWN -> TrainingGoal.ENDURANCE;
        };
    }

    private boolean isHighIntensity(TrainingGoal goal) {
        return goal == TrainingGoal.RACE_CRAFT
                || goal == TrainingGoal.VO2MAX
                || goal == TrainingGoal.THRESHOLD
                || goal == TrainingGoal.SWEETSPOT;
    }
}
