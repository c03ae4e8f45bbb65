// Stands in for the push settings library's converter cache: one converter of each class, made by the given factory.
package com.bytedance.push.settings;

import java.util.concurrent.ConcurrentHashMap;

public final class e {
    private static final ConcurrentHashMap<Class<?>, Object> converters = new ConcurrentHashMap<>();

    private e() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T obtain(Class<T> clazz, f factory) {
        return (T) converters.computeIfAbsent(clazz, factory::create);
    }
}
