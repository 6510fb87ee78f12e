package renrara.model.entity;

import java.time.Instant;

/**
 * Ein einzelner aufgezeichneter Messpunkt.
 *
 * @param timestamp   Zeitpunkt des Messpunktes
 * @param watts       gemessene Leistung in Watt
 * @param heartRateBpm gemessene Herzfrequenz
 * @param cadenceRpm  gemessene Trittfrequenz
 */
public record PowerSample(Instant timestamp, int watts, int heartRateBpm, int cadenceRpm) {
}
