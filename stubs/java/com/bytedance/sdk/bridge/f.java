// Stands in for the JS bridge library's registry: routes a page's bridge call to the @BridgeMethod of a registered module.
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.model.b;
import com.bytedance.sdk.bridge.model.d;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class f {
    private static final List<Object> modules = new CopyOnWriteArrayList<>();

    public static void registerGlobalBridge(Object module) {
        modules.add(module);
    }

    /**
     * Calls the method named by the first module that answers it; a returned result goes to the
     * context's callback (a void method answers through the context itself). False if no module
     * answers the name.
     */
    public static boolean call(String name, JSONObject params, d context) throws Exception {
        for (Object module : modules) {
            // the annotations may sit on the declaration that the module's method overrides; invoking it runs the override
            Method method = declaration(module.getClass(), name);
            if (method == null) {
                continue;
            }
            method.setAccessible(true);
            Annotation[][] annotations = method.getParameterAnnotations();
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++) {
                args[i] = argument(annotations[i], types[i], params, context);
            }
            Object result = method.invoke(module, args);
            if (result instanceof b) {
                context.callback((b) result);
            }
            return true;
        }
        return false;
    }

    private static Method declaration(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                BridgeMethod bridge = m.getAnnotation(BridgeMethod.class);
                if (bridge != null && bridge.value().equals(name)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static Object argument(Annotation[] annotations, Class<?> type, JSONObject params, d context) {
        for (Annotation a : annotations) {
            if (a instanceof BridgeContext) {
                return context;
            }
            if (a instanceof BridgeParam) {
                String key = ((BridgeParam) a).value();
                if (key.equals("__all_params__")) {
                    return params;
                }
                Object value = params.opt(key);
                if (type == int.class) return value instanceof Number ? ((Number) value).intValue() : 0;
                if (type == boolean.class) return Boolean.TRUE.equals(value);
                if (type == String.class) return value == null ? null : String.valueOf(value);
                return type.isInstance(value) ? value : null;
            }
        }
        return null;
    }
}
