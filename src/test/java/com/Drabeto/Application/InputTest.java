/*
 * Checks that input and display events on GameActivity reach the engine as printed messages. An
 * accelerometer and a gyroscope are registered with the shadow SensorManager, then
 * Host.buildEngine builds the activity. The test feeds in, in order, a back press, accelerometer
 * readings, a gyroscope reading, a landscape configuration with a display rotation, and a surface
 * size change, and checks the Printed log after each. Shake and gyroscope messages are expected
 * only after enableShake and enableGyroscope have been called.
 */
package com.Drabeto.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import start.Host;
import start.Printed;

/** Keys, sensors, the display's rotation and the surface, passed on to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class InputTest {

    @Test
    public void backShakeGyroscopeRotationAndSurfaceSizeReachTheEngine() {
        // the device's sensors
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // Both sensors are added to the shadow manager so that listeners can be sent events for
        // them through sendSensorEventToListeners.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);

        ActivityController<GameActivity> controller = Host.buildEngine();
        GameActivity engine = controller.get();
        try (Printed printed = new Printed()) {
            // A full down-and-up pair is sent for the back key before the message is expected.
            engine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            engine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(printed.has("[Fancy3D] FancyMessageBackButton 0"));

            // the engine turns shake detection and the gyroscope on
            engine.enableShake(true);
            // A magnitude of 9.8 is about one g at rest; the second reading is sqrt(900 + 25 +
            // 96.04) ≈ 31.95, roughly 3.3 g, which must count as a shake.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {9.8f, 0, 0}).build(), accelerometer);
            assertFalse(printed.has("[Fancy3D] FancyMessageShakePhone 0"));   // gravity alone is no shake
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {30f, 5f, 9.8f}).build(), accelerometer);
            assertTrue(printed.has("[Fancy3D] FancyMessageShakePhone 0"));
            engine.enableGyroscope(true);
            // The gyroscope values are expected to pass through unchanged, printed as floats: 0.5
            // 0.25 0.0.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope).setValues(new float[] {0.5f, 0.25f, 0}).build(), gyroscope);
            assertTrue(printed.has("[Fancy3D] FancyMessageGyroscope 0.5 0.25 0.0"));

            // turned to landscape: the configuration, then the rotation the engine activity polls each second
            Configuration landscape = new Configuration(engine.getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // configurationChange delivers the landscape configuration to the running activity,
            // which is expected to tell the engine it is no longer portrait.
            controller.configurationChange(landscape);
            assertTrue(printed.has("[Fancy3D] FancySetPortrait false"));
            // Surface.ROTATION_90 has the value 1, the trailing 1 in the expected orientation
            // message; the 3-second wait covers the once-a-second poll.
            shadowOf(((WindowManager) engine.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
            Host.run(3000, 20, () -> printed.has("[Fancy3D] FancyMessageOrientationChange 0 1"));
            assertEquals(Surface.ROTATION_90, engine.getDeviceOrientation());

            // The first child of glLayout is expected to be the engine's SurfaceView.
            SurfaceView surface = (SurfaceView) UIGlobal.glLayout.getChildAt(0);
            // The fake holder calls the surfaceChanged callbacks with a 1280 by 720 size, which
            // the engine must receive and GameActivity must report as its width.
            shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 720);
            assertTrue(printed.has("[Fancy3D] changeSize 0 1280 720"));
            assertEquals(1280, engine.getWidth());
        }
    }
}
