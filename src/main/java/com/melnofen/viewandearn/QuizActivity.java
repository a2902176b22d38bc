/*
 * Runs a timed number game in which a grid shows 1 to 60 in shuffled order and the player must tap
 * them in ascending order against a countdown, with ads shown around play. onCreate starts loading
 * the ad objects and calls delay, which waits for a rewarded video and shows it. Closing that
 * video builds the grid and starts a 60 second timer. A wrong tap, tapping all 60, or the timer
 * running out a second time ends the game through finishGame, which submits the score to the
 * server and shows the returned rank and total. When time first runs out the player may watch
 * another ad, and its close callback starts a further 30 second timer.
 */
package com.melnofen.viewandearn;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.VideoAd;
import com.inmobi.ads.InMobiBanner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;

public class QuizActivity extends AppCompatActivity {

    private static int i=0;

    private ProgressDialog mProgressDialog;
    private String apiKey = "";
    private String emailId ="";
    private String coins ="";
    /**
     * Next number the player must tap, starting at 1; the count of correct taps is forwardNumbers
     * minus 1 until finishGame stores that count back into it as the final score.
     */
    private Integer forwardNumbers = 1;
    /**
     * Most recent countdown; each call to timer replaces it, and tap handling, onFinish and
     * onDestroy cancel whichever one this refers to.
     */
    CountDownTimer timer = null;
    private FullScreenVideo fullscreen_ad = null;
    private RewardedVideo rewarded_ad = null;
    private RewardedVideo rewardedAdNew = null;
    private AppLovinIncentivizedInterstitial incentivizedInterstitial = null;
    private Interstitial interstitial_Ad = null;
    /**
     * Time extensions left: 1 lets onFinish offer one more ad for 30 seconds, and 0 ends the game
     * at the next expiry. It is reset to 1 when the first rewarded ad closes.
     */
    private int retry = 1;
    /**
     * Extra five second waits that delay may take before giving up on the first rewarded ad.
     */
    private int retryAd = 1;
    InMobiBanner mBanner = null;
    /**
     * Runs delay's postponed checks; onDestroy clears it so a pending check cannot show an ad or
     * finish the activity after it is destroyed.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        apiKey = extras.getString("apiKey");
        emailId = extras.getString("emailId");
        setContentView(R.layout.activity_quiz);
        fullscreen_ad = new FullScreenVideo(this,"QUIZ_APPNEXT_PLACEMENT_ID");
        rewardedAdNew = new RewardedVideo(this,"QUIZ_APPNEXT_PLACEMENT_ID");
        rewarded_ad = new RewardedVideo(this,"QUIZ_APPNEXT_PLACEMENT_ID");
        fullscreen_ad.loadAd();
        rewarded_ad.loadAd();
        rewardedAdNew.loadAd();

        interstitial_Ad = new Interstitial(this,"QUIZ_APPNEXT_PLACEMENT_ID");
        interstitial_Ad.loadAd();
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(this);
        VideoAd.fetch();
        init();
        initAppnext();
        setupBannerAd();
        delay();
    }
    private void setupBannerAd(){
        mBanner = findViewById(R.id.bannerRapidNumber);
        mBanner.load();
    }

    void initAppnext(){
        if (!incentivizedInterstitial.isAdReadyToDisplay()) {
            incentivizedInterstitial.preload(null);
        }

        // The game starts once the first rewarded ad is closed
        rewarded_ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                hideProgressDialog();
                getRandomNumbers();
                // 60000 ms in total, ticking every 100 ms so the label shows the remaining
                // milliseconds.
                timer(60000, 100);
                retry = 1;
                // Starts a new load of rewarded_ad now that it has been shown once.
                rewarded_ad.loadAd();
            }
        });

        // rewardedAdNew and fullscreen_ad are the extension videos offered in onFinish, and
        // closing either grants a 30 second timer. The grid and forwardNumbers are left as they
        // were, so play continues where it stopped.
        rewardedAdNew.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                timer(30000, 100);
                rewarded_ad.loadAd();
            }
        });

        fullscreen_ad.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                timer(30000, 100);

            }
        });
    }

    /**
     * Prints the static counter and Heyzap incentivized availability, then starts an AppLovin
     * preload only if no ad is ready yet; initAppnext repeats the same check.
     */
    void init(){
        System.out.println("*****************"+i+IncentivizedAd.isAvailable());
        if (!incentivizedInterstitial.isAdReadyToDisplay()) {
            incentivizedInterstitial.preload(null);
        }
    }

    /**
     * Fills the grid with the 60 shuffled numbers as strings and attaches the tap rule. The
     * adapter is built on listItemsString itself, so setting a cell to a blank and calling
     * notifyDataSetChanged clears it on screen. Any exception is printed and the grid stays empty.
     */
    private void getRandomNumbers() {
        try{
            final ArrayList<Integer> listItems = getArrayListFromOneToSixty();
            final ArrayList<String> listItemsString = new ArrayList<String>();
            for(int i=0;i<listItems.size();i++){
                listItemsString.add(String.valueOf(listItems.get(i)));
            }
            final GridView gv = findViewById(R.id.gridLayoutQuiz);
            final ArrayAdapter<String> gridViewArrayAdapter = new ArrayAdapter<String>
                    (this, R.layout.randomlist,
                            R.id.txtNumbers,listItemsString);



            gv.setAdapter(gridViewArrayAdapter);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Cells already tapped hold a single space, so trim leaves them empty and a
                    // second tap on them is ignored instead of ending the game.
                    if(listItemsString.get(position).trim().length() > 0) {
                        Integer value = Integer.valueOf(listItemsString.get(position));
                        System.out.print(value);
                        // Numbers must be tapped in ascending order; a wrong tap ends the game
                        if (forwardNumbers == value) {
                            // Example: with forwardNumbers at 5, tapping 5 moves it to 6 and the
                            // label shows Score : 5.
                            forwardNumbers++;
                            TextView tv = findViewById(R.id.score);
                            tv.setText("Score : " + String.valueOf(forwardNumbers - 1));
                            listItemsString.set(position, " ");
                            gridViewArrayAdapter.notifyDataSetChanged();
                            // After 60 correct taps forwardNumbers is 61, which ends the game with
                            // a full score.
                            if (forwardNumbers > 60) {
                                finishGame();
                                timer.cancel();
                            }
                        } else {
                            finishGame();
                            timer.cancel();
                        }
                    } }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog and checks five seconds later whether the first rewarded ad has
     * loaded. If it has, the ad is shown and its close callback starts the game. If not, the first
     * failure spends retryAd and calls delay again, for ten seconds in total. The second failure
     * shows a toast and closes the activity.
     */
    private void delay(){
        showProgressDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(rewarded_ad.isAdLoaded()){
                    hideProgressDialog();
                    rewarded_ad.showAd();
                }else{
                if(retryAd==1){
                    retryAd--;
                    delay();
                }else{
                    hideProgressDialog();
                    Toast.makeText(getApplicationContext(),"Restart Game,could not fetch Details!", Toast.LENGTH_LONG).show();
                    finish();
                }
                }
            }
        }, 5000);

    }


    /**
     * Creates one non-cancelable spinner dialog on first use and reuses it afterwards.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so extra calls do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Starts a countdown of t milliseconds that updates the timer label every time milliseconds,
     * and stores it in the timer field so other code can cancel it.
     */
    private void timer(long t, long time){
        final TextView timerTV = findViewById(R.id.timer);
        timer = new CountDownTimer(t,time) {

            public void onTick(long millisUntilFinished) {
                // The ss:SS pattern prints the seconds and milliseconds fields of the remaining
                // time, so 45230 ms left reads 45:230.
                timerTV.setText(new SimpleDateFormat("ss:SS").format(new Date( millisUntilFinished)));
            }

            public void onFinish() {
                timerTV.setText("Time's Up!");
                // On the first expiry the player is asked to watch an ad for 30 more seconds; on a
                // later one the game ends at once.
                if(retry==1) {
                    new AlertDialog.Builder(QuizActivity.this)
                            .setTitle("Time's Up")
                            .setMessage("Watch Ad to get 30 Sec")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                        if (interstitial_Ad.isAdLoaded()) {
                            interstitial_Ad.showAd();
                            interstitial_Ad.loadAd();
                        }
                        // retry is spent before a video is chosen, so even when the extension ad
                        // plays, the next expiry ends the game.
                        retry = retry - 1;
                        // fullscreen_ad is preferred and rewardedAdNew is the fallback; their
                        // close callbacks start the 30 second timer. With neither loaded the game
                        // ends now.
                        if (fullscreen_ad.isAdLoaded()) {
                            fullscreen_ad.showAd();
                        } else if (rewardedAdNew.isAdLoaded()) {
                            rewardedAdNew.showAd();
                        } else {
                            Toast.makeText(getApplicationContext(), "Could not fetch ad restart game!", Toast.LENGTH_SHORT).show();
                            finishGame();
                        }
                    }})
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                   finishGame();
                                }})
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }else {
                    finishGame();
                    timer.cancel();
                }
            }

        }.start();
    }

    /**
     * Ends play by hiding the grid, showing the score, submitting it to the server and showing the
     * rank and total that come back. The submitted score is forwardNumbers minus 1, stored back
     * into forwardNumbers. Example: after correct taps of 1 to 7 and a wrong tap, forwardNumbers
     * is 8, and 7 is shown and sent.
     */
    private void finishGame(){
        showProgressDialog();
        // Keeps the decrement below from giving a negative score when forwardNumbers is 0.
        if(forwardNumbers==0) {
            forwardNumbers++;
        }
        if (interstitial_Ad.isAdLoaded()) {
            interstitial_Ad.showAd();
            interstitial_Ad.loadAd();
        }
        TextView tv = findViewById(R.id.scoreText);
        tv.setText("Scored : " + String.valueOf(forwardNumbers = forwardNumbers - 1));
        tv.setVisibility(View.VISIBLE);
        GridView gv = findViewById(R.id.gridLayoutQuiz);
        gv.setVisibility(View.GONE);

        // The reply is parsed as JSON; rank and totalScore are read only when a status key exists,
        // and a parse error or a missing key shows the failure toast instead.
        String status = CommonUtility.callAPIGET("access/submitUserGameScore/"+apiKey+"/"+emailId+"/"+forwardNumbers);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(status);

        if(jsonObject.has("status")){
            // A status other than success still shows rank and total; only the success toast is
            // skipped.
            if(jsonObject.getString("status").equalsIgnoreCase("success")){
                Toast.makeText(getApplicationContext(),"Score Submitted Successfully!",Toast.LENGTH_SHORT).show();
            }

            String rank = jsonObject.getString("rank");
            TextView tvRank = findViewById(R.id.rankQuiz);
            tvRank.setText("My Rank : "+rank);
            tvRank.setVisibility(View.VISIBLE);

            String totalScore = jsonObject.getString("totalScore");
            TextView coinsTV = findViewById(R.id.coinsQuiz);
            coinsTV.setText("Total Score : "+totalScore);
            coinsTV.setVisibility(View.VISIBLE);
        }

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"Could not submit Score!",Toast.LENGTH_SHORT).show();
        }
        hideProgressDialog();
       if (interstitial_Ad.isAdLoaded()) {
            interstitial_Ad.showAd();
        }
    }

    /**
     * Builds the list 1 to 60 and shuffles it in place, giving a new layout each game.
     */
    private ArrayList<Integer> getArrayListFromOneToSixty(){
        ArrayList<Integer> integerList = new ArrayList<Integer>();
        for(int i=0;i<60;i++){
            integerList.add(i+1);
        }
        Collections.shuffle(integerList);
        return integerList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        hideProgressDialog();
    }

    /**
     * Prints the text of the first view with id txtNumbers and the id of the clicked view; it
     * changes no game state.
     */
    public void forward(View v){
        TextView tv = findViewById(R.id.txtNumbers);
        System.out.println(tv.getText());
        System.out.println(v.getId());
    }
}
