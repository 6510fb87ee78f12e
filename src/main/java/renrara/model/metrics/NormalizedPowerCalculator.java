/*
 * Turns an intensity factor into watts: 0.85 at 250 W gives 213.
 */
package renrara.model.metrics;

public class NormalizedPowerCalculator {
    public int calculateNpWatts(double intensityFactor, int ftpWatts) { 
        return (int) Math.round(intensityFactor * ftpWatts); 
    }
}
