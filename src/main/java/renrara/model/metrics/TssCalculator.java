/*
 * Training stress is hours times intensity factor squared times 100: one hour at 0.8 gives 64.
 */
package renrara.model.metrics;

public class TssCalculator {
    public int calculateTss(int totalDurationSeconds, double intensityFactor) {
        if (totalDurationSeconds <= 0) return 0;
        double hours = totalDurationSeconds / 3600.0;
        return (int) Math.round(hours * intensityFactor * intensityFactor * 100.0);
    }
}
