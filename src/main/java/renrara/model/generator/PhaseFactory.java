package renrara.model.generator;

import java.util.List;

import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Factory für eine Warmup- oder Cooldown-Phase.
 */
public interface PhaseFactory {

    /**
     * Erzeugt eine Phase der gewünschten Dauer für das angegebene Ziel.
     *
     * @param goal            Trainingsziel (beeinflusst z.B. die Zielleistung)
     * @param durationSeconds gewünschte Dauer der Phase
     * @return Liste von Segmenten, deren Summe {@code durationSeconds} ergibt
     */
    List<WorkoutSegment> createPhase(TrainingGoal goal, int durationSeconds);
}
