/*
 * Maps each TrainingGoal to a fixed folder name, with several goals sharing one folder.
 */
package renrara.model.io;

import renrara.model.entity.TrainingGoal;

/**
 * Ordnet einem {@link TrainingGoal} den passenden Standard-Ordner im Spinnrside-Ökosystem zu.
 */
public class SpinnrCategoryFolderMapper {

    public String mapGoalToFolderName(TrainingGoal goal) {
        // The switch expression has no default, so every enum constant must be listed. A null goal
        // throws NullPointerException.
        return switch (goal) {
            case WARMUP, COOLDOWN, RECOVERY -> "01 Kompensationstraining - KB Active Recovery";
            case ENDURANCE -> "02 Grundlagenausdauer - GA1";
            case TEMPO -> "03 Tempotraining - GA2";
            case SWEETSPOT, THRESHOLD -> "04 Schwellen- & Sweetspot-Training - IANS FTP";
            case VO2MAX, RACE_CRAFT -> "05 Intervalltraining - HIIT VO2max SB";
        };
    }
}
