package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class EmojiconsPopup extends PopupWindow {
    public EmojiconsPopup(View rootView, Context context) { super(context); }
    public void setSizeForSoftKeyboard() { }
    public void setSize(int width, int height) { }
    public void showAtBottom() { }
    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener l) { }
    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener l) { }
    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener l) { }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);
        void onKeyboardClose();
    }
}
