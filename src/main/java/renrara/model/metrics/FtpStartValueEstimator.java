/*
 * Estimates a starting FTP from body weight and level (levels 0 to 2, anything else 3.6 W/kg),
 * rounded to five and clamped to 80–500. For example, 70 kg at level 1 gives 168, which rounds to
 * 170.
 */
package renrara.model.metrics;

public class FtpStartValueEstimator {
    public int estimateStartFtp(double weightKg, int fitnessLevelIndex) {
        double wattsPerKg;
        switch (fitnessLevelIndex) {
            case 0 -> wattsPerKg = 1.8;
            case 1 -> wattsPerKg = 2.4;
            case 2 -> wattsPerKg = 3.0;
            default -> wattsPerKg = 3.6;
        }
        int raw = (int) Math.round(weightKg * wattsPerKg);
        int roundedToFive = (int) (Math.round(raw / 5.0) * 5);
        return Math.max(80, Math.min(500, roundedToFive));
    }
}
