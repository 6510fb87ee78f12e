package renrara.controller;

import renrara.model.entity.AthleteFtpModel;

/**
 * Controller für die aktive FTP-Eingabe im Header.
 *
 * Schließt den Regelkreis: Eingabe → clamp → Modell → Listener.
 * Der Modell-Wert ist die Fachwahrheit für den Generator und die GUI-Renderer.
 */
public class FtpController {

    /** Erlaubte Minimum-FTP in Watt. */
    private static final int MIN_FTP = 80;

    /** Erlaubte Maximum-FTP in Watt. */
    private static final int MAX_FTP = 600;

    private final AthleteFtpModel ftpModel;

    public FtpController(AthleteFtpModel ftpModel) {
        this.ftpModel = ftpModel;
    }

    /**
     * Verarbeitet eine neue FTP-Eingabe: clamp innerhalb von 80..600 W → Modell meldet an Listener.
     *
     * @param requestedWatts vom Nutzer eingetragener FTP in Watt (wird clamped, niemals abgelehnt)
     */
    public void onFtpChanged(int requestedWatts) {
        // Out-of-range input is clamped, never rejected. For example, 50 becomes 80, 700 becomes
        // 600, and 250 stays 250.
        int clamped = Math.max(MIN_FTP, Math.min(MAX_FTP, requestedWatts));
        ftpModel.setFtpWatts(clamped);
    }

    /** Liefert den aktuellen FTP-Wert des Athleten für die Rechenkette. */
    public int getCurrentFtpWatts() {
        return ftpModel.getFtpWatts();
    }
}
