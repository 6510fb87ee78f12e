/*
 * Holds the export directory as a Path and passes each new value to every registered listener when
 * setExportDirectory changes it. The value given to the constructor is stored without any
 * notification.
 */
package renrara.model.entity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/** Beobachtbares Verzeichnis für den Export. */
public class ExportDirectoryModel {

    private Path exportDirectory;
    private final List<Consumer<Path>> listeners = new ArrayList<>();

    public ExportDirectoryModel(final Path initialDirectory) {
        this.exportDirectory = initialDirectory;
    }

    public Path getExportDirectory() {
        return exportDirectory;
    }

    public void setExportDirectory(final Path exportDirectory) {
        // Objects.equals treats null as an ordinary value. Switching from null to a path, or from
        // a path to null, notifies listeners; setting null when the value is already null does
        // not.
        if (!Objects.equals(exportDirectory, this.exportDirectory)) {
            this.exportDirectory = exportDirectory;
            for (final Consumer<Path> listener : listeners) {
                listener.accept(exportDirectory);
            }
        }
    }

    public void addListener(final Consumer<Path> listener) {
        listeners.add(listener);
    }
}
