/*
 * Exposes dictionary word lookup to the UI layer: each search returns the English-word matches
 * from a DictionaryDBHandler directly, with no LiveData or caching.
 */
package com.belradex.ieltsteam.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.belradex.ieltsteam.dataModels.Dictionary;
import com.belradex.ieltsteam.databaseOpenHelper.DictionaryDBHandler;

import java.util.List;

public class DictionaryViewModel extends AndroidViewModel {
    public DictionaryViewModel(@NonNull Application application) {
        super(application);
    }

    public List<Dictionary> searchWord(String word) {
        // The handler is not kept in a field; each call constructs its own from the application
        // context.
        DictionaryDBHandler objDictionary =new DictionaryDBHandler(getApplication());
        return objDictionary.searchEnWord(word);
    }
}
