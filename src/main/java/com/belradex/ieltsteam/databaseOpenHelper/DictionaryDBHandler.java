/*
 * Opens the entofa.db SQLite database at version 1 and looks up English words by prefix, returning
 * each matching row as a Dictionary. onCreate and onUpgrade do nothing, so Table1, which
 * searchEnWord queries, is not created by this class.
 */
package com.belradex.ieltsteam.databaseOpenHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.belradex.ieltsteam.dataModels.Dictionary;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("All")
public class DictionaryDBHandler extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "entofa.db";

    public DictionaryDBHandler(@Nullable Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns an empty list when nothing matches. Example: searching "app" binds "app%", which
     * matches "apple" and "application".
     */
    public List<Dictionary> searchEnWord(String txtSearchWord) {
        List<Dictionary> dictionaryList = new ArrayList<>();

        // Prefix match on the English word, bound as a parameter
        String QUERY_SEARCH = "SELECT * FROM Table1 WHERE Table1.en like ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(QUERY_SEARCH, new String[]{txtSearchWord + "%"});

        if (cursor.moveToFirst()) {
            do {
                Dictionary dictionary = new Dictionary();
                // Reads columns by position, so Table1 must hold the id, en and fa values in its
                // first three columns. The id is parsed from text, and a non-numeric value throws
                // NumberFormatException.
                dictionary.setDictionaryId(Integer.parseInt(cursor.getString(0)));
                dictionary.setEn(cursor.getString(1));
                dictionary.setFa(cursor.getString(2));
                dictionaryList.add(dictionary);
            } while (cursor.moveToNext());
        }

        // Closes the cursor only after the loop has copied every row out.
        cursor.close();

        return dictionaryList;
    }
}
