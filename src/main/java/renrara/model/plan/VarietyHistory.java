package renrara.model.plan;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import renrara.model.entity.TrainingGoal;

/**
 * Hält fest, welches Archetyp pro Ziel zuletzt verwendet wurde,
 * damit aufeinanderfolgende Woche nicht identische Einheiten erscheinen.
 */
public class VarietyHistory {

    /**
     * Holds only the latest archetype per goal, so at most one id is ever excluded. An archetype
     * used two sessions ago becomes eligible again.
     */
    private final Map<TrainingGoal, String> lastArchetypeByGoal = new EnumMap<>(TrainingGoal.class);

    public Set<String> getExcludedFor(TrainingGoal goal) {
        String lastId = lastArchetypeByGoal.get(goal);
        return lastId == null ? Set.of() : Set.of(lastId);
    }

    public void recordUsed(TrainingGoal goal, String archetypeId) {
        lastArchetypeByGoal.put(goal, archetypeId);
    }
}
