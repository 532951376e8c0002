/*
 * Checks determineTextSize against line heights measured the same way, in native graphics mode so
 * the fonts report real metrics.
 */
package com.seltetix.create.app.v2.utility;

import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewUtilityTest {

    private static float lineHeight(int textSize) {
        Paint paint = new Paint();
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    @Test
    public void textSizeIsTheLargestThatFitsAndGrowsWithTheHeight() {
        // The size fits in 40 px while one px more does not, which is the largest-that-fits rule;
        // doubling the height must give a larger size.
        int size = ViewUtility.determineTextSize(Typeface.DEFAULT, 40);
        assertTrue(lineHeight(size) <= 40);
        assertTrue(lineHeight(size + 1) > 40);
        assertTrue(ViewUtility.determineTextSize(Typeface.DEFAULT, 80) > size);
    }
}
