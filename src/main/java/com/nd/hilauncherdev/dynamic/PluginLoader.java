package com.nd.hilauncherdev.dynamic;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * The Context a plugin's code runs in: the launcher's, with the plugin's class loader. Class
 * loaders are kept, one per jar (path and time of writing), so that classes loaded twice from one
 * jar are the same classes.
 */
public class PluginLoader extends ContextWrapper {

    private static final Map<String, DexClassLoader> loaders = new HashMap<String, DexClassLoader>();

    private final ClassLoader classLoader;

    /** type, jarPath and pluginName name the plugin that classLoader has loaded. */
    public PluginLoader(Context base, int type, String jarPath, String pluginName, ClassLoader classLoader) {
        super(base);
        this.classLoader = classLoader;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public static synchronized DexClassLoader createClassLoader(String jarPath, String dexOutputDir, String libraryDir,
            ClassLoader parent) {
        String key = jarPath + "@" + new File(jarPath).lastModified();
        DexClassLoader loader = loaders.get(key);
        if (loader == null) {
            loader = new DexClassLoader(jarPath, dexOutputDir, libraryDir, parent);
            loaders.put(key, loader);
        }
        return loader;
    }
}
