/*
 * Shows a list of course downloads, each row with an icon for its file type, its name and a button
 * whose look says whether the file is already in app-private storage. setCourseDownload replaces
 * the list and directory name together and refreshes every row. onBindViewHolder passes that
 * shared dirName to each holder, which looks for the file at filesDir/dirName/<last path segment>.
 * The button hands the entry to DownloadTask. A long click on the name of a file already on disk
 * opens a bottom sheet that can delete it and reset the button.
 */
package com.belradex.ieltsteam.dataAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belradex.ieltsteam.DownloadTask;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.dataModels.CourseDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CourseDownloadAdapter extends RecyclerView.Adapter {

    /**
     * Replaced as a whole by setCourseDownload; the adapter holds the caller's list object itself.
     */
    public List<CourseDownload> courseDownload = new ArrayList<>();
    public final Context context;
    /**
     * Subfolder of the app's files directory for this list's files, shared by every row; null
     * until setCourseDownload is called.
     */
    public String dirName;

    public CourseDownloadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return courseDownload.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CourseDownloadViewHolder) holder).bindCourseDownload(courseDownload.get(position), dirName);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context)
                .inflate(R.layout.layout_course_download, parent, false);
        return new CourseDownloadViewHolder(viewItem);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCourseDownload(List<CourseDownload> courseDownload , String dirName) {
        this.courseDownload = courseDownload;
        this.dirName = dirName;
        notifyDataSetChanged();
    }

    /**
     * Not static, so it can use the adapter's context to build its bottom sheet.
     */
    public class CourseDownloadViewHolder extends RecyclerView.ViewHolder {
        public final TextView txvDownloadName;
        public final ImageView imgDownload;
        public final Button btnDownload;
        public final BottomSheetDialog bottomSheetDialog;
        public final Button btnYesBottomSheet;
        public final Button btnNoBottomSheet;
        public final TextView txvTitleBottomSheetDialog;

        public CourseDownloadViewHolder(View itemView) {
            super(itemView);
            txvDownloadName = itemView.findViewById(R.id.txvDownloadName);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            btnDownload = itemView.findViewById(R.id.btnDownload);

            // One bottom sheet per holder, built once here and reused on every bind; binding only
            // changes its texts and listeners.
            bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet_dialog);
            txvTitleBottomSheetDialog = bottomSheetDialog.findViewById(R.id.txvTitleBottomSheetDialog);
            btnYesBottomSheet = bottomSheetDialog.findViewById(R.id.btnYesBottomSheet);
            btnNoBottomSheet = bottomSheetDialog.findViewById(R.id.btnNoBottomSheet);

        }

        @SuppressLint("SetTextI18n")
        public void bindCourseDownload(CourseDownload download, String dirName) {
            final String downloadRealFileName;

            // Label handed to DownloadTask. A .pdf gets the PDF icon but keeps the label "Others".
            String type = "Others";

            // The extension is everything from the last dot, dot included: ".../lesson%201.mp4"
            // gives ".mp4". The match is case-sensitive, so ".MP4" gets the default icon.
            String extension = download.getDownloadFile().substring(download.getDownloadFile().lastIndexOf("."));
            switch (Objects.requireNonNull(extension)) {
                case ".mp4":
                case ".mkv":
                    type = "Video";
                    imgDownload.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_video, null));
                    break;
                case ".pdf":
                    imgDownload.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_pdf, null));
                    break;
                case ".mp3":
                    type = "Voice";
                    imgDownload.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_voice, null));
                    break;
                default:
                    imgDownload.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_download, null));
                    break;
            }

            txvDownloadName.setText(download.getDownloadName());

            // The local name is the last path segment with %20 turned back into spaces, e.g.
            // ".../My%20Notes.pdf" gives "My Notes.pdf"; other percent escapes stay as they are.
            String[] pathNameSplit = download.getDownloadFile().split("/");
            downloadRealFileName = pathNameSplit[pathNameSplit.length - 1].replace("%20", " ");

            // The row shows as downloaded only when a file exists at filesDir/dirName/name when
            // the row is bound.
            String root = itemView.getContext().getFilesDir().toString();
            File myDir = new File(root + "/" + dirName);
            File file = new File(myDir, downloadRealFileName);

            if (!file.exists()) {
                btnDownload.setText(itemView.getContext().getResources().getString(R.string.download_file));
                btnDownload.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.selector_primary_button, null));
                btnDownload.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            } else {
                btnDownload.setText(itemView.getContext().getResources().getString(R.string.downloaded_file));
                btnDownload.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.selector_accent_button, null));
                btnDownload.setTextColor(itemView.getContext().getResources().getColor(R.color.black));
            }

            // Copied to a final local because the anonymous listener below cannot capture type,
            // which is assigned more than once.
            final String downloadType = type;
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task object is not kept; it is given the remote path, directory, display
                    // name, type label and this row's button.
                    new DownloadTask(itemView.getContext(), download.getDownloadFile(), dirName, download.getDownloadName(), downloadType, btnDownload);
                }
            });

            // Deletion is offered only when the file existed at bind time. The File captured here
            // is the one the Yes button deletes, and a recycled holder drops the previous row's.
            if (!file.exists()) {
                txvDownloadName.setOnLongClickListener(null);
            } else {
                txvDownloadName.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        txvTitleBottomSheetDialog.setText(itemView.getResources().getString(R.string.sure_delete));
                        btnYesBottomSheet.setText("بله");
                        // Set again on each long click. Yes dismisses the sheet, deletes the
                        // captured file and gives the button its not-downloaded look without a
                        // rebind.
                        btnYesBottomSheet.setOnClickListener((v1) -> {
                            bottomSheetDialog.dismiss();
                            file.delete();
                            btnDownload.setText(itemView.getContext().getResources().getString(R.string.download_file));
                            btnDownload.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.selector_primary_button, null));
                            btnDownload.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
                        });

                        btnNoBottomSheet.setVisibility(View.VISIBLE);
                        btnNoBottomSheet.setText("فعلا نه!");
                        btnNoBottomSheet.setOnClickListener((v1) -> {
                            bottomSheetDialog.dismiss();
                        });

                        bottomSheetDialog.show();
                        // Returning true consumes the long click, so no normal click follows it.
                        return true;
                    }
                });
            }

        }
    }
}
