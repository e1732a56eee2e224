/*
 * Carries out the action picked from an app's popup menu on the app at the stored position. It can
 * launch the app, ask the system to uninstall it, open its settings details page, or start
 * IconExtractTask with its package name. Any exception from starting an activity is caught and
 * printed rather than thrown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.welnelio.MainActivity;
import com.welnelio.R;

import java.util.List;

public class AppMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final List<AppInfo> apps;
    public final int position;
    public final MainActivity activity;

    /**
     * The AppMenu argument is not kept.
     */
    public AppMenuItemClickListener(AppMenu appMenu, List<AppInfo> apps, int position, MainActivity activity) {
        this.apps = apps;
        this.position = position;
        this.activity = activity;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.switchOn -> {
                String packageName = apps.get(position).packageName;
                PackageManager pm = activity.getPackageManager();
                // getLaunchIntentForPackage may return null for a package with no launch entry.
                // Any exception from starting the activity is caught below.
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case R.id.uninstall -> {
                final Intent uninstall = new Intent(Intent.ACTION_DELETE);
                // The package: URI names the app for the system uninstaller. The toast with the
                // package name is shown whether or not the request started.
                uninstall.setData(Uri.parse("package:" + apps.get(position).packageName));
                try {
                    activity.startActivity(uninstall);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, apps.get(position).packageName, Toast.LENGTH_LONG).show();
            }
            case R.id.details -> {
                final Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                details.setData(Uri.parse("package:" + apps.get(position).packageName));
                try {
                    activity.startActivity(details);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            case R.id.extractThePackage -> new IconExtractTask(activity)
                    .execute(apps.get(position).packageName);

        }
        // Returning false reports the click as not consumed by this listener.
        return false;
    }
}
