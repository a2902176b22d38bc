/*
 * Profile screen that shows the user's email, locked, and their stored mobile number from the
 * backend, then sends an update with whatever the two fields hold. onCreate fills mobileNo from
 * the second comma-separated value of the details reply. updateProfile reads both fields again,
 * sends them, and shows an ad when the reply reports success.
 */
package com.melnofen.viewandearn;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;

public class ProfileActivity extends AppCompatActivity {

    private String apiKey = "";

    private String emailId = "";

    String mobileNo = "";


    private RewardedVideo rewarded_ad = null;

    private Interstitial interstitial_Ad = null;

    String paymentMethod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Allowing everything in the thread policy stops StrictMode from rejecting the callAPIGET
        // network calls that onCreate and updateProfile make on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(R.layout.activity_profile);

        rewarded_ad = new RewardedVideo(this, "YOUR_APPNEXT_PLACEMENT_ID");
        interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");

        // load video Ad
        rewarded_ad.loadAd();

        if (rewarded_ad.isAdLoaded()) {

            rewarded_ad.showAd();
        } else {
            interstitial_Ad.showAd();
            interstitial_Ad.loadAd();
        }

        // The launching Intent must carry apiKey and emailId extras, or bundle is null and the
        // next line throws.
        Bundle bundle = this.getIntent().getExtras();
        apiKey = bundle.getString("apiKey");
        emailId = bundle.getString("emailId");

        // in array first entry will be coins and 2nd entry will be mobile no
        String userDetail = CommonUtility.callAPIGET("access/getDetails//" + apiKey + "/" + emailId);
        if (userDetail.length() > 0) {
            String[] userDet = userDetail.split(",");

            // Only the second value is used here; the coin count in the first is ignored. A reply
            // without a comma makes this index throw.
            mobileNo = userDet[1];
            System.out.println(mobileNo);


            EditText emailET = findViewById(R.id.emailProfile);
            emailET.setText(emailId);
            emailET.setFocusable(false);
            emailET.setFocusableInTouchMode(false);
            emailET.setClickable(false);

            EditText mobileNoET = findViewById(R.id.mobileNoProfile);

            // A number above zero is shown and locked; "0" leaves the field editable, and
            // non-numeric text makes Long.valueOf throw.
            if (Long.valueOf(mobileNo) > 0) {
                mobileNoET.setText(mobileNo);
                mobileNoET.setFocusable(false);
                mobileNoET.setFocusableInTouchMode(false);
                mobileNoET.setClickable(false);
            }

        }

    }


    public void updateProfile(View v) {

        System.out.println("called");
        EditText et = findViewById(R.id.mobileNoProfile);
        mobileNo = String.valueOf(et.getText());

        et = findViewById(R.id.emailProfile);
        // The email field is normally locked by onCreate, so this resends emailId unchanged; after
        // an empty details reply, the field stays editable and whatever was typed is sent.
        emailId = String.valueOf(et.getText());


        String results = CommonUtility.callAPIGET("access/updateProfile//" + apiKey + "/" + emailId + "/" + mobileNo);

        // Any reply containing "success" in lower case counts as success, a looser test than the
        // exact case-insensitive match used on the other screens.
        if (results.contains("success")) {

           if (rewarded_ad.isAdLoaded()) {
                rewarded_ad.showAd();
            } else {
               interstitial_Ad.showAd();
               interstitial_Ad.loadAd();
           }

            Toast.makeText(getApplicationContext(), "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(getApplicationContext(), "Can not Update Profile ", Toast.LENGTH_SHORT).show();
        }

    }

}
