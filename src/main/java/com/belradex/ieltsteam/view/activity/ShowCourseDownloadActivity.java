/*
 * Lists a course's downloadable files filtered by media type and, when one exists, offers a button
 * that opens a quiz address. The launching Intent supplies the product name and id plus two
 * serialized maps keyed "DownloadFile_n" and "DownloadName_n", with n running from 1 to the size
 * of the file map. Both the quiz scan in onCreate and setupRecyclerView walk those keys in that
 * order. The three filter buttons highlight themselves in pink, grey the other two, and rebuild
 * the list; the video list is built first.
 */
package com.belradex.ieltsteam.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.WrapContentLinearLayoutManager;
import com.belradex.ieltsteam.dataAdapter.CourseDownloadAdapter;
import com.belradex.ieltsteam.dataModels.CourseDownload;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowCourseDownloadActivity extends AppCompatActivity {

    public Button btnFilterVideo, btnFilterVoice, btnFilterPdf, btnQuizLink;
    /**
     * Raw maps from the Intent. The size of the file map decides how many keys are read, so the
     * name map needs a matching "DownloadName_n" for each file key.
     */
    public HashMap hashMapCourseDownloadFile, hashMapCourseDownloadName;
    public RecyclerView rcvShowCourseDownload;
    public String productId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_course_download);

        Intent intent = getIntent();
        String productName = intent.getStringExtra("ProductName");
        productId = intent.getStringExtra("ProductId");
        hashMapCourseDownloadFile = (HashMap) intent.getSerializableExtra("DownloadFile");
        hashMapCourseDownloadName = (HashMap) intent.getSerializableExtra("DownloadName");

        rcvShowCourseDownload = findViewById(R.id.rcvShowCourseDownload);

        btnFilterVideo = findViewById(R.id.btnFilterVideo);
        btnFilterVoice = findViewById(R.id.btnFilterVoice);
        btnFilterPdf = findViewById(R.id.btnFilterPdf);
        btnQuizLink = findViewById(R.id.btnQuizLink);
        // The three filter listeners differ only in which button turns pink and which type string
        // they pass to setupRecyclerView.
        btnFilterVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilterVideo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_pink, null));
                btnFilterVoice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                btnFilterPdf.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));

                setupRecyclerView("Video");
            }
        });
        btnFilterVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilterVideo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                btnFilterVoice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_pink, null));
                btnFilterPdf.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));

                setupRecyclerView("Voice");
            }
        });
        btnFilterPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilterVideo.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                btnFilterVoice.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_gray, null));
                btnFilterPdf.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.selector_filter_button_pink, null));

                setupRecyclerView("Pdf");
            }
        });

        Toolbar toolbar = findViewById(R.id.tlbShowCourseDownload);
        TextView txvToolbarTitle = findViewById(R.id.txvToolbarTitleShowCourseDownload);
        txvToolbarTitle.setText(productName);

        Util.setTypefaceToolbar(this, toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The video list is built before any click, so the screen opens showing video entries.
        setupRecyclerView("Video");

        // An entry whose address ends with "/" is a quiz link rather than a downloadable file
        boolean isFoundQuiz = false;
        // fileCount runs from 1 to size while i runs from 0 to size-1, so a map of size 3 reads
        // DownloadFile_1 to DownloadFile_3. The keys must have no gaps, since a missing key yields
        // null before substring is called on it.
        int fileCount = 0;
        for (int i = 0; i < hashMapCourseDownloadFile.size(); i++) {
            fileCount++;
            String fileFullAddress = (String) hashMapCourseDownloadFile.get("DownloadFile_" + fileCount);
            // Takes everything from the last slash onward: "a/b/" gives "/" and "a/b/c.mp4" gives
            // "/c.mp4". An address with no slash makes lastIndexOf return -1, and substring then
            // throws StringIndexOutOfBoundsException.
            String suffix = fileFullAddress.substring(fileFullAddress.lastIndexOf("/"));
            if (suffix.equals("/")) {
                // If several entries end with "/", each one overwrites the text and listener, so
                // the last one in key order is the link the button opens.
                btnQuizLink.setText("شرکت در " + hashMapCourseDownloadName.get("DownloadName_" + fileCount));
                btnQuizLink.setOnClickListener(view ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileFullAddress))));
                isFoundQuiz = true;
            }
        }
        // Without any quiz entry the button is removed from the layout rather than left without a
        // listener.
        if (!isFoundQuiz)
            btnQuizLink.setVisibility(View.GONE);

    }


    /**
     * Rebuilds the whole list from every map entry, keeping those whose extension matches
     * fileType. "Video" accepts .mp4, .mkv and .m4v, "Voice" accepts .mp3 and "Pdf" accepts .pdf.
     * Any other fileType string yields an empty list.
     */
    public void setupRecyclerView(String fileType) {

        ArrayList<CourseDownload> courseDownloadArrayList = new ArrayList<>();

        int fileCount = 0;
        for (int i = 0; i < hashMapCourseDownloadFile.size(); i++) {
            fileCount++;
            String fileFullAddress = (String) hashMapCourseDownloadFile.get("DownloadFile_" + fileCount);

            CourseDownload courseDownload = new CourseDownload();
            // The extension runs from the last dot and is compared case-sensitively, so "c.MP4"
            // matches no filter. An address with no dot makes lastIndexOf return -1, and substring
            // throws.
            String extension = fileFullAddress.substring(fileFullAddress.lastIndexOf("."));
            if ((fileType.equals("Video") && (extension.equals(".mp4") || extension.equals(".mkv") || extension.equals(".m4v"))) ||
                    (fileType.equals("Voice") && extension.equals(".mp3")) ||
                    (fileType.equals("Pdf") && extension.equals(".pdf"))) {
                courseDownload.setDownloadFile(fileFullAddress);
                courseDownload.setDownloadName((String) hashMapCourseDownloadName.get("DownloadName_" + fileCount));
                courseDownloadArrayList.add(courseDownload);
            }
        }
        // Each call installs a new layout manager and adapter, replacing the previous list. The
        // adapter also receives productId together with the filtered entries.
        rcvShowCourseDownload.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        CourseDownloadAdapter courseDownloadAdapter = new CourseDownloadAdapter(this);
        courseDownloadAdapter.setCourseDownload(courseDownloadArrayList, productId);
        rcvShowCourseDownload.setAdapter(courseDownloadAdapter);
    }

}
