package com.bytedance.ttgame.module.gna.api;

/**
 * A network diagnosis created by INetExperienceService; nothing runs until start.
 */
public interface INetDiagnosisRequest {
    void start();

    void cancel();

    void doExtraCommand(String command, String extraMessage);

    void setUserExtraInfo(String userExtraInfo);
}
