package renrara.view;

import javafx.scene.paint.Color;

/**
 * Performant calculator resolving professional Coggan target intensity colors
 * directly to JavaFX paint constants based on exact power-to-FTP ratios.
 */
public class PowerZoneColorResolver {

    /**
     * Computes the presentation color for a given relative percentage of the FTP.
     *
     * @param powerFactor Relative calculation factor (e.g., 1.5 for 150%).
     * @return Matching visual Power Zone paint color.
     */
    public Color resolveColor(double powerFactor) {
        // Checks run in rising order with a strict "<", so a boundary value belongs to the higher
        // zone: 0.56 is blue and 1.05 is orange. NaN falls through to red.
        if (powerFactor < 0.56) return Color.web("#8b949e");  // Zone 1: Active Recovery (Grey)
        if (powerFactor < 0.76) return Color.web("#2f81f7");  // Zone 2: Endurance (Blue)
        if (powerFactor < 0.90) return Color.web("#2ea043");  // Zone 3: Tempo (Green)
        if (powerFactor < 1.05) return Color.web("#d29922");  // Zone 4: Threshold (Yellow)
        if (powerFactor < 1.21) return Color.web("#f0883e");  // Zone 5: VO2Max (Orange)
        return Color.web("#f85149");                          // Zone 6: Anaerobic (Red)
    }
}
