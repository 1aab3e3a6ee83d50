/*
 * Fetches a course file into app storage, or opens it if it is already there. The constructor
 * derives the local path from the address and checks whether the file exists. If it does not, the
 * background step streams the response through a ".part" file, and percentages update the button's
 * text. onPostExecute restores the button and marks it as downloaded or failed. openFile sends
 * Video and Voice files to the app's own players and any other file to an outside viewer.
 */
package com.belradex.ieltsteam;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.belradex.ieltsteam.view.activity.MusicPlayerActivity;
import com.belradex.ieltsteam.view.activity.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.IntConsumer;

/**
 * Downloads a file into filesDir/dirName under the last segment of its address (%20 as a space),
 * showing the progress on the button; a file already there is opened instead.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    public final Context context;
    public final String url;
    public final String name;
    public final String type;
    public final Button button;
    public final File file;

    public DownloadTask(Context context, String url, String dirName, String name, String type, Button button) {
        this.context = context;
        this.url = url;
        this.name = name;
        this.type = type;
        this.button = button;
        String[] segments = url.split("/");
        file = new File(new File(context.getFilesDir(), dirName), segments[segments.length - 1].replace("%20", " "));
        // An existing file is opened at once and no download starts. Only complete files can exist
        // under this name, because download() renames the file into place only at the end.
        if (file.exists()) {
            openFile();
        } else {
            // The button stays disabled until onPostExecute, so repeated taps cannot start a
            // second download of the same file.
            button.setEnabled(false);
            execute();
        }
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // Spaces are encoded back to %20 for the request, since the stored name decoded them.
        return download(url.replace(" ", "%20"), file, this::publishProgress);
    }

    /**
     * Fetches url into file through a ".part" file, reporting the percentage done; false on any
     * failure.
     */
    public static boolean download(String url, File file, IntConsumer progress) {
        // Writing to a ".part" sibling and renaming at the end keeps partial data away from the
        // final name.
        File part = new File(file.getPath() + ".part");
        try {
            // The mkdirs result is not checked; a directory that cannot be created surfaces when
            // the output stream opens and fails.
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A status other than 200 returns false before any file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the size is unknown, and then no progress is reported
            // at all.
            long length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[65536];
                long total = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    if (length > 0) {
                        // The arithmetic is done in long so total * 100 cannot overflow. Example:
                        // 32768 of 131072 bytes gives 25.
                        progress.accept((int) (total * 100 / length));
                    }
                }
            }
            // The rename's own result is returned, so a failed rename counts as a failed download.
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception removes the partial file, so a later attempt starts clean.
            part.delete();
            return false;
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        button.setText(progress[0] + "%");
    }

    @Override
    public void onPostExecute(Boolean downloaded) {
        button.setEnabled(true);
        if (downloaded) {
            button.setText(context.getResources().getString(R.string.downloaded_file));
            button.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.selector_accent_button, null));
            button.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            button.setText(context.getResources().getString(R.string.download_file));
            Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    public final void openFile() {
        Intent intent;
        // The players receive the local path and the course name. Any other type is opened through
        // a FileProvider URI, with the MIME type guessed from the extension.
        if (type.equals("Video") || type.equals("Voice")) {
            intent = new Intent(context, type.equals("Video") ? VideoPlayerActivity.class : MusicPlayerActivity.class);
            intent.putExtra("Path", file.getPath());
            intent.putExtra("TitleCourse", name);
            intent.putExtra("OutputFile", file.getPath());
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.belradex.ieltsteam.fileprovider", file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            // Lets the receiving app read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, file.getName(), Toast.LENGTH_LONG).show();
        }
    }
}
