/*
 * Editable.Factory that, once editableClass is set, builds emoji2 SpannableBuilder editables of
 * that class; until then it returns the platform's default Editable.
 */
package unnamed;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

public final class SpannableEditableFactory extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile SpannableEditableFactory instance;
    public static Class editableClass;

    @Override
    public final Editable newEditable(CharSequence source) {
        Class cls = editableClass;
        if (cls != null) {
            return SpannableBuilder.create(cls, source);
        }
        return super.newEditable(source);
    }
}
