/*
 * Describes one sport type: numeric id, display name, icon resource ids in three sizes, optional
 * overlay letters, color and list position. The int constants are the ids that entries and
 * statistics store. Ids 1000 and above are group types whose member ids are listed in
 * SPORT_GROUP_CONFIG, and useForSum keeps them out of totals. Equality uses the id only, while
 * compareTo sorts by posIndex. The bitmap getters decode an icon resource and, when letters are
 * set, draw them centered in white on a mutable copy.
 */
package ch.selvavan.sportlog.business;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public class SportType implements Comparable<SportType> {

    public static final int SPORT_CYCLING = 0;
    public static final int SPORT_RUNNING = 1;
    public static final int SPORT_SWIMMING = 2;
    public static final int SPORT_XCOUNTRY_SKIING = 3;
    public static final int SPORT_OTHER = 4;
    public static final int SPORT_INLINE_SKATING = 5;
    public static final int SPORT_MOUNTAIN_BIKE = 6;
    public static final int SPORT_HIKING = 7;
    public static final int SPORT_WALKING = 8;
    public static final int SPORT_GYM = 9;
    public static final int SPORT_HOMETRAINER = 10;
    public static final int SPORT_SKI_TOUR = 11;
    public static final int SPORT_SNOWSHOE = 12;
    public static final int SPORT_ROWING = 13;
    public static final int SPORT_CYCLING_OTHER = 14;
    public static final int SPORT_ROWING_INDOOR = 15;
    public static final int SPORT_CUSTOM_1 = 16;
    public static final int SPORT_CUSTOM_2 = 17;
    public static final int SPORT_CUSTOM_3 = 18;
    public static final int SPORT_GYMNASTIC = 19;
    public static final int SPORT_CYCLING_ELECTRO = 20;

    // ------------------------------------------------------------------------
    public static final int SPORT_SUM_CYCLING = 1000; //* All sport types in this group will be used for sum.
    public static final int SPORT_SUM_ROWING = 1001; //* All sport types in this group will be used for sum.
    /**
     * Maps each group id to the ids of its member sports; filled once by the static block below.
     */
    public static final SparseArray<int[]> SPORT_GROUP_CONFIG = new SparseArray<>();
    static {
        // Type 1000: All cycling types.
        int[] SPORT_GROUP_SUM_CYCLING = {
                SPORT_CYCLING,
                SPORT_MOUNTAIN_BIKE,
                SPORT_HOMETRAINER,
                SPORT_CYCLING_OTHER,
                SPORT_CYCLING_ELECTRO
        };

        // Type 1001: All rowing types.
        int[] SPORT_GROUP_SUM_ROWING = {
                SPORT_ROWING,
                SPORT_ROWING_INDOOR
        };

        // SparseArray.append is meant for keys added in increasing order, which holds here: 1000,
        // then 1001.
        SPORT_GROUP_CONFIG.append(SPORT_SUM_CYCLING, SPORT_GROUP_SUM_CYCLING);
        SPORT_GROUP_CONFIG.append(SPORT_SUM_ROWING, SPORT_GROUP_SUM_ROWING);
    }

    private final int id;
    private final String name;
    private final int iconId;
    private final int iconIdBig;
    private final int iconIdSmall;
    private final String iconLetters;
    private final int color;
    private final int posIndex;

    public SportType(int id, String name, int iconId, int iconIdBig, int iconIdSmall, String iconLetters, String color, int posIndex) {
        this.id = id;
        this.name = name;
        this.iconId = iconId;
        this.iconIdBig = iconIdBig;
        this.iconIdSmall = iconIdSmall;
        this.iconLetters = iconLetters;
        // A null color falls back to white. A non-null string that Color.parseColor cannot read
        // throws IllegalArgumentException from the constructor.
        this.color = color != null ? Color.parseColor(color) : Color.WHITE;
        this.posIndex = posIndex;
    }

    /**
     * compareTo uses posIndex instead, so two types with the same position compare as 0 but are
     * not equal.
     */
    @Override
    public boolean equals(Object other) {
        // equals compares only the id, and so does hashCode.
        return other instanceof SportType && this.id == ((SportType) other).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(SportType other) {
        // Explicit comparisons give the same result as Integer.compare on the positions.
        if (this.posIndex > other.posIndex) return 1;
        if (this.posIndex < other.posIndex) return -1;
        return 0;
    }

    public int getId() {
        return id;
    }

    /** Display name of the sport type. */
    @Override
    public String toString() {
        return name;
    }

    public Bitmap getBitmap(Context context) {
        // The font sizes 17, 19 and 15 in these getters are scaled by screen density in getBitmap.
        return getBitmap(context, this.iconLetters, this.iconId, 17);
    }

    public Drawable getDrawable(Context context) {
        return new BitmapDrawable(context.getResources(), getBitmap(context));
    }

    public Bitmap getBitmapBig(Context context) {
        return getBitmap(context, this.iconLetters, this.iconIdBig, 19);
    }

    public Drawable getDrawableBig(Context context) {
        return new BitmapDrawable(context.getResources(), getBitmapBig(context));
    }

    public Bitmap getBitmapSmall(Context context) {
        return getBitmap(context, this.iconLetters, this.iconIdSmall, 15);
    }

    public Drawable getDrawableSmall(Context context) {
        return new BitmapDrawable(context.getResources(), getBitmapSmall(context));
    }

    /**
     * Returns Color.WHITE if no color is configured.
     */
    public int getColor() {
        return color;
    }

    private Bitmap getBitmap(Context context, String letters, int iconId, int fontSize) {
        Resources resources = context.getResources();

        // decodeResource returns null when the id can't be decoded into a bitmap, and that case
        // becomes an exception here.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, iconId);
        if (bitmap == null) {
            throw new RuntimeException("Bitmap with resId " + iconId + " not found");
        }
        // Without letters the decoded bitmap is returned unchanged and no copy is made.
        if (letters == null) {
            return bitmap;
        }

        float scale = resources.getDisplayMetrics().density;
        // Canvas needs a mutable bitmap, so the text is drawn on a mutable copy.
        bitmap = bitmap.copy(bitmap.getConfig(), true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Converts the size to pixels: 17 at density 2.0 gives 34.
        paint.setTextSize((int) (fontSize * scale));

        // text position
        Rect bounds = new Rect();
        paint.getTextBounds(letters, 0, letters.length(), bounds);
        // Centers the text bounds: a 96 px square with 40 x 24 text bounds gives x = 28 and a
        // baseline y = 60.
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 2;
        canvas.drawText(letters, x, y, paint);
        return bitmap;
    }

    /**
     * Based on the sport/type, returns true, if this data should be used for sum statistic calc.
     */
    public static boolean useForSum(int sport) {
        // Explicitly exclude all artificial sport types.
        return sport < 1000;
    }
}
