// Stands in for the praise-dialog library's answer to "may the dialog be shown now".
package com.bytedance.praisedialoglib.callback;

public interface IGetDialogEnableCallback {
    void onGetDialogEnable(int status, String message);
}
