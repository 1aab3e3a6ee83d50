/*
 * Looks up a word in the dictionary and lists the matches. The word can come in the SEARCH_WORD
 * intent extra, in which case it is copied into the search box and searched at once when
 * non-empty, or it can be typed and submitted with the search icon. Both paths call searchWord,
 * which queries the activity's DictionaryViewModel on the calling thread and replaces the list's
 * adapter with the results.
 */
package com.belradex.ieltsteam.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.dataAdapter.DictionaryAdapter;
import com.belradex.ieltsteam.dataModels.Dictionary;
import com.belradex.ieltsteam.viewmodels.DictionaryViewModel;

import java.util.List;

public class DictionaryActivity extends AppCompatActivity {
    public RecyclerView rcvDictionaryActivity;
    /**
     * Intent extra key for the starting word; the launching intent must supply it, since isEmpty
     * is called directly on the value.
     */
    public static final String SEARCH_WORD = "search_word";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        Intent intent = getIntent();
        String searchText = intent.getStringExtra(SEARCH_WORD);

        ImageView imgSearchDictionary = findViewById(R.id.imgSearchDictionary);
        EditText txtSearchText = findViewById(R.id.txtSearchWordDictionary);
        rcvDictionaryActivity = findViewById(R.id.rcvDictionaryActivity);

        txtSearchText.setText(searchText);
        // An empty starting word leaves the list blank until the user searches.
        if (!searchText.isEmpty()) {
            searchWord(searchText);
        }

        imgSearchDictionary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String wordText = txtSearchText.getText().toString();
                searchWord(wordText);
            }
        });

        Toolbar toolbar = findViewById(R.id.tlbDictionary);
        TextView txvDictionaryTitle = findViewById(R.id.txvToolbarTitleDictionary);
        txvDictionaryTitle.setText(getResources().getString(R.string.search));
        Util.setTypefaceToolbar(this, toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    public final void searchWord(String wordText) {
        // ViewModelProviders scopes the ViewModel to this activity, so repeated searches reuse the
        // same instance instead of creating a new one.
        DictionaryViewModel dictionaryViewModel = ViewModelProviders.of(this).get(DictionaryViewModel.class);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(DictionaryActivity.this, 1);
        rcvDictionaryActivity.setLayoutManager(gridLayoutManager);
        DictionaryAdapter dictionaryAdapter = new DictionaryAdapter(DictionaryActivity.this);

        // The search result is placed in a newly created adapter, which replaces the previous
        // results.
        List<Dictionary> listDictionary = dictionaryViewModel.searchWord(wordText);
        dictionaryAdapter.setDictionaryList(listDictionary);
        rcvDictionaryActivity.setAdapter(dictionaryAdapter);
        // The keyboard is hidden only when something was found, so after an empty result it stays
        // open and the user can retype.
        if (listDictionary.size() > 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rcvDictionaryActivity.getWindowToken(), 0);
        }
    }
}
