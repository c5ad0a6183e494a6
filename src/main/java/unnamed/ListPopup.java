/*
 * Operations a spinner needs from the popup that shows its choices: showing and dismissing it, the
 * adapter that supplies the rows, the prompt text, the background, and the vertical and horizontal
 * offsets.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/**
 * The popup in which a spinner shows its choices.
 */
public interface ListPopup {
    boolean isShowing();

    void dismiss();

    void show(int textDirection, int textAlignment);

    void setAdapter(ListAdapter adapter);

    void setPromptText(CharSequence hintText);

    CharSequence getHintText();

    void setBackgroundDrawable(Drawable background);

    Drawable getBackground();

    void setVerticalOffset(int offset);

    int getVerticalOffset();

    void setHorizontalOffset(int offset);

    int getHorizontalOffset();

    void setHorizontalOriginalOffset(int offset);
}
