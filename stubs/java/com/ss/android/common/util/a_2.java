// Stands in for the event log library's logger interface: where it writes its own log lines.
package com.ss.android.common.util;

public interface a_2 {
    void v(String msg, Throwable throwable);

    void d(String msg, Throwable throwable);

    void i(String msg, Throwable throwable);

    void w(String msg, Throwable throwable);

    void e(String msg, Throwable throwable);
}
