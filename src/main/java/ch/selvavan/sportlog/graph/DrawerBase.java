package ch.selvavan.sportlog.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import ch.selvavan.sportlog.R;
import ch.selvavan.sportlog.SportLogApp;
import ch.selvavan.sportlog.business.SportType;
import ch.selvavan.sportlog.util.SportTypeConfig;

/**
 * Abstrakte Basis-Klasse fuer Drawer.
 */
abstract class DrawerBase {
    /**
     * Graue Farbe fuer Aufschriften und Achsen.
     */
    static final int COLOR_AXIS = Color.rgb(220, 220, 220);

    /**
     * Moegliche Werte fuer den Schritt der Y-Achse.
     */
    private static final int[] STEPS_Y_AXIS = {1, 2, 5};

    /**
     * allgemeine Grafiken.
     */
    float lineWidthAxis;

    /**
     * Fonts.
     */
    int fontSizeAxis;
    int fontSizeTitle;
    int fontHeight;

    /**
     * Paints.
     */
    Paint paintText;
    Paint paintClear;
    Paint paintGrid;

    /**
     * Allgemeine Parameter.
     */
    String title;
    Integer sport;
    int divider;

    /**
     * Konstruktor.
     *
     * @param sport   Sport
     * @param divider Faktor, um den die Zahlen dividiert werden
     */
    DrawerBase(Integer sport, int divider) {
        this.sport = sport;
        this.divider = divider;

        Context context = SportLogApp.getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;

        // Sizes are in pixels scaled by screen density, so the graph looks the same on all
        // screens.
        fontSizeAxis = (int) (13 * density);
        fontSizeTitle = (int) (15 * density);

        lineWidthAxis = 1.8f * density;

        paintText = new Paint();
        paintText.setStyle(Paint.Style.FILL);
        paintText.setColor(COLOR_AXIS);
        paintText.setTextSize(fontSizeAxis);
        paintText.setAntiAlias(true);

        paintGrid = new Paint();
        paintGrid.setStyle(Paint.Style.STROKE);
        paintGrid.setColor(Color.WHITE);
        paintGrid.setStrokeWidth(1);
        paintGrid.setAlpha(100);

        paintClear = new Paint();
        paintClear.setStyle(Paint.Style.FILL);
        int color = ContextCompat.getColor(context, R.color.background);
        paintClear.setColor(color);

        Rect bounds = new Rect();
        paintText.getTextBounds("X", 0, 1, bounds);
        // Height of a capital X is the unit used for all margins and line spacing in the drawers.
        fontHeight = bounds.height();
    }

    /**
     * Update des Titels, welcher oberhalb des Diagramms angezeigt wird.
     *
     * @param title Text des Titels
     */
    void setTitle(String title) {
        this.title = title;
    }

    /**
     * Ermittelt die kleinste Schrittbreite (1, 2 oder 5 mal Zehnerpotenz), die groesser als der Wert ist.
     *
     * @param value Mindestwert
     * @return Schrittbreite
     */
    int calcGridY(int value) {
        int mult = 1;
        while (true) {
            for (int step : STEPS_Y_AXIS) {
                int val = step * mult;
                if (val > value) {
                    return val;
                }
            }

            // After 1, 2 and 5 the next decade is tried: 10, 20, 50, and so on.
            mult *= 10;
        }
    }

    /**
     * Diagramm zeichnen.
     *
     * @param canvas die zu zeichnende Canvas
     * @param width  width of the canvas to draw on
     * @param height height of the canvas to draw on
     */
    protected abstract void drawIt(Canvas canvas, int width, int height);

    /**
     * Verwalte Touch Events.
     *
     * @param view  View, bei welchem das Event eingetreten ist
     * @param event Touch Event
     * @return Event verbraucht
     */
    protected abstract boolean onTouch(View view, MotionEvent event);

    /**
     * Skalieren des Diagramms.
     *
     * @param scale Skalierungs-Faktor
     */
    protected abstract void scale(float scale);

    /**
     * Title zeichnen.
     *
     * @param canvas die zu zeichnende Canvas
     * @param x      Position der X-Achse
     */
    void paintTitle(Canvas canvas, int x) {
        if (title != null) {
            Paint paintTitle = new Paint();
            paintTitle.setAntiAlias(true);
            paintTitle.setStyle(Paint.Style.FILL);
            paintTitle.setTextSize(fontSizeTitle);
            paintTitle.setTextAlign(Paint.Align.CENTER);
            paintTitle.setColor(COLOR_AXIS);

            // The sport name is appended only when a single sport is chosen; null means all
            // sports.
            String titleSport = title;
            if (sport != null) {
                SportType sportType = SportTypeConfig.getInstance().getById(sport);
                titleSport += " (" + sportType + ")";
            }

            canvas.drawText(titleSport, x, fontHeight * 2, paintTitle);
        }
    }
}
