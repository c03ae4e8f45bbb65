package com.bytedance.ttgame.module.gna.api;

/**
 * Same shape as INetMpaService.INetMpaCallback, which is the callback the bridge modules use.
 */
public interface INetMpaInitCallback {

    /**
     * mpa初始化状态回调
     *
     * @param isSuccess true - 初始化成功
     *                  false- 初始化失败
     * @param extraMsg  额外的失败信息
     */
    void onInitFinish(boolean isSuccess, String extraMsg);
}
