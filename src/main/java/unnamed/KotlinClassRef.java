/*
 * Wraps a Java Class as a class reference whose equality and hash follow that class. It also keeps
 * a static table from Java type names to Kotlin qualified names, filled once when the class is
 * first initialised, before any instance exists. Its text says that Kotlin reflection is not
 * available, so it names only the Java class.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A Kotlin class reference wrapping a Java class.
 */
public final class KotlinClassRef implements CacheConfig {
    /**
     * Java class names mapped to their Kotlin qualified names.
     */
    public static final Map fqNames = new HashMap();

    public final Class jClass;

    static {
        // Keys take the form Class.getName gives: primitives by their keyword, such as "int", and
        // nested types with a dollar sign, as in "java.util.Map$Entry". A primitive and its box
        // map to the same Kotlin name, e.g. "int" and "java.lang.Integer" both map to
        // "kotlin.Int".
        String[][] names = {
                {"boolean", "kotlin.Boolean"}, {"char", "kotlin.Char"}, {"byte", "kotlin.Byte"},
                {"short", "kotlin.Short"}, {"int", "kotlin.Int"}, {"float", "kotlin.Float"},
                {"long", "kotlin.Long"}, {"double", "kotlin.Double"},
                {"java.lang.Boolean", "kotlin.Boolean"}, {"java.lang.Character", "kotlin.Char"},
                {"java.lang.Byte", "kotlin.Byte"}, {"java.lang.Short", "kotlin.Short"},
                {"java.lang.Integer", "kotlin.Int"}, {"java.lang.Float", "kotlin.Float"},
                {"java.lang.Long", "kotlin.Long"}, {"java.lang.Double", "kotlin.Double"},
                {"java.lang.Object", "kotlin.Any"}, {"java.lang.String", "kotlin.String"},
                {"java.lang.CharSequence", "kotlin.CharSequence"}, {"java.lang.Throwable", "kotlin.Throwable"},
                {"java.lang.Cloneable", "kotlin.Cloneable"}, {"java.lang.Number", "kotlin.Number"},
                {"java.lang.Comparable", "kotlin.Comparable"}, {"java.lang.Enum", "kotlin.Enum"},
                {"java.lang.annotation.Annotation", "kotlin.Annotation"}, {"java.lang.Iterable", "kotlin.collections.Iterable"},
                {"java.util.Iterator", "kotlin.collections.Iterator"}, {"java.util.Collection", "kotlin.collections.Collection"},
                {"java.util.List", "kotlin.collections.List"}, {"java.util.Set", "kotlin.collections.Set"},
                {"java.util.ListIterator", "kotlin.collections.ListIterator"}, {"java.util.Map", "kotlin.collections.Map"},
                {"java.util.Map$Entry", "kotlin.collections.Map.Entry"}};
        for (String[] pair : names) {
            fqNames.put(pair[0], pair[1]);
        }
    }

    public KotlinClassRef(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public boolean equals(Object other) {
        // Two references are equal only when they wrap the same Class object.
        return other instanceof KotlinClassRef && Objects.equals(jClass, ((KotlinClassRef) other).jClass);
    }

    @Override
    public int hashCode() {
        return jClass.hashCode();
    }

    @Override
    public String toString() {
        return jClass.toString() + " (Kotlin reflection is not available)";
    }
}
