package renrara.view;

import java.util.Locale;

/**
 * Deutsche Anzeige von Dauern in Tabellen, Badges und Labels.
 */
public class DurationTextFormatter {

    /** Minutes and seconds as the chart hover prints them, e.g. 330 gives "05:30", 4500 "75:00". */
    public String formatMinutesSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Whole minutes, truncated as in workout titles, e.g. 3600 gives "60 Min.". */
    public String formatCompactMinutes(int seconds) {
        return (seconds / 60) + " Min.";
    }
}
