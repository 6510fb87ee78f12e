package renrara.model.entity;

/**
 * Ergebnis einer FTP-Analyse aus gemessenen Rohdaten.
 *
 * @param protocol             zugrunde gelegtes Testprotokoll mit Berechnungsfaktor
 * @param trackTitle           Titel des GPX-Tracks
 * @param totalRideSeconds     Gesamtfahrzeit der Aufzeichnung in Sekunden
 * @param wattsPerSecond       Leistung je Sekunde (Index = Sekunde ab Fahrtbeginn)
 * @param windowStartSecond    Beginn des besten Test-Intervalls (Sekunden ab Fahrtstart)
 * @param windowDurationSeconds Länge des genutzten Test-Intervalls in Sekunden
 * @param peakWindowWatts      Durchschnittsleistung im besten Test-Intervall
 * @param estimatedFtpWatts    geschätzte Schwellenleistung
 * @param windowAvgHeartRate   durchschnittliche Herzfrequenz im besten Intervall
 * @param windowAvgCadence     durchschnittliche Trittfrequenz im besten Intervall
 */
public record FtpAnalysisResult(FtpTestProtocol protocol,
                                String trackTitle,
                                int totalRideSeconds,
                                int[] wattsPerSecond,
                                int windowStartSecond,
                                int windowDurationSeconds,
                                int peakWindowWatts,
                                int estimatedFtpWatts,
                                int windowAvgHeartRate,
                                int windowAvgCadence) {
}
