package com.Drabeto.F3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's extractor serves the tracks a test registers, but it has no decoder and no GL: the
 * player gets its source, sizes and states, runs and ends its decode thread, and copies no frame.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidMediaPlayerTest {
    private static AndroidMediaPlayer open(String url, int width, int height) {
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(url), MediaFormat.createVideoFormat("video/avc", width, height), new byte[64]);
        AndroidMediaPlayer player = new AndroidMediaPlayer(url, false, false);
        assertEquals(6, player.getStatus()); // STATUS_ERROR until the source is set
        assertTrue(player.SetDataSourceURL());
        return player;
    }

    @Test
    public void aVideoIsOpenedPlayedPausedAndReleased() throws Exception {
        AndroidMediaPlayer player = open("file:///sdcard/intro.mp4", 640, 360);
        assertEquals(2, player.getStatus()); // STATUS_PREP
        assertEquals(640, player.getFrameWidth());
        assertEquals(360, player.getFrameHeight());

        int threads = Thread.activeCount();
        player.setLooping(true);
        player.play();
        assertEquals(4, player.getStatus()); // STATUS_PLAYING
        assertEquals(threads + 1, Thread.activeCount());
        assertFalse(player.getVideoLastFrameData(1)); // no GL: the renderer isn't made, no frame is copied
        player.pause();
        player.releaseMediaPlayer();
        for (int i = 0; i < 100 && Thread.activeCount() > threads; i++) {
            Thread.sleep(10);
        }
        assertEquals(threads, Thread.activeCount());
        assertEquals(0, player.getFrameWidth());

        // a frame larger than 1920x1080 is decoded at 1920x1080
        AndroidMediaPlayer large = open("file:///sdcard/intro4k.mp4", 3840, 2160);
        assertEquals(1920, large.getFrameWidth());
        assertEquals(1080, large.getFrameHeight());
    }
}
