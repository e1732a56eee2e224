/*
 * Plain holder pairing an app's package name with its display label; RootUtils.getInstalledApps
 * fills it.
 */
package unnamed;

public class AppInfo {
    public String packageName;
    public String label;
}
