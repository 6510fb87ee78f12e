/*
 * Checks the rejection rules and the gap handling of GpxFtpAnalyzer. Too few samples or a ride
 * shorter than the chosen protocol needs gives IllegalArgumentException, with the current length
 * shown as m:ss. Short gaps between samples are bridged, while longer gaps count as seconds
 * without power.
 */
package renrara.model.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import renrara.model.entity.FtpTestProtocol;
import renrara.model.entity.PowerSample;

class GpxFtpAnalyzerTest {

    private final GpxFtpAnalyzer analyzer = new GpxFtpAnalyzer();

    /** count samples at 300 W, one every stepSeconds. */
    private static List<PowerSample> ride(int count, int stepSeconds) {
        Instant start = Instant.parse("2026-03-01T10:00:00Z");
        return IntStream.range(0, count)
                .mapToObj(i -> new PowerSample(start.plusSeconds((long) i * stepSeconds), 300, 150, 90))
                .toList();
    }

    private String failure(List<PowerSample> samples, FtpTestProtocol protocol) {
        return assertThrows(IllegalArgumentException.class, () -> analyzer.analyze("Test", samples, protocol))
                .getMessage();
    }

    @Test
    void tooFewPointsAndTooShortRidesAreRejected() {
        // Nine points spanning 8 minutes are still rejected, so the point count is checked apart
        // from the duration.
        assertTrue(failure(ride(9, 60), FtpTestProtocol.RAMP_TEST).contains("zu wenige Messpunkte"));
        // The duration runs from the first to the last sample: 179 points one second apart span
        // 178 s, shown as 2:58.
        assertTrue(failure(ride(179, 1), FtpTestProtocol.RAMP_TEST).contains("(aktuell: 2:58 Min.)"));
        // 1200 points span 1199 s, or 19:59, which is short of the twenty minutes that the
        // protocol's name states.
        assertTrue(failure(ride(1200, 1), FtpTestProtocol.TWENTY_MINUTE_TEST).contains("(aktuell: 19:59 Min.)"));
    }

    /**
     * With one point every 4 s the best 60 s average is 300 × 15 / 60 = 75 W.
     */
    @Test
    void shortGapsAreBridgedAndLongerOnesCountAsPauses() {
        // A point every 3 s is bridged, so every 60 s window averages the full 300 W.
        assertEquals(300, analyzer.analyze("Test", ride(100, 3), FtpTestProtocol.RAMP_TEST).peakWindowWatts());
        // A point every 4 s leaves three empty seconds between them: 15 of 60 seconds carry power.
        assertEquals(75, analyzer.analyze("Test", ride(100, 4), FtpTestProtocol.RAMP_TEST).peakWindowWatts());
    }
}
