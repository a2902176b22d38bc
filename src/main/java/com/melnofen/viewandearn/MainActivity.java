/*
 * Start screen whose buttons each open another screen. screen() puts the API key from resources
 * and the trimmed email from the text field into each intent as extras. The two leaderboard
 * buttons first fetch their board from the server and pass its raw JSON text along.
 */
package com.melnofen.viewandearn;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

/** The start screen: the typed email stands in for sign-in, and each button opens a screen. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lifts the main-thread network check. leaderBoard calls the server synchronously from a
        // click, and the default policy would reject that with NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.activity_main);
    }

    public void videos(View v) {
        startActivity(screen(VideosActivity.class));
    }

    public void quiz(View v) {
        startActivity(screen(QuizActivity.class));
    }

    public void otherOffers(View v) {
        startActivity(screen(OtherOffersActivity.class));
    }

    public void payment(View v) {
        startActivity(screen(Payment.class));
    }

    public void profile(View v) {
        startActivity(screen(ProfileActivity.class));
    }

    public void weeklyLeaderBoard(View v) {
        leaderBoard("weekly");
    }

    public void rapidLeaderBoard(View v) {
        leaderBoard("rapid");
    }

    /**
     * Both boards open the same screen, and only the leaderBoard extra tells them apart. If the
     * call fails, jsonArray holds "".
     */
    private void leaderBoard(String board) {
        Intent intent = screen(WeeklyLeaderBoard.class);
        // Blocks the UI thread until the server answers.
        intent.putExtra("jsonArray", CommonUtility.callAPIGET("access/getLeaderBoard/" + getString(R.string.api_key) + "/" + board));
        intent.putExtra("leaderBoard", board);
        startActivity(intent);
    }

    private Intent screen(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("apiKey", getString(R.string.api_key));
        intent.putExtra("emailId", ((EditText) findViewById(R.id.emailMain)).getText().toString().trim());
        return intent;
    }
}
