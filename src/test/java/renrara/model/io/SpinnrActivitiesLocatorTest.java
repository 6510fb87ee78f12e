/*
 * Checks how SpinnrActivitiesLocator finds the activities folder that belongs to a workout
 * library, and the newest GPX ride within it.
 */
package renrara.model.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpinnrActivitiesLocatorTest {

    /**
     * Backdates the modification time, which is what ranks files as newer or older here.
     */
    private static Path touch(Path file, long secondsAgo) throws Exception {
        Files.writeString(file, "<gpx/>");
        return Files.setLastModifiedTime(file, FileTime.from(Instant.now().minusSeconds(secondsAgo)));
    }

    @Test
    void newestGpxRideIsFoundInsideOrBesideTheLibrary(@TempDir Path root) throws Exception {
        SpinnrActivitiesLocator locator = new SpinnrActivitiesLocator();
        Path library = Files.createDirectories(root.resolve("Workouts"));
        // With no activities folder yet, the result is empty rather than an exception.
        assertEquals(Optional.empty(), locator.findLatestGpxActivity(library));

        Path inside = Files.createDirectories(library.resolve("Aktivitaeten"));
        touch(inside.resolve("a.gpx"), 600);
        Path newest = touch(inside.resolve("b.gpx"), 60);
        touch(inside.resolve("c.txt"), 0);
        Files.createDirectories(inside.resolve("d.gpx"));
        // The directory named d.gpx is created last, and c.txt is newest by time. b.gpx still wins
        // because only regular files ending in .gpx count.
        assertEquals(Optional.of(newest), locator.findLatestGpxActivity(library));

        Path beside = Files.createDirectories(root.resolve("Aktivitaeten"));
        // A sibling folder beside the library takes precedence over the one inside it. Because
        // that sibling is empty, the search then finds nothing, although b.gpx still exists
        // inside.
        assertEquals(Optional.of(beside), locator.resolveActivitiesDirectory(library));
        assertEquals(Optional.empty(), locator.findLatestGpxActivity(library));
    }
}
