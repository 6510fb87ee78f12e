package renrara.model.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

/**
 * Decorator, der pro Aufruf zufällig eine Cool-down-Variante auswählt und dabei bevorzugt eine andere
 * Variante als beim vorherigen Aufruf nimmt. Die Laktat-Flush-Variante steht nur für laktatrelevante
 * Trainingsziele zur Auswahl; RECOVERY und ENDURANCE erhalten ausschließlich ruhige Varianten.
 */
public class VariedCooldownFactory implements PhaseFactory {

    private final List<PhaseFactory> gentleVariants;
    private final List<PhaseFactory> intensiveVariants;
    private final Random random;
    /**
     * Compared by reference and kept across calls and both pools, so switching between gentle and
     * intensive goals still avoids the variant picked last time.
     */
    private PhaseFactory lastSelected;

    public VariedCooldownFactory(
            StandardCooldownFactory standard,
            SteppedCooldownFactory stepped,
            LactateFlushCooldownFactory lactateFlush,
            CadenceRelaxCooldownFactory cadenceRelax,
            Random random) {
        // Für nicht laktatrelevante Ziele: ruhige Verläufe ohne Laktat-Flush.
        this.gentleVariants = List.of(standard, stepped, cadenceRelax);
        // Für laktatrelevante Ziele: zusätzlich die Laktat-Flush-Variante.
        this.intensiveVariants = List.of(standard, stepped, lactateFlush, cadenceRelax);
        this.random = random;
    }

    @Override
    public List<WorkoutSegment> createPhase(TrainingGoal goal, int durationSeconds) {
        List<PhaseFactory> pool = isLactateRelevant(goal) ? intensiveVariants : gentleVariants;

        // Bevorzugt eine Variante aus dem Pool wählen, die sich
        // von der im letzten Aufruf gewählten unterscheidet
        List<PhaseFactory> candidates = new ArrayList<>(pool.size());
        for (PhaseFactory candidate : pool) {
            if (candidate != lastSelected) {
                candidates.add(candidate);
            }
        }
        // Fallback: bleibt kein Kandidat übrig, den vollen Pool nutzen
        if (candidates.isEmpty()) {
            // Reached only when every pool entry is the same object as lastSelected, e.g. one
            // factory instance passed for every parameter.
            candidates = pool;
        }

        // With four variants and one excluded, each of the remaining three has a 1/3 chance.
        PhaseFactory chosen = candidates.get(random.nextInt(candidates.size()));
        lastSelected = chosen;
        return chosen.createPhase(goal, durationSeconds);
    }

    /** RECOVERY und ENDURANCE gelten als nicht laktatrelevant, alle anderen Ziele als laktatrelevant. */
    private boolean isLactateRelevant(TrainingGoal goal) {
        // A null goal passes both checks and counts as lactate-relevant.
        return goal != TrainingGoal.RECOVERY && goal != TrainingGoal.ENDURANCE;
    }
}
