/*
 * Holds one ReflectionFactory chosen once at class load: the full Kotlin reflection implementation
 * when it can be loaded and created, otherwise the plain factory. classOf wraps a Class in a
 * KotlinClassRef.
 */
package unnamed;

import kotlin.jvm.internal.ReflectionFactory;

public abstract class ReflectionFactoryHolder {
   public static final ReflectionFactory factory;

   static {
      ReflectionFactory loaded = null;

      try {
         loaded = (ReflectionFactory)(Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")).newInstance();
      } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
      }

      // Falls back to the plain factory when full Kotlin reflection is not available
      factory = loaded == null ? new ReflectionFactory() : loaded;
   }

   public static KotlinClassRef classOf(Class type) {
      return new KotlinClassRef(type);
   }
}
