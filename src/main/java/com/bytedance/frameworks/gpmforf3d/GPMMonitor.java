/*
 * Forwards game performance events to a native library under one fixed category. The first scene
 * start also records a set of device info keys and a CPU model string read in Java, then skips
 * that block on later calls. The scene name given to the latest start is kept and reused by the
 * loaded, info and end calls, so those belong after a start. Ending a scene clears the name.
 */
package com.bytedance.frameworks.gpmforf3d;

import com.bytedance.frameworks.gpmforf3d.util.CPUUtil;

public class GPMMonitor {

    static {
        // Runs when the class is first used, so the native methods below are bound before any
        // logging call reaches them.
        System.loadLibrary("gpmforf3d");
    }

    private static final String GAME_SCENE = "game_scene";

    static native void cxxLogGlobalInfoKey(String category, String key);
    static native void cxxLogGlobalInfoStr(String category, String key, String value);
    static native void cxxLogGlobalInfoInt(String category, String key, int value);
    static native void cxxLogSceneInfoKey(String category, String scene, String key);
    static native void cxxLogSceneInfoStr(String category, String scene, String key, String value);
    static native void cxxLogSceneInfoInt(String category, String scene, String key, int value);
    static native void cxxLogSceneStart(String category, String scene);
    static native void cxxLogSceneLoaded(String category, String scene);
    static native void cxxLogSceneEnd(String category, String scene, boolean reset);
    static native void cxxLogFrameEnd();
    static native void cxxLogCPUUsage();
    static native void cxxLogMemoryUsage();

    private static String currentScene = "";
    /**
     * Never reset, so the global info block in logSceneStart runs only on the first call.
     */
    private static boolean init = false;

    public static void logSceneStart(String scene) {
        if (!init) {
            cxxLogGlobalInfoKey(GAME_SCENE, "memory_ram");
            cxxLogGlobalInfoKey(GAME_SCENE, "cpu_core");
            cxxLogGlobalInfoKey(GAME_SCENE, "cpu_frequency");
            cxxLogGlobalInfoStr(GAME_SCENE, "cpu_model", CPUUtil.getCPUModel());
            cxxLogGlobalInfoKey(GAME_SCENE, "memory_rom");
            init = true;
        }
        cxxLogSceneStart(GAME_SCENE, scene);
        currentScene = scene;
    }

    public static void logSceneLoaded() {
        cxxLogSceneLoaded(GAME_SCENE, currentScene);
    }

    public static void logSceneEnd() {
        // Reset is always passed as true, and the stored name is cleared afterwards so later scene
        // info no longer names the ended scene.
        cxxLogSceneEnd(GAME_SCENE, currentScene, true);
        currentScene = "";
    }

    public static void logFrameEnd() {
        cxxLogFrameEnd();
    }

    public static void logCPUUsage() {
        cxxLogCPUUsage();
    }

    public static void logMemoryUsage() {
        cxxLogMemoryUsage();
    }

    public static void logGlobalInfo(String key, String value) {
        cxxLogGlobalInfoStr(GAME_SCENE, key, value);
    }

    public static void logGlobalInfo(String key, int value) {
        cxxLogGlobalInfoInt(GAME_SCENE, key, value);
    }

    public static void logSceneInfo(String key, String value) {
        cxxLogSceneInfoStr(GAME_SCENE, currentScene, key, value);
    }

    public static void logSceneInfo(String key, int value) {
        cxxLogSceneInfoInt(GAME_SCENE, currentScene, key, value);
    }
}
