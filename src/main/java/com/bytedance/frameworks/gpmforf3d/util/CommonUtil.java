/*
 * Closes a stream when it is not null and swallows any exception from close, so cleanup in finally
 * blocks cannot throw.
 */
package com.bytedance.frameworks.gpmforf3d.util;

import java.io.Closeable;

public class CommonUtil {
    static void closeSteam(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
