// Stands in for the analytics library's MonitorUploader: takes a batch of monitor records for upload.
package com.bytedance.applog.monitor;

import java.util.List;

public interface MonitorUploader {
    boolean onUpload(List<d> monitorDataList);
}
