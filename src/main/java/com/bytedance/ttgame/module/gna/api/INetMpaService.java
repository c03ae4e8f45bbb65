/*
 * Declares the MPA service: start and stop take plain strings, while initialisation and
 * accelerator address setup answer through INetMpaCallback.
 */
package com.bytedance.ttgame.module.gna.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

public interface INetMpaService extends IModuleApi {

    interface INetMpaCallback {
        void onFinish(boolean isSuccess, String extraMsg);
    }

    /**
     * MPA开始/结束接口
     */
    void start(String ip);
    /**
     * Takes a service id, whereas start takes an ip.
     */
    void stop(String serviceId);

    /**
     * 初始化MPA服务
     */
    void initMpaService(INetMpaCallback callback);

    /**
     * 配置网游加速器的地址
     */
    void setAccAddress(List<String> address, INetMpaCallback callback);

}
