package com.dk.urdukeyboard.dictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The main word list (R.raw.dict_en_ur): English and Urdu words, one per line, most common first.
 * It is read once; later getInstance() calls reuse it and only close the stream they are given.
 */
public class Dictionary {
    private static Dictionary sInstance;
    private final List<String> mWords = new ArrayList<String>();

    private Dictionary(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0) mWords.add(line);
        }
    }

    public static synchronized Dictionary getInstance(InputStream in) {
        try {
            if (sInstance == null) sInstance = new Dictionary(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sInstance;
    }

    /**
     * Words that start with the given prefix, in the list's order. A new list is returned each
     * time, since the caller changes its items.
     */
    public List<String> complete(String prefix) {
        List<String> result = new ArrayList<String>();
        for (String word : mWords) {
            if (word.startsWith(prefix)) result.add(word);
        }
        return result;
    }
}
