/*
 * Scales session minutes along a repeating four-week cycle whose fourth week is a deload.
 */
package renrara.model.plan;

public class PeriodizationScaler {

    public boolean isDeloadWeek(int weekNumber) {
        return weekNumber > 0 && weekNumber % 4 == 0;
    }

    public int scaleMinutesForWeek(int baseMinutes, int weekNumber) {
        // Week 5 gives (5-1)%4 = 0, so factor 0.92, while weeks 4, 8 and so on fall to the default
        // 0.7.
        double factor = switch ((weekNumber - 1) % 4) {
            case 0 -> 0.92;
            case 1 -> 1.0;
            case 2 -> 1.08;
            default -> 0.7;
        };
        int scaled = (int) Math.round(baseMinutes * factor);
        return Math.max(25, scaled);
    }
}
