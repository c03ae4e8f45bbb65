package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.Drabeto.Application.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/**
 * Host side of the start and the tests: the stand-in server, the activities, and the main looper
 * run together with the background work.
 */
public final class Host {
    private Host() {
    }

    static {
        // Android's runtime logs an uncaught exception of any thread; the host prints it, so the
        // crash handler the game installs hands on to it instead of ending the JVM.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.out.println("[host] uncaught on " + thread.getName() + ": " + e));
        }
    }

    /** Starts the stand-in server and points the SDK's hosts at it; returns its base URL. */
    public static String startServer(int port) throws IOException {
        String url = SdkServer.start(port);
        System.setProperty("gsdk.host", url);
        return url;
    }

    /** Points the SDK's hosts at a loopback port where nothing listens. */
    public static void pointAtNoServer() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("gsdk.host", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /**
     * Starts the launcher activity and follows it to the engine activity, which it returns; the
     * finished launcher is then stopped and destroyed, as Android does.
     */
    public static GameActivity startGame() {
        return startEngine().get();
    }

    /** As {@link #startGame()}, with the engine activity's controller, to drive its life cycle. */
    public static ActivityController<GameActivity> startEngine() {
        ActivityController<kbzy.fancy.com.GameActivity> launcher = Robolectric.buildActivity(kbzy.fancy.com.GameActivity.class).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        if (next == null) {
            throw new IllegalStateException("the launcher started no activity");
        }
        ActivityController<GameActivity> engine = Robolectric.buildActivity(GameActivity.class, next).setup();
        launcher.pause().stop().destroy();
        return engine;
    }

    /**
     * The engine activity alone, created and resumed (the host's exception handler is in place
     * before its crash handler hands on to it).
     */
    public static ActivityController<GameActivity> buildEngine() {
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * Starts the activity of this app that from asked for last, as Android would, and returns its
     * controller; null when it asked for none (or for another app's).
     */
    public static ActivityController<? extends Activity> follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Runs the main looper for about ms of real time while the background threads work; its clock
     * moves step ms each round. An exception thrown on the main thread is printed and the run goes
     * on, as the process would only log it through its crash handler.
     */
    public static void run(long ms, long step, BooleanSupplier until) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && (until == null || !until.getAsBoolean())) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            } catch (RuntimeException e) {
                System.out.println("[host] main thread threw: " + e);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
