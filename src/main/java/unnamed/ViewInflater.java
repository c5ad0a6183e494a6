/*
 * Creates views by class name during layout inflation. Fixed factory methods build AppCompat
 * versions of common widgets. createView loads any other View class reflectively and calls its
 * constructor taking a Context and an AttributeSet. Constructors are cached in a static map shared
 * by all instances, while constructorArgs belongs to each instance and must hold the context and
 * attribute set before createView runs.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.SimpleArrayMap;

import com.lanrovo.driver.R;

import java.lang.reflect.Constructor;

public class ViewInflater {
    /**
     * Slot 0 takes the Context and slot 1 the AttributeSet, matching constructorSignature;
     * createView builds from this array, not from its own context argument.
     */
    public final Object[] constructorArgs = new Object[2];
    public static final int[] 
        onClickAttrs = {android.R.attr.onClick},
        accessibilityHeadingAttrs = {android.R.attr.accessibilityHeading};

    public static final int[] 
        accessibilityPaneTitleAttrs = {android.R.attr.accessibilityPaneTitle},
        screenReaderFocusableAttrs = {android.R.attr.screenReaderFocusable};

    public static final String[] widgetPrefixes = {"android.widget.", "android.view.", "android.webkit."};
    public static final Class[] constructorSignature = {Context.class, AttributeSet.class};
    
    /**
     * Keyed by the bare name without prefix. After "Button" loads as android.widget.Button, a
     * later call for "Button" with any other prefix gets the same constructor.
     */
    public static final SimpleArrayMap constructorCache = new SimpleArrayMap(0);


    public AppCompatTextView createTextView(Context context, AttributeSet attributeSet) {
        return new AppCompatTextView(context, attributeSet);
    }

    public AppCompatButton createButton(Context context, AttributeSet attributeSet) {
        // Passes buttonStyle as the default style attribute, which the other factories do not.
        return new AppCompatButton(context, attributeSet, R.attr.buttonStyle);
    }

    public AppCompatAutoCompleteTextView createAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        return new AppCompatAutoCompleteTextView(context, attributeSet);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attributeSet) {
        return new AppCompatCheckBox(context, attributeSet);
    }

    public AppCompatRatingBar createRatingBar(Context context, AttributeSet attributeSet) {
        return new AppCompatRatingBar(context, attributeSet);
    }

    public final View createView(Context context, String name, String prefix) {
        Constructor<? extends View> constructor = (Constructor) constructorCache.get(name);
        Class<? extends View> clazz;
        try {
            if (constructor == null) {
                // The class is loaded without being initialized. asSubclass throws when the class
                // is not a View, which ends in null just as a missing class or constructor does.
                clazz = Class.forName(prefix != null ? prefix.concat(name) : name, false, context.getClassLoader())
                        .asSubclass(View.class);
                constructor = clazz.getConstructor(constructorSignature);
                constructorCache.put(name, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            return null;
        }
    }
}
