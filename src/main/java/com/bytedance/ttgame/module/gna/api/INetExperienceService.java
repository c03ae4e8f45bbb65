package com.bytedance.ttgame.module.gna.api;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;

import java.util.List;

/**
 * 网络诊断服务接口
 */
public interface INetExperienceService extends IModuleApi {
    /**
     * In NetExperienceModule, a null return from createRequest counts as failure, and start,
     * cancel and the other request calls then do nothing.
     */
    String TAG = "INetExperienceService";

    /**
     * 创建单链接网络诊断实例
     *
     * @param requestType    请求类型
     * @param target         需要诊断的ip或domain
     * @param netDetectType  诊断方式
     * @param timeout        单次诊断的超时时间
     * @param callback       诊断完成回调
     * @return 网络诊断实例
     */
    INetDiagnosisRequest createRequest(int requestType, String target, int netDetectType, int timeout, INetDiagnosisCallback callback);

    /**
     * 创建多链接网络诊断实例
     *
     * @param requestType    请求类型
     * @param targets        多链接
     * @param netDetectType  诊断方式
     * @param timeout        单次诊断的超时时间
     * @param callback       所有链接诊断完成回调
     * @return 网络诊断实例
     */
    INetDiagnosisRequest createRequest(int requestType, List<String> targets, int netDetectType, int timeout, INetDiagnosisCallback callback);

    /**
     * 上报自定义log
     * @param customLog 自定义日志
     */
    void reportUserLog(String customLog);
}
