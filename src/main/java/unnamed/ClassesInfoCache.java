/*
 * Singleton map from an observer class to whether any of its declared methods carry
 * @OnLifecycleEvent.
 */
package unnamed;

import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Per observer class: whether it declares @OnLifecycleEvent methods.
 */
public final class ClassesInfoCache {
    public static final ClassesInfoCache INSTANCE = new ClassesInfoCache();
    public final HashMap hasLifecycleMethods = new HashMap();

    public final void createInfo(Class clazz, Method[] declaredMethods) {
        boolean found = false;
        for (Method method : declaredMethods) {
            // Every method is checked rather than stopping at the first hit; a class with none
            // stores false, and a repeat call overwrites the earlier answer.
            found |= method.getAnnotation(OnLifecycleEvent.class) != null;
        }
        hasLifecycleMethods.put(clazz, found);
    }
}
