package com.dk.urdukeyboard.dictionary;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UserDictionary {
    public UserDictionary(Context context) {
    }

    public void open() { }
    public void close() { }
    public List<String> getSuggestions(String prefix) { return new ArrayList<String>(); }
    public void addWord(String word, int frequency) { }
    public boolean deleteWord(String word) { return false; }
}
