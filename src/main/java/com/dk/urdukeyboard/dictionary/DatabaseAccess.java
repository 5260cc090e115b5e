package com.dk.urdukeyboard.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dk.urdukeyboard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Roman Urdu lookups. Each row holds a Roman word and a comma-separated list of its Urdu words.
 * The rows are copied from R.raw.roman_ur (a Roman word, a space, the Urdu list on each line)
 * into SQLite when the database is first created.
 */
public class DatabaseAccess {
    private final SQLiteOpenHelper mHelper;
    private SQLiteDatabase mDatabase;
    private String mString;
    private List<String> mValues;

    private DatabaseAccess(final Context context) {
        mHelper = new SQLiteOpenHelper(context, "roman_urdu.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE roman (word TEXT NOT NULL, urdu TEXT NOT NULL)");
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getResources().openRawResource(R.raw.roman_ur), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int space = line.indexOf(' ');
                        if (space > 0) {
                            db.execSQL("INSERT INTO roman (word, urdu) VALUES (?, ?)",
                                    new Object[]{line.substring(0, space), line.substring(space + 1).trim()});
                        }
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** A new accessor each call; it holds no state between lookups. */
    public static DatabaseAccess getInstance(Context context) {
        return new DatabaseAccess(context);
    }

    public void open() {
        mDatabase = mHelper.getReadableDatabase();
    }

    /** Looks up the rows of the given Roman word; getValues() returns them. */
    public void setString(String text) {
        mString = text;
        mValues = new ArrayList<String>();
        Cursor cursor = mDatabase.query("roman", new String[]{"urdu"}, "word = ?", new String[]{text}, null, null, null);
        while (cursor.moveToNext()) mValues.add(cursor.getString(0));
        cursor.close();
    }

    /** The rows of the Roman word, each a comma-separated list of Urdu words. */
    public List<String> getValues(String text) {
        if (!text.equals(mString)) setString(text);
        return mValues;
    }

    public void close() {
        mHelper.close();
    }
}
