/*
 * Redemption screen that fills in the balance, email and stored mobile number from a
 * comma-separated backend reply and lets the user pick one of three payment methods. On submit it
 * checks the amount against the balance and a per-method minimum before sending a payment request.
 * The coins, mobileNo, redeemCoins and paymentMethod fields are shared state: onCreate and
 * onItemSelected fill them, submitPayment refreshes mobileNo and redeemCoins from the inputs, and
 * getPayment builds the request path from all four and lowers coins on success.
 */
package com.melnofen.viewandearn;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.interstitial.Interstitial;

import java.util.ArrayList;
import java.util.List;

public class Payment extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private String apiKey = "";

    private String emailId = "";

    String mobileNo = "";

    String coins = "";

    String redeemCoins = "";
    /**
     * Empty until the spinner reports a selection; an empty value matches none of the method
     * branches in submitPayment, so a submit then does nothing.
     */
    String paymentMethod = "";

    private FullScreenVideo fullscreen_ad = null;

    private Interstitial interstitial_Ad = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);


        final Spinner spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        spinner.setPrompt("Title");
        List<String> categories = new ArrayList<String>();
        categories.add("Paypal");
        categories.add("Paytm");
        categories.add("Mobikwik");


        // The same row layout is used for both the closed spinner and its drop-down entries.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.my_spinner_textview, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.my_spinner_textview);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        // The launching Intent must carry apiKey and emailId extras; without extras, bundle is
        // null and the next line throws.
        Bundle bundle = this.getIntent().getExtras();
        apiKey = bundle.getString("apiKey");
        emailId = bundle.getString("emailId");

        // in array first entry will be coins and 2nd entry will be mobile no
        String userDetail = CommonUtility.callAPIGET("access/getDetails//" + apiKey + "/" + emailId);
        if (userDetail.length() > 0) {
            // A reply of "500,0" gives coins "500" and mobileNo "0". A reply with no comma makes
            // userDet[1] throw.
            String[] userDet = userDetail.split(",");

            coins = userDet[0];
            mobileNo = userDet[1];
            System.out.println(coins);
            System.out.println(mobileNo);

            TextView coinsTV = findViewById(R.id.coins);
            // Appends the balance to the label's layout text, which serves as its prefix.
            String coin = coinsTV.getText().toString();
            coin += coins;
            coinsTV.setText(coin);

            EditText emailET = findViewById(R.id.email);
            emailET.setText(emailId);
            // The email is shown read-only because it comes from the launching screen.
            emailET.setFocusable(false);
            emailET.setFocusableInTouchMode(false);
            emailET.setClickable(false);

            EditText mobileNoET = findViewById(R.id.mobileNo);

            // A number above zero is shown and locked. "0" leaves the field empty and editable so
            // the user can enter one, and a non-numeric value makes Long.valueOf throw.
            if (Long.valueOf(mobileNo) > 0) {
                mobileNoET.setText(mobileNo);
                mobileNoET.setFocusable(false);
                mobileNoET.setFocusableInTouchMode(false);
                mobileNoET.setClickable(false);
            }

        }

        fullscreen_ad = new FullScreenVideo(this, "YOUR_APPNEXT_PLACEMENT_ID");
        interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");

        fullscreen_ad.loadAd();

        if (fullscreen_ad.isAdLoaded()) {

            fullscreen_ad.showAd();
        } else {
            interstitial_Ad.showAd();
            interstitial_Ad.loadAd();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the label text, such as "Paytm", which submitPayment compares case-insensitively.
        paymentMethod = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    public void submitPayment(View v) {

        System.out.println("called");
        EditText et = findViewById(R.id.redeemCoins);
        redeemCoins = String.valueOf(et.getText());

        EditText mobileNoET = findViewById(R.id.mobileNo);
        mobileNo = String.valueOf(mobileNoET.getText());

        System.out.println("Redeem Coins :" + redeemCoins + "\nEmail :" + emailId + "\n mobileno " + mobileNo);

        // One to nine digits keeps the value within int range (at most 999,999,999), and also
        // rejects empty, signed and decimal input before any parse.
        if (!redeemCoins.matches("[0-9]{1,9}")) {
            Toast.makeText(getApplicationContext(), "Not a valid Input !", Toast.LENGTH_SHORT).show();
        } else if (Integer.valueOf(redeemCoins) > Integer.valueOf(coins)) {
            Toast.makeText(getApplicationContext(), "Not Enough coins !", Toast.LENGTH_SHORT).show();
        } else if (mobileNo.length() > 5) {
            if (paymentMethod.equalsIgnoreCase("paytm") || paymentMethod.equalsIgnoreCase("mobikwik")) {
                // For example, 250 coins via Paytm gets the 300-minimum toast, while 2500 via
                // Paypal clears the 2200 minimum and is sent.
                if (Integer.valueOf(redeemCoins) < 300) {
                    Toast.makeText(getApplicationContext(), "Minimum 300 coins required to Redeem !", Toast.LENGTH_SHORT).show();
                } else {
                    getPayment(mobileNoET);
                }

            } else if (paymentMethod.equalsIgnoreCase("paypal")) {
                if (Integer.valueOf(redeemCoins) < 2200) {
                    Toast.makeText(getApplicationContext(), "Minimum 2200 coins required to Redeem in Paypal !", Toast.LENGTH_SHORT).show();
                } else {
                    getPayment(mobileNoET);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Invalid Mobile no !", Toast.LENGTH_SHORT).show();
        }

    }

    private void getPayment(EditText et) {
        // The request path carries every field, so mobileNo and redeemCoins must already hold the
        // values read in submitPayment.
        String results = CommonUtility.callAPIGET("access/getPayment//" + apiKey + "/" + emailId + "/" + mobileNo + "/" + redeemCoins + "/" + paymentMethod);

        if (results.equalsIgnoreCase("success")) {

            if (fullscreen_ad.isAdLoaded()) {

                fullscreen_ad.showAd();
            } else {
                interstitial_Ad.showAd();
                interstitial_Ad.loadAd();
            }

            ((EditText) findViewById(R.id.redeemCoins)).setText("");
            TextView coinsTV = findViewById(R.id.coins);
            // For example, 1000 minus 300 leaves 700, written without the label prefix that
            // onCreate kept.
            coins = String.valueOf(Integer.valueOf(coins) - Integer.valueOf(redeemCoins));
            coinsTV.setText(coins);
            Toast.makeText(getApplicationContext(), "Request submitted Successfully, it will be processed in 5 working days!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Can not process request, contact FB page!", Toast.LENGTH_SHORT).show();
        }
    }
}
