// Stands in for the performance monitor's log-flush hook: asked to get the log lines into files before an upload.
package com.bytedance.apm.alog;

public interface e {
    void flushAlogDataToFile();
}
