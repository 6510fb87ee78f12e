/*
 * Picks one archetype at random for a training goal from a list fixed at construction, and skips
 * excluded ids unless that would leave nothing to choose.
 */
package renrara.model.archetype;

import java.util.List;
import java.util.Random;
import java.util.Set;

import renrara.model.entity.TrainingGoal;

public class ArchetypeSelector {
    /**
     * List.copyOf makes an immutable copy, so later changes to the caller's list do not affect
     * selection.
     */
    private final List<MainSetArchetype> registeredArchetypes;

    public ArchetypeSelector(List<MainSetArchetype> registeredArchetypes) {
        this.registeredArchetypes = List.copyOf(registeredArchetypes);
    }

    public MainSetArchetype selectForGoal(TrainingGoal goal, Set<String> excludedIds, Random random) {
        List<MainSetArchetype> candidates = registeredArchetypes.stream()
                .filter(a -> a.getSupportedGoal() == goal)
                .filter(a -> !excludedIds.contains(a.getId()))
                .toList();

        // If every matching archetype is excluded, ignore the exclusions
        if (candidates.isEmpty()) {
            candidates = registeredArchetypes.stream()
                    .filter(a -> a.getSupportedGoal() == goal)
                    .toList();
        }
        // Reached only when no registered archetype supports the goal at all. In that case the
        // exclusions do not matter.
        if (candidates.isEmpty()) {
            throw new IllegalStateException("Kein Archetyp registriert für: " + goal);
        }
        // This is a uniform pick among the candidates. Because excludedIds.contains is called for
        // each matching archetype, excludedIds must not be null.
        return candidates.get(random.nextInt(candidates.size()));
    }
}
