/*
 * Keeps the athlete's FTP and export directory in a UTF-8 properties file whose location comes
 * from the SettingsFileLocator. load never throws: a missing or unreadable file, or a bad value,
 * falls back to an FTP of 250 and no export directory. save reports write failures on standard
 * error instead of raising them.
 */
package renrara.model.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Properties;

import renrara.model.entity.UserPreferences;

/**
 * Schreibt und liest lokale Anwendereinstellungen.
 */
public class UserPreferencesStore {

    private static final String KEY_FTP = "athlete.ftp.watts";
    private static final String KEY_EXPORT_DIR = "spinnr.export.directory";
    private static final int DEFAULT_FTP = 250;
    private static final int MIN_FTP = 80;
    private static final int MAX_FTP = 600;
    
    private final SettingsFileLocator locator;

    public UserPreferencesStore(SettingsFileLocator locator) {
        this.locator = locator;
    }

    public UserPreferences load() {
        Path file = locator.getSettingsFilePath();
        Path homeDir = locator.getFallbackExportDirectory().toAbsolutePath().normalize();

        // Checked before opening, so a first start without a settings file gives defaults without
        // an error message.
        if (!Files.isRegularFile(file)) {
            return new UserPreferences(DEFAULT_FTP, null);
        }

        Properties props = new Properties();
        try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            props.load(reader);
        } catch (IOException ex) {
            System.err.println("WATTR Pro: Einstellungen konnten nicht gelesen werden: " + ex.getMessage());
            return new UserPreferences(DEFAULT_FTP, null);
        }

        // Each key is parsed on its own, so a broken FTP value does not discard a valid export
        // directory, and the reverse.
        int ftp = parseFtp(props.getProperty(KEY_FTP));
        Path configuredPath = parseExportDirectory(props.getProperty(KEY_EXPORT_DIR), homeDir);

        return new UserPreferences(ftp, configuredPath);
    }

    public void save(UserPreferences preferences) {
        Path file = locator.getSettingsFilePath();
        Properties props = new Properties();
        // The FTP is written unchecked; a value outside 80 to 600 comes back as 250 on the next
        // load.
        props.setProperty(KEY_FTP, String.valueOf(preferences.ftpWatts()));

        Path exportDir = preferences.exportDirectory();
        // A missing directory is stored as an empty string, which parseExportDirectory reads back
        // as null.
        props.setProperty(KEY_EXPORT_DIR, exportDir != null ? exportDir.toAbsolutePath().normalize().toString() : "");

        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            try (BufferedWriter writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                props.store(writer, "WATTR Pro Local Settings");
            }
        } catch (IOException ex) {
            System.err.println("WATTR Pro: Einstellungen konnten nicht gespeichert werden: " + ex.getMessage());
        }
    }

    private int parseFtp(String rawFtp) {
        if (rawFtp == null || rawFtp.isBlank()) return DEFAULT_FTP;
        try {
            int parsed = Integer.parseInt(rawFtp.trim());
            // Bounds are inclusive: " 300 " gives 300 and "80" gives 80, while "650" or "abc" give
            // 250.
            return (parsed >= MIN_FTP && parsed <= MAX_FTP) ? parsed : DEFAULT_FTP;
        } catch (NumberFormatException ex) {
            return DEFAULT_FTP;
        }
    }

    private Path parseExportDirectory(String rawDir, Path homeDir) {
        if (rawDir == null || rawDir.isBlank()) return null;
        try {
            Path configuredPath = Path.of(rawDir.trim()).toAbsolutePath().normalize();
            // A stored path equal to the fallback export directory loads as null, the same as
            // having no setting. Comparing normalized absolute paths lets "./x" and "x" match.
            return configuredPath.equals(homeDir) ? null : configuredPath;
        } catch (InvalidPathException ex) {
            System.err.println("WATTR Pro: Gespeicherter Export-Pfad ist auf diesem System ungültig: " + rawDir);
            return null;
        }
    }
}
