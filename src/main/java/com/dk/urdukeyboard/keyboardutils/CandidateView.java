/*
 * Paints suggestions and maps touches back to them by repeating the same layout arithmetic: onDraw
 * advances x by each word's width plus 2 × PADDING, and wordAt adds up the same widths, so the two
 * must change together. setSuggestions and clear replace the list and invalidate the view to
 * redraw it. A GestureDetector turns raw touches into taps and long presses, which call into the
 * LatinIME given to setService.
 */
package com.dk.urdukeyboard.keyboardutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dk.urdukeyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of suggested words shown above the keyboard while composing. The words are drawn
 * side by side; a tap picks one (LatinIME.pickSuggestionManually), a long press offers it for
 * removal from the user dictionary (LatinIME.removeWordFromDictionary).
 */
public class CandidateView extends View {
    private static final int PADDING = 24;
    private LatinIME mService;
    private List<String> mSuggestions;
    /**
     * One Paint draws both text and dividers, so the dividers take the text colour.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    public CandidateView(Context context) {
        super(context);
        mPaint.setColor(context.getColor(R.color.White));
        mPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes GestureDetector go on to report the tap or
                // long press.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = wordAt(e.getX());
                if (index >= 0 && mService != null) mService.pickSuggestionManually(index);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = wordAt(e.getX());
                // wordAt returns 0 or more only when mSuggestions is non-null, so the get here is
                // in range.
                if (index >= 0 && mService != null) mService.removeWordFromDictionary(mSuggestions.get(index));
            }
        });
    }

    public void setService(LatinIME listener) {
        mService = listener;
    }

    public void setSuggestions(List<String> suggestions, String[][] wordChoices, String typedWord, boolean typedWordValid, boolean haveMinimalSuggestion) {
        // Copied, so later changes by the caller do not change what is drawn or what an index
        // refers to.
        mSuggestions = suggestions == null ? null : new ArrayList<String>(suggestions);
        invalidate();
    }

    public List<String> getSuggestions() {
        return mSuggestions;
    }

    public void clear() {
        mSuggestions = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One line of text with PADDING above and below: a font spacing of 50 px gives 98 px,
        // which resolveSize may cut to the parent's limit.
        int height = (int) (mPaint.getFontSpacing() + 2 * PADDING);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSuggestions == null) return;
        float x = 0;
        // ascent is negative, so this puts the text's vertical centre in the middle of the view.
        float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
        for (String word : mSuggestions) {
            canvas.drawText(word, x + PADDING, y, mPaint);
            x += mPaint.measureText(word) + 2 * PADDING;
            // A thin divider after each word.
            canvas.drawRect(x - 1, PADDING / 2, x, getHeight() - PADDING / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /** The index of the word drawn at x, laid out as in onDraw, or -1 past the last word. */
    private int wordAt(float x) {
        float right = 0;
        // Words 40 and 60 px wide occupy 0–88 and 88–196; x = 100 gives 1 and x = 200 gives -1.
        for (int i = 0; mSuggestions != null && i < mSuggestions.size(); i++) {
            right += mPaint.measureText(mSuggestions.get(i)) + 2 * PADDING;
            if (x < right) return i;
        }
        return -1;
    }
}
