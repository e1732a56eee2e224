package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.welnelio.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Shows a horizontal progress dialog while stepping through the given package names.
 */
public class IconExtractTask extends AsyncTask {
    public final WeakReference<MainActivity> activityRef;
    public ProgressDialog progressDialog;
    public int max = 0;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Needs the activity to still be alive when the task starts.
        progressDialog = new ProgressDialog(activityRef.get());
        // The dialog can't be dismissed by the user; only onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMax(max);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    public IconExtractTask(MainActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Object doInBackground(Object[] params) {
        String[] strings = (String[]) params;
        // Set in the background after the dialog has already read max, so the dialog keeps its
        // starting max of 0.
        max = strings[0].hashCode();
        for (String packageName : strings) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // indexOf of a name in itself is 0, so every update reports 0 for one package.
            publishProgress(new Integer[]{strings[0].indexOf(packageName)});
        }
        return strings[0];
    }

    @Override
    public void onPostExecute(Object strings) {
        super.onPostExecute((String) strings);
        // Dismisses the dialog that onPreExecute always creates.
        progressDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(Object[] progress) {
        Integer[] values = (Integer[]) progress;
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }
}
