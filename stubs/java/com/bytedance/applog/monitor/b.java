// Stands in for the analytics library's monitor uploader under its obfuscated name b (the same uploader as MonitorUploader).
package com.bytedance.applog.monitor;

public interface b extends MonitorUploader {
}
