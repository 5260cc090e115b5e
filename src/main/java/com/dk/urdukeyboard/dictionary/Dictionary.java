package com.dk.urdukeyboard.dictionary;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Dictionary {
    public static Dictionary getInstance(InputStream in) {
        return new Dictionary();
    }

    public List<String> complete(String prefix) {
        return new ArrayList<String>();
    }
}
