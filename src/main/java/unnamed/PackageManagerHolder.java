/*
 * Caches a PackageManager taken from a context. RootUtils.getInstalledApps creates the static
 * instance lazily and reuses it for its queries.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerHolder {
    public static PackageManagerHolder instance;
    public PackageManager packageManager;

    public PackageManagerHolder(Context context) {
        packageManager = context.getPackageManager();
    }

}
