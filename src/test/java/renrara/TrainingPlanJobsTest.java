/*
 * Exercises the training-plan controller: generating a periodised plan and rejecting bad inputs,
 * previewing entries, saving and loading .wplan files, and exporting one week or the whole plan as
 * .zwo files. appWithPlan builds the shared case, an 8-week sweetspot plan with three sessions per
 * week titled "Aufbau", whose export lands in the PLAN_FOLDER subfolder of the library. Calls are
 * synchronous, so results are read from the RecordingView right after each call. Helper methods
 * find a plan entry by week and session, and list the sorted .zwo names of a folder.
 */
package renrara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import renrara.model.entity.PlannedWorkoutEntry;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.TrainingPlan;

/** Jobs 8–13: generate, preview, save, load and export a training plan. */
class TrainingPlanJobsTest {

    /**
     * "90 Plan - " followed by the plan title "Aufbau".
     */
    private static final String PLAN_FOLDER = "90 Plan - Aufbau";

    @TempDir
    Path home;

    private TestWorkspace appWithPlan() throws IOException {
        TestWorkspace app = new TestWorkspace(home);
        // The blank padding is stripped from the title; 8 weeks × 3 sessions gives 24 entries.
        app.trainingPlan.onGeneratePlan(" Aufbau ", TrainingGoal.SWEETSPOT, 8, List.of(60, 60, 90));
        return app;
    }

    private static PlannedWorkoutEntry entry(TrainingPlan plan, int week, int day) {
        // orElseThrow fails the test when the plan has no such entry.
        return plan.entries().stream()
                .filter(e -> e.weekNumber() == week && e.sessionNumberInWeek() == day)
                .findFirst().orElseThrow();
    }

    private static List<String> zwoFiles(Path folder) throws IOException {
        // try-with-resources closes the directory stream; sorting makes the name order independent
        // of the file system.
        try (Stream<Path> files = Files.list(folder)) {
            return files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".zwo")).sorted().toList();
        }
    }

    @Test
    void generatedPlanIsPeriodisedWithADeloadEveryFourthWeek() throws Exception {
        TestWorkspace app = appWithPlan();

        TrainingPlan plan = app.view.plan;
        assertEquals("Aufbau", plan.title());
        assertEquals(24, plan.entries().size());
        // Only weeks 4 and 8 are marked deload, every fourth week.
        assertEquals(List.of(4, 8), plan.entries().stream()
                .filter(PlannedWorkoutEntry::deloadWeek).map(PlannedWorkoutEntry::weekNumber).distinct().toList());
        // Requested lengths are scaled: the week 1 session of 60 min lasts 55 min, the week 3
        // session of 90 min lasts 97 min, and the deload week 4 session of 60 min lasts 42 min.
        assertEquals(55 * 60, entry(plan, 1, 1).metrics().totalDurationSeconds());
        assertEquals(97 * 60, entry(plan, 3, 3).metrics().totalDurationSeconds());
        assertEquals(42 * 60, entry(plan, 4, 1).metrics().totalDurationSeconds());
        // The first entry is previewed right after generation.
        assertSame(plan.entries().get(0), app.view.preview);
    }

    @Test
    void planInputsOutsideTheirRangesAreRejected() throws Exception {
        TestWorkspace app = new TestWorkspace(home);

        // Five rejections: no goal, 1 week, 25 weeks, a single day and a day of 301 minutes.
        app.trainingPlan.onGeneratePlan("X", null, 8, List.of(60, 60));
        app.trainingPlan.onGeneratePlan("X", TrainingGoal.TEMPO, 1, List.of(60, 60));
        app.trainingPlan.onGeneratePlan("X", TrainingGoal.TEMPO, 25, List.of(60, 60));
        app.trainingPlan.onGeneratePlan("X", TrainingGoal.TEMPO, 8, List.of(60));
        app.trainingPlan.onGeneratePlan("X", TrainingGoal.TEMPO, 8, List.of(60, 301));
        assertEquals(5, app.view.errors.size());
        // The fifth error names the offending day, Tag 2.
        assertTrue(app.view.errors.get(4).contains("Tag 2"));
        assertNull(app.view.plan);

        // The limits 25 and 300 minutes are accepted; a blank title falls back to a name built
        // from goal and week count.
        app.trainingPlan.onGeneratePlan(" ", TrainingGoal.TEMPO, 2, List.of(25, 300));
        assertEquals("WATTR_TEMPO_2W", app.view.plan.title());
    }

    @Test
    void selectingAnEntryPreviewsIt() throws Exception {
        TestWorkspace app = appWithPlan();
        PlannedWorkoutEntry weekFive = entry(app.view.plan, 5, 2);

        app.trainingPlan.onEntrySelected(weekFive);
        // A null selection leaves the previous preview in place.
        app.trainingPlan.onEntrySelected(null);

        assertSame(weekFive, app.view.preview);
    }

    @Test
    void savedPlanIsAWplanPropertiesFile() throws Exception {
        TestWorkspace app = new TestWorkspace(home);
        app.trainingPlan.onSavePlan(home.resolve("leer.wplan"));
        // Saving without a plan is refused.
        assertTrue(app.view.errors.get(0).contains("zuerst einen Trainingsplan"));

        app.trainingPlan.onGeneratePlan("Aufbau", TrainingGoal.SWEETSPOT, 8, List.of(60, 60, 90));
        // The ".wplan" extension is appended and the missing Plans folder is created.
        app.trainingPlan.onSavePlan(home.resolve("Plans").resolve("aufbau"));

        Path saved = home.resolve("Plans").resolve("aufbau.wplan");
        assertEquals(saved, app.view.planFile);
        // A .wplan file is a properties file with keys such as plan.title.
        assertTrue(Files.readAllLines(saved).contains("plan.title=Aufbau"));
    }

    @Test
    void loadedPlanEqualsTheSavedOneAndABrokenFileKeepsTheOldPlan() throws Exception {
        TestWorkspace app = appWithPlan();
        TrainingPlan saved = app.view.plan;
        Path file = home.resolve("aufbau.wplan");
        app.trainingPlan.onSavePlan(file);

        // A second workspace on the same home starts without the plan in memory, so the plan can
        // only come from the file.
        TestWorkspace fresh = new TestWorkspace(home);
        fresh.trainingPlan.onLoadPlan(file);
        assertEquals(saved, fresh.view.plan);
        assertEquals(saved.entries().get(0), fresh.view.preview);

        // NOPE is no goal name, so loading this file fails.
        Path broken = Files.writeString(home.resolve("kaputt.wplan"), "plan.title=Kaputt\nplan.primaryGoal=NOPE\n");
        fresh.trainingPlan.onLoadPlan(broken);
        assertTrue(fresh.view.errors.get(0).contains("konnte nicht geladen werden"));
        // A failed load keeps the earlier plan, and the suggested file name still comes from its
        // title.
        assertEquals(saved, fresh.view.plan);
        assertEquals("Aufbau.wplan", fresh.trainingPlan.suggestPlanFileName());
    }

    @Test
    void weekExportLeavesOnlyThatWeeksWorkouts() throws Exception {
        TestWorkspace app = appWithPlan();
        app.directoryController.tryApplyDirectory(app.library.toString());
        // A stale week-1 workout and a non-.zwo file are prepared to check what the week export
        // removes.
        Path planFolder = Files.createDirectories(app.library.resolve(PLAN_FOLDER));
        Files.writeString(planFolder.resolve("W01_Tag1_Alt.zwo"), "<workout_file/>");
        Files.writeString(planFolder.resolve("notizen.txt"), "bleibt");

        app.trainingPlan.onQuickExportWeekToSpinnr(2);

        assertEquals(planFolder, app.view.exportFolder);
        assertEquals(3, app.view.exportedCount);
        // Only week 2's three workouts remain; the first nine characters hold week and day.
        assertEquals(List.of("W02_Tag1_", "W02_Tag2_", "W02_Tag3_"),
                zwoFiles(planFolder).stream().map(name -> name.substring(0, 9)).toList());
        // Files other than .zwo are left alone.
        assertTrue(Files.exists(planFolder.resolve("notizen.txt")));

        // Week 9 lies outside the 8-week plan.
        app.trainingPlan.onQuickExportWeekToSpinnr(9);
        assertTrue(app.view.errors.get(0).contains("gültige Trainingswoche"));
    }

    @Test
    void allWeeksAreExportedIntoThePlanFolder() throws Exception {
        TestWorkspace app = appWithPlan();
        app.trainingPlan.onQuickExportToSpinnr();
        // Quick export is refused until a library folder is applied.
        assertTrue(app.view.errors.get(0).contains("noch kein SPINNR-Workout-Ordner"));

        app.directoryController.tryApplyDirectory(app.library.toString());
        app.trainingPlan.onQuickExportToSpinnr();
        assertEquals(24, zwoFiles(app.library.resolve(PLAN_FOLDER)).size());
        assertTrue(zwoFiles(app.library.resolve(PLAN_FOLDER)).contains(
                "W04_Tag1_Reg_" + entry(app.view.plan, 4, 1).workout().title() + ".zwo"));

        app.trainingPlan.onExportPlan(home.resolve("USB"));
        // Export to another target creates the same plan subfolder there.
        Path usbFolder = home.resolve("USB").resolve(PLAN_FOLDER);
        assertEquals(24, app.view.exportedCount);
        List<String> usbFiles = zwoFiles(usbFolder);
        assertEquals(24, usbFiles.size());
        // Inside the file the name keeps "W01/T1: ", while file names have these characters
        // replaced by the sanitizer.
        assertTrue(Files.readString(usbFolder.resolve(usbFiles.get(0))).contains("<name>W01/T1: "));
    }
}
