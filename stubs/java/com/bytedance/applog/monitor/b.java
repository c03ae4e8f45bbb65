// Stands in for the event log library's monitor uploader: takes the monitor's records; true when it handled them.
package com.bytedance.applog.monitor;

import java.util.List;

public interface b {
    boolean onUpload(List<d> monitorDataList);
}
