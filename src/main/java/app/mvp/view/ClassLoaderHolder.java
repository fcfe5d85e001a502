/*
 * Holds the class loader that loaded this class, resolved once when the class initialises.
 */
package app.mvp.view;

public class ClassLoaderHolder {
    public static final ClassLoader classLoader = ClassLoaderHolder.class.getClassLoader();
}
