package renrara.model.io;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import renrara.model.entity.Workout;

/**
 * Schreibt ein {@link Workout} als .zwo-Datei. Das XML selbst liefert der {@link ZwoXmlFormatter}.
 */
public class ZwoFileExporter {

    private final ZwoXmlFormatter xmlFormatter;

    public ZwoFileExporter(ZwoXmlFormatter xmlFormatter) {
        this.xmlFormatter = xmlFormatter;
    }

    /**
     * Missing parent folders (goal folders, "00 FTP-Leistungstest", "90 Plan - ...") are created
     * first. An existing file is overwritten.
     *
     * @return der geschriebene Pfad
     */
    public Path exportWorkout(Workout workout, Path targetFile) throws IOException {
        Path parent = targetFile.toAbsolutePath().getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        Files.writeString(targetFile, xmlFormatter.formatToXml(workout), StandardCharsets.UTF_8);
        return targetFile;
    }
}
