/*
 * Checks that the start screen is the launcher activity. It then checks that each of its seven
 * buttons starts the expected screen with the API key and the trimmed email. Finally it checks the
 * rapid board's extras and that the payment screen shows the balance read from the server.
 */
package com.melnofen.viewandearn;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    @Test
    public void eachButtonOpensItsScreenForTheTypedEmail() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melnofen.viewandearn");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // Gives ann 7 coins, so the payment screen later shows a balance that comes from the
        // server and is not zero.
        server("addCoins/" + KEY + "/ann@example.com/7");
        int[] buttons = {R.id.videosMain, R.id.quizMain, R.id.otherOffersMain, R.id.paymentMain, R.id.profileMain,
                R.id.weeklyMain, R.id.rapidMain};
        // Both leaderboard buttons open WeeklyLeaderBoard.
        Class<?>[] screens = {VideosActivity.class, QuizActivity.class, OtherOffersActivity.class, Payment.class,
                ProfileActivity.class, WeeklyLeaderBoard.class, WeeklyLeaderBoard.class};
        for (int i = 0; i < buttons.length; i++) {
            // The spaces around the email check that screen() trims it.
            Intent intent = fromStartScreen(buttons[i], " ann@example.com ");
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(KEY, intent.getStringExtra("apiKey"));
            assertEquals("ann@example.com", intent.getStringExtra("emailId"));
        }
        Intent rapid = fromStartScreen(R.id.rapidMain, "ann@example.com");
        assertEquals("rapid", rapid.getStringExtra("leaderBoard"));
        // ann's 7 coins do not show here: on the rapid board her score is still 0.
        assertEquals("[{\"emailId\":\"ann@example.com\",\"score\":0}]", rapid.getStringExtra("jsonArray"));

        Payment payment = Robolectric.buildActivity(Payment.class, fromStartScreen(R.id.paymentMain, "ann@example.com"))
                .setup().get();
        assertEquals("Coins : 7", text(payment, R.id.coins));
        assertEquals("ann@example.com", text(payment, R.id.email));
    }
}
