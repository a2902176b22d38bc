/*
 * Tests the videos screen. Each of its three channel buttons shows a video ad and credits 2 coins
 * when the ad plays to its end. It credits nothing when no videos are left or when the ad is
 * closed early. A reward still reaches the server when the opening balance read failed. The
 * interstitial timer and the cache cleanup follow the screen's lifecycle.
 */
package com.melnofen.viewandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideosActivityTest extends AppTest {

    @Test
    public void eachChannelCreditsTwoCoinsAfterItsAd() {
        VideosActivity videos = open(VideosActivity.class, R.id.videosMain, "ann@example.com");
        assertEquals("Coins : 0", text(videos, R.id.coinsVideo));
        // The ad stubs run their callbacks inside the show call, so each credit can be seen right
        // after the click.
        click(videos, R.id.channelOne);
        click(videos, R.id.channelTwo);
        click(videos, R.id.channelThree);
        // 3 channels × 2 coins = 6.
        assertEquals("Coins : 6", text(videos, R.id.coinsVideo));
        assertEquals("6,0", server("getDetails//" + KEY + "/ann@example.com"));
    }

    @Test
    public void channelsCreditNothingWhenNoVideosAreLeft() {
        // Five views of each channel, made through the server, leave nothing for the screen's
        // clicks to credit.
        for (int i = 0; i < 5; i++) {
            server("viewVideos/" + KEY + "/1/ann@example.com");
            server("viewVideos/" + KEY + "/2/ann@example.com");
            server("viewVideos/" + KEY + "/3/ann@example.com");
        }
        VideosActivity videos = open(VideosActivity.class, R.id.videosMain, "ann@example.com");
        click(videos, R.id.channelOne);
        assertEquals("Sorry No Videos available right now try other channels !", toast());
        click(videos, R.id.channelTwo);
        // Channel two's message differs from the message of the other two.
        assertEquals("Sorry No Videos available right now try other channels or after some time !", toast());
        click(videos, R.id.channelThree);
        assertEquals("Sorry No Videos available right now try other channels !", toast());
        assertEquals("Coins : 0", text(videos, R.id.coinsVideo));
        assertEquals("0,0", server("getDetails//" + KEY + "/ann@example.com"));
    }

    @Test
    public void videosClosedBeforeTheirEndCreditNothing() {
        VideosActivity videos = open(VideosActivity.class, R.id.videosMain, "ann@example.com");
        // The ad stubs read this at show time and report the ad as closed before its end.
        System.setProperty("stubs.ads.closedEarly", "true");
        try {
            click(videos, R.id.channelOne);
            click(videos, R.id.channelTwo);
            click(videos, R.id.channelThree);
        } finally {
            // Cleared in finally, so a failing click does not leak the property into later tests
            // in the same JVM.
            System.clearProperty("stubs.ads.closedEarly");
        }
        assertEquals("Coins : 0", text(videos, R.id.coinsVideo));
        assertEquals("0,0", server("getDetails//" + KEY + "/ann@example.com"));
    }

    @Test
    public void rewardReachesTheServerWhenTheBalanceCouldNotBeRead() {
        Intent intent = fromStartScreen(R.id.videosMain, "ann@example.com");
        String server = CommonUtility.baseUrl;
        // Sends the screen's opening calls to a wrong path so the balance read fails. The URL is
        // restored before the click, so the reward call reaches the backend.
        CommonUtility.baseUrl = server + "unreachable/";
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
        CommonUtility.baseUrl = server;
        click(videos, R.id.channelOne);
        // The 2 coins from channel one arrive even though the balance read failed.
        assertEquals("2,0", server("getDetails//" + KEY + "/ann@example.com"));
    }

    @Test
    public void interstitialShowsEvery62SecondsInTheForegroundAndClosingEmptiesTheCache() throws Exception {
        ActivityController<VideosActivity> controller = Robolectric.buildActivity(VideosActivity.class,
                fromStartScreen(R.id.videosMain, "ann@example.com")).setup();
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Shows are counted from standard output, so System.out is swapped here and restored in
        // finally.
        System.setOut(new PrintStream(shown, true));
        try {
            idle(61); // the one after the opening progress dialog
            assertEquals(1, count(shown.toString()));
            // 62 seconds after start the first timed show comes, and after that one comes every 62
            // seconds.
            idle(1);
            assertEquals(2, count(shown.toString()));
            idle(62);
            assertEquals(3, count(shown.toString()));
            controller.pause().resume(); // the next one is due 62 seconds on, and no earlier one is left
            idle(62);
            assertEquals(4, count(shown.toString()));
        } finally {
            System.setOut(out);
        }
        File cached = new File(controller.get().getCacheDir(), "video.tmp");
        // destroy must remove video.tmp from the cache directory.
        assertTrue(cached.createNewFile());
        controller.pause().stop().destroy();
        assertFalse(cached.exists());
    }

    private static int count(String output) {
        // With limit -1, split keeps trailing empty parts, so n matches always give n + 1 parts.
        // For example, "aXbX" split on X gives "a", "b" and "", which counts as 2.
        return output.split("InterstitialAd displayed", -1).length - 1;
    }
}
