/*
 * Loads the user's coin balance, check-in state and invitation details from the backend and shows
 * them. It lets the user check in once for 10 coins, redeem another user's invitation code for 20
 * coins, or share their own code. onCreate builds and preloads every ad object before
 * getUserDetail runs, because getUserDetail ends by scheduling a delayed task that shows the
 * interstitial. checkIn and submitInvitation later reuse those ad objects, and both change the
 * coins string through updateCoins. The shared handler carries the delayed task, and onDestroy
 * cancels it and closes the dialog.
 */
package com.melnofen.viewandearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.inmobi.ads.InMobiBanner;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OtherOffersActivity extends AppCompatActivity {

    /**
     * Created on the first showProgressDialog call and reused after that; it stays null until
     * then, which is why hideProgressDialog checks it.
     */
    private ProgressDialog mProgressDialog;

    private String apiKey = "";

    private String emailId = "";

    /**
     * Balance as the server returns it, kept as a decimal string; updateCoins parses it, so it
     * must hold an integer by the time a reward is applied.
     */
    private String coins = "";
    /**
     * "true" allows a check-in; after a successful call checkIn sets it to "false", so a second
     * tap on this screen gets the once-in-24-hours toast without contacting the server.
     */
    private String checkInStatus = "";
    private String checkIn = "";
    private String invitationCode = "";
    private String invitationStatus = "";

    private FullScreenVideo fullscreen_ad = null;

    private RewardedVideo rewarded_ad = null;

    private Interstitial interstitial_Ad = null;

    private AppLovinIncentivizedInterstitial incentivizedInterstitial = null;

    InMobiBanner mBanner = null;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted through it
     * run on the main thread and may touch views.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        // The launching Intent must carry extras with apiKey and emailId; with no extras, bundle
        // is null and this line throws.
        apiKey = bundle.getString("apiKey");
        emailId = bundle.getString("emailId");

        setContentView(R.layout.activity_other_offers);

        fullscreen_ad = new FullScreenVideo(this, "YOUR_APPNEXT_PLACEMENT_ID");
        rewarded_ad = new RewardedVideo(this, "YOUR_APPNEXT_PLACEMENT_ID");

        // Ads are requested this early so they have time to load before checkIn, or the delayed
        // task from prepareUI, polls isAdLoaded.
        fullscreen_ad.loadAd();

        rewarded_ad.loadAd();

        interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");

        // interstitial
        interstitial_Ad.loadAd();


        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(this);

        // Requests an ad with no load listener; readiness is only polled later through
        // isAdReadyToDisplay.
        incentivizedInterstitial.preload(null);

        // Must follow setContentView because it looks up views, and must follow the interstitial
        // setup because the task it schedules calls interstitial_Ad.isAdLoaded.
        getUserDetail();

        setupBannerAd();


    }

    private void setupBannerAd() {
        mBanner = findViewById(R.id.bannerCheckIn);
        mBanner.load();
    }

    public void getUserDetail() {

        // The reply is parsed as a JSON object with the keys checkIn, coins, invitationCode,
        // checkInStatus and invitationStatus.
        String userDetail = CommonUtility.callAPIGET("access/getCheckIn//" + apiKey + "/" + emailId);
        System.out.println("++++++++++++++++++++++++++++++");
        System.out.println(userDetail);
        System.out.println("++++++++++++++++++++++++++++++");

        JSONObject jObject = null;
        // Any parse failure or missing key lands in the catch. Fields read before the failure keep
        // their new values and later ones keep their previous values, which are empty strings at
        // first.
        try {
            jObject = new JSONObject(userDetail);

            checkIn = jObject.getString("checkIn");
            coins = jObject.getString("coins");
            invitationCode = jObject.getString("invitationCode");
            if (jObject.getString("checkInStatus") != null) {
                checkInStatus = jObject.getString("checkInStatus");
            }
            invitationStatus = jObject.getString("invitationStatus");
            System.out.println("++++++++++++++++++++++++++++++");
            System.out.println(checkIn);
            System.out.println("++++++++++++++++++++++++++++++");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An empty coins value, from a failed call or parse, leaves the layout's own label text in
        // place.
        if (coins.length() > 0) {
            TextView coinsTV = findViewById(R.id.coinsOther);
            coinsTV.setText("Coins : " + coins);

        }

        if (invitationCode != null) {
            TextView invitationTV = findViewById(R.id.invitationId);
            // Appends to whatever the label already shows, so the layout text acts as a prefix,
            // and each call of this method appends the code again.
            invitationTV.setText(invitationTV.getText() + invitationCode);
        }

        // Parses checkIn as a 12-hour time of day only, for example "09:30:00" becomes 09:30 local
        // time on the epoch day. The result is only printed and affects nothing else.
        if (checkIn != null && checkIn.length() > 1) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss");
                Date parsedDate = formatter.parse(checkIn);
                Timestamp timestamp = new Timestamp(parsedDate.getTime());
                System.out.println(timestamp.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Only "true", in any case, shows the code field and submit button; any other value,
        // including an empty one, hides both.
        if (invitationStatus != null && invitationStatus.equalsIgnoreCase("true")) {
            System.out.println("++++++++++++++++++++++++++++++++++");
            EditText et = findViewById(R.id.invitationInput);
            et.setVisibility(View.VISIBLE);

            Button button = findViewById(R.id.invitationSubmit);
            button.setVisibility(View.VISIBLE);

        } else {
            EditText et = findViewById(R.id.invitationInput);
            et.setVisibility(View.GONE);

            Button button = findViewById(R.id.invitationSubmit);
            button.setVisibility(View.GONE);
        }


        // Keeps the loading dialog up for 5000 ms, then shows the interstitial if it has loaded by
        // then.
        prepareUI(5000);

    }


    /**
     * If a rewarded video is loaded, it is shown, followed by the incentivized and interstitial
     * ads when ready. Otherwise the incentivized ad is tried first, with the full-screen video as
     * the fallback. The check-in call then runs whether or not any ad was shown.
     */
    public void checkIn(View v) {

        if (checkInStatus.equalsIgnoreCase("true")) {

            if (rewarded_ad.isAdLoaded()) {
                rewarded_ad.showAd();

                //Display video ad

                if (incentivizedInterstitial.isAdReadyToDisplay()) {
                    incentivizedInterstitial.show(this);
                }
                if (interstitial_Ad.isAdLoaded()) {
                    interstitial_Ad.showAd();
                }
            } else {

                if (incentivizedInterstitial.isAdReadyToDisplay()) {
                    incentivizedInterstitial.show(this);

                } else {
                    if (fullscreen_ad.isAdLoaded()) {

                        fullscreen_ad.showAd();
                    }
                }


            }
            if (interstitial_Ad.isAdLoaded()) {
                interstitial_Ad.showAd();
            }

            String results = CommonUtility.callAPIGET("access/checkIn/" + apiKey + "/" + emailId);

            // Only a "success" reply, in any case, credits the coins. The +10 mirrors the server
            // credit on screen without reading the balance again.
            if (results.equalsIgnoreCase("success")) {
                checkInStatus = "false";
                Toast.makeText(getApplicationContext(), "Congrats 10 coins credited to your account !", Toast.LENGTH_SHORT).show();
                updateCoins("10");
            } else {
                Toast.makeText(getApplicationContext(), "Can not checkIn now please try after sometime !", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "You can check-In once in 24 Hour !", Toast.LENGTH_SHORT).show();
        }


    }

    public void games(View v) {

        Toast.makeText(getApplicationContext(), "Games will come soon !", Toast.LENGTH_SHORT).show();
    }

    public void submitInvitation(View v) {

        EditText et = findViewById(R.id.invitationInput);
        System.out.println("Inut" + et + " Length " + et.getText());
        // Input shorter than two characters, such as "A", goes straight to the invalid-input toast
        // without a server call.
        if (String.valueOf(et.getText()) != null && String.valueOf(et.getText()).length() >= 2) {

            // Comparing against the user's own code case-insensitively rejects it before any
            // server request is made.
            if (String.valueOf(et.getText()).equalsIgnoreCase(invitationCode)) {
                 /* show the toast*/
                Toast.makeText(getApplicationContext(), "You can't use your own Invitation Code !", Toast.LENGTH_SHORT).show();
            } else if (CommonUtility.callAPIGET("access/inputInviteCode/" + apiKey + "/" + emailId + "/" + et.getText()).equalsIgnoreCase("success")) {
                // On success the entry controls are hidden so the code cannot be submitted twice
                // from this screen, and the displayed balance gains 20.
                et.setVisibility(View.GONE);

                Button button = findViewById(R.id.invitationSubmit);
                button.setVisibility(View.GONE);

                updateCoins("20");
                Toast.makeText(getApplicationContext(), "Congrats You have earned 20 coins!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Can not use this Invitation Code !", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Not a valid Input !", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hands plain text holding the user's invitation code to whatever app handles ACTION_SEND; if
     * invitationCode is still empty, the message carries no code.
     */
    public void sendInvite(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Join View And Earn for guranteed payment everyday! Get paid to catch up Videos,playing games, Use my referral code " + invitationCode + " to get extra 20 coins. Click https://play.google.com/store/apps/details?id=com.melnofen.viewandearn");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    /**
     * Asks the server to add the given number of coins; its reply is ignored and the on-screen
     * balance is left unchanged.
     */
    private void rewardUser(String coins) {

        CommonUtility.callAPIGET("access/addCoins/" + apiKey + "/" + emailId + "/" + coins);
    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * value is the delay in milliseconds during which the dialog stays visible.
     */
    private void prepareUI(long value) {
        showProgressDialog();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                hideProgressDialog();
                if (interstitial_Ad.isAdLoaded()) {
                    interstitial_Ad.showAd();
                }
            }
        }, value);

    }

    private void updateCoins(String updateCoins) {
        TextView coinsTV = findViewById(R.id.coinsOther);
        // Adds to the displayed balance, for example "40" plus "10" gives "50"; a non-numeric
        // coins value, such as an empty one, makes Integer.valueOf throw.
        coins = String.valueOf(Integer.valueOf(coins) + Integer.valueOf(updateCoins));
        coinsTV.setText("Coins : " + coins);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the delayed task from touching the dialog or ad after
        // the activity is gone; dismissing the dialog releases its window.
        handler.removeCallbacksAndMessages(null);
        hideProgressDialog();
    }
}
