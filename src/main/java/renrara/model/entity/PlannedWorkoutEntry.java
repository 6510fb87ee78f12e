package renrara.model.entity;

/**
 * Trainingstag innerhalb eines gesamten Trainingsplans.
 *
 * @param weekNumber   Nummer der Woche
 * @param sessionNumberInWeek Nummer der Einheit innerhalb der Woche
 * @param deloadWeek   true, wenn dies eine Entlastungswoche ist
 * @param workout      das zugehörige Workout
 * @param metrics      berechnete Metriken für Workout
 */
public record PlannedWorkoutEntry(int weekNumber,
                                  int sessionNumberInWeek,
                                  boolean deloadWeek,
                                  Workout workout,
                                  WorkoutMetrics metrics) {
}
