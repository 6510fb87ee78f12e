/*
 * Runs the single-workout controller through a TestWorkspace: generating a workout for a goal and
 * duration, rejecting out-of-range requests, quick export into the goal's library subfolder, and
 * save-as to a chosen path. The controller reports synchronously, so each assertion reads the
 * RecordingView's workout, metrics, exportedFile and errors fields right after the call. The
 * exported file is parsed as XML to check that title and segment count match what the view was
 * shown.
 */
package renrara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import renrara.model.entity.TrainingGoal;

/** Jobs 5–7: generate, quick-export and save a single workout. */
class SingleWorkoutJobsTest {

    /**
     * A fresh temporary home per test, used as user.home.
     */
    @TempDir
    Path home;

    @Test
    void generatedSweetspotWorkoutFillsTheRequestedDuration() throws Exception {
        TestWorkspace app = new TestWorkspace(home);

        app.singleWorkout.onGenerateWorkout(TrainingGoal.SWEETSPOT, 60);

        assertEquals(TrainingGoal.SWEETSPOT, app.view.workout.goal());
        // 60 minutes gives the "(60 Min.)" title suffix and 60 × 60 = 3600 s.
        assertTrue(app.view.workout.title().endsWith("(60 Min.)"));
        assertEquals(3600, app.view.metrics.totalDurationSeconds());
        assertTrue(app.view.metrics.trainingStressScore() > 0);
    }

    @Test
    void durationOutsideTheGoalsRangeIsRejected() throws Exception {
        TestWorkspace app = new TestWorkspace(home);

        // Five invalid requests: no goal, tempo at 24 and 301 minutes, warmup at 31 and cooldown
        // at 7 minutes; each adds one error and none shows a workout.
        app.singleWorkout.onGenerateWorkout(null, 60);
        app.singleWorkout.onGenerateWorkout(TrainingGoal.TEMPO, 24);
        app.singleWorkout.onGenerateWorkout(TrainingGoal.TEMPO, 301);
        app.singleWorkout.onGenerateWorkout(TrainingGoal.WARMUP, 31);
        app.singleWorkout.onGenerateWorkout(TrainingGoal.COOLDOWN, 7);
        assertEquals(5, app.view.errors.size());
        assertNull(app.view.workout);

        // The valid limits: warmup 8 min gives 480 s, endurance 300 min gives 18000 s, and the
        // error count stays at five.
        app.singleWorkout.onGenerateWorkout(TrainingGoal.WARMUP, 8);
        assertEquals(480, app.view.metrics.totalDurationSeconds());
        app.singleWorkout.onGenerateWorkout(TrainingGoal.ENDURANCE, 300);
        assertEquals(18000, app.view.metrics.totalDurationSeconds());
        assertEquals(5, app.view.errors.size());
    }

    @Test
    void quickExportWritesAParseableZwoIntoTheGoalFolder() throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        app.singleWorkout.onGenerateWorkout(TrainingGoal.SWEETSPOT, 60);

        app.singleWorkout.onQuickExportToSpinnr();
        // Quick export is refused until a library folder has been applied.
        assertTrue(app.view.errors.get(0).contains("noch kein SPINNR-Workout-Ordner"));

        app.directoryController.tryApplyDirectory(app.library.toString());
        app.singleWorkout.onQuickExportToSpinnr();

        String title = app.view.workout.title();
        // The file name is title plus ".zwo" unchanged, so this title must hold no character the
        // sanitizer replaces; sweetspot maps to this category folder.
        Path expected = app.library.resolve("04 Schwellen- & Sweetspot-Training - IANS FTP").resolve(title + ".zwo");
        assertEquals(expected, app.view.exportedFile);
        // Parsing fails the test if the written file is not well-formed XML.
        Document zwo = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(expected.toFile());
        XPath xpath = XPathFactory.newInstance().newXPath();
        assertEquals(title, xpath.evaluate("/workout_file/name", zwo));
        // XPath count gives a number whose string form for whole values has no decimals, e.g. "7",
        // matching one child element of workout per segment.
        assertEquals(String.valueOf(app.view.workout.segments().size()),
                xpath.evaluate("count(/workout_file/workout/*)", zwo));
    }

    @Test
    void saveAsAppendsTheZwoExtension() throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        app.singleWorkout.onGenerateWorkout(TrainingGoal.VO2MAX, 45);

        // The target has no extension and its folder does not exist yet; ".zwo" is appended and
        // the exporter creates the folder.
        app.singleWorkout.onExportCurrentWorkout(home.resolve("Export").resolve("ride"));

        Path expected = home.resolve("Export").resolve("ride.zwo");
        assertEquals(expected, app.view.exportedFile);
        assertTrue(Files.readString(expected).contains("<sportType>bike</sportType>"));
    }
}
