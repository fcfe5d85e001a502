/*
 * Loads three native libraries, either from a given directory or by name from the app's normal
 * library path. Only the first initialize call that completes loads them, because the loaded flag
 * is set afterwards. With a directory, the ABI-specific subfolder is first prepended to the class
 * loader's native library directories by reflection. The library is then loaded by absolute path.
 */
package com.alvaza.utils.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.alvaza.base.lib.utils.CpuInfoReader;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class NativeLibLoader {
    private static File libDir;
    public static boolean loaded = false;

    /**
     * libDir is stored first because loadLibrary reads it; if any load throws, loaded stays false.
     */
    public static void initialize(Context context, File dir) {
        if (!loaded) {
            libDir = dir;
            loadLibrary(context, "VEBase");
            loadLibrary(context, "AlvaZa");
            loadLibrary(context, "AlvaZaImpl");
            loaded = true;
        }

    }

    // Prepends the directory to the class loader's native library directories via reflection
    private static void addNativeLibDir(Context client, File file) {
        // Any reflection failure is swallowed, so the directory just isn't added and loading goes
        // on.
        try {
            PathClassLoader classLoader = (PathClassLoader)client.getClassLoader();
            // Before Android M, nativeLibraryDirectories holds a File array; from M on, it holds a
            // list.
            Field pathListField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList");
            int index = 1;
            pathListField.setAccessible(true);
            Object pathList = pathListField.get(classLoader);
            Field dirsField = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
            dirsField.setAccessible(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // A directory already present ends the method unchanged; otherwise old entries
                // shift up one so the new directory comes first.
                File[] dirs = (File[]) dirsField.get(pathList);
                int length;
                if (dirs != null) {
                    for (File dir : dirs) {
                        if (isSameFile(dir, file)) {
                            return;
                        }
                    }
                    length = dirs.length;
                } else {
                    length = 0;
                }
                int newLength = length + 1;
                Object newDirs = Array.newInstance(File.class, newLength);
                Array.set(newDirs, 0, file);
                for (; index < newLength; index++) {
                    Array.set(newDirs, index, dirs[index - 1]);
                }
                dirsField.set(pathList, newDirs);
            } else {
                ArrayList dirs = (ArrayList) ImageEffectBinder.unwrap(dirsField.get(pathList));
                ArrayList newDirs;
                if (dirs != null) {
                    for (File dir : (ArrayList<File>) dirs) {
                        if (isSameFile(dir, file)) {
                            return;
                        }
                    }
                    // The list is cloned rather than changed in place, and the clone, with the
                    // directory at index 0, is written back.
                    newDirs = (ArrayList) ImageEffectBinder.unwrap(dirs.clone());
                } else {
                    newDirs = new ArrayList<>();
                }
                newDirs.add(0, file);
                dirsField.set(pathList, newDirs);
            }
        } catch (Exception ignored) {
        }

    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static void loadLibrary(Context client, String name) {
        // The path is jni/<abi>/lib<name>.so, e.g. jni/arm64-v8a/libVEBase.so in a 64-bit ARM
        // process; an x86 CPU always uses jni/x86.
        if (libDir != null && libDir.exists()) {
            File libFile;
            if (CpuInfoReader.isX86CPU()) {
                libFile = new File(libDir, String.format("jni/x86/lib%s.so", name));
            } else {
                String abi = is64Bit(client) ? "arm64-v8a" : "armeabi-v7a";
                libFile = new File(libDir, String.format("jni/%s/lib%s.so", abi, name));
            }
            addNativeLibDir(client, libFile.getParentFile());
            System.load(libFile.getAbsolutePath());
        } else {
            System.loadLibrary(name);
        }

    }

    private static boolean isSameFile(File first, File second) {
        // True when both are the same reference, including both null, or when equals matches.
        return first == second || first != null && first.equals(second);
    }

    private static boolean is64Bit(Context context) {
        // Before M, bitness is taken from whether findLibrary resolves "art" under a lib64 path;
        // if reflection fails, the first supported ABI decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.os.Process.is64Bit();
        } else {
            try {
                ClassLoader classLoader = context.getClassLoader();
                Method findLibrary = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
                findLibrary.setAccessible(true);
                Object path = findLibrary.invoke(classLoader, "art");
                return path != null && ((String)path).contains("lib64");
            } catch (Exception e) {
                return isArm64Abi();
            }
        }
    }

    private static boolean isArm64Abi() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
        return abi != null && abi.contains("arm64");
    }

    public static boolean isLoaded() {
        return loaded;
    }
}
