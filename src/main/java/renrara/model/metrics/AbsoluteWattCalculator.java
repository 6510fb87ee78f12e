/*
 * Scales a power factor by FTP and rounds: 0.75 at 250 W gives 188.
 */
package renrara.model.metrics;

public class AbsoluteWattCalculator {
    public int toWatts(double powerFactor, int ftpWatts) { 
        return (int) Math.round(powerFactor * ftpWatts); 
    }
}
