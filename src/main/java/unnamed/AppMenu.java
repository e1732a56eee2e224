/*
 * Builds a popup menu from R.menu.menu, anchors it at the given view and shows it. The list and
 * the clicked position go to AppMenuItemClickListener, which acts on the chosen entry.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.welnelio.MainActivity;
import com.welnelio.R;

import java.util.List;

public class AppMenu {

    public AppMenu(MainActivity activity, View view, int position, List<AppInfo> apps) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        Menu menu = popupMenu.getMenu();
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        popupMenu.setOnMenuItemClickListener(new AppMenuItemClickListener(this, apps, position, activity));
        popupMenu.show();
    }
}
