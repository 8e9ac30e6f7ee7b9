/*
 * View helpers that find a child TextView or ImageView by id and set its text or image. Others
 * make an EditText's right-hand icon clear the field, or build a bulleted SpannableString from
 * string resources. The setters cast without checking, so each id must name a view of the expected
 * type inside the given view.
 */
package ch.selvavan.sportlog.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class GuiHelper {
    // Index of the right drawable in TextView.getCompoundDrawables()
    private static final int DRAWABLE_RIGHT = 2;

    public static void setText(View view, int textViewId, String text) {
        ((TextView)view.findViewById(textViewId)).setText(text);
    }

    public static void setText(View view, int textViewId, int resId) {
        ((TextView)view.findViewById(textViewId)).setText(resId);
    }

    public static void setImage(View view, int imageViewId, Bitmap bitmap) {
        ((ImageView)view.findViewById(imageViewId)).setImageBitmap(bitmap);
    }

    public static void setImage(View view, int imageViewId, int resId) {
        ((ImageView)view.findViewById(imageViewId)).setImageResource(resId);
    }

    public static void initEditTextClearIcon(EditText editText)
    {
        // The EditText must already have a right compound drawable, or the lookup below gets null.
        // Only ACTION_UP touches are checked.
        editText.setOnTouchListener((v, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                // For example, with a 400 px wide view and a 48 px icon, a release at x 304 or
                // more clears the text.
                int clearIconWidth = editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width();
                // The hit area is twice the icon width, measured from the view's right edge; getX
                // and getWidth are both local to the view.
                if (motionEvent.getX() >= editText.getWidth() - 2 * clearIconWidth) {
                    editText.setText("");
                    v.performClick();
                }
            }
            // Returning false passes the touch on to the EditText, so cursor placement and focus
            // still happen.
            return false;
        });
    }

    /**
     * Each resource becomes one line, joined by newlines with none after the last. Each line, with
     * its newline, gets its own BulletSpan with a 22 px gap. For example, "Run" and "Swim" give
     * "Run\nSwim" with spans 0–4 and 4–8. No ids give an empty string with no spans.
     */
    public static SpannableString createSpannableString(Context context, int... resIds) {
        List<String> lines = new ArrayList<>();
        for (int index = 0; index < resIds.length; index++) {
            String line = context.getString(resIds[index]);
            if (index < resIds.length - 1) {
                line += "\n";
            }
            lines.add(line);
        }
        SpannableString spannableString = new SpannableString(TextUtils.join("", lines));

        int currentLength = 0;
        for (int index = 0; index < lines.size(); index++) {
            int length = lines.get(index).length();
            BulletSpan bulletSpan = new BulletSpan(22);
            spannableString.setSpan(bulletSpan, currentLength, currentLength + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentLength += length;
        }
        return spannableString;
    }
}
