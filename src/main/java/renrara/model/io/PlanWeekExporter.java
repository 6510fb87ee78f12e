package renrara.model.io;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.TrainingPlan;

/**
 * Exportiert genau EINE Woche eines bestehenden {@link TrainingPlan}.<br>
 * <br>
 * Identische Benennungs- und Ordnerlogik wie {@link PlanDirectoryExporter}
 * ({@code W<NN>_Tag<S>_<titel>.zwo}, KEINE Datumsangaben), über {@link PlanExportSupport}.
 */
public class PlanWeekExporter {

    private final PlanExportSupport exportSupport;

    public PlanWeekExporter(ZwoFileExporter fileExporter, FileNameSanitizer sanitizer) {
        this.exportSupport = new PlanExportSupport(fileExporter, sanitizer);
    }

    /**
     * @param baseDirectory Elternverzeichnis, in dem der Plan-Ordner ({@code 90 Plan - <Titel>})
     *                      angelegt wird.
     */
    public Path exportSingleWeek(TrainingPlan plan, int weekNumber, Path baseDirectory) throws IOException {
        // Every other week is filtered out. Because the shared folder is cleaned afterwards, the
        // .zwo files of all other weeks are deleted. An unknown week deletes all of them.
        List<PlannedWorkoutEntry> weekEntries = plan.entries().stream()
                .filter(entry -> entry.weekNumber() == weekNumber)
                .toList();

        return exportSupport.exportEntries(plan, weekEntries, baseDirectory);
    }
}
