/*
 * Downloads the dictionary database behind a progress dialog that blocks the screen. The
 * constructor builds and shows the dialog, then starts the task itself. doInBackground hands the
 * work to DownloadTask.download, and each reported percentage moves the dialog's bar.
 * onPostExecute dismisses the dialog and shows an error toast only when the download failed.
 */
package com.belradex.ieltsteam;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belradex.ieltsteam.view.activity.MainActivity;

import java.io.File;

/**
 * Downloads the dictionary database into getDatabasePath("entofa.db"), showing its progress.
 */
public class DownloadDictionaryTask extends AsyncTask<Void, Integer, Boolean> {
    public final Context context;
    public final File file;
    public final ProgressDialog progressDialog;

    public DownloadDictionaryTask(Context context) {
        this.context = context;
        file = context.getDatabasePath("entofa.db");
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.dictionary));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Not cancelable, so the user cannot dismiss the dialog while the database file is still
        // being written.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // execute() is called from the constructor, so creating the object starts the download. It
        // must therefore be created on the main thread.
        execute();
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // publishProgress serves as the IntConsumer, so each percentage from download() arrives in
        // onProgressUpdate on the main thread.
        return DownloadTask.download(MainActivity.URL_DICTIONARY_FILE, file, this::publishProgress);
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        progressDialog.setProgress(progress[0]);
    }

    @Override
    public void onPostExecute(Boolean downloaded) {
        progressDialog.dismiss();
        if (!downloaded) {
            Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }
}
