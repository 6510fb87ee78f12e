package renrara.model.entity;

import java.util.List;

/**
 * Geparste Rohdaten eines GPX-Tracks.
 *
 * @param trackTitle Name des GPX-Tracks
 * @param samples    die gespeicherten Messpunkte
 */
public record GpxTrackData(String trackTitle, List<PowerSample> samples) {
}
