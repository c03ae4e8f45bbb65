/*
 * Sends scene events and a GPU log through the engine's command router, captures standard output,
 * and checks that the monitor logged a call for each one. It then waits for the periodic CPU and
 * memory samples that follow.
 */
package com.bytedance.frameworks.gpmforf3d;

import static org.junit.Assert.assertTrue;

import com.Drabeto.F3D.AndroidSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kbzy.fancy.com.InitSDK;

@RunWith(RobolectricTestRunner.class)
public class GpmCommandTest {
    @Test
    public void sceneEventsAndTheGpuLogReachTheMonitorWhichThenSamples() throws Exception {
        // The commands below are routed under the name bytedanceSdk; if no handler is registered
        // under that name, sdkcommand answers 0 and nothing is logged.
        InitSDK.init();
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each line reach the buffer at once, so the polling below sees it.
        System.setOut(new PrintStream(out, true));
        try {
            // After "command", the fields alternate key and value: event=scene_start,
            // sceneName=battle.
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|GPMSceneEvent|event|scene_start|sceneName|battle");
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|GPMSceneEvent|event|scene_loaded");
            // The loaded and end events name no scene; the expected log below shows them reported
            // under "battle", the scene named by scene_start.
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|GPMSceneEvent|event|scene_end");
            AndroidSDK.getInstance().sdkcommand("bytedanceSdk::command|GPMlog|gpu_model|Mali-G52|gpu_vendor|ARM|gl_version|OpenGL ES 3.2");
            // Polls for up to 300 × 10 ms = 3 s until the memory sample appears, since it comes
            // after the command handling.
            for (int i = 0; i < 300 && !out.toString().contains("[gpmforf3d] cxxLogMemoryUsage"); i++) {
                Thread.sleep(10);
            }
        } finally {
            // Restored in finally, so a failed command does not leave stdout captured for later
            // tests.
            System.setOut(stdout);
        }
        String log = out.toString();
        for (String line : new String[] {
                "cxxLogGlobalInfoKey game_scene memory_ram", "cxxLogSceneStart game_scene battle",
                "cxxLogSceneLoaded game_scene battle", "cxxLogSceneEnd game_scene battle true", "cxxLogFrameEnd",
                "cxxLogGlobalInfoStr game_scene gpu_model Mali-G52", "cxxLogGlobalInfoStr game_scene gl_version OpenGL ES 3.2",
                "cxxLogCPUUsage", "cxxLogMemoryUsage"}) {
            // The trailing newline makes each expected entry match the end of a logged line, not
            // just a prefix of a longer one.
            assertTrue(log, log.contains("[gpmforf3d] " + line + "\n"));
        }
    }
}
