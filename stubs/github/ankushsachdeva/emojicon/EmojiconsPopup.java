/*
 * Builds a popup of a fixed emoji set plus a backspace key, five cells per row, and passes taps to
 * the listeners set through the setters. setSizeForSoftKeyboard reports the keyboard open or
 * closed from the root view's visibility.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * Stand-in for the emoji popup of the emojicon library (github.ankushsachdeva.emojicon), which is
 * not served: a popup over the keyboard with a grid of a few emoji and a backspace key, its views
 * built in code. Only the members LatinIME calls.
 */
public class EmojiconsPopup extends PopupWindow {
    /**
     * Fourteen fixed emoji on one grid, unlike the library, whose popup pages through emoji
     * categories and recent emoji.
     */
    private static final String[] EMOJI = {"😀", "😂", "😍", "😢", "😡", "👍", "🙏", "❤", "🌹", "🎉", "🔥", "🌙", "⭐", "☕"};
    private final View rootView;
    private EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
    private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        LinearLayout row = null;
        for (int i = 0; i <= EMOJI.length; i++) {
            if (i % 5 == 0) {
                row = new LinearLayout(context);
                grid.addView(row, new LinearLayout.LayoutParams(-1, 0, 1));
            }
            final boolean backspace = i == EMOJI.length;
            final TextView cell = new TextView(context);
            cell.setText(backspace ? "⌫" : EMOJI[i]);
            cell.setTextColor(Color.WHITE);
            cell.setTextSize(26);
            cell.setGravity(Gravity.CENTER);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backspace) {
                        if (onEmojiconBackspaceClickedListener != null) onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
                    } else if (onEmojiconClickedListener != null) {
                        onEmojiconClickedListener.onEmojiconClicked(new Emojicon(cell.getText().toString()));
                    }
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, -1, 1));
        }
        setContentView(grid);
    }

    /** Reports the keyboard (the root view) shown with its height, or gone. */
    public void setSizeForSoftKeyboard() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean open;

            @Override
            public void onGlobalLayout() {
                // Open or closed follows rootView.isShown() and the height reported is the root
                // view's own height, unlike the library, which compares the window's visible frame
                // with the screen height.
                if (onSoftKeyboardOpenCloseListener == null || open == rootView.isShown()) return;
                open = rootView.isShown();
                if (open) onSoftKeyboardOpenCloseListener.onKeyboardOpen(rootView.getHeight());
                else onSoftKeyboardOpenCloseListener.onKeyboardClose();
            }
        });
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /** Shows the popup at the bottom of the root view's window, over the keyboard. */
    public void showAtBottom() {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        onEmojiconClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        onEmojiconBackspaceClickedListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        onSoftKeyboardOpenCloseListener = listener;
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }
}
