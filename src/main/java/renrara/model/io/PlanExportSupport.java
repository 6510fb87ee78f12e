/*
 * Writes a set of planned workouts as .zwo files into a folder named after the plan, then removes
 * .zwo files in that folder that this call did not write. exportEntries builds each file name and
 * a week/day-prefixed workout title, leaves the actual writing to ZwoFileExporter, and collects
 * the paths it returns. deleteObsoleteZwoFiles then compares the folder contents against that set,
 * so files from earlier exports do not linger next to the new ones.
 */
package renrara.model.io;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.TrainingPlan;
import renrara.model.entity.Workout;

public class PlanExportSupport {

    private final ZwoFileExporter fileExporter;
    private final FileNameSanitizer sanitizer;

    public PlanExportSupport(ZwoFileExporter fileExporter, FileNameSanitizer sanitizer) {
        this.fileExporter = fileExporter;
        this.sanitizer = sanitizer;
    }

    /**
     * Beschreibt einen Plan-Ordner mit den übergebenen Einträgen (vollständiger Plan oder einzelne Woche).
     *
     * @param baseDirectory Elternverzeichnis, in dem der Plan-Ordner angelegt wird.
     */
    public Path exportEntries(TrainingPlan plan, List<PlannedWorkoutEntry> entries, Path baseDirectory) throws IOException {
        String cleanTitle = sanitizer.sanitizeFolderName(plan.title(), "Trainingsplan");
        Path planFolder = baseDirectory.resolve("90 Plan - " + cleanTitle);
        // createDirectories also succeeds when the folder already exists, so repeated exports
        // reuse it.
        Files.createDirectories(planFolder);

        Set<Path> writtenFiles = new HashSet<>();
        for (PlannedWorkoutEntry entry : entries) {
            // Example: week 3, session 2 of a deload week gives W03_Tag2_Reg_ followed by the
            // sanitized title and .zwo. %02d pads week numbers below 10 with a zero.
            String regTag = entry.deloadWeek() ? "Reg_" : "";
            String fileName = String.format(Locale.US, "W%02d_Tag%d_%s%s.zwo",
                    entry.weekNumber(), entry.sessionNumberInWeek(), regTag, sanitizer.sanitize(entry.workout().title()));
            // Workout-Titel innerhalb der .zwo-Datei erhält Woche und Tag als Präfix
            Workout numberedWorkout = new Workout(
                    String.format(Locale.US, "W%02d/T%d: %s", entry.weekNumber(), entry.sessionNumberInWeek(), entry.workout().title()),
                    entry.workout().archetypeId(),
                    entry.workout().goal(),
                    entry.workout().description(),
                    entry.workout().segments());

            Path target = planFolder.resolve(fileName);
            Path saved = fileExporter.exportWorkout(numberedWorkout, target);
            // The path returned by the exporter is recorded rather than target. Both sides of the
            // later comparison are made absolute and normalized, so different spellings of the
            // same file still match.
            writtenFiles.add(saved.toAbsolutePath().normalize());
        }

        // Deletion runs only after all writes, so freshly written files are kept. An empty entry
        // list removes every .zwo in the folder, and a call with only some entries removes the
        // files of all other entries.
        deleteObsoleteZwoFiles(planFolder, writtenFiles);
        return planFolder;
    }

    /**
     * Löscht alle {@code .zwo}-Dateien im Plan-Ordner, die nicht zum aktuellen Export gehören — z. B. umbenannte
     * oder entfernte Workouts. Andere Dateien bleiben unangetastet.
     */
    private void deleteObsoleteZwoFiles(Path planFolder, Set<Path> keepFiles) throws IOException {
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(planFolder, "*.zwo")) {
            for (Path existing : stream) {
                Path normalized = existing.toAbsolutePath().normalize();
                if (!keepFiles.contains(normalized)) {
                    Files.deleteIfExists(existing);
                }
            }
        }
    }
}
