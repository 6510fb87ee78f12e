package renrara.model.entity;

import java.util.List;

/**
 * Ein gesamter Mehrwochenplan.
 *
 * @param title        Name des Trainingsplans
 * @param primaryGoal  primäres Trainingsziel
 * @param totalWeeks   Gesamtlänge in Wochen
 * @param daysPerWeek  Trainingstage je Woche
 * @param entries      Liste aller Trainingstage
 */
public record TrainingPlan(String title,
                           TrainingGoal primaryGoal,
                           int totalWeeks,
                           int daysPerWeek,
                           List<PlannedWorkoutEntry> entries) {

    public TrainingPlan {
        // Makes an immutable copy, so later changes to the caller's list are not seen. A null list
        // or a null entry throws NullPointerException.
        entries = List.copyOf(entries);
    }
}
