/*
 * Covers application start, the about text, FTP limits and choosing the library folder. The start
 * test writes a settings file into a temporary home, builds the real workspace through AppComposer
 * on the FX thread and inspects tabs, header controls and the single-workout pane by CSS
 * style-class lookups. The other tests use TestWorkspace and read persisted values back from the
 * settings file or through a second workspace on the same home.
 */
package renrara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import renrara.model.entity.DirectoryStatus;
import renrara.view.MainWorkspaceView;

/** Jobs 1–4: start, about dialog, FTP and library folder. */
class WorkspaceJobsTest {

    @Test
    void startLoadsSettingsAndShowsAGeneratedSweetspotWorkout(@TempDir Path home) throws Exception {
        // The settings file is written before composing, so start-up loads FTP 280 and the library
        // folder from it.
        System.setProperty("user.home", home.toString());
        Path library = Files.createDirectories(home.resolve("SPINNRSIDE").resolve("Workouts"));
        Files.createDirectories(home.resolve(".renrara"));
        Files.writeString(home.resolve(".renrara").resolve("settings.properties"),
                "athlete.ftp.watts=280\nspinnr.export.directory=" + library + "\n");
        TestWorkspace.startFxToolkit();

        // JavaFX nodes are built on the FX thread; the test thread waits for the result.
        MainWorkspaceView root = TestWorkspace.onFxThread(() -> new AppComposer().composeWorkspace());

        TabPane tabs = (TabPane) root.getCenter();
        assertEquals(List.of("Einzel-Workout Studio", "Trainingsplan Architekt", "FTP-Labor & GPX-Analyse"),
                tabs.getTabs().stream().map(Tab::getText).toList());
        Node header = root.getTop();
        // lookup returns the first match inside the header: the first spinner holds the FTP, the
        // first text field the folder.
        assertEquals(280, ((Spinner<?>) header.lookup(".spinner")).getValue());
        assertEquals(library.toString(), ((TextField) header.lookup(".text-field")).getText());

        Node singleWorkoutPane = tabs.getTabs().get(0).getContent();
        List<String> labels = singleWorkoutPane.lookupAll(".label").stream()
                .map(node -> ((Label) node).getText()).toList();
        // Start shows a generated 60-minute sweetspot workout.
        assertTrue(labels.stream().anyMatch(text -> text.contains("Sweetspot") && text.endsWith("(60 Min.)")));
        assertTrue(labels.stream().anyMatch(text -> text.startsWith("60 Min.")));
        TableView<?> segmentTable = (TableView<?>) singleWorkoutPane.lookup(".table-view");
        // Column 1 of the first segment row shows a duration in the minutes:seconds form.
        assertEquals("10:00", segmentTable.getColumns().get(1).getCellObservableValue(0).getValue());
        // The stylesheet must be on the classpath under this resource path.
        assertNotNull(MainApp.class.getResource("/renrara/view/wattr-dark.css"));
    }

    @Test
    void aboutTextNamesVersionAndRuntime() {
        String about = AppVersion.buildAboutText();

        assertTrue(about.contains("Version:  v1.0.0"));
        assertTrue(about.contains("Java:     " + System.getProperty("java.version")));
        assertTrue(about.contains("System:   " + System.getProperty("os.name")));
    }

    @Test
    void ftpIsClampedAndSavedToTheSettings(@TempDir Path home) throws Exception {
        TestWorkspace app = new TestWorkspace(home);

        // 700 W is cut to 600 W and saved right away.
        app.ftpController.onFtpChanged(700);
        assertEquals(600, app.ftpModel.getFtpWatts());
        assertEquals("600", TestWorkspace.readSettings(home).getProperty("athlete.ftp.watts"));

        app.ftpController.onFtpChanged(50);
        // 50 W is raised to 80, and a new workspace on the same home loads 80, so the raised value
        // was saved.
        assertEquals(80, new TestWorkspace(home).ftpModel.getFtpWatts());
    }

    @Test
    void libraryFolderFromAQuotedFileUriIsTakenAndSaved(@TempDir Path home) throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        // A folder name with a space checks that the URI's percent-encoding is undone.
        Path folder = Files.createDirectories(home.resolve("Mein Laufwerk").resolve("Workouts"));

        // Quotes around a file URI are accepted, and the folder is stored and saved as a plain
        // path.
        assertTrue(app.directoryController.tryApplyDirectory("\"" + folder.toUri() + "\""));
        assertEquals(folder, app.directoryModel.getExportDirectory());
        assertEquals(DirectoryStatus.READY, app.directoryController.getCurrentStatus());
        assertEquals(folder.toString(), TestWorkspace.readSettings(home).getProperty("spinnr.export.directory"));

        // A missing folder is refused and the earlier folder stays.
        assertFalse(app.directoryController.tryApplyDirectory(home.resolve("fehlt").toString()));
        assertEquals(folder, app.directoryModel.getExportDirectory());

        // The folder is empty, so it can be deleted; the status is computed on request and now
        // reports it as offline.
        Files.delete(folder);
        assertEquals(DirectoryStatus.DRIVE_OFFLINE, app.directoryController.getCurrentStatus());
        assertTrue(app.directoryController.describeExportBlockReason().contains("nicht erreichbar"));
    }
}
