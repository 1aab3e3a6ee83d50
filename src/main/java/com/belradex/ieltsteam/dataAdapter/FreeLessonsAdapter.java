/*
 * Shows free lessons in the same row layout as the course download list: an icon, the lesson title
 * and a button whose look says whether the file is already in app-private storage. setFreeLessons
 * sets the list and directory name together and refreshes every row. The type comes from the
 * directory name, not the file extension. Each link is stripped of paragraph markup before it is
 * used as the remote path and to find the local file name. The button starts a DownloadTask. A
 * long click on the title of a file already on disk offers to delete it through a bottom sheet.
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
import com.belradex.ieltsteam.dataModels.FreeLessons;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FreeLessonsAdapter extends RecyclerView.Adapter {

    public List<FreeLessons> freeLessons = new ArrayList<>();
    public final Context context;
    /**
     * Besides choosing the storage folder, this value decides each lesson's type label and icon in
     * bindFreeLessons.
     */
    public String dirName;

    public FreeLessonsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return freeLessons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((CourseDownloadViewHolder) holder).bindFreeLessons(freeLessons.get(position), dirName);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context)
                .inflate(R.layout.layout_course_download, parent, false);
        return new CourseDownloadViewHolder(viewItem);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFreeLessons(List<FreeLessons> freeLessons , String dirName) {
        this.freeLessons = freeLessons;
        this.dirName = dirName;
        notifyDataSetChanged();
    }

    /**
     * One bottom sheet per holder, built in the constructor and reused; each bind only changes its
     * listeners.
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

            bottomSheetDialog = new BottomSheetDialog(context);
            bottomSheetDialog.setContentView(R.layout.layout_bottom_sheet_dialog);
            txvTitleBottomSheetDialog = bottomSheetDialog.findViewById(R.id.txvTitleBottomSheetDialog);
            btnYesBottomSheet = bottomSheetDialog.findViewById(R.id.btnYesBottomSheet);
            btnNoBottomSheet = bottomSheetDialog.findViewById(R.id.btnNoBottomSheet);

        }

        @SuppressLint("SetTextI18n")
        public void bindFreeLessons(FreeLessons freeLessons ,String dirName) {
            String downloadFileName;
            final String type;

            // Lessons in directories "83" and "84" are audio, all others are video
            if (dirName.equals("83") || dirName.equals("84")){
                type = "Voice";
                imgDownload.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_voice, null));
            }else {
                type = "Video";
                imgDownload.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.ic_video, null));
            }

            txvDownloadName.setText(freeLessons.getTitle());

            String downloadFile = freeLessons.getLink().replace("<p>","").replace("</p>","").replace("\n","").replace("%20"," ");

            String root = itemView.getContext().getFilesDir().toString();
            File myDir = new File(root + "/" + dirName);


            String[] pathNameSplit = downloadFile.split("/");
            // The local name is the last path segment, "a b.mp4" in the example above, looked up
            // under filesDir/dirName.
            downloadFileName = pathNameSplit[pathNameSplit.length - 1].replace("%20", " ");

            File file = new File(myDir, downloadFileName);

            // The button's downloaded look depends only on whether that file exists when the row
            // is bound.
            if (!file.exists()) {
                btnDownload.setText(itemView.getContext().getResources().getString(R.string.download_file));
                btnDownload.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.selector_primary_button, null));
                btnDownload.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
            } else {
                btnDownload.setText(itemView.getContext().getResources().getString(R.string.downloaded_file));
                btnDownload.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.selector_accent_button, null));
                btnDownload.setTextColor(itemView.getContext().getResources().getColor(R.color.black));
            }

            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the cleaned link, the lesson title as display name, and the type
                    // picked from the directory.
                    new DownloadTask(itemView.getContext(), downloadFile, dirName, freeLessons.getTitle(), type, btnDownload);
                }
            });

            // The long-click delete is offered only if the file existed when the row was bound; a
            // recycled holder drops the previous row's.
            if (!file.exists()) {
                txvDownloadName.setOnLongClickListener(null);
            } else {
                txvDownloadName.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        txvTitleBottomSheetDialog.setText(itemView.getResources().getString(R.string.sure_delete));
                        btnYesBottomSheet.setText("بله");
                        // Set again on each long click. Yes dismisses the sheet, deletes this
                        // row's captured file and gives the button its not-downloaded look without
                        // a rebind.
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
