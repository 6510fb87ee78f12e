package renrara.model.io;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/**
 * Ermittelt das plattformabhängige Standardverzeichnis für gespeicherte Pläne.<br>
 * <br>
 * Bevorzugt wird eine sichtbare Ablage unter Documents bzw. Dokumente. Auf Linux wird ein bereits
 * befüllter Legacy-Ordner weiterverwendet, damit bestehende Pläne erreichbar bleiben.
 */
public class PlansDirectoryLocator {

    /** Liefert das zu verwendende Zielverzeichnis für gespeicherte Pläne. */
    public Path resolvePlansDirectory() {
        Path home = Path.of(System.getProperty("user.home"));
        Path legacyDir = home.resolve(".renrara").resolve("plans");

        // Only on Linux, and only if the legacy folder holds at least one .wplan file.
        if (isLinux() && containsSavedPlans(legacyDir)) {
            return legacyDir;
        }

        // E.g. ~/Documents/RenraRa/Plans. Without Documents or Dokumente this is
        // ~/.renrara/RenraRa/Plans.
        Path preferredDir = resolveVisibleBaseFolder(home).resolve("RenraRa").resolve("Plans");
        try {
            Files.createDirectories(preferredDir);
            return preferredDir;
        } catch (IOException ex) {
            try {
                Files.createDirectories(legacyDir);
                return legacyDir;
            } catch (IOException fallbackEx) {
                // letzter Ausweg: Home-Verzeichnis
                return home;
            }
        }
    }

    private Path resolveVisibleBaseFolder(Path home) {
        Path documents = home.resolve("Documents");
        if (Files.isDirectory(documents)) {
            return documents; // englische Variante
        }

        Path dokumente = home.resolve("Dokumente"); // deutsche Variante
        if (Files.isDirectory(dokumente)) {
            return dokumente;
        }

        return home.resolve(".renrara"); // versteckter Fallback-Ordner
    }

    private boolean isLinux() {
        // The empty default makes a missing property count as not Linux.
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        return os.contains("linux");
    }

    private boolean containsSavedPlans(Path directory) {
        if (!Files.isDirectory(directory)) {
            return false;
        }
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(directory, "*.wplan")) {
            // One match is enough. Read errors count as no saved plans.
            return stream.iterator().hasNext();
        } catch (IOException ex) {
            return false;
        }
    }
}
