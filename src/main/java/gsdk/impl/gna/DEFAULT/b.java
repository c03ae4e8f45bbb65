/*
 * Adapts ttnet's diagnosis request to the SDK's INetDiagnosisRequest. The constructor builds the
 * underlying request with a completion lambda, and start, cancel, doExtraCommand and
 * setUserExtraInfo pass straight through to it. The single-target constructor wraps the target in
 * a one-item list, or uses an empty list when it is null, then delegates to the list form.
 */
package gsdk.impl.gna.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisCallback;
import com.bytedance.ttgame.module.gna.api.INetDiagnosisRequest;
import com.bytedance.ttnet.diagnosis.TTNetDiagnosisService;

import java.util.Collections;
import java.util.List;

/**
 * A network diagnosis request on ttnet's diagnosis: its end reaches the callback once, as a
 * GSDKError (code 0 when it ran) and ttnet's report, on ttnet's thread.
 */
public class b implements INetDiagnosisRequest {
    /**
     * Created once in the constructor; every method of this class acts on it.
     */
    private final TTNetDiagnosisService.Request request;

    public b(int requestType, String target, int netDetectType, int timeout, INetDiagnosisCallback callback) {
        this(requestType, target == null ? Collections.<String>emptyList() : Collections.singletonList(target), netDetectType, timeout, callback);
    }

    public b(int requestType, List<String> targets, int netDetectType, int timeout, INetDiagnosisCallback callback) {
        // ttnet's code and message become a GSDKError unchanged. A null callback is allowed, and
        // the diagnosis then runs with nobody receiving the report.
        request = TTNetDiagnosisService.createRequest(requestType, targets, netDetectType, timeout, (code, message, report) -> {
            if (callback != null) {
                callback.onDiagnosisComplete(new GSDKError(code, message), report);
            }
        });
    }

    @Override
    public void start() {
        request.start();
    }

    @Override
    public void cancel() {
        request.cancel();
    }

    @Override
    public void doExtraCommand(String command, String extraMessage) {
        request.doExtraCommand(command, extraMessage);
    }

    @Override
    public void setUserExtraInfo(String userExtraInfo) {
        request.setUserExtraInfo(userExtraInfo);
    }
}
