/*
 * Draws a stacked bar chart with one bar per week or month number, each bar built from that key's
 * StatItem values and colored by sport type. A y-axis grid and month or quarter labels along the
 * x-axis frame the bars. drawIt recomputes the layout in init only when the canvas size or the
 * scale changes, then clears the canvas and paints the title, the y-axis and the bars. A
 * horizontal drag in onTouch sets a temporary shift, in whole bar widths, that is added to
 * currentKey while painting and folded into it when the finger lifts. When the constructor gets a
 * negative start key, the first init places the last data key on the rightmost bar.
 */
package ch.selvavan.sportlog.graph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.business.StatItem;
import ch.selvavan.sportlog.util.DateUtils;
import ch.selvavan.sportlog.util.SportTypeConfig;
import ch.selvavan.sportlog.util.UnitManager;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.List;

/**
 * Diagramm mit Balken fuer Woechentliches / Monatliches.
 */
class DrawerBar extends DrawerBase {

    /**
     * Keyed by week or month number; the values in each list are stacked bottom-up in list order.
     */
    private final SparseArray<List<StatItem>> data;
    private final AxisScale axisScale;
    private final boolean drawSeparatorLines;

    private final Paint paintAxis;
    private final Paint paintBarFrame;
    private final Paint paintBarColor;

    /**
     * Bars moved by the current drag; added to currentKey when painting and reset to 0 on
     * ACTION_UP.
     */
    private int shift;
    /**
     * Key shown in the leftmost bar.
     */
    private int currentKey;

    /**
     * Divides the data maximum in init, so a larger factor lowers the top of the axis;
     * scaleChanged forces that recomputation on the next draw.
     */
    private float scale = 1f;
    private boolean scaleChanged = false;
    private int width;
    private int height;

    private int xMin;
    private int xFirstBar;
    private int xMax;
    private int yMin;
    private int yMax;
    private int maxScaleY;
    private int gridY;
    private int barWidth;
    private int barCount;

    private YAxisFormatter formatter;

    private float oldX;
    /**
     * Stays true only when no start key was given; init uses it once and clears it.
     */
    private boolean setPosition = true;

    private static final DateTimeFormatter FORMATTER_MONTH_YEAR = DateTimeFormatter.ofPattern("MMM yy");
    private static final DateTimeFormatter FORMATTER_YEAR_TWO_DIGITS = DateTimeFormatter.ofPattern("yy");

    /**
     * Konstruktor.
     *
     * @param data             Liste der Daten
     * @param sport            Sport
     * @param axisScale        axisScale
     * @param divider          Faktor, um den die Zahlen dividiert werden
     * @param currentKey       wochen- oder monatnummer, welche zuerst angezeigt wird
     * @param drawSeparatorLines eintraege durch Trennlinien getrennt
     */
    DrawerBar(SparseArray<List<StatItem>> data, Integer sport, AxisScale axisScale, int divider, int currentKey, boolean drawSeparatorLines) {
        super(sport, divider);
        this.data = data;
        this.axisScale = axisScale;
        this.currentKey = currentKey;
        this.drawSeparatorLines = drawSeparatorLines;

        // A negative key means no start position was chosen, so init picks one from the data.
        if (currentKey >= 0) {
            setPosition = false;
        }

        paintAxis = new Paint();
        paintAxis.setStyle(Paint.Style.STROKE);
        paintAxis.setColor(COLOR_AXIS);
        paintAxis.setStrokeWidth(lineWidthAxis);

        paintBarFrame = new Paint();
        paintBarFrame.setStyle(Paint.Style.STROKE);
        paintBarFrame.setColor(COLOR_AXIS);
        paintBarFrame.setStrokeWidth(1);

        paintBarColor = new Paint();
        paintBarColor.setStyle(Paint.Style.FILL);
    }

    /**
     * Diagramm zeichnen.
     *
     * @param canvas die zu zeichnende Canvas
     * @param width  width of the canvas to draw on
     * @param height height of the canvas to draw on
     */
    @Override
    protected void drawIt(Canvas canvas, int width, int height) {
        if (data.size() > 0) {
            // The layout depends only on size and scale, so it is cached between draws.
            if (this.width != width || this.height != height || scaleChanged) {
                this.width = width;
                this.height = height;
                scaleChanged = false;
                init();
            }

            canvas.drawRect(0, 0, this.width, this.height, paintClear);

            paintTitle(canvas, this.width / 2);

            paintYAxis(canvas);

            if (axisScale == AxisScale.WEEK) {
                paintWeekly(canvas);
            } else {
                paintMonthly(canvas);
            }
        }
    }

    @Override
    protected void scale(float factor) {
        scale = factor;
        scaleChanged = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            oldX = event.getX();
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Integer division truncates, so moves shorter than one bar give no shift. Example:
            // barWidth 30 and the finger 95 px left of oldX gives shift 3, which shows later keys.
            int newShift = (int) ((oldX - event.getX()) / barWidth);
            if (newShift != shift) {
                shift = newShift;
                view.invalidate();
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            // Returning false lets the up event pass on after the shift has been committed.
            if (shift != 0) {
                currentKey += shift;
                shift = 0;
            }
            return false;
        }
        return false;
    }

    int getCurrentKey() {
        return currentKey;
    }

    AxisScale getAxisScale() {
        return axisScale;
    }

    private void init() {
        if (axisScale == AxisScale.WEEK) {
            barWidth = fontSizeAxis * 6 / 5;
        } else {
            barWidth = fontSizeAxis * 3 / 2;
        }

        // Axis values are integers at ten times value/divider. Example: max 3600, divider 60,
        // scale 1 gives 600. drawBar undoes the factor with maxScaleY * divider / 10.
        int max = (int) ((max() * 10) / (scale * divider));

        yMin = height - fontHeight * 3;
        yMax = fontHeight * 2;
        if (title != null) {
            yMax += fontHeight;
        }

        // Grid rows that fit at 1.5 font heights each. Example: 10 rows and max 600 give
        // calcGridY(60), which is 100.
        int stepsY = (yMin - yMax) / (fontHeight * 3 / 2);
        gridY = calcGridY((max + 1) / stepsY);

        formatter = new YAxisFormatter(gridY);
        // Rounds up to the next multiple of gridY above max, so the tallest bar never reaches the
        // top line: 600 / 100 = 6, plus 1 is 7, so 700.
        maxScaleY = max / gridY;
        maxScaleY++;
        maxScaleY *= gridY;
        String maxScaledFormatted = formatter.format(maxScaleY);

        // The left margin fits the widest label, the one at the top of the axis.
        xMin = (int) paintText.measureText(maxScaledFormatted) + 2 * fontHeight / 3;
        xMax = this.width - fontHeight / 4;
        xFirstBar = xMin + fontHeight / 2;

        barCount = (xMax - xFirstBar) / barWidth;

        if (setPosition) {
            setPosition = false;
            // Example: last key 120 and barCount 10 give 111, so bars 111 to 120 are shown.
            currentKey = data.keyAt(data.size() - 1) - barCount + 1;
        }
    }

    /**
     * Returns the largest per-key sum, the height of the tallest stacked bar.
     */
    private int max() {
        int max = 0;
        for (int i = 0; i < data.size(); i++) {
            int sumCurrent = 0;
            for (StatItem stat : data.valueAt(i)) {
                sumCurrent += stat.getValue();
            }
            if (sumCurrent > max) {
                max = sumCurrent;
            }
        }
        return max;
    }

    private void paintYAxis(Canvas canvas) {
        paintText.setTextAlign(Paint.Align.RIGHT);
        // Maps 0..maxScaleY linearly onto yMin..yMax. The zero line uses the axis paint and the
        // others the grid paint.
        for (int i = 0; i <= maxScaleY; i += gridY) {
            int y = yMin - (yMin - yMax) * i / maxScaleY;

            Paint paint = (i == 0) ? paintAxis : paintGrid;
            canvas.drawLine(xMin, y, xMax, y, paint);

            canvas.drawText(formatter.format(i), xMin - fontHeight / 2, y + fontHeight / 2, paintText);
        }
    }

    private void paintWeekly(Canvas canvas) {
        paintText.setTextAlign(Paint.Align.CENTER);

        // Including the live shift makes the bars follow the finger before the drag is released.
        int basekey = currentKey + shift;
        DayOfWeek firstDayOfWeek = UnitManager.getInstance().getFirstDayOfWeek();
        // Starts one week before the first bar so that monthOld holds the month already in
        // progress at the left edge.
        LocalDate dateLeft = DateUtils.getDateOfWeekNumber(firstDayOfWeek, basekey - 1);
        int monthOld = dateLeft.getMonthValue() - 1;

        int prevXAxis = -1;
        // Runs from -1 to barCount to catch month borders just outside the visible bars; bars are
        // drawn only for 0..barCount-1.
        for (int i = -1; i <= barCount; i++) {
            int k = basekey + i;

            int xLeft = xFirstBar + i * barWidth;
            int xRight = xLeft + barWidth;

            if (i >= 0 && i < barCount) {
                drawBar(canvas, xLeft, xRight, k);
            }

            LocalDate dateRight = DateUtils.getDateOfWeekNumber(firstDayOfWeek, k + 1);

            int monthNew = dateRight.getMonthValue() - 1;
            if (monthNew != monthOld) {
                // The border lies dayOfMonth/7 of a bar left of xRight. Example: barWidth 28 and
                // day 3 give xRight - 12.
                int xBorder = xRight - (xRight - xLeft) * dateRight.getDayOfMonth() / 7;
                if (xBorder >= xMin && xBorder <= xMax) {
                    drawAxisLine(canvas, xBorder);
                }

                // A month label needs both borders, so none is drawn before the first border is
                // found; it is centered between them.
                if (prevXAxis > 0) {
                    String label = dateLeft.format(FORMATTER_MONTH_YEAR);
                    int xAxis = (prevXAxis + xBorder) / 2;
                    drawAxisValue(canvas, label, xAxis);
                }

                prevXAxis = xBorder;
                monthOld = monthNew;
            }

            dateLeft = dateRight;
        }
    }

    private void paintMonthly(Canvas canvas) {
        paintText.setTextAlign(Paint.Align.CENTER);

        int basekey = currentKey + shift;

        int xMonthLeft = xFirstBar;
        int xMonthRight = xFirstBar + barWidth;
        int prevXAxis = -1;
        // One extra pass past the last bar lets a quarter tick land on the right edge.
        for (int i = 0; i <= barCount; i++) {
            int k = basekey + i;

            if (i != barCount) {
                drawBar(canvas, xMonthLeft, xMonthRight, k);
            }

            LocalDate dateRight = DateUtils.getDateOfMonthNumber(k - 3);

            int month = dateRight.getMonthValue() - 1;
            // Months are 0-based here, so ticks appear at the left edge of January, April, July
            // and October bars.
            if (month % 3 == 0) {
                drawAxisLine(canvas, xMonthLeft);

                if (prevXAxis > 0) {
                    // Example: month index 3 gives "Q2" plus the two-digit year, centered between
                    // the previous tick and this one.
                    String label = String.format("Q%s %s", month / 3 + 1, dateRight.format(FORMATTER_YEAR_TWO_DIGITS));
                    int xAxis = (prevXAxis + xMonthLeft) / 2;
                    drawAxisValue(canvas, label, xAxis);
                }

                prevXAxis = xMonthLeft;
            }

            xMonthLeft = xMonthRight;
            xMonthRight += barWidth;
        }
    }

    private void drawBar(Canvas canvas, int xLeft, int xRight, int k) {
        // Keys without data leave an empty slot.
        List<StatItem> list = data.get(k);
        if (list != null) {

            // One pixel above the baseline so the fill does not cover the axis line.
            int pos = yMin - 1;

            SportTypeConfig config = SportTypeConfig.getInstance();
            long sumCurrent = 0;

            for (StatItem stat : list) {
                SportType type = config.getById(stat.getSport());

                sumCurrent += stat.getValue();
                // Each segment spans from the previous top to the running sum. Example: yMin 500,
                // yMax 100, maxScaleY 700, divider 60, sum 2100 gives 500 - 400 * 2100 / 4200 =
                // 300.
                int posNew = (int) (yMin - (yMin - yMax) * sumCurrent / (maxScaleY * divider / 10));

                paintBarColor.setColor(type.getColor());
                paintBarColor.setAlpha(220);

                canvas.drawRect(xLeft, posNew, xRight, pos, paintBarColor);
                if (drawSeparatorLines) {
                    canvas.drawRect(xLeft, posNew, xRight, pos, paintBarFrame);
                }

                pos = posNew;
            }

            // Without separators, a single frame is drawn around the whole stack.
            if (!drawSeparatorLines) {
                canvas.drawRect(xLeft, pos, xRight, yMin - 1, paintBarFrame);
            }
        }
    }

    private void drawAxisLine(Canvas canvas, int x) {
        canvas.drawLine(x, yMin, x, yMin + fontSizeAxis / 2, paintAxis);
    }

    private void drawAxisValue(Canvas canvas, String text, int x) {
        canvas.drawText(text, x, yMin + fontHeight * 7 / 4, paintText);
    }
}
