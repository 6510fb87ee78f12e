package renrara.controller;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Locale;

import renrara.model.entity.DirectoryStatus;
import renrara.model.entity.ExportDirectoryModel;
import renrara.model.io.DirectoryStatusInspector;
import renrara.model.io.PathStringNormalizer;
import renrara.model.io.SettingsFileLocator;

/**
 * Controller für die Auswahl des Export-Zielordners – mit Erreichbarkeitsprüfung und klarer
 * Laufwerks-Diagnose.
 *
 * Übernahme gültiger Pfade, Statusabfrage für Warnbanner und Dialoge sowie sachliche Hinweise
 * bei fehlendem/getrenntem Ordner.
 */
public class ExportDirectoryController {

    private final ExportDirectoryModel directoryModel;

    private final SettingsFileLocator locator;

    private final PathStringNormalizer pathNormalizer;

    private final DirectoryStatusInspector statusInspector;

    public ExportDirectoryController(ExportDirectoryModel directoryModel, SettingsFileLocator locator,
            PathStringNormalizer pathNormalizer, DirectoryStatusInspector statusInspector) {
        this.directoryModel = directoryModel;
        this.locator = locator;
        this.pathNormalizer = pathNormalizer;
        this.statusInspector = statusInspector;
    }

    /**
     * Nimmt eine Auswahl aus dem Datei-Dialog entgegen. Übernahme nur bei echtem Verzeichnis;
     * sonst wird der Pfad-Text als Rohpfad ausgewertet.
     *
     * @return wahr bei erfolgreicher Übernahme
     */
    public boolean tryApplySelectedFile(File selectedFile) {
        if (selectedFile == null) {
            return false;
        }
        // When the dialog reports no directory, the raw text of this path is tried through
        // tryApplyDirectory.
        Path asPath = selectedFile.toPath();
        // Doppelt prüfen – Java-File UND Pfad-Dienst.
        if (selectedFile.isDirectory() || Files.isDirectory(asPath)) {
            // The path is stored absolute and normalized, so relative segments and ".." never
            // reach the model.
            directoryModel.setExportDirectory(asPath.toAbsolutePath().normalize());
            return true;
        }
        // Kein Verzeichnis zurückgemeldet → rohen Pfad-Text auswerten.
        return tryApplyDirectory(selectedFile.getPath());
    }

    /**
     * Nimmt einen ROH eingetragenen Pfad entgegen und normalisiert ihn. Wird ein gültiger
     * Ordner erkannt, wird er übernommen; sonst {@code false}.
     *
     * @return wahr bei erfolgreicher Übernahme
     */
    public boolean tryApplyDirectory(String rawPathInput) {
        // Null or blank input is rejected before any path parsing.
        if (rawPathInput == null || rawPathInput.isBlank()) {
            return false;
        }
        // The normalizer may return null, in which case the trimmed raw text is tried as a plain
        // path.
        Path normalized = pathNormalizer.normalizeToPath(rawPathInput);
        if (normalized != null && Files.isDirectory(normalized)) {
            directoryModel.setExportDirectory(normalized.toAbsolutePath().normalize());
            return true;
        }
        // Letzter Versuch: blanker Dateisystempfad.
        try {
            // Path.of can throw InvalidPathException for illegal characters. That case is caught
            // below and yields false.
            Path direct = Path.of(rawPathInput.trim());
            // Files.isDirectory is false for non-existent paths, so only existing folders are
            // accepted.
            if (Files.isDirectory(direct)) {
                directoryModel.setExportDirectory(direct.toAbsolutePath().normalize());
                return true;
            }
        } catch (InvalidPathException ignored) {
            // Ungültiger Pfad → nicht übernehmen.
        }
        return false;
    }

    /** Leitet den aktuellen Ordnerzustand zur Warnbanner-Darstellung direkt aus dem Modell ab. */
    public DirectoryStatus getCurrentStatus() {
        // The status is inspected fresh on every call. A drive plugged in or removed is noticed
        // without reselecting.
        return statusInspector.inspect(directoryModel.getExportDirectory());
    }

    /** Wahr, wenn ein SPINNR-Hauptordner gesetzt UND erreichbar ist. */
    public boolean hasValidConfiguredDirectory() {
        // Only READY counts. Every other status blocks export.
        return getCurrentStatus() == DirectoryStatus.READY;
    }

    /**
     * Liefert die Klartext-Begründung, warum der Export gerade blockiert ist.
     * Sachlich formuliert, ohne Alarmismus.
     */
    public String describeExportBlockReason() {
        // Only DRIVE_OFFLINE gets the drive-specific text. Every other non-ready status falls
        // through to the "no folder set" message.
        if (getCurrentStatus() == DirectoryStatus.DRIVE_OFFLINE) {
            // Lowercasing with ROOT keeps the OS-name match independent of the default locale.
            String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
            String osHint;
            if (os.contains("win")) {
                osHint =
                    "Lösung: Prüfe im Windows Explorer, ob das externe Laufwerk angeschlossen ist und "
                    + "denselben Laufwerksbuchstaben hat – oder wähle den Ordner oben rechts neu aus.";
            } else if (os.contains("mac")) {
                osHint =
                    "Lösung: Schließe das externe Laufwerk an und prüfe im Finder, ob es eingebunden ist – "
                    + "danach klappt der Export sofort ohne Neuauswahl.";
            } else {
                osHint =
                    "Lösung: Externe SSD/USB-Laufwerke einmal kurz im Dateimanager unter 'Geräte' einhängen – "
                    + "danach klappt der Export sofort ohne Neuauswahl.";
            }
            return "Dein gespeicherter SPINNR-Ordner ist aktuell nicht erreichbar:\n"
                    + directoryModel.getExportDirectory() + "\n\n"
                    + "Ursache: Das externe Laufwerk ist momentan nicht verbunden oder nicht eingehängt.\n"
                    + osHint;
        }
        return "Es ist noch kein SPINNR-Workout-Ordner festgelegt.\n\n"
                + "Bitte oben rechts bei 'SPINNR-Bibliothek' über 'Ordner...' den Hauptordner 'Workouts' wählen.";
    }

    /** Liefert den Startordner für den Datei-Dialog (gespeichert ODER Standard). */
    public Path resolveDialogInitialDirectory() {
        // An unreachable stored folder is skipped so the dialog does not open on a missing drive.
        if (hasValidConfiguredDirectory()) {
            return directoryModel.getExportDirectory();
        }
        return locator.getFallbackExportDirectory();
    }

    /** Liefert den zuletzt übernommenen/geladenen Ordner. */
    public Path getConfiguredDirectory() {
        return directoryModel.getExportDirectory();
    }
}
