package com.dk.urdukeyboard.dictionary;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccess {
    public static DatabaseAccess getInstance(Context context) {
        return new DatabaseAccess();
    }

    public void open() { }
    public void setString(String text) { }
    public List<String> getValues(String text) { return new ArrayList<String>(); }
    public void close() { }
}
