package renrara.model.io;

import java.nio.file.Path;

/**
 * Kapselt die Auflösung der Pfade für Einstellungsdatei und Fallback-Verzeichnis.<br>
 * <br>
 * Kann aus der Controller-/Service-Schicht aufgerufen werden, ohne Swing-UI-Objekte einzubeziehen.
 */
public class SettingsFileLocator {

    /** Liefert den absoluten Pfad zur aktiven Einstellungsdatei. */
    public Path getSettingsFilePath() {
        // The same location on every platform. The .renrara directory is not created here.
        return Path.of(System.getProperty("user.home"), ".renrara","settings.properties");
    }

    /** Liefert das Home-Verzeichnis als allgemeines Fallback-Verzeichnis für Dateioperationen. */
    public Path getFallbackExportDirectory() {
        return Path.of(System.getProperty("user.home"));
    }

}
