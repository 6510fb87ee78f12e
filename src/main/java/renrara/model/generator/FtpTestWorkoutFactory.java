/*
 * Builds two fixed THRESHOLD workouts for FTP testing, each as a fresh segment list wrapped in a
 * Workout with its own archetype id. The ramp test is 300 s warmup, 25 one-minute steps and 300 s
 * cooldown, 2100 s in total. The 20-minute test is 420 s warmup, two 90 s opener pairs, a 1200 s
 * block at FTP and a 300 s cooldown, also 2100 s.
 */
package renrara.model.generator;

import java.util.ArrayList;
import java.util.List;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutSegment;

/**
 * Baut spezielle Testworkouts zur Ermittlung der Schwellenleistung (FTP).
 */
public class FtpTestWorkoutFactory {

    /** Stufentest mit 60-Sekunden-Stufen. */
    public Workout createRampTestWorkout() {
        final List<WorkoutSegment> segments = new ArrayList<>();
        segments.add(new WorkoutSegment(300, 0.42, 0.50, 88, SegmentType.WARMUP,
                "5 Min. lockeres Einrollen vor dem Stufentest"));

        // 25 Stufen à 60 Sek., Start bei 0,56 FTP, je Stufe +0,06
        for (int step = 0; step < 25; step++) {
            // Step power climbs linearly: the first step is 0.56 FTP and the 25th is 0.56 + 24 ×
            // 0.06 = 2.00 FTP.
            final double powerFactor = 0.56 + step * 0.06;
            segments.add(new WorkoutSegment(60, powerFactor, powerFactor, 92, SegmentType.INTERVAL_WORK,
                    "Stufe " + (step + 1) + " – im Sitzen durchziehen bis zum Limit!"));
        }

        // The cooldown follows the last step, and its cue says the rider may stop early instead.
        segments.add(new WorkoutSegment(300, 0.45, 0.35, 85, SegmentType.COOLDOWN,
                "Locker ausrollen (oder direkt per Stopp-Button beenden & GPX speichern)"));

        return new Workout("WATTR FTP-Stufentest (Ramp Test)", "FTP_RAMP_TEST", TrainingGoal.THRESHOLD,
                "5 Min. Warmup, danach jede Minute +6 % Steigerung. Am absoluten Limit per Stopp/S beenden und GPX speichern!",
                segments);
    }

    /**
     * 20-Minuten-Schwellentest mit Warmup inklusive Opener und anschließendem Cooldown.
     */
    public Workout createTwentyMinuteTestWorkout() {
        final List<WorkoutSegment> segments = new ArrayList<>();
        // This 420 s ramp plus the two 30 s and 60 s opener pairs adds up to the 600 s warmup
        // named in the description.
        segments.add(new WorkoutSegment(420, 0.45, 0.70, 90, SegmentType.WARMUP,
                "7 Min. progressives Warmfahren"));

        // Zwei Opener: je 30 Sek. über Schwelle, dann 60 Sek. locker
        for (int i = 0; i < 2; i++) {
            segments.add(new WorkoutSegment(30, 1.08, 1.08, 102, SegmentType.WARMUP,
                    "30 Sek. Vorbelastung (Opener)"));
            segments.add(new WorkoutSegment(60, 0.55, 0.55, 85, SegmentType.WARMUP,
                    "60 Sek. locker rollen"));
        }

        // The test block targets exactly 1.00 FTP for 1200 s; the cue tells the rider to fine-tune
        // the watts on the device.
        segments.add(new WorkoutSegment(1200, 1.00, 1.00, 92, SegmentType.INTERVAL_WORK,
                "20 Min. All-Out! Ziel-Watt in SPINNR jederzeit per Pfeil hoch/runter regeln"));

        segments.add(new WorkoutSegment(300, 0.50, 0.35, 85, SegmentType.COOLDOWN,
                "5 Min. Cooldown – danach GPX speichern!"));

        return new Workout("WATTR 20-Minuten-Schwellentest", "FTP_20MIN_TEST", TrainingGoal.THRESHOLD,
                "10 Min. Warmup inkl. Opener + 20 Min. Schwellentest (Intensität per Pfeil hoch/runter feinregeln) + 5 Min. Cooldown.",
                segments);
    }
}
