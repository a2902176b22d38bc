/*
 * Tests the offers screen: the daily check-in, redeeming another user's invitation code, the
 * refusal of bad codes, and the share and games buttons. Coin totals are checked both on screen
 * and through the server's getDetails answer. The first comma-separated field of that answer
 * matches the balance shown.
 */
package com.melnofen.viewandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

public class OtherOffersActivityTest extends AppTest {

    @Test
    public void checkInOnceADayAndAnotherUsersCodeCreditThirty() throws Exception {
        // Reads bob's invitationCode from the server's JSON answer without opening a screen for
        // him.
        String bobsCode = new JSONObject(server("getCheckIn//" + KEY + "/bob@example.com")).getString("invitationCode");
        OtherOffersActivity offers = open(OtherOffersActivity.class, R.id.otherOffersMain, "ann@example.com");
        assertEquals("Coins : 0", text(offers, R.id.coinsOther));
        click(offers, R.id.checkIn);
        assertEquals("Congrats 10 coins credited to your account !", toast());
        click(offers, R.id.checkIn);
        assertEquals("You can check-In once in 24 Hour !", toast());

        type(offers, R.id.invitationInput, bobsCode);
        click(offers, R.id.invitationSubmit);
        // The balance ends at 30, both on screen and on the server, after the check-in and the
        // code.
        assertEquals("Coins : 30", text(offers, R.id.coinsOther));
        // Once a code has been used, its input field is hidden.
        assertEquals(View.GONE, offers.findViewById(R.id.invitationInput).getVisibility());
        assertEquals("30,0", server("getDetails//" + KEY + "/ann@example.com"));

        // A new screen instance reads its state from the server, so the check-in lock and the used
        // code both outlast the first activity.
        offers = open(OtherOffersActivity.class, R.id.otherOffersMain, "ann@example.com");
        click(offers, R.id.checkIn);
        assertEquals("You can check-In once in 24 Hour !", toast());
        assertEquals(View.GONE, offers.findViewById(R.id.invitationInput).getVisibility());
    }

    @Test
    public void ownCodeShortInputAndUnknownCodeAreRefused() {
        OtherOffersActivity offers = open(OtherOffersActivity.class, R.id.otherOffersMain, "ann@example.com");
        String label = text(offers, R.id.invitationId);
        // The label ends with ann's own code after its last space, so this types her own code
        // back.
        type(offers, R.id.invitationInput, label.substring(label.lastIndexOf(' ') + 1));
        click(offers, R.id.invitationSubmit);
        assertEquals("You can't use your own Invitation Code !", toast());
        // A single character gets the input message. "VE99" passes that check and is then refused
        // as a code that cannot be used.
        type(offers, R.id.invitationInput, "V");
        click(offers, R.id.invitationSubmit);
        assertEquals("Not a valid Input !", toast());
        type(offers, R.id.invitationInput, "VE99");
        click(offers, R.id.invitationSubmit);
        assertEquals("Can not use this Invitation Code !", toast());
        // None of the three refusals credited coins or hid the input.
        assertEquals("Coins : 0", text(offers, R.id.coinsOther));
        assertEquals(View.VISIBLE, offers.findViewById(R.id.invitationInput).getVisibility());
    }

    @Test
    public void inviteSharesTheCodeAndGamesComeSoon() {
        OtherOffersActivity offers = open(OtherOffersActivity.class, R.id.otherOffersMain, "ann@example.com");
        // The code is the label without its prefix. The share text must contain it followed by a
        // space.
        String code = text(offers, R.id.invitationId).replace("Invitation Code : ", "");
        click(offers, R.id.sendInvite);
        // Robolectric records the share intent instead of starting it, so the test can inspect it.
        Intent share = shadowOf(offers).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Use my referral code " + code + " "));
        click(offers, R.id.games);
        assertEquals("Games will come soon !", toast());
    }
}
