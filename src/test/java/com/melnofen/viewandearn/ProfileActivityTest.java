/*
 * Checks that a mobile number saved on the profile screen goes to the server and comes back on
 * later screens. After saving, the profile and payment screens show the number in a non-focusable
 * field. With no number saved, the profile field stays editable.
 */
package com.melnofen.viewandearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProfileActivityTest extends AppTest {

    @Test
    public void savedMobileNumberIsShownLockedOnProfileAndRedeem() {
        ProfileActivity profile = open(ProfileActivity.class, R.id.profileMain, "ann@example.com");
        assertEquals("ann@example.com", text(profile, R.id.emailProfile));
        assertEquals("", text(profile, R.id.mobileNoProfile));
        // The field is focusable only while no number is saved.
        assertTrue(profile.findViewById(R.id.mobileNoProfile).isFocusable());
        type(profile, R.id.mobileNoProfile, "9876543210");
        click(profile, R.id.updateProfile);
        assertEquals("Profile Updated Successfully", toast());

        // This is a new screen instance, so the number must come from the server and not from the
        // first screen's state.
        profile = open(ProfileActivity.class, R.id.profileMain, "ann@example.com");
        assertEquals("9876543210", text(profile, R.id.mobileNoProfile));
        assertFalse(profile.findViewById(R.id.mobileNoProfile).isFocusable());
        Payment payment = open(Payment.class, R.id.paymentMain, "ann@example.com");
        assertEquals("9876543210", text(payment, R.id.mobileNo));
        assertFalse(payment.findViewById(R.id.mobileNo).isFocusable());
    }
}
