/*
 * Once, at construction, finds the platform's FontFamily class and Typeface's
 * createFromFamiliesWithDefault method, which takes a FontFamily array and two ints. It then
 * builds typefaces by invoking that method through reflection. createTypeface needs both handles
 * to be present.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Makes typefaces from font families through the platform's hidden FontFamily class. Where the
 * platform lacks it, both reflective handles stay null.
 */
public class TypefaceCompatBase {
    public final Class fontFamilyClass;
    public final Method createFromFamiliesMethod;

    public TypefaceCompatBase() {
        Class familyClass;
        Method createMethod;
        try {
            familyClass = Class.forName("android.graphics.FontFamily");
            createMethod = findCreateMethod(familyClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // A missing method also clears the class handle, so either both handles are set or
            // neither is.
            familyClass = null;
            createMethod = null;
        }
        this.fontFamilyClass = familyClass;
        this.createFromFamiliesMethod = createMethod;
    }

    public Typeface createTypeface(Object family) {
        try {
            // The method takes an array, so the single family goes into a one-element FontFamily
            // array, and both int arguments are passed as -1.
            Object array = Array.newInstance(fontFamilyClass, 1);
            Array.set(array, 0, family);
            return (Typeface) createFromFamiliesMethod.invoke(null, array, -1, -1);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public Method findCreateMethod(Class familyClass) throws NoSuchMethodException {
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                Array.newInstance(familyClass, 1).getClass(), Integer.TYPE, Integer.TYPE);
        // setAccessible lets invoke reach the method even when it isn't public.
        method.setAccessible(true);
        return method;
    }
}
