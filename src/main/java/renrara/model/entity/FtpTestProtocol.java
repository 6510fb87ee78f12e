package renrara.model.entity;

/**
 * Unterstützte FTP-Testprotokolle.
 *
 * @param displayName anzeigbare Bezeichnung (UI)
 * @param windowSeconds Länge des für die Berechnung herangezogenen Intervalls (Test-Fenster) in Sekunden
 * @param ftpFactor Faktor vom besten Test-Intervall auf die geschätzte FTP (z.B. 0,75 für 60 Sek., 0,95 für 20 Min.)
 */
public enum FtpTestProtocol {

    /**
     * Example: a best 60-second average of 400 W gives 400 × 0.75 = 300 W estimated FTP.
     */
    RAMP_TEST("ERG-Stufentest (Beste 60 Sek. × 0,75)", 60, 0.75),
    /**
     * The window is 1200 seconds. Example: a best 20-minute average of 280 W gives 266 W.
     */
    TWENTY_MINUTE_TEST("20-Minuten-Test (Beste 20 Min. × 0,95)", 20 * 60, 0.95);

    private final String displayName;
    private final int windowSeconds;
    private final double ftpFactor;

    FtpTestProtocol(final String displayName, final int windowSeconds, final double ftpFactor) {
        this.displayName = displayName;
        this.windowSeconds = windowSeconds;
        this.ftpFactor = ftpFactor;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getWindowSeconds() {
        return windowSeconds;
    }

    public double getFtpFactor() {
        return ftpFactor;
    }

    /**
     * Returns the German label, so default rendering shows it instead of the constant name.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
