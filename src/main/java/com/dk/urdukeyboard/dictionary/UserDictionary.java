package com.dk.urdukeyboard.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Words learned while typing, kept in SQLite with a frequency. open() must be called before the
 * other methods and close() after them.
 */
public class UserDictionary extends SQLiteOpenHelper {
    private static final String TABLE = "words";
    private SQLiteDatabase mDatabase;

    public UserDictionary(Context context) {
        super(context, "user_dictionary.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (word TEXT PRIMARY KEY, frequency INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        mDatabase = getWritableDatabase();
    }

    @Override
    public void close() {
        super.close();
        mDatabase = null;
    }

    /**
     * Learned words that start with the prefix (Latin letters in any case), most frequent first,
     * in a new list the caller may add to.
     */
    public List<String> getSuggestions(String prefix) {
        List<String> words = new ArrayList<String>();
        Cursor cursor = mDatabase.query(TABLE, new String[]{"word"}, "word LIKE ?", new String[]{prefix + "%"},
                null, null, "frequency DESC");
        while (cursor.moveToNext()) words.add(cursor.getString(0));
        cursor.close();
        return words;
    }

    /**
     * Stores a new word with the given frequency; a word already stored has the frequency added
     * to its own.
     */
    public void addWord(String word, int frequency) {
        mDatabase.execSQL("UPDATE " + TABLE + " SET frequency = frequency + ? WHERE word = ?", new Object[]{frequency, word});
        ContentValues values = new ContentValues();
        values.put("word", word);
        values.put("frequency", frequency);
        mDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Returns true when the word was stored and is now removed. */
    public boolean deleteWord(String word) {
        return mDatabase.delete(TABLE, "word = ?", new String[]{word}) > 0;
    }
}
