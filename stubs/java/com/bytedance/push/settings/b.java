// Stands in for the push settings library's value-change listener.
package com.bytedance.push.settings;

public interface b {
    void onChange();
}
