package renrara.controller;

import renrara.model.entity.AthleteFtpModel;
import renrara.model.entity.ExportDirectoryModel;
import renrara.model.entity.UserPreferences;
import renrara.model.io.UserPreferencesStore;

/**
 * Controller zur automatischen Einstellungssicherung. Jede Aenderung der FTP
 * oder des ZWO-Exportordners wird unmittelbar in den
 * {@link UserPreferencesStore} geschrieben.
 */
public class PreferencesAutoSaveController {

    private final AthleteFtpModel ftpModel;
    private final ExportDirectoryModel directoryModel;
    private final UserPreferencesStore store;

    public PreferencesAutoSaveController(AthleteFtpModel ftpModel, ExportDirectoryModel directoryModel,
                                         UserPreferencesStore store) {
        this.ftpModel = ftpModel;
        this.directoryModel = directoryModel;
        this.store = store;
    }

    /**
     * Aktiviert die automatische Sicherung. Ab diesem Zeitpunkt wird jede
     * Aenderung an den beiden Modellen sofort gespeichert.
     */
    public void activateAutoSave() {
        // Calling this twice registers the listeners twice, and each change is then saved twice.
        ftpModel.addListener(newFtp -> persistCurrentState());
        directoryModel.addListener(newDir -> persistCurrentState());
    }

    private void persistCurrentState() {
        // Both values are read from the models, so a change to either one always writes the
        // complete preferences.
        store.save(new UserPreferences(ftpModel.getFtpWatts(), directoryModel.getExportDirectory()));
    }
}
