/*
 * Renders small custom views on the host and checks them by structure, by resource and by pixel.
 * The native graphics mode makes draw produce real pixels, which the indicator and score-text
 * tests read back with getPixel. draw measures a view at an exact size, lays it out at the origin
 * and paints it into a fresh ARGB bitmap. tap sends a down and an up at one point, and the popup
 * test uses it to touch just inside and just outside a panel.
 */
package com.base.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelrerex.com.workutil.R;
import com.mineno.cardboardvr.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void indicatorShowsTitlesReportsTapsAndFollowsScroll() {
        SimpleViewPagerIndicator indicator = new SimpleViewPagerIndicator(activity);
        final float[] tapped = {-1, -1};
        // The listener keeps the last position and offset it was called with.
        indicator.setScrollListenner((position, offset) -> { tapped[0] = position; tapped[1] = offset; });
        indicator.setTitles(new String[] {"A", "B", "C"});
        ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        // After a scroll to tab 2 at offset 0.5, tapping tab 1 reports position 1 with that same
        // 0.5, and tab 2's title still carries the colour span.
        indicator.scroll(2, 0.5f);
        tabs.getChildAt(1).performClick();
        assertEquals(1, tapped[0], 0);
        assertEquals(0.5f, tapped[1], 0);
        Spanned selected = (Spanned) ((TextView) tabs.getChildAt(2)).getText();
        assertEquals("C", selected.toString());
        assertEquals(0xFF3C80D3, selected.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

        indicator.setIndicatorColor(Color.GREEN);
        // After the switch to green, the pixel at x 50, two rows above the bottom, takes the
        // indicator colour.
        assertEquals(Color.GREEN, draw(indicator, 300, 100).getPixel(50, 98));
    }

    /** The view laid out at the size and drawn into a new bitmap. */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // Pixels that nothing paints stay 0, fully transparent, which the score-text test checks
        // at the centre.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void countViewSelectsOneDot() {
        ImageCountView dots = new ImageCountView(activity);
        dots.setCountNum(4);
        // The second setCountNum replaces the dots instead of adding to them, leaving three.
        dots.setCountNum(3);
        dots.setSelectOrder(1);
        assertEquals(3, dots.getChildCount());
        // Only the selected index gets the selected drawable; the shadows record which resource
        // each drawable came from.
        assertEquals(R.drawable.round_select, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.round_unselect, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    private static void tap(View v, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void popupClosesOnTouchOutsideItsPanel() {
        MyBasePopuWindow popup = new MyBasePopuWindow(activity, null,
                com.mineno.cardboardvr.R.layout.pop_delete_localvideo, 1, true);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Idling lets the popup's window lay out, so panel.getTop() is known.
        ShadowLooper.idleMainLooper();
        View menu = popup.getmMenuView();
        View panel = menu.findViewById(R.id.pop_layout);
        // The panel must start below the menu's top, or there would be no pixel above it to tap.
        assertTrue(panel.getTop() > 0);
        // A tap one pixel inside the panel keeps the popup open; a tap one pixel above it, still
        // within the menu view, dismisses it.
        tap(menu, panel.getTop() + 1);
        assertTrue(popup.isShowing());
        tap(menu, panel.getTop() - 1);
        assertFalse(popup.isShowing());
    }

    @Test
    public void scoreTextDrawsItsCornerBand() {
        JZADScoreTextView view = new JZADScoreTextView(activity);
        view.setText("OK");
        Bitmap bitmap = draw(view, 232, 232);
        // The right edge at y 45 is red, while the centre is left unpainted.
        assertEquals(Color.RED, bitmap.getPixel(231, 45));
        assertEquals(0, bitmap.getPixel(100, 100));
    }
}
