/*
 * Checks how FileNameSanitizer turns free text into file and folder names.
 */
package renrara.model.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FileNameSanitizerTest {

    private final FileNameSanitizer sanitizer = new FileNameSanitizer();

    @Test
    void forbiddenCharactersAndTrailingDotsAreReplacedOrDropped() {
        // Ampersand, parentheses and an inner dot pass through unchanged.
        assertEquals("Attacke & Fluchtgruppe (90 Min.)", sanitizer.sanitize("Attacke & Fluchtgruppe (90 Min.)"));
        assertEquals("W01_T1_ a_b_c_d_e_f_g_h", sanitizer.sanitize("W01/T1: a\\b*c?d\"e<f>g|h"));
        // Outer spaces are trimmed, the tab becomes an underscore, and the trailing ". . " is
        // dropped.
        assertEquals("Tab_Ende", sanitizer.sanitize(" Tab\tEnde. . "));
        // When nothing is left after dropping dots and spaces, the given fallback name is
        // returned.
        assertEquals("Trainingsplan", sanitizer.sanitizeFolderName(" .. ", "Trainingsplan"));
    }
}
