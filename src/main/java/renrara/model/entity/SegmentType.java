/*
 * Phase kinds that tag each workout segment, from warmup through cooldown.
 */
package renrara.model.entity;

/** Phasenart eines Workout-Segments. */
public enum SegmentType {

    WARMUP,
    STEADY,
    RAMP,
    INTERVAL_WORK,
    INTERVAL_REST,
    COOLDOWN
}
