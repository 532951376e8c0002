package com.seltetix.create.app.v2.utility;

import android.graphics.Paint;
import android.graphics.Typeface;

public class ViewUtility {

    /**
     * Returns the largest text size in px at which a line of the typeface, ascent to descent, fits
     * in heightPx. The size never exceeds heightPx, so the search ends where fonts report no
     * metrics too.
     */
    public static int determineTextSize(Typeface typeface, int heightPx) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        int low = 0;
        int high = heightPx;
        while (low < high) {
            // Rounds up so that low = size always makes progress. Example: low 9, high 10 tries
            // 10, not 9.
            int size = (low + high + 1) / 2;
            paint.setTextSize(size);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so this is the full line height; leading is not counted.
            if (metrics.descent - metrics.ascent <= heightPx) {
                low = size;
            } else {
                high = size - 1;
            }
        }
        return low;
    }
}
