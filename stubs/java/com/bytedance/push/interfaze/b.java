// Stands in for the push library's common parameters of the overseas build: the app's language and region.
package com.bytedance.push.interfaze;

public interface b {
    String getAppLanguage();

    String getAppRegion();
}
