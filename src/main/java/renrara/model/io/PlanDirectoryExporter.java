package renrara.model.io;

import java.io.IOException;
import java.nio.file.Path;

import renrara.model.entity.TrainingPlan;

/**
 * Exportiert einen kompletten {@link TrainingPlan} als flachen Ordner voller, datumslos nummerierter
 * .zwo-Dateien (Namensschema {@code W<NN>_Tag<S>_<titel>.zwo}).
 * <p>
 * Delegiert die eigentliche Export-/Alt-Datei-Bereinigungslogik an {@link PlanExportSupport}, geteilt mit
 * dem wochenweisen Export ({@link PlanWeekExporter}).
 */
public class PlanDirectoryExporter {

    private final PlanExportSupport exportSupport;

    public PlanDirectoryExporter(ZwoFileExporter fileExporter, FileNameSanitizer sanitizer) {
        this.exportSupport = new PlanExportSupport(fileExporter, sanitizer);
    }

    /**
     * @param baseDirectory Elternverzeichnis, in dem der Plan-Ordner ({@code 90 Plan - <Titel>})
     *                      angelegt wird.
     * @return den tatsächlich beschriebenen Plan-Ordner.
     */
    public Path exportPlan(TrainingPlan plan, Path baseDirectory) throws IOException {
        // All entries are passed, so .zwo files in the folder that belong to no plan entry are
        // deleted.
        return exportSupport.exportEntries(plan, plan.entries(), baseDirectory);
    }
}
