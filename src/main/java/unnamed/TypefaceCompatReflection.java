/*
 * Builds a Typeface from one font family object through reflection. findCreateMethod looks up
 * Typeface's declared createFromFamiliesWithDefault method, using a one-element array of the given
 * class, and makes it accessible. createTypeface wraps the object in such an array and calls the
 * inherited method with "sans-serif" and two -1 arguments. Reflection failures are rethrown as
 * RuntimeException.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceCompatReflection extends TypefaceCompatBase {
    @Override
    public final Typeface createTypeface(Object onePlusType) {
        try {
            Object array = Array.newInstance(fontFamilyClass, 1);
            Array.set(array, 0, onePlusType);
            return (Typeface) createFromFamiliesMethod.invoke(null, new Object[] {array, "sans-serif", Integer.valueOf(-1), Integer.valueOf(-1)});
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Method findCreateMethod(Class onePlusTypeClass) throws NoSuchMethodException {
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                new Class[] {Array.newInstance(onePlusTypeClass, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE});
        method.setAccessible(true);
        return method;
    }
}
