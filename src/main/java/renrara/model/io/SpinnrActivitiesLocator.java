package renrara.model.io;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Optional;

/**
 * Lokalisiert das {@code Aktivitaeten}-Verzeichnis, in dem abgeschlossene Fahrten abgelegt werden.
 *
 * <p>Das Verzeichnis wird zuerst als <b>Geschwister</b> des konfigurierten Workouts-Verzeichnisses
 * gesucht: Ist z. B. {@code /Archiv/SPINNRSIDE/Workouts} gesetzt, wird
 * {@code /Archiv/SPINNRSIDE/Aktivitaeten} geprüft. Als Fallback wird zusätzlich ein direkter
 * Unterordner des konfigurierten Verzeichnisses geprüft.
 *
 * <p>Ein fehlendes Verzeichnis ist kein Fehler; die Methoden liefern dann {@link Optional#empty()}.
 */
public class SpinnrActivitiesLocator {

    private static final String ACTIVITIES_FOLDER_NAME = "Aktivitaeten";

    /**
     * @return das existierende {@code Aktivitaeten}-Verzeichnis oder {@link Optional#empty()},
     *         wenn kein passendes Verzeichnis vorhanden ist oder kein Verzeichnis konfiguriert ist.
     */
    public Optional<Path> resolveActivitiesDirectory(Path configuredWorkoutsDir) {
        if (configuredWorkoutsDir == null) {
            return Optional.empty();
        }

        // getParent is null for a root or a single-name relative path. Then only the child folder
        // is checked.
        Path parent = configuredWorkoutsDir.getParent();
        if (parent != null) {
            Path sibling = parent.resolve(ACTIVITIES_FOLDER_NAME);
            // The sibling wins when both the sibling and the child folder exist.
            if (Files.isDirectory(sibling)) {
                return Optional.of(sibling);
            }
        }

        // Fallback: Aktivitäten-Ordner als direkter Unterordner des konfigurierten Verzeichnisses
        Path directChild = configuredWorkoutsDir.resolve(ACTIVITIES_FOLDER_NAME);
        if (Files.isDirectory(directChild)) {
            return Optional.of(directChild);
        }

        return Optional.empty();
    }

    /**
     * @return die zuletzt geänderte {@code .gpx}-Datei aus dem Aktivitäten-Verzeichnis
     *         oder {@link Optional#empty()}, wenn kein Verzeichnis, keine passenden Dateien oder kein
     *         lesbarer Zugriff vorhanden sind. Es wird nichts ins Dateisystem geschrieben.
     */
    public Optional<Path> findLatestGpxActivity(Path configuredWorkoutsDir) {
        // Only reads the directory. It returns empty for an unset directory, a missing folder, no
        // .gpx files, or any I/O error.
        Optional<Path> actDir = resolveActivitiesDirectory(configuredWorkoutsDir);
        if (actDir.isEmpty()) {
            return Optional.empty();
        }

        Path newestFile = null;
        FileTime newestTime = null;
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(actDir.get(), "*.gpx")) {
            for (Path candidate : stream) {
                // Skips directories or other non-regular entries whose names end in .gpx.
                if (!Files.isRegularFile(candidate)) {
                    continue;
                }
                // A failure for a single file ends the whole search with empty, even if newer
                // files were already found.
                FileTime modTime = Files.getLastModifiedTime(candidate);
                // Strictly greater, so on equal times the first entry the stream yields wins.
                // Stream order is not defined.
                if (newestTime == null || modTime.compareTo(newestTime) > 0) {
                    newestTime = modTime;
                    newestFile = candidate;
                }
            }
        } catch (IOException ignored) {
            // Bei I/O-Fehlern wird keine Aktivität gemeldet
            return Optional.empty();
        }
        return Optional.ofNullable(newestFile);
    }
}
