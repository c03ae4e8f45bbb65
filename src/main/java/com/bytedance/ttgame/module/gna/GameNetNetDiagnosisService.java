/*
 * Forwards game network diagnosis calls to a single TTGameDiagnosisService instance that all
 * objects of the class share. These calls start and stop monitoring, run a diagnosis for a task id
 * and query the monitoring state. Each public method brackets its work with onApiEnter and
 * onApiExit on this object's own ModuleApiMonitor. After a fixed tag string, both calls pass the
 * interface name, this class name, the method name, its parameter type names and its return type
 * name. When the shared service is null, each delegating method does nothing but the two monitor
 * calls, and isMonitoring reports false.
 */
package com.bytedance.ttgame.module.gna;

import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService;
import com.bytedance.ttnet.diagnosis.TTGameDiagnosisService;

import java.util.Arrays;

import timber.log.Timber;

public class GameNetNetDiagnosisService implements IGameNetDiagnosisService {
    /**
     * Static and final, so it is fetched once when the class is initialized, and every instance
     * reaches the same service, including one wrapped by a proxy.
     */
    private static final TTGameDiagnosisService mTTGameDiagnosisService;
    static {
        mTTGameDiagnosisService = TTGameDiagnosisService.inst();
    }

    /**
     * Public so a proxy wrapping this object can report its own proxy-level enter and exit events
     * through the same monitor.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();


    @Override
    public IGameNetDiagnosisService inst() {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "inst", new String[]{}, "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService");
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "inst", new String[]{}, "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService");
        // Returns this object rather than the shared service, so callers keep going through the
        // monitored methods of this class.
        return this;
    }

    @Override
    public void monitorBegin(String gameId, String deviceId) {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "monitorBegin", new String[]{"java.lang.String", "java.lang.String"}, "void");
        // The null guard turns the call into a no-op when the static field came out null, leaving
        // only the two monitor events.
        if (mTTGameDiagnosisService != null) {
            try {
                mTTGameDiagnosisService.monitorBegin(gameId, deviceId);
            } catch (Exception e) {
                // A failure in the underlying service is printed, logged with its full stack trace
                // under the interface tag and then swallowed. The exit hook below therefore still
                // runs, and the caller sees no exception.
                e.printStackTrace();
                Timber.tag("IGameNetDiagnosisService").e("monitorBegin failed, exception: " + Arrays.toString(e.getStackTrace()));
            }
        }
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "monitorBegin", new String[]{"java.lang.String", "java.lang.String"}, "void");
    }

    @Override
    public void monitorEnd() {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "monitorEnd", new String[]{}, "void");
        if (mTTGameDiagnosisService != null) {
            // Unlike monitorBegin, no catch surrounds this call, so an exception from the service
            // reaches the caller and the onApiExit call below is skipped.
            mTTGameDiagnosisService.monitorEnd();
        }
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "monitorEnd", new String[]{}, "void");
    }

    @Override
    public void doDiagnosisDuringGaming(String taskId) {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "doDiagnosisDuringGaming", new String[]{"java.lang.String"}, "void");
        if (mTTGameDiagnosisService != null) {
            // No catch here either, so a failing diagnosis call propagates and leaves the enter
            // event without a matching exit.
            mTTGameDiagnosisService.doDiagnosisDuringGaming(taskId);
        }
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "doDiagnosisDuringGaming", new String[]{"java.lang.String"}, "void");
    }

    @Override
    public boolean isMonitoring() {
        moduleApiMonitor.onApiEnter("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "isMonitoring", new String[]{}, "boolean");
        if(mTTGameDiagnosisService != null){
            // Held in a local so the exit hook can run between the query and the return.
            boolean monitoring = mTTGameDiagnosisService.isMonitoring();
            moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "isMonitoring", new String[]{}, "boolean");
            return monitoring;
        }
        // The exit hook is repeated on the fallback path so each enter is matched by exactly one
        // exit, whichever branch returns.
        moduleApiMonitor.onApiExit("gna:impl:DEFAULT", "com.bytedance.ttgame.module.gna.api.IGameNetDiagnosisService", "com.bytedance.ttgame.module.gna.GameNetNetDiagnosisService", "isMonitoring", new String[]{}, "boolean");
        return false;
    }
}
