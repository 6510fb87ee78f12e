/*
 * Builds a recovery main set by repeating a 360-second block of two steady segments, 300 seconds
 * of very easy spinning followed by 60 seconds at slightly higher power and cadence, for as long
 * as whole blocks fit, then fills any leftover seconds with one easy segment. The random source is
 * not used, so the output depends only on the available time.
 */
package renrara.model.archetype;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.WorkoutSegment;

public class ActiveRecoverySpinArchetype implements MainSetArchetype {

    @Override
    public String getId() { return "REC_EASY_SPIN"; }

    @Override
    public String getDisplayName() { return "Aktives Lockerungsrollen"; }

    @Override
    public String getDescription() {
        return "Minimale Last zur Durchblutung der Muskulatur mit kurzen, drucklosen Drehzahlwechseln.";
    }

    @Override
    public TrainingGoal getSupportedGoal() { return TrainingGoal.RECOVERY; }

    @Override
    public List<WorkoutSegment> buildMainSet(int availableSeconds, Random random) {
        List<WorkoutSegment> mainSet = new ArrayList<>();
        int remainingSeconds = availableSeconds;
        int blockSeconds = 360;

        // Example: 1000 s gives two blocks (720 s) and a 280-second tail. Below 360 s no block is
        // added and the tail alone fills the time.
        while (remainingSeconds >= blockSeconds) {
            mainSet.add(new WorkoutSegment(
                    300, 0.50, 0.50, 88,
                    SegmentType.STEADY,
                    "Ganz locker ohne Kette-Zug kurbeln"));
            mainSet.add(new WorkoutSegment(
                    60, 0.54, 0.54, 98,
                    SegmentType.STEADY,
                    "Beine 1 Minute flüssig wirbeln lassen"));
            remainingSeconds -= blockSeconds;
        }
        // The tail makes the durations add up to availableSeconds. With zero or negative input the
        // list comes back empty.
        if (remainingSeconds > 0) {
            mainSet.add(new WorkoutSegment(
                    remainingSeconds, 0.50, 0.50, 85,
                    SegmentType.STEADY,
                    "Ruhig im Kompensationsbereich bleiben"));
        }
        return mainSet;
    }
}
