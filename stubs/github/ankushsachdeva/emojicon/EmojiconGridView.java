package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * Stand-in for the emojicon library's grid view (github.ankushsachdeva.emojicon), which is not
 * served: only its click listener, which EmojiconsPopup calls for a tapped emoji.
 */
public class EmojiconGridView {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
