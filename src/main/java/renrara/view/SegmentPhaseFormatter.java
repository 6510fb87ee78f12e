/*
 * Maps each workout segment type to its German display label; the switch expression has no
 * default, so every SegmentType constant needs its own case here.
 */
package renrara.view;

import renrara.model.entity.SegmentType;

/**
 * Deutsche Anzeige für Workout-Segment-Phasen.
 */
public class SegmentPhaseFormatter {

    public String formatPhase(SegmentType phase) {
        return switch (phase) {
            case WARMUP -> "Warmup";
            case STEADY -> "Grundlage";
            case RAMP -> "Steigerung";
            case INTERVAL_WORK -> "Intervall";
            case INTERVAL_REST -> "Erholung";
            case COOLDOWN -> "Cooldown";
        };
    }
}
