package com.bytedance.ttgame.module.gna.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

/**
 * Service behind GameNetDiagnosisModule. The bridge module looks it up through ServiceManager and
 * forwards each bridge call to it.
 */
public interface IGameNetDiagnosisService extends IModuleApi {

    String TAG = "IGameNetDiagnosisService";

    IGameNetDiagnosisService inst();

    /**
     * 开始监听手机网络
     *
     * @param target    监听目标
     * @param extraInfo 额外信息
     */
    void monitorBegin(String target, String extraInfo);

    /**
     * 停止手机网络监听
     */
    void monitorEnd();

    /**
     * 实时网络诊断
     *
     * @param extraInfo 传入的额外诊断信息
     */
    void doDiagnosisDuringGaming(String extraInfo);

    /**
     * 查看监听服务是否开启
     *
     * @return true:已开启 false:未开启
     */
    boolean isMonitoring();
}
