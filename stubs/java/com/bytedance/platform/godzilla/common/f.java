// Stands in for the crash guard's crash portrait: which crash to swallow (empty text or a version of 0 or less matches any).
package com.bytedance.platform.godzilla.common;

public class f {
    public String processName;
    public String clazzName;
    public String methodName;
    public String threadName;
    public String appVersion;
    public int updateVersion;
    public String detailMessage;
    public String throwableClassName;
    public int osVersion;

    @Override
    public String toString() {
        return "CrashPortrait{processName=" + processName + ", clazzName=" + clazzName + ", methodName=" + methodName
                + ", threadName=" + threadName + ", appVersion=" + appVersion + ", updateVersion=" + updateVersion
                + ", detailMessage=" + detailMessage + ", throwableClassName=" + throwableClassName + ", osVersion=" + osVersion + "}";
    }
}
