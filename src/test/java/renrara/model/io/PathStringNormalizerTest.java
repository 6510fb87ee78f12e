/*
 * Checks that PathStringNormalizer turns pasted path text into a Path, removing quotes, file URIs
 * and percent escapes.
 */
package renrara.model.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathStringNormalizerTest {

    private final PathStringNormalizer normalizer = new PathStringNormalizer();

    @Test
    void quotesFileUrisAndPercentEscapesAreResolved(@TempDir Path dir) throws Exception {
        // Surrounding whitespace and single quotes are removed before the path is built.
        assertEquals(Path.of("/media/usb/Workouts"), normalizer.normalizeToPath("  '/media/usb/Workouts'  "));
        assertEquals(Path.of("/media/usb/Mein Ordner/Wörk"),
                normalizer.normalizeToPath("\"file:///media/usb/Mein Ordner/W%C3%B6rk\""));
        // Escapes are decoded in plain paths too, even though the folder does not exist.
        assertEquals(dir.resolve("One Drive/Workouts"), normalizer.normalizeToPath(dir + "/One%20Drive/Workouts"));

        // An existing name that contains an escape is taken as it is.
        Path literal = Files.createDirectories(dir.resolve("100%20"));
        assertEquals(literal, normalizer.normalizeToPath(literal.toString()));

        // Text that is empty once spaces and quotes are removed gives null rather than a path.
        assertNull(normalizer.normalizeToPath(" \"\" "));
    }
}
