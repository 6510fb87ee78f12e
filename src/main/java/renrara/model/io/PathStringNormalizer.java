package renrara.model.io;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

/**
 * Normalisiert rohe Pfad-Strings robust ins Java-{@link Path}-Format:
 * Plain Path für absolute/ relative Dateisystempfade, Anführungszeichen (z. B. aus Dateimanagern beim
 * „Kopieren als Pfadname") sowie {@code file://}-URIs mit Percent-Kodierung
 * (z. B. {@code file:///media/disk/One%20Drive/...}).
 */
public class PathStringNormalizer {

    /** Liefert {@code null}, wenn kein verwertbarer Pfad übergeben wurde.*/
    public Path normalizeToPath(String rawInput) {
        if (rawInput == null || rawInput.isBlank()) {
            return null;
        }
        String cleaned = stripQuotes(rawInput.trim());
        if (cleaned.isEmpty()) {
            return null;
        }
        if (cleaned.startsWith("file://")) {
            return parseFileUri(cleaned);
        }

        // Plain-Path-Format
        Path directPath = tryParsePath(cleaned);
        // An existing path is returned unchanged, so a real name containing '%' is never decoded.
        if (directPath != null && Files.exists(directPath)) {
            return directPath;
        }
        
        // percent-kodierter Roh-Pfad, der dekodiert werden kann
        if (cleaned.contains("%")) {
            // Decoding is tried only for paths that do not exist. The decoded path is returned
            // even if it does not exist either.
            String decoded = decodePercentSequences(cleaned);
            Path decodedPath = tryParsePath(decoded);
            if (decodedPath != null) {
                return decodedPath;
            }
        }

        // Letzter Fallback: unveränderter Pfad, auch wenn er nicht existiert
        return directPath;
    }

    private Path parseFileUri(String uriText) {
        try {
            // Leerzeichen sind in URIs unzulässig und werden vorab als %20 kodiert
            return Path.of(URI.create(uriText.replace(" ", "%20")));
        } catch (IllegalArgumentException | FileSystemNotFoundException ignored) {
            // Fallback: Rest nach "file://" manuell dekodieren und als Pfad auflösen
            String fallback = uriText.substring("file://".length());
            if (fallback.contains("%")) {
                fallback = decodePercentSequences(fallback);
            }
            // Führenden Schrägstrich vor einem Windows-Laufwerksbuchstaben entfernen (file:///C:/...)
            if (fallback.length() >= 3 && fallback.charAt(0) == '/' && Character.isLetter(fallback.charAt(1)) && fallback.charAt(2) == ':') {
                fallback = fallback.substring(1);
            }
            return tryParsePath(fallback);
        }
    }

    private String stripQuotes(String text) {
        if (text.length() >= 2) {
            char first = text.charAt(0);
            char last = text.charAt(text.length() - 1);
            // Only a matching pair is removed. The inner text is trimmed again, e.g. "\" /a \""
            // gives "/a".
            if ((first == '"' && last == '"') || (first == '\'' && last == '\'')) {
                return text.substring(1, text.length() - 1).trim();
            }
        }
        return text;
    }

    private Path tryParsePath(String candidate) {
        try {
            return Path.of(candidate);
        } catch (InvalidPathException ignored) {
            return null;
        }
    }

    /** Dekodiert ausschließlich {@code %XX}-Sequenzen (UTF-8, {@code +} bleibt wörtlich für Dateinamen). */
    private String decodePercentSequences(String text) {
        int len = text.length();
        // Each byte consumes three characters, so input length is always enough room.
        byte[] buffer = new byte[len];
        int byteCount = 0;
        StringBuilder out = new StringBuilder(len);
        int i = 0;
        while (i < len) {
            // Incomplete or non-hex escapes, e.g. a trailing "%4" or "%zz", stay literal.
            if (text.charAt(i) == '%' && i + 2 < len) {
                int hi = Character.digit(text.charAt(i + 1), 16);
                int lo = Character.digit(text.charAt(i + 2), 16);
                // Consecutive escapes are buffered and decoded together, so multi-byte UTF-8 like
                // "%C3%A4" becomes one character.
                if (hi >= 0 && lo >= 0) {
                    buffer[byteCount++] = (byte) ((hi << 4) + lo);
                    i += 3;
                    continue;
                }
            }
            // gepufferte Escape-Bytes als UTF-8 ausgeben, bevor ein literales Zeichen folgt
            if (byteCount > 0) {
                out.append(new String(buffer, 0, byteCount, StandardCharsets.UTF_8));
                byteCount = 0;
            }
            out.append(text.charAt(i));
            i++;
        }
        if (byteCount > 0) {
            out.append(new String(buffer, 0, byteCount, StandardCharsets.UTF_8));
        }
        return out.toString();
    }
}
