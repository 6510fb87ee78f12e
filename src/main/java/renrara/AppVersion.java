package renrara;

/** Zentrale Versionsangaben der Applikation – Grundlage für Titelzeile und Über-Dialog. */
public final class AppVersion {

    /** Anzeigename der Applikation. */
    public static final String APP_NAME = "WATTR Pro";

    /**
     * Semantische Version.
     * Dieser String erscheint im Fenstertitel und im Über-Dialog.
     */
    public static final String VERSION = "1.0.0";

    /** Versions-Tag, z.B. "v1.0.0". */
    public static final String TAG = "v" + VERSION;

    /** Fenstertitel der Applikation. */
    public static final String WINDOW_TITLE = APP_NAME + " " + TAG + " – Workout & Training Plan Architect";

    /**
     * Only static members are used, so instances are never created.
     */
    private AppVersion() {
        // Nicht instanziierbar
    }

    /** Baut den Text für den Über-Dialog (Version + Laufzeitumgebung zur Fehlersuche). */
    public static String buildAboutText() {
        // Each property falls back to "unbekannt" when absent. The about text is therefore always
        // complete.
        String javaVersion = System.getProperty("java.version", "unbekannt");
        String javafxVersion = System.getProperty("javafx.runtime.version", "unbekannt");
        String osName = System.getProperty("os.name", "unbekannt");
        // With no architecture the line ends in "()".
        String osArch = System.getProperty("os.arch", "");

        // With VERSION "1.0.0", the version line reads "Version:  v1.0.0".
        return "Workout Architect, Trainingsplaner & FTP-GPX-Labor für SPINNR Pro\n"
             + "NO CLOUD. NO ABO. NO AVATAR.\n\n"
             + "Version:  " + TAG + "\n"
             + "Java:     " + javaVersion + "\n"
             + "JavaFX:   " + javafxVersion + "\n"
             + "System:   " + osName + " (" + osArch + ")";
    }
}
