/*
 * Formats a segment's start and end power factors as a watt label via the calculator: one value
 * such as "200 W" when both match, else "150 → 250 W".
 */
package renrara.view;

import renrara.model.metrics.AbsoluteWattCalculator;

public class WattTextFormatter {
    private final AbsoluteWattCalculator wattCalculator;

    public WattTextFormatter(AbsoluteWattCalculator wattCalculator) {
        this.wattCalculator = wattCalculator;
    }

    public String formatSegmentWatts(double startFactor, double endFactor, int ftpWatts) {
        int w1 = wattCalculator.toWatts(startFactor, ftpWatts);
        int w2 = wattCalculator.toWatts(endFactor, ftpWatts);
        return (w1 == w2) ? w1 + " W" : w1 + " → " + w2 + " W";
    }
}
