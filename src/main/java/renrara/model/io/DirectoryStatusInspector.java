package renrara.model.io;

import java.nio.file.Files;
import java.nio.file.Path;

import renrara.model.entity.DirectoryStatus;

/**
 * Prüft, ob ein konfiguriertes Zielverzeichnis überhaupt erreichbar ist.<br>
 * <br>
 * Unterschieden wird zwischen "nicht gesetzt" und einem gesetzten, aber nicht auffindbaren Pfad,
 * der z. B. auf ein ausgestecktes Laufwerk hindeutet.
 */
public class DirectoryStatusInspector {

    /**
     * Liefert den Erreichbarkeitszustand eines Zielverzeichnisses.
     *
     * @param directory zu prüfendes Verzeichnis — {@code null} bedeutet "nicht konfiguriert".
     */
    public DirectoryStatus inspect(Path directory) {
        if (directory == null) {
            return DirectoryStatus.UNCONFIGURED;
        }
        // Files.isDirectory returns false for missing paths, regular files and paths it cannot
        // read alike, so all of these report DRIVE_OFFLINE.
        return Files.isDirectory(directory) ? DirectoryStatus.READY : DirectoryStatus.DRIVE_OFFLINE;
    }
}
