/*
 * Writes and reads training plans as UTF-8 properties files. savePlan turns the plan into
 * Properties through the serializer and stores them; loadPlan parses the file into Properties and
 * hands them to the deserializer. The two collaborators passed to the constructor are the only
 * state, so this class knows no key names.
 */
package renrara.model.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import renrara.model.entity.TrainingPlan;

/**
 * Spezialisierter Datei-Speicher für .wplan-Dateien.
 * Trennt physikalische Dateioperationen von der Serialisierungslogik.
 */
public class TrainingPlanFileStore {

    private final TrainingPlanSerializer serializer;
    private final TrainingPlanDeserializer deserializer;

    public TrainingPlanFileStore(TrainingPlanSerializer serializer, TrainingPlanDeserializer deserializer) {
        this.serializer = serializer;
        this.deserializer = deserializer;
    }

    /**
     * Exportiert den Plan in die gewünschte .wplan-Datei.
     */
    public Path savePlan(TrainingPlan plan, Path targetFile) throws IOException {
        // A bare file name has no parent, so directory creation is skipped and the path resolves
        // against the working directory.
        if (targetFile.getParent() != null) {
            Files.createDirectories(targetFile.getParent());
        }

        Properties props = serializer.serialize(plan);

        try (BufferedWriter writer = Files.newBufferedWriter(targetFile, StandardCharsets.UTF_8)) {
            props.store(writer, "WATTR Pro Training Plan (.wplan)");
        }
        return targetFile;
    }

    /**
     * Liest einen gespeicherten Trainingsplan ein.
     */
    public TrainingPlan loadPlan(Path sourceFile) throws IOException {
        Properties props = new Properties();
        // A missing or unreadable file raises an IOException here, before the deserializer is ever
        // called.
        try (BufferedReader reader = Files.newBufferedReader(sourceFile, StandardCharsets.UTF_8)) {
            props.load(reader);
        }
        return deserializer.deserialize(props);
    }
}
