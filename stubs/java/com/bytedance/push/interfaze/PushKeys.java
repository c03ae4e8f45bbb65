// Stands in for the push library's key configuration: the app's key of a third-party push channel by name, "" for none.
package com.bytedance.push.interfaze;

public interface PushKeys {
    String getKey(String name);
}
