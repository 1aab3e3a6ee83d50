/*
 * A single click-listener class serves five unrelated screens and picks its action from classId.
 * Each constructor fixes classId together with an owner object and a value whose types depend on
 * that id. onClick casts owner and value back to the types that constructor took: 0 reruns a
 * dictionary search from an EditText, 1 and 2 delete a downloaded file and reset the download
 * button in either adapter's view holder, 3 opens a URL, and 4 toggles the video player's toolbar
 * and media controller. The casts rely on that pairing, so a new use needs its own constructor and
 * id.
 */
package com.belradex.ieltsteam.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataAdapter.CourseDownloadAdapter;
import com.belradex.ieltsteam.dataAdapter.FreeLessonsAdapter;

import java.io.File;

public final class DictionaryClickListener implements View.OnClickListener {
    /**
     * Final and set only by the constructors, always to a value from 0 to 4, so the switch's
     * default branch is the handler for id 4.
     */
    public final int classId;
    /**
     * Typed as Object so that one class can hold any of the five owner and value pairs; only the
     * matching case in onClick casts them back.
     */
    public final Object owner;
    public final Object value;

    public DictionaryClickListener(CourseDownloadAdapter.CourseDownloadViewHolder holder, File file) {
        classId = 1;
        owner = holder;
        value = file;
    }

    public DictionaryClickListener(FreeLessonsAdapter.CourseDownloadViewHolder holder, File file) {
        classId = 2;
        owner = holder;
        value = file;
    }

    public DictionaryClickListener(DictionaryActivity activity, EditText text) {
        classId = 0;
        owner = activity;
        value = text;
    }

    public DictionaryClickListener(ShowCourseDownloadActivity activity, String url) {
        classId = 3;
        owner = activity;
        value = url;
    }

    public DictionaryClickListener(VideoPlayerActivity activity, Configuration configuration) {
        classId = 4;
        owner = activity;
        value = configuration;
    }

    @Override
    public final void onClick(View view) {
        switch (classId) {
            case 0: {
                DictionaryActivity activity = (DictionaryActivity) owner;
                EditText text = (EditText) value;
                // The box's text is read at click time, not when the listener was created.
                activity.searchWord(text.getText().toString());
                return;
            }
            case 1: {
                // Deletes the downloaded file and resets the download button
                CourseDownloadAdapter.CourseDownloadViewHolder holder = (CourseDownloadAdapter.CourseDownloadViewHolder) owner;
                File file = (File) value;
                file.delete();
                // The button gets back its download label, primary selector and white text; then a
                // long toast confirms the deletion and the holder's bottom sheet is closed.
                holder.btnDownload.setText(holder.itemView.getResources().getString(R.string.download_file));
                holder.btnDownload.setBackground(ResourcesCompat.getDrawable(holder.itemView.getResources(),
                        R.drawable.selector_primary_button, null));
                holder.btnDownload.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                Toast.makeText(holder.itemView.getContext(),
                        holder.itemView.getResources().getString(R.string.deleted_file), Toast.LENGTH_LONG).show();
                holder.bottomSheetDialog.dismiss();
                return;
            }
            case 2: {
                // Deletes the downloaded file and resets the download button
                FreeLessonsAdapter.CourseDownloadViewHolder holder = (FreeLessonsAdapter.CourseDownloadViewHolder) owner;
                File file = (File) value;
                // Same steps as case 1, using the holder type from FreeLessonsAdapter.
                file.delete();
                holder.btnDownload.setText(holder.itemView.getResources().getString(R.string.download_file));
                holder.btnDownload.setBackground(ResourcesCompat.getDrawable(holder.itemView.getResources(),
                        R.drawable.selector_primary_button, null));
                holder.btnDownload.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                Toast.makeText(holder.itemView.getContext(),
                        holder.itemView.getResources().getString(R.string.deleted_file), Toast.LENGTH_LONG).show();
                holder.bottomSheetDialog.dismiss();
                return;
            }
            case 3: {
                ShowCourseDownloadActivity activity = (ShowCourseDownloadActivity) owner;
                String url = (String) value;
                // ACTION_VIEW lets the system choose an app for the URI; if no app can handle it,
                // startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(url);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            default: {
                // In landscape, toggles the toolbar and media controller
                VideoPlayerActivity activity = (VideoPlayerActivity) owner;
                Configuration configuration = (Configuration) value;
                // The orientation is read from the Configuration passed to the constructor; in
                // portrait a click does nothing.
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The toolbar's visibility acts as the toggle state, and the media controller
                    // switches with it. A toolbar that is INVISIBLE matches neither branch, so
                    // nothing changes.
                    if (activity.tlbVideoPlayer.getVisibility() == View.GONE) {
                        activity.tlbVideoPlayer.setVisibility(View.VISIBLE);
                        activity.mediaController.setVisibility(View.VISIBLE);
                    } else if (activity.tlbVideoPlayer.getVisibility() == View.VISIBLE) {
                        activity.tlbVideoPlayer.setVisibility(View.GONE);
                        activity.mediaController.setVisibility(View.GONE);
                    }
                }
                return;
            }
        }
    }
}
