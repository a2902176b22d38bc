/*
 * Tests redeeming coins on the payment screen. Each test funds a user on the server, opens the
 * screen, picks a method in the spinner and fills in the mobile number and the amount. After each
 * request it checks the toast, the balance shown and the balance on the server.
 */
package com.melnofen.viewandearn;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;

public class PaymentTest extends AppTest {

    /**
     * Funds the user before the screen opens, so the screen reads that balance when it starts.
     */
    private static Payment redeemScreen(String email, int coins) {
        server("addCoins/" + KEY + "/" + email + "/" + coins);
        return open(Payment.class, R.id.paymentMain, email);
    }

    private static void request(Payment payment, int method, String mobileNo, String coins) {
        ((Spinner) payment.findViewById(R.id.spinner)).setSelection(method);
        // Runs the queued work, so the screen has seen the newly selected method before the fields
        // are filled and submit is clicked.
        idle(0);
        type(payment, R.id.mobileNo, mobileNo);
        type(payment, R.id.redeemCoins, coins);
        click(payment, R.id.submitPayment);
    }

    @Test
    public void acceptedRequestTakesTheCoinsOffAndTheNextIsCheckedAgainstTheRest() {
        Payment payment = redeemScreen("ann@example.com", 2500);
        assertEquals("Coins : 2500", text(payment, R.id.coins));
        request(payment, 0, "9876543210", "2200");
        assertEquals("Request submitted Successfully, it will be processed in 5 working days!", toast());
        // 2500 - 2200 = 300. After a redeem the label shows the bare number without its "Coins : "
        // prefix.
        assertEquals("300", text(payment, R.id.coins));
        assertEquals("300,0", server("getDetails//" + KEY + "/ann@example.com"));

        // 400 is more than the 300 left, so the request is refused and nothing more is taken.
        request(payment, 1, "9876543210", "400");
        assertEquals("Not Enough coins !", toast());
        assertEquals("300,0", server("getDetails//" + KEY + "/ann@example.com"));
    }

    @Test
    public void refusesShortMobileNumbersMissingAmountsAndAmountsBelowEachMethodsMinimum() {
        Payment payment = redeemScreen("ann@example.com", 3000);
        // Each refusal marks a limit: method 0 needs 2200 coins, method 2 needs 300, a 5-digit
        // number is invalid, and the amount may not go above the 3000 held.
        request(payment, 0, "9876543210", "2199");
        assertEquals("Minimum 2200 coins required to Redeem in Paypal !", toast());
        request(payment, 2, "9876543210", "299");
        assertEquals("Minimum 300 coins required to Redeem !", toast());
        request(payment, 1, "12345", "300");
        assertEquals("Invalid Mobile no !", toast());
        request(payment, 0, "9876543210", "3001");
        assertEquals("Not Enough coins !", toast());
        request(payment, 0, "9876543210", "");
        assertEquals("Not a valid Input !", toast());
        // No refused request changed the balance on the server.
        assertEquals("3000,0", server("getDetails//" + KEY + "/ann@example.com"));
    }
}
