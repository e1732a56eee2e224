/*
 * Background task that shows a non-cancelable horizontal progress dialog over the activity.
 * doInBackground steps through the given package names and publishes a progress value for each,
 * and the dialog is dismissed when the task ends. The activity is held weakly, and onPreExecute
 * reads it to build the dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.welnelio.MainActivity;

import java.lang.ref.WeakReference;

public class IconExtractTask extends AsyncTask<String, Integer, String> {
    public final WeakReference<MainActivity> activityRef;
    public ProgressDialog progressDialog;
    public int max = 0;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activityRef.get());
        progressDialog.setCancelable(false);
        // max is still 0 here, because it is assigned only later, in doInBackground.
        progressDialog.setMax(max);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    public IconExtractTask(MainActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public String doInBackground(String... packageNames) {
        max = packageNames[0].hashCode();
        for (String packageName : packageNames) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // After a 1 ms wait, each name publishes its index within the first name's string. For
            // a single name this is 0.
            publishProgress(packageNames[0].indexOf(packageName));
        }
        return packageNames[0];
    }

    @Override
    public void onPostExecute(String packageName) {
        super.onPostExecute(packageName);
        progressDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }
}
