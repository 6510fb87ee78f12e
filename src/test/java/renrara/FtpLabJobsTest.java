/*
 * Drives the FTP-lab controller through a fresh TestWorkspace per test: the start estimate,
 * exporting the two test workouts into the library, and GPX analysis. The analysis runs in the
 * background, and its results or error texts reach the RecordingView's analysisOutcomes queue, so
 * tests read them with nextOutcome or nextResult instead of reading a field. For the same reason
 * the JavaFX toolkit has to be running before the first test, which startToolkit ensures. Settings
 * written by the autosave wiring are read back from the temporary home to prove persistence.
 */
package renrara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import renrara.model.entity.FtpAnalysisResult;
import renrara.model.entity.FtpTestProtocol;

/**
 * Jobs 14–19: start estimate, test workouts and the GPX analysis, whose callbacks run on the JavaFX
 * thread.
 */
class FtpLabJobsTest {

    /**
     * JUnit gives each test its own empty folder, and TestWorkspace points user.home at it, so
     * settings and library folders never leak between tests.
     */
    @TempDir
    Path home;

    @BeforeAll
    static void startToolkit() {
        // Tolerates a toolkit already started by another test class in the same JVM.
        TestWorkspace.startFxToolkit();
    }

    /** 1300 s at 240 W with a 60 s block at 400 W from second 100: ramp 300 W, 20 min 236 W. */
    private Path writeTestRide(Path file, String title) throws Exception {
        // The 400 W block covers seconds 100 to 159, exactly 60 samples; the 1300 samples are one
        // per second.
        return TestWorkspace.writeGpx(file, title, 1300, s -> s >= 100 && s < 160 ? 400 : 240);
    }

    private static Object nextOutcome(TestWorkspace app) throws InterruptedException {
        // Blocks for up to 20 s, because the outcome arrives from the background analysis; null
        // means nothing was delivered in that time.
        Object outcome = app.view.analysisOutcomes.poll(20, TimeUnit.SECONDS);
        assertTrue(outcome != null, "no analysis outcome reached the view");
        return outcome;
    }

    private static FtpAnalysisResult nextResult(TestWorkspace app) throws InterruptedException {
        // Fails when the outcome was an error String and otherwise returns it already cast.
        return assertInstanceOf(FtpAnalysisResult.class, nextOutcome(app));
    }

    @Test
    void startEstimateSetsARoundedClampedFtp() throws Exception {
        TestWorkspace app = new TestWorkspace(home);

        // The expected 175 W must show up in three places: the model, the status text and the
        // settings file written by the autosave controller.
        app.ftpLab.onApplyStartEstimate(72, 1);
        assertEquals(175, app.ftpModel.getFtpWatts());
        assertTrue(app.view.status.contains("175 W"));
        assertEquals("175", TestWorkspace.readSettings(home).getProperty("athlete.ftp.watts"));

        // The test name calls this the clamped case: the result must stop at 500 W.
        app.ftpLab.onApplyStartEstimate(150, 3);
        assertEquals(500, app.ftpModel.getFtpWatts());
    }

    @Test
    void testWorkoutsAreExportedIntoTheTestFolder() throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        app.ftpLab.onExportRampTestToSpinnr();
        // Without an applied library folder the export is refused with an error.
        assertTrue(app.view.errors.get(0).contains("noch kein SPINNR-Workout-Ordner"));

        // Applying the library folder is what enables the quick export.
        app.directoryController.tryApplyDirectory(app.library.toString());
        app.ftpLab.onExportRampTestToSpinnr();
        app.ftpLab.onExportTwentyMinTestToSpinnr();

        Path testFolder = app.library.resolve("00 FTP-Leistungstest");
        assertTrue(Files.readString(testFolder.resolve("WATTR FTP-Stufentest (Ramp Test).zwo"))
                .contains("<name>WATTR FTP-Stufentest (Ramp Test)</name>"));
        assertTrue(Files.exists(testFolder.resolve("WATTR 20-Minuten-Schwellentest.zwo")));
        // Only the last export's file name is left in the status.
        assertTrue(app.view.status.endsWith("WATTR 20-Minuten-Schwellentest.zwo"));
    }

    @Test
    void chosenRideGivesTheExpectedFtp() throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        Path ride = writeTestRide(home.resolve("ride.gpx"), "Rampe");

        app.ftpLab.onAnalyzeGpxFile(ride, FtpTestProtocol.RAMP_TEST);

        FtpAnalysisResult result = nextResult(app);
        // 300 W is 0.75 × the 400 W peak asserted below.
        assertEquals(300, result.estimatedFtpWatts());
        assertEquals(400, result.peakWindowWatts());
        // The best window starts where the 400 W block starts.
        assertEquals(100, result.windowStartSecond());
        assertEquals(1300, result.totalRideSeconds());
        // Heart rate and cadence are the constants writeGpx puts on every point.
        assertEquals(150, result.windowAvgHeartRate());
        assertEquals(90, result.windowAvgCadence());
    }

    @Test
    void rideWithoutPowerDataEndsInAnErrorMessage() throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        // A null watts function writes points without a power element.
        Path ride = TestWorkspace.writeGpx(home.resolve("puls.gpx"), "Nur Puls", 300, null);

        app.ftpLab.onAnalyzeGpxFile(ride, FtpTestProtocol.RAMP_TEST);

        // The error reaches the queue as a String because showError runs on the FX thread here.
        assertTrue(((String) nextOutcome(app)).contains("keine Watt-Leistungsdaten"));
        // The status must be the empty string: set, but carrying no success text.
        assertEquals("", app.view.status);
    }

    @Test
    void newestRideOfTheActivitiesFolderIsAnalysed() throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        app.directoryController.tryApplyDirectory(app.library.toString());
        // Rides are looked for in a folder next to the Workouts library.
        Path activities = Files.createDirectories(app.library.resolveSibling("Aktivitaeten"));

        app.ftpLab.onAnalyzeLatestSpinnrRide(FtpTestProtocol.RAMP_TEST);
        assertTrue(app.view.errors.get(0).contains("noch keine gespeicherte GPX-Fahrt"));

        Path older = writeTestRide(activities.resolve("b_alt.gpx"), "Alt");
        // Both files would otherwise get nearly equal modification times; backdating one by an
        // hour makes the newer one unambiguous.
        Files.setLastModifiedTime(older, FileTime.from(Instant.now().minusSeconds(3600)));
        writeTestRide(activities.resolve("a_neu.gpx"), "Neu");
        app.ftpLab.onAnalyzeLatestSpinnrRide(FtpTestProtocol.RAMP_TEST);

        // The track title comes from the GPX trk name element.
        assertEquals("Neu", nextResult(app).trackTitle());
    }

    @Test
    void protocolChangeRecomputesTheLoadedRide() throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        Path ride = writeTestRide(home.resolve("ride.gpx"), "Rampe");
        app.ftpLab.onAnalyzeGpxFile(ride, FtpTestProtocol.RAMP_TEST);
        nextResult(app);
        // The samples are kept, so the file is not needed again.
        Files.delete(ride);

        // A protocol change reanalyses the kept samples and delivers a second outcome.
        app.ftpLab.onProtocolChanged(FtpTestProtocol.TWENTY_MINUTE_TEST);

        FtpAnalysisResult result = nextResult(app);
        assertEquals(FtpTestProtocol.TWENTY_MINUTE_TEST, result.protocol());
        // The best 1200 s window holds the whole block: (1140 × 240 + 60 × 400) / 1200 = 248 W.
        assertEquals(248, result.peakWindowWatts());
        // 236 W is 248 × 0.95 = 235.6, rounded.
        assertEquals(236, result.estimatedFtpWatts());
    }

    @Test
    void calculatedFtpIsAdoptedAndSaved() throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        app.ftpLab.onAdoptCalculatedFtp();
        // Adopting before any analysis has produced a result is refused.
        assertTrue(app.view.errors.get(0).contains("zuerst eine GPX-Testfahrt"));

        app.ftpLab.onAnalyzeGpxFile(writeTestRide(home.resolve("ride.gpx"), "Rampe"), FtpTestProtocol.RAMP_TEST);
        nextResult(app);
        // Takes the estimated 300 W from the last result into model, view confirmation and
        // settings.
        app.ftpLab.onAdoptCalculatedFtp();

        assertEquals(300, app.ftpModel.getFtpWatts());
        assertEquals(300, app.view.adoptedFtp);
        assertEquals("300", TestWorkspace.readSettings(home).getProperty("athlete.ftp.watts"));
    }
}
