// Stands in for the push settings library's SettingsManager: one instance per settings interface, its generated <name>$$SettingImpl over the storage its annotation names.
package com.bytedance.push.settings;

import android.content.Context;

import com.bytedance.push.settings.storage.i;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsManager {
    private static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<>();

    private SettingsManager() {
    }

    /** The implementation takes (Context, storage) or (storage). */
    @SuppressWarnings("unchecked")
    public static <T> T obtain(Context context, Class<T> clazz) {
        return (T) instances.computeIfAbsent(clazz, c -> create(context.getApplicationContext(), c));
    }

    private static Object create(Context context, Class<?> clazz) {
        com.bytedance.push.settings.annotation.f key = clazz.getAnnotation(com.bytedance.push.settings.annotation.f.class);
        i storage = new i(context, key != null ? key.storageKey() : clazz.getName());
        try {
            Class<?> impl = Class.forName(clazz.getName() + "$$SettingImpl", true, clazz.getClassLoader());
            for (Constructor<?> constructor : impl.getConstructors()) {
                if (constructor.getParameterCount() == 2) {
                    return constructor.newInstance(context, storage);
                }
                if (constructor.getParameterCount() == 1) {
                    return constructor.newInstance(storage);
                }
            }
            throw new IllegalStateException("no settings constructor in " + impl.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make settings " + clazz.getName(), e);
        }
    }
}
