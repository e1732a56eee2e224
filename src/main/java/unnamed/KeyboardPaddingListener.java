/*
 * Layout listener that pads the bottom of a content view by the height the soft keyboard covers.
 * On each layout pass it compares a height from KeyboardUtils with the last one seen. Only when
 * that height changes does it measure how far the window's visible frame falls short of the decor
 * view's bottom.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final public class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * One-element array shared with the caller. It holds the last height seen, so the comparison
     * carries over between calls.
     */
    public final int[] lastHeights;
    public final Activity activity;
    public final int basePadding;
    public final View contentView;

    public KeyboardPaddingListener(Activity activity, int[] lastHeights, View contentView, int basePadding) {
        this.activity = activity;
        this.lastHeights = lastHeights;
        this.contentView = contentView;
        this.basePadding = basePadding;
    }

    @Override
    public void onGlobalLayout() {
        int thisHeight = KeyboardUtils.getInvisibleHeight(activity);
        if (lastHeights[0] != thisHeight) {
            int l = contentView.getPaddingLeft();
            int t = contentView.getPaddingTop();
            int r = contentView.getPaddingRight();
            int bottom = basePadding;
            View decorView = activity.getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int delta = Math.abs(decorView.getBottom() - rect.bottom);
            int navBarHeight = KeyboardUtils.getNavBarHeight(activity);
            Resources resources = activity.getResources();
            int keyboardHeight;
            // Small deltas are system bars only; remember them as the baseline
            if (delta <= resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
                    + navBarHeight) {
                KeyboardUtils.decorViewDelta = delta;
                keyboardHeight = 0;
            } else {
                // Subtracting the stored bar-only baseline leaves the keyboard height. For
                // example, a status bar of 24 and a navigation bar of 48 set the limit at 72, so a
                // delta of 60 is stored as the baseline. A later delta of 900 then adds 840 to the
                // bottom padding.
                keyboardHeight = delta - KeyboardUtils.decorViewDelta;
            }
            bottom += keyboardHeight;
            contentView.setPadding(l, t, r, bottom);
            // Recorded after the padding is applied, so later layouts with the same height are
            // skipped.
            lastHeights[0] = thisHeight;
        }
    }
}
