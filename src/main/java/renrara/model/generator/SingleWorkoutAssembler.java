/*
 * Produces one Workout for a WorkoutRequest. The archetype selector picks a main-set archetype for
 * the goal, skipping excluded ids, and the same Random then shapes that archetype's main set. For
 * most goals, the warmup and cooldown factories build the edges and the DurationAdjuster fits
 * everything to the requested seconds. The archetype supplies the title, id and description.
 */
package renrara.model.generator;

import java.util.List;
import java.util.Random;
import java.util.Set;

import renrara.model.archetype.ArchetypeSelector;
import renrara.model.archetype.MainSetArchetype;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutRequest;
import renrara.model.entity.WorkoutSegment;

/**
 * Setzt ein Workout aus einem passenden Archetyp, Warmup und Cooldown zusammen und passt die Gesamtdauer
 * an die angefragte Vorgabe an.
 * Bei WARMUP bzw. COOLDOWN als Ziel füllt der Archetyp allein die volle Dauer.
 */
public class SingleWorkoutAssembler {

    private final ArchetypeSelector archetypeSelector;
    private final PhaseFactory warmupFactory;
    private final PhaseFactory cooldownFactory;
    private final DurationAdjuster durationAdjuster;

    public SingleWorkoutAssembler(final ArchetypeSelector archetypeSelector,
                                  final PhaseFactory warmupFactory,
                                  final PhaseFactory cooldownFactory,
                                  final DurationAdjuster durationAdjuster) {
        this.archetypeSelector = archetypeSelector;
        this.warmupFactory = warmupFactory;
        this.cooldownFactory = cooldownFactory;
        this.durationAdjuster = durationAdjuster;
    }

    public Workout assemble(final WorkoutRequest request,
                            final Set<String> excludedArchetypeIds,
                            final Random random) {
        final int totalSeconds = request.targetDurationSeconds();
        final MainSetArchetype archetype = archetypeSelector.selectForGoal(request.goal(), excludedArchetypeIds, random);

        final List<WorkoutSegment> finalSegments;
        // For these two goals the archetype builds the whole workout from the full duration, with
        // no added phases and no duration adjustment.
        if (request.goal() == TrainingGoal.WARMUP || request.goal() == TrainingGoal.COOLDOWN) {
            finalSegments = archetype.buildMainSet(totalSeconds, random);
        } else {
            // Warmup takes 18 % of the time, capped at 600 s, and cooldown takes 12 %, capped at
            // 480 s; both are truncated. For example, 3600 s gives a 600 s warmup, a 432 s
            // cooldown and 2568 s for the main set.
            final int warmupSeconds = Math.min(600, (int) (totalSeconds * 0.18));
            final int cooldownSeconds = Math.min(480, (int) (totalSeconds * 0.12));
            final int availableForMainSet = totalSeconds - warmupSeconds - cooldownSeconds;

            final List<WorkoutSegment> warmup = warmupFactory.createPhase(request.goal(), warmupSeconds);
            final List<WorkoutSegment> mainSet = archetype.buildMainSet(availableForMainSet, random);
            final List<WorkoutSegment> cooldown = cooldownFactory.createPhase(request.goal(), cooldownSeconds);
            // Whatever the archetype produced, this step trims or fills the main set so the total
            // matches totalSeconds where possible.
            finalSegments = durationAdjuster.adjustToTargetDuration(warmup, mainSet, cooldown, totalSeconds);
        }

        // The title uses whole minutes of the requested duration, truncated (5430 s shows as 90
        // Min.), not the length of the segments built.
        final int minutes = totalSeconds / 60;
        final String title = archetype.getDisplayName() + " (" + minutes + " Min.)";
        return new Workout(title, archetype.getId(), request.goal(), archetype.getDescription(), finalSegments);
    }
}
