/*
 * Draws a recorded ride's per-second power as a filled area chart on a canvas that fills this
 * pane, overlaying the best window, its average and the estimated FTP line taken from an
 * FtpAnalysisResult. setAnalysisResult stores the result together with a smoothed copy of its
 * watts, and each draw reads both. redraw is triggered by layout, by a new result and by mouse
 * movement, and it repaints everything from scratch each time. hoverX is the only interaction
 * state, and the hover readout shows raw watts while the curve uses the smoothed values.
 */
package renrara.view;

import java.util.Arrays;
import java.util.Locale;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

import renrara.model.entity.FtpAnalysisResult;

/**
 * Area chart of a recorded ride's power per second, highlighting the best
 * window and the estimated FTP line.
 */
public class RecordedPowerChartCanvas extends Pane {

    /**
     * Unmanaged so the pane's own layout doesn't size it; layoutChildren stretches it to the
     * pane's full size instead.
     */
    private final Canvas canvas = new Canvas();
    private FtpAnalysisResult result;
    private double[] smoothedWatts;
    /**
     * Mouse x in canvas coordinates; -1 lies left of the plot area, so no hover line is drawn.
     */
    private double hoverX = -1;

    public RecordedPowerChartCanvas() {
        canvas.setManaged(false);
        getChildren().add(canvas);
        setMinSize(200, 210);
        setPrefSize(600, 250);

        canvas.setOnMouseMoved(e -> {
            hoverX = e.getX();
            redraw();
        });
        canvas.setOnMouseExited(e -> {
            hoverX = -1;
            redraw();
        });
    }

    @Override
    protected void layoutChildren() {
        double w = getWidth();
        double h = getHeight();
        // Resizes only when the size actually changed, but still redraws on every layout pass.
        if (w > 0 && h > 0 && (canvas.getWidth() != w || canvas.getHeight() != h)) {
            canvas.setWidth(w);
            canvas.setHeight(h);
        }
        redraw();
    }

    public void setAnalysisResult(FtpAnalysisResult result) {
        this.result = result;
        // A null result clears the smoothed data too, so redraw shows the hint text instead of a
        // chart.
        this.smoothedWatts = result != null ? smoothForDisplay(result.wattsPerSecond()) : null;
        redraw();
    }

    /**
     * Removes single-second spikes with a 5-sample sliding median, then softens steps with a 1-2-1
     * weighted average, using truncated windows and clamped neighbours at the edges. Example: raw
     * 100,100,900,100,100 gives a median of 100 at every index, so the 900 spike vanishes.
     */
    private double[] smoothForDisplay(int[] raw) {
        int n = raw.length;
        if (n == 0) return new double[0];
        int[] median = new int[n];
        int[] window = new int[5];
        for (int i = 0; i < n; i++) {
            int count = 0;
            for (int k = Math.max(0, i - 2); k <= Math.min(n - 1, i + 2); k++) {
                window[count++] = raw[k];
            }
            // Only the first count entries are sorted; near the edges count is 3 or 4, and count/2
            // picks the upper middle value for even counts.
            Arrays.sort(window, 0, count);
            median[i] = window[count / 2];
        }
        double[] smooth = new double[n];
        for (int i = 0; i < n; i++) {
            int prev = median[Math.max(0, i - 1)];
            int curr = median[i];
            int next = median[Math.min(n - 1, i + 1)];
            // Example: medians 100,200,300 give (100+400+300)/4 = 200 at the middle index.
            smooth[i] = (prev + 2.0 * curr + next) / 4.0;
        }
        return smooth;
    }

    private void redraw() {
        double w = canvas.getWidth();
        double h = canvas.getHeight();
        // Too small to draw anything, so the previous contents are left as they are.
        if (w <= 20 || h <= 20) {
            return;
        }

        GraphicsContext gc = canvas.getGraphicsContext2D();
        gc.clearRect(0, 0, w, h);
        gc.setFill(Color.web("#161b22"));
        gc.fillRoundRect(0, 0, w, h, 10, 10);
        gc.setStroke(Color.web("#30363d"));
        gc.setLineWidth(1.0);
        gc.strokeRoundRect(0.5, 0.5, w - 1, h - 1, 10, 10);

        double padLeft = 68;
        double padRight = 24;
        double padTop = 40;
        double padBottom = 28;
        double plotW = w - padLeft - padRight;
        double plotH = h - padTop - padBottom;
        double baselineY = padTop + plotH;

        if (plotW <= 20 || plotH <= 20) {
            return;
        }

        // Fewer than two samples can't form a curve, and sampleWattsAtRatio relies on totalSec-1
        // being at least 1.
        if (result == null || smoothedWatts == null || smoothedWatts.length < 2) {
            gc.setFill(Color.web("#8b949e"));
            gc.setFont(Font.font("SansSerif", 13));
            gc.fillText("Noch keine GPX-Testfahrt geladen – nutze oben 'Neueste SPINNR-Fahrt auswerten' oder 'GPX-Datei wählen...'",
                    padLeft, padTop + plotH / 2);
            return;
        }

        int totalSec = smoothedWatts.length;
        // The y scale is at least 250 W, keeps 35 W of headroom above the window average for its
        // badge, grows to fit any smoothed sample, then rounds up to a multiple of 50. Example:
        // peak 280 and max sample 310 give 315, which rounds to 350.
        double maxDisplayed = Math.max(250, result.peakWindowWatts() + 35);
        for (double v : smoothedWatts) {
            if (v > maxDisplayed) maxDisplayed = v;
        }
        double yMax = Math.ceil(maxDisplayed / 50.0) * 50.0;

        gc.setFont(Font.font("SansSerif", 11));
        int stepW = yMax <= 350 ? 50 : 100;
        for (int refW = 0; refW <= yMax; refW += stepW) {
            double y = baselineY - (refW / yMax) * plotH;
            gc.setStroke(refW == 0 ? Color.web("#30363d") : Color.web("#262c36"));
            gc.strokeLine(padLeft, y, padLeft + plotW, y);
            if (refW > 0) {
                gc.setFill(Color.web("#8b949e"));
                gc.fillText(refW + " W", 12, y + 4);
            }
        }

        // One sample per horizontal pixel, with at least 2 columns so the divisor cols-1 is never
        // zero.
        int cols = Math.max(2, (int) Math.round(plotW));
        // The polygon holds the curve plus two baseline corners that close the filled area; the
        // line arrays hold just the curve.
        double[] polyX = new double[cols + 2];
        double[] polyY = new double[cols + 2];
        double[] lineX = new double[cols];
        double[] lineY = new double[cols];

        polyX[0] = padLeft;
        polyY[0] = baselineY;
        for (int c = 0; c < cols; c++) {
            double ratio = (double) c / (cols - 1);
            double x = padLeft + ratio * plotW;
            double valW = sampleWattsAtRatio(ratio, cols, totalSec);
            // Values above yMax are capped at the top of the plot.
            double y = baselineY - Math.min(1.0, valW / yMax) * plotH;
            polyX[c + 1] = x;
            polyY[c + 1] = y;
            lineX[c] = x;
            lineY[c] = y;
        }
        polyX[cols + 1] = padLeft + plotW;
        polyY[cols + 1] = baselineY;

        gc.setFill(Color.web("#1f6feb", 0.55));
        gc.fillPolygon(polyX, polyY, cols + 2);
        gc.setStroke(Color.web("#58a6ff"));
        gc.setLineWidth(1.5);
        gc.strokePolyline(lineX, lineY, cols);

        // Seconds map to x by plotW/totalSec; the width is at least 3 px so short windows stay
        // visible, and it is cut off at the right plot edge.
        double winX1 = padLeft + (double) result.windowStartSecond() / totalSec * plotW;
        double winW = Math.max(3, (double) result.windowDurationSeconds() / totalSec * plotW);
        if (winX1 + winW > padLeft + plotW) {
            winW = padLeft + plotW - winX1;
        }

        // Repaints the same area and line clipped to the window rectangle so only that span is
        // recoloured; save/restore removes the clip afterwards.
        gc.save();
        gc.beginPath();
        gc.rect(winX1, padTop, winW, plotH);
        gc.clip();
        gc.setFill(Color.web("#f59e0b", 0.9));
        gc.fillPolygon(polyX, polyY, cols + 2);
        gc.setStroke(Color.web("#fde68a"));
        gc.setLineWidth(2.0);
        gc.strokePolyline(lineX, lineY, cols);
        gc.restore();

        double peakTopY = baselineY - Math.min(1.0, result.peakWindowWatts() / yMax) * plotH;
        gc.setStroke(Color.web("#f59e0b", 0.75));
        gc.setLineWidth(1.2);
        gc.setLineDashes(4, 3);
        // The dashed window bounds end 10 px above the average line, but never closer than 4 px to
        // the plot top.
        gc.strokeLine(winX1, baselineY, winX1, Math.max(padTop + 4, peakTopY - 10));
        gc.strokeLine(winX1 + winW, baselineY, winX1 + winW, Math.max(padTop + 4, peakTopY - 10));
        gc.setLineDashes(null);

        String peakBadge = "Ø " + result.peakWindowWatts() + " W";
        double peakBadgeW = 68;
        // The badge is centred on the window and clamped so it stays inside the plot horizontally.
        double peakBadgeX = Math.max(padLeft + 4,
                Math.min(padLeft + plotW - peakBadgeW - 4,
                        winX1 + (winW - peakBadgeW) / 2));
        double peakBadgeY = Math.max(padTop + 2, peakTopY - 22);
        drawBadge(gc, peakBadgeX, peakBadgeY, peakBadgeW, "#1c2128", "#f59e0b", peakBadge);

        double ftpY = baselineY - Math.min(1.0, result.estimatedFtpWatts() / yMax) * plotH;
        gc.setStroke(Color.web("#3fb950"));
        gc.setLineWidth(1.8);
        gc.setLineDashes(6, 4);
        gc.strokeLine(padLeft, ftpY, padLeft + plotW, ftpY);
        gc.setLineDashes(null);
        gc.setLineWidth(1.0);
        String ftpBadge = "FTP " + result.estimatedFtpWatts() + " W";
        drawBadge(gc, padLeft + 8, Math.max(padTop + 2, ftpY - 10), 82, "#0d1117", "#3fb950", ftpBadge);

        // Times are printed as mm:ss without wrapping minutes at 60, so a window starting at 3725
        // s prints 62:05.
        int startMin = result.windowStartSecond() / 60;
        int startSec = result.windowStartSecond() % 60;
        int endTotal = result.windowStartSecond() + result.windowDurationSeconds();
        String banner = String.format(Locale.US,
                "%s   •   Bestwert-Fenster: %02d:%02d – %02d:%02d (Ø %d W)   →   FTP: %d W",
                result.trackTitle(),
                startMin, startSec, endTotal / 60, endTotal % 60,
                result.peakWindowWatts(), result.estimatedFtpWatts());
        gc.setFont(Font.font("SansSerif", FontWeight.BOLD, 11));
        gc.setFill(Color.web("#f59e0b"));
        gc.fillText(banner, padLeft, 21);

        int totalMin = Math.max(1, totalSec / 60);
        // Ticks every 2 minutes up to 25 minutes, every 5 up to 60, otherwise every 10; labels
        // after the first shift left 8 px and stay 22 px clear of the right edge.
        int tickMin = totalMin <= 25 ? 2 : totalMin <= 60 ? 5 : 10;
        gc.setFont(Font.font("SansSerif", 10));
        gc.setFill(Color.web("#8b949e"));
        for (int m = 0; m <= totalMin; m += tickMin) {
            double x = padLeft + m * 60.0 / totalSec * plotW;
            double textX = m == 0 ? x : Math.min(x - 8, padLeft + plotW - 22);
            gc.fillText(m + "m", textX, h - 8);
        }

        if (hoverX >= padLeft && hoverX <= padLeft + plotW) {
            double ratio = (hoverX - padLeft) / plotW;
            // Maps the pointer to the nearest second, clamped into range, and reads the raw,
            // unsmoothed watts for the readout.
            int secIdx = Math.min(totalSec - 1, Math.max(0, (int) Math.round(ratio * (totalSec - 1))));
            int rawW = result.wattsPerSecond()[secIdx];
            gc.setStroke(Color.web("#e6edf3", 0.45));
            gc.strokeLine(hoverX, padTop, hoverX, baselineY);
            String hoverInfo = String.format(Locale.US, "Zeit %02d:%02d  •  %d W",
                    secIdx / 60, secIdx % 60, rawW);
            gc.setFont(Font.font("SansSerif", FontWeight.BOLD, 11));
            gc.setFill(Color.web("#58a6ff"));
            gc.fillText(hoverInfo, padLeft + plotW - 135, 21);
        }
    }

    /**
     * Returns the wattage for one pixel column at ratio 0..1. With at least as many columns as
     * seconds it interpolates linearly between neighbouring smoothed samples; otherwise it
     * averages the seconds inside the column's span. Example: 1200 s over 400 columns at ratio 0.5
     * averages seconds 600 to 602.
     */
    private double sampleWattsAtRatio(double ratio, int cols, int totalSec) {
        if (cols >= totalSec) {
            double exact = ratio * (totalSec - 1);
            int idx = (int) exact;
            int next = Math.min(totalSec - 1, idx + 1);
            double frac = exact - idx;
            return smoothedWatts[idx] + (smoothedWatts[next] - smoothedWatts[idx]) * frac;
        }
        int sStart = Math.min(totalSec - 1, (int) (ratio * totalSec));
        // sEnd is at least one past sStart, so every column averages at least one sample.
        int sEnd = Math.max(sStart + 1, (int) ((ratio + 1.0 / cols) * totalSec));
        double sum = 0;
        int count = 0;
        for (int s = sStart; s < Math.min(sEnd, totalSec); s++) {
            sum += smoothedWatts[s];
            count++;
        }
        return count > 0 ? sum / count : 0;
    }

    /**
     * Draws an 18 px tall rounded box with a translucent background and an outline in the text
     * colour; the width is passed in, not measured from the text.
     */
    private void drawBadge(GraphicsContext gc, double x, double y, double w, String bgHex, String fgHex, String text) {
        gc.setFill(Color.web(bgHex, 0.92));
        gc.fillRoundRect(x, y, w, 18, 5, 5);
        gc.setStroke(Color.web(fgHex, 0.85));
        gc.strokeRoundRect(x, y, w, 18, 5, 5);
        gc.setFont(Font.font("SansSerif", FontWeight.BOLD, 10));
        gc.setFill(Color.web(fgHex));
        gc.fillText(text, x + 7, y + 13);
    }
}
