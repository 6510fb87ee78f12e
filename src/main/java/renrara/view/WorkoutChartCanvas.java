/*
 * Draws a workout as a power profile on a resizable canvas, with one trapezoid per segment. Each
 * trapezoid's width is its share of the total duration, and its height is its power factor on a
 * fixed 150% scale. The pane sizes the unmanaged canvas during layout, while setWorkout,
 * setFtpWatts and the mouse handlers each change state and then repaint the whole picture. The
 * pointer position is kept in hoverX, and the segment under it is brightened and summarised in a
 * header line above the plot.
 */
package renrara.view;

import java.util.List;
import java.util.Locale;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutSegment;
import renrara.model.metrics.AbsoluteWattCalculator;

public class WorkoutChartCanvas extends Pane {
    /**
     * Left unmanaged below, so its size comes only from layoutChildren.
     */
    private final Canvas canvas = new Canvas();

    private final PowerZoneColorResolver colorResolver;
    private final AbsoluteWattCalculator wattCalculator;
    private final SegmentPhaseFormatter phaseFormatter;
    private final String fontFamily = Font.getDefault().getFamily();

    private Workout currentWorkout;
    /**
     * FTP used for axis labels and hover watts until setFtpWatts is called.
     */
    private int ftpWatts = 250;
    /**
     * Pointer x in canvas coordinates; -1 lies left of every segment, since segments start at
     * padLeft 96, so nothing counts as hovered.
     */
    private double hoverX = -1;

    public WorkoutChartCanvas(
            PowerZoneColorResolver colorResolver,
            AbsoluteWattCalculator wattCalculator,
            SegmentPhaseFormatter phaseFormatter
    ) {
        this.colorResolver = colorResolver;
        this.wattCalculator = wattCalculator;
        this.phaseFormatter = phaseFormatter;

        canvas.setManaged(false);
        getChildren().add(canvas);

        setMinSize(200, 170);
        setPrefSize(600, 215);

        // Every pointer move repaints the full chart so the highlight and header follow the
        // cursor.
        canvas.setOnMouseMoved((MouseEvent e) -> {
            hoverX = e.getX();
            redraw();
        });

        canvas.setOnMouseExited((MouseEvent e) -> {
            hoverX = -1;
            redraw();
        });
    }

    @Override
    protected void layoutChildren() {
        double w = getWidth();
        double h = getHeight();
        
        // Zero sizes are skipped so the canvas keeps its last size; redraw still runs and returns
        // early itself when the canvas is too small.
        if (w > 0 && h > 0) {
            if (canvas.getWidth() != w || canvas.getHeight() != h) {
                canvas.setWidth(w);
                canvas.setHeight(h);
            }
        }
        
        redraw();
    }

    public void setWorkout(Workout workout) {
        this.currentWorkout = workout;
        redraw();
    }

    public void setFtpWatts(int ftpWatts) {
        this.ftpWatts = ftpWatts;
        redraw();
    }

    private void redraw() {
        double w = canvas.getWidth();
        double h = canvas.getHeight();

        // Before the first layout the canvas is 0×0, so this returns without drawing.
        if (w <= 20 || h <= 20) return;

        GraphicsContext gc = canvas.getGraphicsContext2D();
        gc.clearRect(0, 0, w, h);

        // Hintergrund
        gc.setFill(Color.web("#161b22"));
        gc.fillRoundRect(0, 0, w, h, 10, 10);

        // Rahmen
        gc.setStroke(Color.web("#30363d"));
        gc.setLineWidth(1);
        gc.strokeRoundRect(0.5, 0.5, w - 1, h - 1, 10, 10);

        double padLeft = 96;
        double padRight = 22;
        double padTop = 26;
        double padBottom = 26;

        // At the 600×215 preferred size this gives a 482×163 plot; the left pad leaves room for
        // axis labels drawn at x = 10.
        double plotW = w - padLeft - padRight;
        double plotH = h - padTop - padBottom;

        if (plotW <= 20 || plotH <= 20) return;

        // The scale tops out at 150% of FTP: factor f maps to y = padTop + plotH·(1 − f/1.5), so
        // 1.00 with plotH 163 lands at y ≈ 80.3.
        double maxPower = 1.50;
        gc.setFont(Font.font(fontFamily, 11));

        double[] refLines = {0.50, 0.75, 1.00, 1.25};
        for (double ref : refLines) {
            double y = padTop + plotH * (1 - ref / maxPower);
            boolean isFtpLine = ref == 1.00;
            gc.setStroke(isFtpLine ? Color.web("#f59e0b", 0.85) : Color.web("#262c36"));
            // Only the FTP line is dashed; dashes are cleared right after the stroke so the later
            // segment divider strokes stay solid.
            gc.setLineDashes(isFtpLine ? new double[] {6, 4} : null);
            gc.strokeLine(padLeft, y, padLeft + plotW, y);
            gc.setLineDashes(null);

            int refWatts = wattCalculator.toWatts(ref, ftpWatts);
            String axisText = (int) Math.round(ref * 100) + "% (" + refWatts + "W)";
            gc.setFill(isFtpLine ? Color.web("#f59e0b") : Color.web("#8b949e"));
            gc.fillText(axisText, 10, y + 4);
        }

        if (currentWorkout == null || currentWorkout.segments().isEmpty()) {
            gc.setFill(Color.web("#8b949e"));
            gc.fillText("Noch kein Workout ausgewählt", padLeft + 20, padTop + plotH / 2);
            return;
        }

        List<WorkoutSegment> segments = currentWorkout.segments();
        // Widths divide by this sum, so a zero or negative total is rejected next.
        int totalSec = segments.stream().mapToInt(WorkoutSegment::durationSeconds).sum();
        if (totalSec <= 0) return;

        double xCursor = padLeft;
        double baselineY = padTop + plotH;
        WorkoutSegment hoveredSegment = null;

        for (WorkoutSegment seg : segments) {
            // A 300 s segment in an 1800 s workout on a 482 px plot is 80.3 px wide.
            double segW = (seg.durationSeconds() / (double) totalSec) * plotW;

            // Heights are clamped to the scale top, but colour and the header use the unclamped
            // factors.
            double pStart = Math.min(maxPower, seg.startPowerFactor());
            double pEnd = Math.min(maxPower, seg.endPowerFactor());

            double yStart = padTop + plotH * (1 - pStart / maxPower);
            double yEnd = padTop + plotH * (1 - pEnd / maxPower);

            double avgPower = (seg.startPowerFactor() + seg.endPowerFactor()) * 0.5;
            // The half-open range means a pointer exactly on a boundary belongs only to the
            // right-hand segment.
            boolean isHovered = hoverX >= xCursor && hoverX < xCursor + segW;
            if (isHovered) {
                hoveredSegment = seg;
            }

            Color baseColor = colorResolver.resolveColor(avgPower);
            gc.setFill(isHovered ? baseColor.brighter() : baseColor);

            // The trapezoid runs from the baseline up to the start height, across to the end
            // height, and back down, so ramps show as slopes.
            double[] xPoints = { xCursor, xCursor, xCursor + segW, xCursor + segW };
            double[] yPoints = { baselineY, yStart, yEnd, baselineY };
            gc.fillPolygon(xPoints, yPoints, 4);

            gc.setStroke(Color.web("#161b22"));
            // A dark divider at each segment's left edge separates adjacent blocks of equal
            // colour.
            gc.strokeLine(xCursor, baselineY, xCursor, yStart);

            xCursor += segW;
        }

        // Integer minutes truncate, so 3599 s gives 59 and no 60m tick; a 60-minute workout falls
        // in the middle band and gets a tick every 10 minutes.
        int totalMin = totalSec / 60;
        int tickStepMin = totalMin <= 45 ? 5 : (totalMin <= 90 ? 10 : 15);

        gc.setFill(Color.web("#8b949e"));
        gc.setFont(Font.font(fontFamily, 10));

        for (int m = 0; m <= totalMin; m += tickStepMin) {
            double x = padLeft + (m * 60.0 / totalSec) * plotW;
            // Labels after 0 shift 8 px left of their tick and are capped 24 px before the plot's
            // right edge so the last one stays inside.
            double textX = (m == 0) ? x : Math.min(x - 8, padLeft + plotW - 24);
            gc.fillText(m + "m", textX, h - 8);
        }

        // Drawn after the segments and ticks so the guide line lies on top.
        if (hoveredSegment != null) {
            gc.setStroke(Color.web("#e6edf3", 0.45));
            gc.strokeLine(hoverX, padTop, hoverX, baselineY);

            int w1 = wattCalculator.toWatts(hoveredSegment.startPowerFactor(), ftpWatts);
            int w2 = wattCalculator.toWatts(hoveredSegment.endPowerFactor(), ftpWatts);
            // Same rule as WattTextFormatter, but with no spaces around the arrow.
            String wattInfo = (w1 == w2) ? w1 + " W" : w1 + "→" + w2 + " W";
            int sec = hoveredSegment.durationSeconds();

            // Locale.US keeps the output independent of the system locale; the duration shows as
            // mm:ss, so 95 s becomes 01:35.
            String info = String.format(
                    Locale.US,
                    "%s • %02d:%02d • %s • %d RPM",
                    phaseFormatter.formatPhase(hoveredSegment.type()),
                    sec / 60, sec % 60, wattInfo,
                    hoveredSegment.targetCadenceRpm()
            );

            gc.setFont(Font.font(fontFamily, FontWeight.BOLD, 11));
            gc.setFill(Color.web("#f59e0b"));
            // Baseline y = 17 sits in the top padding, aligned with the plot's left edge.
            gc.fillText(info, padLeft, 17);
        }
    }
}
