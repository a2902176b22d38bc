/*
 * Lets a user earn coins by watching rewarded videos from three channels, each backed by a
 * different ad network, with interstitials shown around them. onCreate reads the user's
 * credentials, starts loading ads, reads the coin balance and schedules an interstitial after a
 * five second loading dialog. Each channel method first asks the server whether a video may be
 * watched, then shows its network's rewarded ad. A completed view sends 2 coins to the server's
 * addCoins call and adds 2 to the balance on screen. While in the foreground an interstitial is
 * also offered every 62 seconds, and destroying the activity deletes the app's cache directory.
 */
package com.melnofen.viewandearn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnVideoEnded;
import com.heyzap.internal.Logger;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;

import java.io.File;
import java.util.Map;

public class VideosActivity extends AppCompatActivity {

    private static int i=0;
    /**
     * Application context saved in onCreate; being static, it is shared by every instance.
     */
    private static Context context =null;

    private ProgressDialog mProgressDialog;
    private String apiKey = "";
    private String emailId ="";
    /**
     * Balance text as last read or updated; it stays empty when getUserDetail got no reply, which
     * makes updateCoins do nothing.
     */
    private String coins ="";
    HeyzapAds heyzapAds = null;
    private FullScreenVideo fullscreen_ad = null;
    private RewardedVideo rewarded_ad = null;
    private AppLovinIncentivizedInterstitial incentivizedInterstitial = null;
    private Interstitial interstitial_Ad = null;
    /**
     * Milliseconds the loading dialog stays up before prepareUI tries an interstitial.
     */
    private long progressDialogDefaultValue = 5000;
    /**
     * True between onResume and onPause; backgroundAd schedules its next run only while it is set.
     */
    private boolean mIsInForegroundMode;
    private BannerAdView bannerAdViewOne;
    private BannerAdView bannerAdViewTwo;
    private BannerAdView bannerAdViewThree;
    private final Handler handler = new Handler();
    /**
     * A separate handler so onPause can drop the repeating background ad without dropping a
     * pending prepareUI task; onDestroy clears only handler, since onPause has already cleared
     * this one.
     */
    private final Handler backgroundAdHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.print("^^^^^^^^^^^^^^^^^^^^ On Create ^^^^^^^^^^^^^^^^^^^^^^^^");
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        apiKey = extras.getString("apiKey");
        emailId = extras.getString("emailId");
        setContentView(R.layout.activity_videos);
         context = getApplicationContext();
        fullscreen_ad = new FullScreenVideo(this,"VIDEOS_APPNEXT_PLACEMENT_ID");
        rewarded_ad = new RewardedVideo(this,"VIDEOS_APPNEXT_PLACEMENT_ID");
        fullscreen_ad.loadAd();
        rewarded_ad.loadAd();

        interstitial_Ad = new Interstitial(this,"VIDEOS_APPNEXT_PLACEMENT_ID");
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(this);

        bannerAdViewThree = new BannerAdView(this);
        FrameLayout bannerWrapper3 = this.findViewById(R.id.frameChannelThree);
        bannerWrapper3.addView(bannerAdViewThree);
        bannerAdViewThree.load();


        init();
        initAppnext();

        InterstitialAd.fetch();
        IncentivizedAd.fetch();

        getUserDetail();
        prepareUI(progressDialogDefaultValue);
        if (interstitial_Ad.isAdLoaded()) {
            interstitial_Ad.showAd();
            interstitial_Ad.loadAd();
        }  else if(InterstitialAd.isAvailable()){
            InterstitialAd.display(this);
            InterstitialAd.fetch();
        }
    }

    /**
     * Shows the loading dialog for value milliseconds, then hides it and shows whichever
     * interstitial is ready, Appnext first. Every channel tap calls this, so each tap is followed
     * by the dialog and possibly an ad.
     */
    private void prepareUI(long value) {
        System.out.println("******************** Prepare UI() ***************************");
        showProgressDialog();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();

                if (interstitial_Ad.isAdLoaded()) {
                    interstitial_Ad.showAd();
                    interstitial_Ad.loadAd();
                }else if(InterstitialAd.isAvailable()){
                    InterstitialAd.display(VideosActivity.this);
                    InterstitialAd.fetch();
                }
            }
        }, value);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag and the queued task stops the 62 second loop; onResume sets the flag
        // again and starts a fresh loop.
        mIsInForegroundMode = false;
        backgroundAdHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInForegroundMode = true;
        backgroundAd();
    }

    // Shows an interstitial every 62 seconds while the activity is in the foreground
    private void backgroundAd(){
        if(mIsInForegroundMode) {
            backgroundAdHandler.postDelayed(new Runnable() {
                public void run() {
                    if (interstitial_Ad.isAdLoaded()) {
                        interstitial_Ad.showAd();
                        interstitial_Ad.loadAd();
                    } else if (InterstitialAd.isAvailable()) {
                        InterstitialAd.display(VideosActivity.this);
                        InterstitialAd.fetch();
                    }
                    // Reschedules itself; the flag check at the top ends the chain once the
                    // activity leaves the foreground.
                    backgroundAd();
                }
            }, 62000);
        }
    }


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
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Reads the user record from the server as comma separated text and takes the first field as
     * the coin balance. An empty reply leaves both the label and coins unchanged.
     */
    public void getUserDetail(){
        String userDetail =  CommonUtility.callAPIGET("access/getDetails//"+apiKey+"/"+emailId);
        if(userDetail.length()>0){
            String arr[] = userDetail.split(",");
            coins = arr[0];
            TextView coinsTV = findViewById(R.id.coinsVideo);
            coinsTV.setText("Coins : "+coins);
        }
    }

    private void updateCoins(String updateCoins){
        if(coins.length()==0){
            return; // the balance was not read, so there is none to add to
        }
        TextView coinsTV = findViewById(R.id.coinsVideo);
        // Adds the two values as numbers, so coins 10 plus 2 gives 12; both strings must be plain
        // integers or Integer.valueOf throws.
        coins = String.valueOf(Integer.valueOf(coins)+Integer.valueOf(updateCoins));
        coinsTV.setText("Coins : "+coins);
    }

    /**
     * Credits 2 coins when an Appnext rewarded video plays to its end: rewardUser records it on
     * the server and updateCoins updates the label.
     */
    void initAppnext(){
        rewarded_ad.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                Toast.makeText(getApplicationContext(),"Congrats 2 coins credited to your account !", Toast.LENGTH_SHORT).show();
                rewardUser("2");
                updateCoins("2");
            }
        });
    }

    /**
     * Prints the static counter and Heyzap availability, then preloads the AppLovin ad only when
     * none is ready, so repeated calls do not start a second load.
     */
    void init(){
        System.out.println("*****************"+i+IncentivizedAd.isAvailable());
        if (!incentivizedInterstitial.isAdReadyToDisplay()) {
            incentivizedInterstitial.preload(null);
        }
    }

    /**
     * Channel 1 uses the Appnext rewarded video. loadAd runs before the server check, so a video
     * is loading for this or a later tap. The reply grants permission only when it is the text
     * true in any letter case; otherwise a toast is shown. If no video is loaded, an Appnext
     * interstitial is shown instead and no coins are given.
     */
    public void channelOne(View v){
        System.out.println("+++++++++++channelOne++++++++++++");
        rewarded_ad.loadAd();
        String validation = CommonUtility.callAPIGET("access/viewVideos/"+apiKey+"/1/"+emailId);
        prepareUI(progressDialogDefaultValue);
        if(Boolean.valueOf(validation) || validation.equalsIgnoreCase("true")) {
            if (rewarded_ad.isAdLoaded()) {
                rewarded_ad.showAd();
            } else {
                interstitial_Ad.showAd();
                interstitial_Ad.loadAd();
                Toast.makeText(getApplicationContext(), "Check after sometime !", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), "Sorry No Videos available right now try other channels !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Channel 2 uses the AppLovin incentivized interstitial, refreshed first through init. The
     * reward listener only logs results; coins come from the playback listener and only when
     * fullyWatched is true, so a partly watched video earns nothing. With no ad ready, an Appnext
     * interstitial and a toast are shown instead.
     */
    public void channelTwo(View v){
        init();
        System.out.println("+++++++++++ channelTwo ++++++++++++ "+incentivizedInterstitial.isAdReadyToDisplay());
        String validation = CommonUtility.callAPIGET("access/viewVideos/"+apiKey+"/2/"+emailId);
        prepareUI(progressDialogDefaultValue);
        if(Boolean.valueOf(validation) || validation.equalsIgnoreCase("true")) {
            if (incentivizedInterstitial.isAdReadyToDisplay()) {
                AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                    public void userRewardVerified(final AppLovinAd ad, final Map response) {
                        final String currencyName = (String) response.get("coins");
                        final String amountGivenString = (String) response.get("amount");
                        Logger.log("Rewarded " + amountGivenString + " " + currencyName);
                    }

                    @Override
                    public void userOverQuota(final AppLovinAd ad, final Map response) {
                        Logger.log("Reward validation request exceeded quota with response: " + response);
                    }

                    @Override
                    public void userRewardRejected(final AppLovinAd ad, final Map response) {
                        Logger.log("Reward validation request was rejected with response: " + response);
                    }

                    @Override
                    public void validationRequestFailed(final AppLovinAd ad, final int errorCode) {
                        // Only this error code gets a toast on screen; every code is logged.
                        if (errorCode == -600) {
                            Toast.makeText(getApplicationContext(), "Video Closed!", Toast.LENGTH_SHORT).show();
                        }
                        Logger.log("Reward validation request failed with error code: " + errorCode);
                    }

                    @Override
                    public void userDeclinedToViewAd(final AppLovinAd ad) {
                        Logger.log("User declined to view ad");
                    }
                };
                // Credits the user once the video is watched to its end
                final AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
                    @Override
                    public void videoPlaybackBegan(final AppLovinAd ad) {
                        Logger.log("Video Started");
                        Toast.makeText(getApplicationContext(), "Video started!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {
                        Logger.log("Video Ended");
                        if (fullyWatched) {
                            Toast.makeText(getApplicationContext(), "Congrats 2 coins credited to your account !", Toast.LENGTH_SHORT).show();
                            rewardUser("2");
                            updateCoins("2");
                        }
                    }
                };
                final AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        Logger.log("Ad Displayed");
                    }
                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        Logger.log("Ad Dismissed");
                    }
                };
                incentivizedInterstitial.show(this, rewardListener, playbackListener, displayListener);
            } else {
                interstitial_Ad.showAd();
                interstitial_Ad.loadAd();
                Toast.makeText(getApplicationContext(), "Check after sometime !", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), "Sorry No Videos available right now try other channels or after some time !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Channel 3 uses the Heyzap incentivized ad, and permission needs Boolean.valueOf to read the
     * reply as true. The result listener is set again before each display and credits 2 coins only
     * in onComplete; fetch starts loading the next ad right after display.
     */
    public void channelThree(View v){
        String validation = CommonUtility.callAPIGET("access/viewVideos/"+apiKey+"/3/"+emailId);
        prepareUI(progressDialogDefaultValue);
        if(!Boolean.valueOf(validation)) {
            Toast.makeText(getApplicationContext(), "Sorry No Videos available right now try other channels !", Toast.LENGTH_SHORT).show();
        } else if(IncentivizedAd.isAvailable()) {
            // Credits the user once the ad is watched to its end
            IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
                @Override
                public void onComplete(String tag) {
                    rewardUser("2");
                    updateCoins("2");
                    Toast.makeText(getApplicationContext(), "Congrats 2 coins credited to your account !", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onIncomplete(String tag) {
                }
            });
            IncentivizedAd.display(this);
            IncentivizedAd.fetch();
        }else{
            Toast.makeText(getApplicationContext(), "Check after sometime !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the coin amount to the server's addCoins endpoint for this user; the balance on screen
     * is updated separately by updateCoins.
     */
    private void rewardUser(String coins){
        CommonUtility.callAddCoin("access/addCoins/"+apiKey+"/"+emailId+"/"+coins);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("-------------------------On Destroy-------------------------");
        handler.removeCallbacksAndMessages(null);
        hideProgressDialog();
        try {
            File dir = getApplicationContext().getCacheDir();
            System.out.println(dir);
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Deletes a file, or a directory tree depth first, since File.delete removes a directory only
     * when it is empty. It returns true only if everything was removed. The first child that fails
     * stops the walk and returns false, leaving later children in place. A null or nonexistent
     * path returns false.
     */
    public boolean deleteDir(File dir) {
        boolean result = false;
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return result;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            result = dir.delete();
            return result;
        } else {
            return result;
        }
    }
}
