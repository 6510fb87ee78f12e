/*
 * Training goals, each carrying a German display name that the UI can show directly.
 */
package renrara.model.entity;

/** Trainingsziel des Workouts. */
public enum TrainingGoal {

    WARMUP("Warmup / Einfahren"),
    COOLDOWN("Cool-Down / Ausfahren"),
    RECOVERY("Aktive Erholung (KB)"),
    ENDURANCE("Grundlagenausdauer (GA1)"),
    TEMPO("Tempo / Kraftausdauer (GA2)"),
    SWEETSPOT("Sweetspot"),
    THRESHOLD("Schwelle (FTP)"),
    VO2MAX("VO2max-Intervalle"),
    RACE_CRAFT("Rennhärte / Wettkampf");

    private final String displayName;

    TrainingGoal(final String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * toString returns the display name, not the constant name, so use name() wherever the enum
     * identifier itself is needed.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
