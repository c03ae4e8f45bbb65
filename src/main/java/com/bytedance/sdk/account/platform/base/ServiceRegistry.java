package com.bytedance.sdk.account.platform.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform services by type. init takes services, and providers or configs that create them;
 * each is kept under its class and every interface it implements, so a later one of the same type
 * replaces the earlier.
 */
public final class ServiceRegistry {

    /** A config or provider that creates its platform's service. */
    public interface Provider {
        Object create(Context context);
    }

    private static final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceRegistry() {
    }

    public static synchronized void init(Context context, Object... entries) {
        for (Object entry : entries) {
            put(entry.getClass(), entry);
            if (entry instanceof Provider) {
                Object service = ((Provider) entry).create(context);
                put(service.getClass(), service);
            }
        }
    }

    public static synchronized <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    private static void put(Class<?> type, Object value) {
        if (type == null || type == Object.class) {
            return;
        }
        services.put(type, value);
        for (Class<?> i : type.getInterfaces()) {
            put(i, value);
        }
        put(type.getSuperclass(), value);
    }
}
