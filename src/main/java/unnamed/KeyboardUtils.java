package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * Measures what the keyboard and the system bars hide of the window.
 */
public class KeyboardUtils {
    /**
     * The delta that only the system bars leave out, kept by KeyboardPaddingListener.
     */
    public static int decorViewDelta;

    /**
     * How much of the decor view lies below the window's visible display frame.
     */
    public static int getInvisibleHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // With a 1920 px decor bottom and a visible frame ending at 1620, this gives 300; it is 0
        // when nothing covers the window.
        return decorView.getBottom() - rect.bottom;
    }

    /**
     * The platform's navigation bar height, or 0 where it has none.
     */
    public static int getNavBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // An id of 0 means the platform lacks the resource, and getDimensionPixelSize would throw
        // for it.
        if (id == 0)
            return 0;
        return resources.getDimensionPixelSize(id);
    }
}
