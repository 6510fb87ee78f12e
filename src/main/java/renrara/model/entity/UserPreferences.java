package renrara.model.entity;

import java.nio.file.Path;

/** Nutzerpräferenzen (FTP, Export-Verzeichnis). */
public record UserPreferences(int ftpWatts, Path exportDirectory) {
}
