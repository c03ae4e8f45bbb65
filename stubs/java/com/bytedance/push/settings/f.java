// Stands in for the push settings library's instance factory, which makes a settings value converter.
package com.bytedance.push.settings;

public interface f {
    <T> T create(Class<T> clazz);
}
