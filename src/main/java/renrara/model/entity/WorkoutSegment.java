package renrara.model.entity;

/**
 * Ein einzelnes Segment innerhalb eines Workouts – die kleinste Einheit.
 *
 * @param durationSeconds  Länge des Segments in Sekunden
 * @param startPowerFactor Leistung relativ zur FTP zu Beginn des Segments (z.B. 0.675)
 * @param endPowerFactor   Leistung relativ zur FTP am Ende des Segments; gleich startPowerFactor = konstante Leistung, sonst Rampe
 * @param targetCadenceRpm Ziel-Trittfrequenz in RPM
 * @param type             Phasenart des Segments
 * @param cueText          kurzer Hinweistext zum Segment
 */
public record WorkoutSegment(int durationSeconds,
                             double startPowerFactor,
                             double endPowerFactor,
                             int targetCadenceRpm,
                             SegmentType type,
                             String cueText) {
}
