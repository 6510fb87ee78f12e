package renrara.model.io;

import java.util.regex.Pattern;

/**
 * Macht Workout- und Plan-Titel zu Datei- und Ordnernamen, die unter Windows, macOS und Linux
 * gültig sind.
 */
public class FileNameSanitizer {

    /** Characters that Windows forbids in names, plus every control character. */
    private static final Pattern FORBIDDEN_CHARACTERS = Pattern.compile("[/\\\\:*?\"<>|\\p{Cntrl}]");

    /** Dots and spaces at the end of a name are dropped by Windows, so they are removed here. */
    private static final Pattern TRAILING_DOTS_AND_SPACES = Pattern.compile("[. ]+$");

    /**
     * E.g. "Sweetspot Criss-Cross (60 Min.)" stays as it is, and "W01/T1: Test?" becomes
     * "W01_T1_ Test_". Callers append ".zwo" or ".wplan". A title with nothing usable left gives
     * "WATTR_Workout", the name the single workout controller falls back to as well.
     */
    public String sanitize(String title) {
        return sanitizeFolderName(title, "WATTR_Workout");
    }

    /** Wie {@link #sanitize(String)}, liefert aber {@code fallback}, wenn nichts Brauchbares bleibt. */
    public String sanitizeFolderName(String title, String fallback) {
        if (title == null) {
            return fallback;
        }
        String cleaned = FORBIDDEN_CHARACTERS.matcher(title).replaceAll("_").strip();
        cleaned = TRAILING_DOTS_AND_SPACES.matcher(cleaned).replaceAll("");
        return cleaned.isEmpty() ? fallback : cleaned;
    }
}
