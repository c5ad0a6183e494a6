/*
 * Decides for each observer class whether its lifecycle callbacks use generated adapter
 * constructors (type 2) or reflection over annotated methods (type 1), and caches that answer.
 * resolveCallbackType first looks for a generated adapter class named after the observer. Failing
 * that, it scans the observer's declared methods for OnLifecycleEvent. If none are found, it
 * merges the adapter lists of its observer supertypes, resolving each supertype recursively first.
 * Both static maps are shared across calls, and a supertype's list is read only after resolving
 * that supertype has stored it.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class LifecycleAdapterRegistry {

    private static final String CALLBACK_NAME = "_LifecycleAdapter";
    /**
     * Maps each resolved class to 1 or 2 and is checked first, so a resolved class is not scanned
     * again.
     */
    public static final HashMap callbackInfoCache = new HashMap();
    /**
     * Maps each class that resolved to 2 to its list of adapter constructors; only those classes
     * get an entry.
     */
    public static final HashMap generatedConstructors = new HashMap();

    public static int resolveCallbackType(Class clazz) {
        Integer type = (Integer) callbackInfoCache.get(clazz);
        if (type != null) {
            return type;
        } else {
            // Stays 1 for classes with a null canonical name (anonymous or local), for classes
            // with annotated methods, and for classes with no observer supertype that contributes
            // adapters.
            int callbackType = 1;
                String canonicalName = clazz.getCanonicalName();
            if (canonicalName != null) {
                Constructor adapter = null;
                List callbacksInfo = null;
                try {
                    Package packageInstance = clazz.getPackage();
                    String name = clazz.getCanonicalName();
                    String packageName = packageInstance != null ? packageInstance.getName() : "";
                    // Drops the package and its dot, so a nested class a.b.Outer.Inner leaves
                    // "Outer.Inner".
                    if (!packageName.isEmpty()) {
                        int namePos = packageName.length() + 1;
                        name = name.substring(namePos);
                    }

                    // Example: "Outer.Inner" becomes "Outer_Inner_LifecycleAdapter", loaded as
                    // a.b.Outer_Inner_LifecycleAdapter; a class in the default package uses the
                    // bare name.
                    String innerName = adapterClassName(name);
                    String fullName = packageName.isEmpty() ? innerName : packageName + "." + innerName;
                    Class adapterClass = Class.forName(fullName);
                        // A missing adapter class only falls through to scanning, but a found
                        // class without a constructor taking the observer is rethrown as
                        // RuntimeException.
                        adapter = adapterClass.getDeclaredConstructor(new Class[]{clazz});
                    if (!adapter.isAccessible()) {
                            adapter.setAccessible(true);
                    }
                } catch (ClassNotFoundException e) {
                    adapter = null;
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                }

                HashMap adapters = generatedConstructors;
                if (adapter != null) {
                    // A generated adapter stands alone: no supertype adapters are merged in.
                    List<Constructor<?>> _c_list = Collections.singletonList(adapter);
                    _c_list.getClass();

                    adapters.put(clazz, _c_list);
                    callbackType = 2;
                } else {
                    ClassesInfoCache infoCache = ClassesInfoCache.INSTANCE;
                    HashMap hasLifecycleMethods = infoCache.hasLifecycleMethods;
                    // Only a FALSE result is written here; a null entry means the class has not
                    // been scanned.
                    Boolean cached = (Boolean) hasLifecycleMethods.get(clazz);
                    boolean hasMethods;
                    if (cached == null) {
                        Method[] declaredMethods;
                        try {
                            declaredMethods = clazz.getDeclaredMethods();
                        } catch (NoClassDefFoundError e) {
                            throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.",
                                    e);
                        }
                        hasMethods = false;
                        for (Method method : declaredMethods) {
                            // One annotated method is enough: createInfo receives all declared
                            // methods, and the class stays type 1.
                            if (method.getAnnotation(OnLifecycleEvent.class) != null) {
                                infoCache.createInfo(clazz, declaredMethods);
                                hasMethods = true;
                                break;
                            }
                        }
                        if (!hasMethods) {
                            hasLifecycleMethods.put(clazz, Boolean.FALSE);
                        }
                    } else {
                        hasMethods = cached;
                    }

                    // Without annotated methods, adapters are collected from the supertypes.
                    if (!hasMethods) {
                        Class superclass = clazz.getSuperclass();
                        // If any observer supertype needs reflection, this class falls back to 1
                        // too, and that result is cached before returning.
                        if (superclass != null && LifecycleObserver.class.isAssignableFrom(superclass)) {
                            superclass.getClass();
                            if (resolveCallbackType(superclass) == 1) {
                                callbackInfoCache.put(clazz, 1);
                                return 1;
                            }

                            Object temp = adapters.get(superclass);
                            // A supertype that resolved to 2 always has an entry, so getClass only
                            // guards that. Copying the list keeps later additions out of the
                            // superclass's own entry.
                            temp.getClass();
                            callbacksInfo = new ArrayList<>((Collection) temp);
                        }

                        // Interface adapters are appended after the superclass's. Duplicates
                        // across supertypes are kept.
                        for (Class junior : clazz.getInterfaces()) {
                            if (junior != null) {
                                if (LifecycleObserver.class.isAssignableFrom(junior)) {
                                    junior.getClass();
                                if (resolveCallbackType(junior) == 1) {
                                    callbackInfoCache.put(clazz, 1);
                                    return 1;
                                }

                                if (callbacksInfo == null) {
                                    callbacksInfo = new ArrayList<>();
                                }

                                Object temp = adapters.get(junior);
                                temp.getClass();
                                callbacksInfo.addAll((Collection) temp);
                                }
                            }
                        }

                        // The list is still null when no supertype is a LifecycleObserver, which
                        // leaves type 1.
                        if (callbacksInfo != null) {
                            adapters.put(clazz, callbacksInfo);
                            callbackType = 2;
                        }
                    }
                }
            }

            callbackInfoCache.put(clazz, callbackType);
            return callbackType;
        }
    }

    // Replaces every '.' with '_' and appends the adapter suffix.
    public static String adapterClassName(String fullName) {
        StringBuilder builder = new StringBuilder();
        int start = 0;
        // Each dot-free segment is copied followed by "_", and then the tail is copied, so
        // "Outer.Inner" gives "Outer_Inner". A name without dots is used unchanged.
        int index = fullName.indexOf(".", 0);
        if (index >= 0) {
            int length = fullName.length();
            if (length < 0) {
                throw new OutOfMemoryError();
            }
            StringBuilder replaced = new StringBuilder(length);
            do {
                replaced = replaced.append(fullName, start, index).append("_");
                start = index + 1;
                if (index >= fullName.length()) {
                    break;
                }
                index = fullName.indexOf(".", start);
            } while (index > 0);
            fullName = replaced.append(fullName, start, fullName.length()).toString();
        }
        return StringUtils.appendTwo(builder, fullName, CALLBACK_NAME);
    }

    // The created instance never has the expected adapter type, so this ends in a ClassCastException.
    public static void instantiateAdapter(Constructor creator, Object reference) {
        // Reflective failures, including an exception thrown by the adapter constructor, are
        // wrapped in RuntimeException.
        try {
            creator.newInstance(reference).getClass();
            throw new ClassCastException();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
