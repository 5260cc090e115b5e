package com.dk.urdukeyboard.keyboardutils;

import android.content.Context;
import android.view.View;

import java.util.List;

public class CandidateView extends View {
    private LatinIME mService;
    private List<String> mSuggestions;

    public CandidateView(Context context) {
        super(context);
    }

    public void setService(LatinIME listener) {
        mService = listener;
    }

    public void setSuggestions(List<String> suggestions, String[][] wordChoices, String typedWord, boolean typedWordValid, boolean haveMinimalSuggestion) {
        mSuggestions = suggestions;
    }

    public List<String> getSuggestions() {
        return mSuggestions;
    }

    public void clear() {
        mSuggestions = null;
    }
}
