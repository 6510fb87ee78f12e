package renrara.model.entity;

import java.util.List;

/**
 * Rahmenwerte für die Generierung eines gesamten Trainingsplans.
 *
 * @param planTitle Titel des Trainingsplans
 * @param primaryGoal primäres Trainingsziel
 * @param totalWeeks Länge in Wochen
 * @param sessionDurationsMinutes gewünschte Dauer je Trainingstag in Minuten, z.B. 60, 90, 45
 */
public record PlanRequest(String planTitle,
                          TrainingGoal primaryGoal,
                          int totalWeeks,
                          List<Integer> sessionDurationsMinutes) {

    /**
     * Makes an immutable copy. A null list or a null duration throws NullPointerException.
     */
    public PlanRequest {
        sessionDurationsMinutes = List.copyOf(sessionDurationsMinutes);
    }
}
