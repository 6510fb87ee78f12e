/*
 * Checks that GpxPowerStreamReader turns a GPX file into a track title plus timed power samples.
 * Power may come from prefixed or unprefixed power tags or from watts tags. Files with no power
 * data, or whose XML does not parse, are reported as IOException.
 */
package renrara.model.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import renrara.TestWorkspace;
import renrara.model.entity.GpxTrackData;
import renrara.model.entity.PowerSample;

class GpxPowerStreamReaderTest {

    private final GpxPowerStreamReader reader = new GpxPowerStreamReader();

    @Test
    void prefixedPowerTagsAreReadAndTrackNameWins(@TempDir Path dir) throws Exception {
        // Three track points: one with a +01:00 offset and fractional power, one without a time,
        // and one whose watts value is not a number.
        Path file = Files.writeString(dir.resolve("ride.gpx"), "<gpx xmlns:pwr=\"urn:power\">"
                + "<metadata><name>Metadaten</name></metadata><trk><name>Fahrt</name><trkseg>"
                + "<trkpt><time>2026-03-01T11:00:00+01:00</time><extensions><pwr:power>212.6</pwr:power>"
                + "<hr>140</hr><cad>88</cad></extensions></trkpt>"
                + "<trkpt><extensions><power>300</power></extensions></trkpt>"
                + "<trkpt><time>2026-03-01T10:00:01Z</time><extensions><watts>abc</watts></extensions></trkpt>"
                + "</trkseg></trk></gpx>");

        GpxTrackData track = reader.readTrack(file);

        // The track name is used even though a metadata name also exists.
        assertEquals("Fahrt", track.trackTitle());
        // The +01:00 time becomes 10:00:00Z and 212.6 rounds to 213. The point without a time
        // yields no sample. The unparseable watts value and the missing heart rate and cadence all
        // read as 0.
        assertEquals(List.of(new PowerSample(Instant.parse("2026-03-01T10:00:00Z"), 213, 140, 88),
                new PowerSample(Instant.parse("2026-03-01T10:00:01Z"), 0, 0, 0)), track.samples());
    }

    @Test
    void filesWithoutPowerOrWithBrokenXmlAreRejected(@TempDir Path dir) throws Exception {
        Path heartRateOnly = TestWorkspace.writeGpx(dir.resolve("puls.gpx"), "Puls", 20, null);
        assertTrue(assertThrows(IOException.class, () -> reader.readTrack(heartRateOnly))
                .getMessage().contains("keine Watt-Leistungsdaten"));

        // The trkpt element is never closed, so parsing fails, and the failure is reported as
        // IOException.
        Path broken = Files.writeString(dir.resolve("kaputt.gpx"), "<gpx><trk><trkpt></trk></gpx>");
        assertTrue(assertThrows(IOException.class, () -> reader.readTrack(broken))
                .getMessage().contains("gültiges XML"));
    }
}
