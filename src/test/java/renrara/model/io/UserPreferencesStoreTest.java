/*
 * Checks that UserPreferencesStore saves and loads the FTP and export folder. Defaults are an FTP
 * of 250 and no folder, and they are used when no file exists or a stored FTP is out of range or
 * unreadable.
 */
package renrara.model.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import renrara.model.entity.UserPreferences;

class UserPreferencesStoreTest {

    @Test
    void storedValuesOutsideTheirRangeLoadAsDefaults(@TempDir Path home) throws Exception {
        // Points the home directory at the temp folder, so SettingsFileLocator resolves the
        // settings file inside it.
        System.setProperty("user.home", home.toString());
        UserPreferencesStore store = new UserPreferencesStore(new SettingsFileLocator());
        // Before anything is saved, load returns the defaults.
        assertEquals(new UserPreferences(250, null), store.load());

        Path workouts = home.resolve("Workouts");
        store.save(new UserPreferences(80, workouts));
        assertEquals(new UserPreferences(80, workouts), store.load());

        Path settings = home.resolve(".renrara").resolve("settings.properties");
        // An FTP of 80 is accepted but 601 is not. With 601 every value loads as default, so the
        // folder comes back null even though home exists.
        Files.writeString(settings, "athlete.ftp.watts=601\nspinnr.export.directory=" + home + "\n");
        assertEquals(new UserPreferences(250, null), store.load());
        // A non-numeric FTP falls back to 250.
        Files.writeString(settings, "athlete.ftp.watts=zweihundert\n");
        assertEquals(250, store.load().ftpWatts());
    }
}
