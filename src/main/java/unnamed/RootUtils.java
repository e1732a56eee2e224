/*
 * Helpers for root shell access and for listing launchable apps. isRootAvailable starts su, sends
 * a test command followed by exit, and treats exit code 0 as root. runRootCommand checks that
 * first, then either runs the command through su or posts a toast. getInstalledApps queries
 * launcher activities through the shared PackageManagerHolder and returns them as AppInfo entries
 * sorted by label.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welnelio.MyApplication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RootUtils {
    public static boolean isRootAvailable() {
        boolean isAvailable = false;
        Process process = null;
        DataOutputStream dos = null;
        try {
            // If su cannot be started, exec throws and the catch reports no root.
            process = Runtime.getRuntime().exec("su");
            dos = new DataOutputStream(process.getOutputStream());

            String[] commands = {"echo root"};

            // Execute each command
            for (String command : commands) {
                if (command != null) {
                    dos.write(command.getBytes());
                    dos.writeBytes("\n");
                    dos.flush();
                }
            }
            // Sending exit ends the shell, so waitFor can return with its exit code.
            dos.writeBytes("exit\n");
            dos.flush();
            int exitValue = process.waitFor();
            isAvailable = (exitValue == 0);
        } catch (Exception e) {
            isAvailable = false;
            e.printStackTrace();
        } finally {
            // The stream is closed and the process destroyed on every path, failures included.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null)
                process.destroy();

        }
        return isAvailable;
    }

    public static List<AppInfo> getInstalledApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        Context context = MyApplication.contextRef.get();
        // On first use, the holder is created from the context in MyApplication.contextRef.
        if (PackageManagerHolder.instance == null)
            PackageManagerHolder.instance = new PackageManagerHolder(context);
        List<ResolveInfo> mainActivities = PackageManagerHolder.instance
                .packageManager.queryIntentActivities(mainIntent, PackageManager.GET_SIGNATURES);
        // Sorting by display name puts the results in label order before they are converted.
        Collections.sort(mainActivities,
                new ResolveInfo.DisplayNameComparator(PackageManagerHolder.instance.packageManager));

        ArrayList<AppInfo> appList = new ArrayList<>();
        // Each launcher entry becomes one AppInfo with its package name and loaded label. A
        // package with several launcher activities therefore yields several entries.
        for (ResolveInfo mainApp : mainActivities) {
            String packageName = mainApp.activityInfo.packageName;
            String name = mainApp.loadLabel(PackageManagerHolder.instance.packageManager).toString();
            Drawable icon = mainApp.loadIcon(PackageManagerHolder.instance.packageManager);
            // 通过包名获得mainActivity.name
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
            List<ResolveInfo> riList = PackageManagerHolder.instance.packageManager.queryIntentActivities(intent, 0);
            String mainActivity = "";
            if (riList != null && riList.size() >= 1)
                mainActivity = riList.get(0).activityInfo.name;
            AppInfo appInfo = new AppInfo();
            appInfo.packageName = packageName;
            appInfo.label = name;
            appList.add(appInfo);
        }
        return appList;
    }

    public static void runRootCommand(String command) {
        try {
            // The command runs through su; its process is not waited on. The toast goes to the main
            // looper, as this is called off the main thread.
            if (RootUtils.isRootAvailable())
                Runtime.getRuntime().exec(new String[]{"su", "-c", command});
            else
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(MyApplication.contextRef.get(), "需要Root", Toast.LENGTH_LONG).show());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
