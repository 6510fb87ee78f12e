/*
 * Estimates FTP from recorded samples. It sorts them by time, checks the recording length for the
 * protocol, lays the samples on a one-second grid, and finds the window of protocol length with
 * the highest average power. That average times the protocol factor is the estimate, and heart
 * rate and cadence are averaged over the same window.
 */
package renrara.model.metrics;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import renrara.model.entity.FtpAnalysisResult;
import renrara.model.entity.FtpTestProtocol;
import renrara.model.entity.PowerSample;

public class GpxFtpAnalyzer {

    /**
     * Ten hours; longer recordings are cut off at this many grid seconds.
     */
    private static final int MAX_SUPPORTED_SECONDS = 10 * 60 * 60; 
    /**
     * Gaps up to this length are treated as missing samples and filled; longer gaps stay at zero
     * power as pauses.
     */
    private static final int PAUSE_GAP_THRESHOLD_SECONDS = 3;

    public FtpAnalysisResult analyze(String trackTitle, List<PowerSample> rawSamples, FtpTestProtocol protocol) {
        if (rawSamples == null || rawSamples.size() < 10) {
            throw new IllegalArgumentException("Die GPX-Datei enthält zu wenige Messpunkte für eine Auswertung.");
        }

        // Sorting a copy leaves the caller's list untouched.
        List<PowerSample> sorted = new ArrayList<>(rawSamples);
        sorted.sort(Comparator.comparing(PowerSample::timestamp));

        long spanSec = Duration.between(
                sorted.get(0).timestamp(),
                sorted.get(sorted.size() - 1).timestamp()
        ).getSeconds();

        // Harte Validierung des Rohsignals vor der Rekonstruktion
        if (protocol == FtpTestProtocol.RAMP_TEST && spanSec < 180) {
            // The length is shown as minutes and zero-padded seconds, e.g. 125 s as "2:05".
            // Protocols other than these two skip the length check.
            throw new IllegalArgumentException(
                "Für einen Stufentest muss die Aufzeichnung mindestens 3:00 Minuten lang sein " +
                "(aktuell: " + (spanSec / 60) + ":" + String.format("%02d", spanSec % 60) + " Min.)."
            );
        } else if (protocol == FtpTestProtocol.TWENTY_MINUTE_TEST && spanSec < 1200) {
            throw new IllegalArgumentException(
                "Für den 20-Minuten-Test muss die Fahrt mindestens 20:00 Minuten lang sein " +
                "(aktuell: " + (spanSec / 60) + ":" + String.format("%02d", spanSec % 60) + " Min.).\n\n" +
                "Tipp: Wähle für einen abgebrochenen Stufentest oben 'ERG-Stufentest' aus."
            );
        }

        // One is added because both end samples need a slot: samples at 0 s and 599 s need 600
        // seconds.
        int totalSeconds = (int) Math.min(MAX_SUPPORTED_SECONDS, spanSec + 1);
        int[] watts = new int[totalSeconds];
        int[] hr = new int[totalSeconds];
        int[] cad = new int[totalSeconds];

        Instant startInstant = sorted.get(0).timestamp();

        // Messpunkte auf ein Sekundenraster legen; kurze Lücken mit dem letzten Wert auffüllen
        for (int i = 0; i < sorted.size(); i++) {
            PowerSample current = sorted.get(i);
            // getSeconds truncates, so samples within the same second share a slot and the latest
            // one wins.
            int secIdx = (int) Duration.between(startInstant, current.timestamp()).getSeconds();
            if (secIdx >= 0 && secIdx < totalSeconds) {
                watts[secIdx] = Math.max(0, current.watts());
                hr[secIdx] = Math.max(0, current.heartRateBpm());
                cad[secIdx] = Math.max(0, current.cadenceRpm());

                if (i + 1 < sorted.size()) {
                    int nextIdx = (int) Duration.between(startInstant, sorted.get(i + 1).timestamp()).getSeconds();
                    int gap = nextIdx - secIdx;
                    // Example: samples at 10 s and 13 s fill seconds 11 and 12 with the values
                    // from 10 s. If the next sample is at 14 s instead, seconds 11 to 13 stay at
                    // zero.
                    if (gap > 1 && gap <= PAUSE_GAP_THRESHOLD_SECONDS) {
                        for (int fill = secIdx + 1; fill < Math.min(nextIdx, totalSeconds); fill++) {
                            watts[fill] = watts[secIdx];
                            hr[fill] = hr[secIdx];
                            cad[fill] = cad[secIdx];
                        }
                    }
                }
            }
        }

        // Gleitendes Fenster: bestes Leistungsmittel über die Protokoll-Fensterlänge
        int window = protocol.getWindowSeconds();
        long rollingSum = 0;
        for (int s = 0; s < window; s++) rollingSum += watts[s];

        long bestSum = rollingSum;
        int bestStart = 0;

        for (int s = window; s < totalSeconds; s++) {
            rollingSum += (watts[s] - watts[s - window]);
            // Using >= sends ties to the later window. bestStart is the first second of the
            // current window; for a window of 1200 at s = 1200 it is 1.
            if (rollingSum >= bestSum) {
                bestSum = rollingSum;
                bestStart = s - window + 1;
            }
        }

        double peakAvg = (double) bestSum / window;
        int peakWatts = (int) Math.round(peakAvg);
        // For example, an average of 300 W with a factor of 0.9 gives 270.
        int estimatedFtp = (int) Math.round(peakAvg * protocol.getFtpFactor());

        int hrSum = 0, hrCount = 0, cadSum = 0, cadCount = 0;
        for (int s = bestStart; s < bestStart + window; s++) {
            // Zero readings count as missing, so seconds without heart rate or cadence don't lower
            // the averages; with no readings at all, the result holds 0.
            if (hr[s] > 0) { hrSum += hr[s]; hrCount++; }
            if (cad[s] > 0) { cadSum += cad[s]; cadCount++; }
        }

        return new FtpAnalysisResult(
                protocol, trackTitle, totalSeconds, watts, bestStart, window,
                peakWatts, estimatedFtp,
                hrCount > 0 ? (int) Math.round((double) hrSum / hrCount) : 0,
                cadCount > 0 ? (int) Math.round((double) cadSum / cadCount) : 0
        );
    }
}
