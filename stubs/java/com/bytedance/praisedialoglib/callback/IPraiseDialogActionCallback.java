// Stands in for the praise-dialog library's hook for an app that draws the dialog itself.
package com.bytedance.praisedialoglib.callback;

public interface IPraiseDialogActionCallback {
    /** The app shows its own dialog and reports its events to the callback. */
    void onCustomShow(IPraiseDialogCallback callback);
}
