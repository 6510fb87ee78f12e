package renrara.model.archetype;

import java.util.List;
import java.util.Random;

import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Builds the main block for one TrainingGoal. Durations are in seconds. In the archetypes here,
 * power is a fraction of FTP, e.g. 1.05 means 105 %.
 */
public interface MainSetArchetype {
    String getId();
    String getDisplayName();
    String getDescription();

    /**
     * Trainingsziel, für das dieser Archetyp verwendet wird.
     */
    TrainingGoal getSupportedGoal();

    /**
     * Befüllt das Hauptintervall der Einheit innerhalb eines variablen Zeitrahmens.
     * 
     * @param availableSeconds Zur Verfügung stehende Zeit für den Hauptblock.
     * @param random Zufallsgenerator für Varianz.
     * @return Liste der Workout-Segmente.
     */
    List<WorkoutSegment> buildMainSet(int availableSeconds, Random random);
}
