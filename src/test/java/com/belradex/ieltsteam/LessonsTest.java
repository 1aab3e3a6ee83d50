/*
 * Tests the free lessons list of a category and the offline dictionary. The lessons test first
 * points the app at a closed port so the list fails to load and shows its refresh control. It then
 * restores the stub server address and loads the list through that control. The dictionary test
 * downloads the word database from the main screen's menu before searching it.
 */
package com.belradex.ieltsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.view.activity.DictionaryActivity;
import com.belradex.ieltsteam.view.activity.FreeLessonsActivity;
import com.belradex.ieltsteam.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.belradex.ieltsteam.dataAdapter.DictionaryAdapter;
import com.belradex.ieltsteam.dataAdapter.FreeLessonsAdapter;

import java.io.File;
import java.net.ServerSocket;

public class LessonsTest extends AppTest {

    @Test
    public void freeLessonsListThePostsOfTheCategory() throws Exception {
        Intent podcast = new Intent().putExtra("CategoriesName", "Podcast").putExtra("CategoriesId", "84");
        // with no network the refresh controls come, and a tap on them loads the list
        String server = System.getProperty(MyApplication.SERVER_SETTING);
        // Port 0 gets a free port from the system. Closing the socket at once leaves nothing
        // listening there, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(MyApplication.SERVER_SETTING, "http://127.0.0.1:" + closed.getLocalPort());
        }
        FreeLessonsActivity activity;
        try {
            activity = Robolectric.buildActivity(FreeLessonsActivity.class, podcast).setup().get();
            StubServer.waitFor(() -> activity.imgRefreshFreeLessonDownload.getVisibility() == View.VISIBLE);
        } finally {
            // The real address is restored before the refresh tap, so that tap loads from the
            // stub.
            System.setProperty(MyApplication.SERVER_SETTING, server);
        }
        activity.imgRefreshFreeLessonDownload.performClick();
        RecyclerView list = activity.findViewById(R.id.rcvFreeLessonDownload);
        StubServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, laidOut(list).getAdapter().getItemCount());
        assertEquals("Podcast episode 1", text(list, 0, R.id.txvDownloadName));
        row(list, 0, R.id.btnDownload).performClick();
        // The lesson is saved under the category id, 84, with its file name.
        StubServer.waitFor(() -> new File(activity.getFilesDir(), "84/podcast 1.mp3").exists());

        // the downloaded lesson's holder, recycled for one not downloaded, offers no delete
        FreeLessonsAdapter.CourseDownloadViewHolder holder =
                (FreeLessonsAdapter.CourseDownloadViewHolder) list.findViewHolderForAdapterPosition(0);
        // Binding position 0 and then position 1 into the same holder checks that the second bind
        // clears the long-press delete set by the first.
        list.getAdapter().bindViewHolder(holder, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        holder.txvDownloadName.performLongClick();
        assertFalse(holder.bottomSheetDialog.isShowing());
    }

    @Test
    public void theDictionaryIsDownloadedThenSearchedAndSpoken() throws Exception {
        MainActivity main = startMain(new Intent());
        File db = main.getDatabasePath("entofa.db");
        shadowOf(main).clickMenuItem(R.id.menu_item_view_dictionary);
        // The download counts as done when the file on disk reaches the size MainActivity expects.
        StubServer.waitFor(() -> db.length() == MainActivity.SIZE_OF_DICTIONARY_FILE);

        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class,
                new Intent().putExtra(DictionaryActivity.SEARCH_WORD, "boo")).setup().get();
        RecyclerView words = dictionary.findViewById(R.id.rcvDictionaryActivity);
        // A search for "boo" matches two words, with "book" first and its translations joined by a
        // newline.
        assertEquals(2, laidOut(words).getAdapter().getItemCount());
        assertEquals("book", text(words, 0, R.id.txvEnWord));
        assertEquals("کتاب\n*رزرو کردن", text(words, 0, R.id.txvFaWord));
        // Tapping the English word speaks it through the row's TextToSpeech.
        row(words, 0, R.id.txvEnWord).performClick();
        assertEquals("book", shadowOf(((DictionaryAdapter.WordsViewHolder) words.findViewHolderForAdapterPosition(0)).textToSpeech).getLastSpokenText());
        dictionary.searchWord("quiet");
        // A word with no match empties the list, and the search leaves the database file at its
        // full size.
        assertEquals(0, laidOut(words).getAdapter().getItemCount());
        assertTrue(db.length() == MainActivity.SIZE_OF_DICTIONARY_FILE);
    }
}
