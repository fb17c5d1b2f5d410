/*
 * Robolectric tests of the payment screens for a signed-in user. Each test runs against a fresh
 * Host whose server data the tests read and edit as JSON. Card results are delivered by calling
 * onActivityResult with request code 9111, RESULT_OK and an Intent holding a DropInResult rebuilt
 * from a Parcel. The tests cover adding a card from Payment, retrying a failed payment from the
 * main screen's banner, and the banner staying hidden for a user who does not pay. They also cover
 * the sign-up path from the price screen, through the drop-in, to the done screen.
 */
package com.fenlano.android.hayyloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.fenlano.android.hayyloapp.activity.MainActivity;
import com.fenlano.android.hayyloapp.activity.service_request.BrainTreeDetailActivity;
import com.fenlano.android.hayyloapp.activity.service_request.BrainTreeInforActivity;
import com.fenlano.android.hayyloapp.dialog.ApproveConfirmDialog;
import com.fenlano.android.hayyloapp.dialog.PaymentRetryDialog;
import com.fenlano.android.hayyloapp.fragment.quick_request.MyServicesFragment;
import com.fenlano.android.hayyloapp.fragment.quick_request.PaymentDetailFragment;
import com.fenlano.android.hayyloapp.util.Navigator;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The payment card of a client who pays, through the Braintree drop-in stand-in (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Replaced in setUp for every test, and once more inside the card test after the first host is
     * stopped; tearDown stops whichever host the field holds last.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * The client's user record in the server data; the tests read the app's writes from it and
     * edit it with addProperty to set up a case.
     */
    private JsonObject client() {
        return host.server.find("users", "userName", "client");
    }

    /** Signs the client in, opens Payment and taps Add a card: the drop-in opens. */
    private Activity openDropIn() {
        Activity main = MainScreenTest.signIn(host, "client");
        host.click("menu_payment");
        // Tapping the menu entry must leave the main activity showing the payment fragment.
        assertTrue(MainScreenTest.shown(main) instanceof PaymentDetailFragment);
        // Opening Payment is expected to leave exactly one entry in the client's clientTokens
        // before the card button is touched.
        assertEquals(1, client().getAsJsonArray("clientTokens").size());
        assertTrue(host.click("btnAddCard") instanceof DropInActivity);
        return main;
    }

    @Test
    public void clientBacksOutOfTheDropInAndNoCardIsAdded() {
        openDropIn();
        // Backing out of the drop-in returns to the main activity, which is still on Payment, and
        // no paymentNonce is written.
        Activity main = host.back();
        assertTrue(main instanceof MainActivity);
        assertTrue(MainScreenTest.shown(main) instanceof PaymentDetailFragment);
        assertFalse(client().has("paymentNonce"));
    }

    @Test
    public void aCardFromTheDropInIsRegisteredAndOnlyAPayingUserHasTheEntry() {
        Activity main = openDropIn();
        host.back();
        // test code only: the drop-in stand-in itself never answers with a card
        Parcel parcel = Parcel.obtain();
        // The string written here is what the assertion below expects to find as the server's
        // paymentNonce.
        parcel.writeString("nonce-from-the-test");
        // Rewinding to position 0 makes createFromParcel read from the start of what was written;
        // without it the read would begin after the string.
        parcel.setDataPosition(0);
        DropInResult card = DropInResult.CREATOR.createFromParcel(parcel);
        // The result goes straight to the fragment on screen with request code 9111 and RESULT_OK,
        // wrapped in the extra key DropInResult defines.
        MainScreenTest.shown(main).onActivityResult(9111, Activity.RESULT_OK,
                new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, card));
        // Settling lets the app finish storing the nonce before the server record is read.
        host.settle();
        assertEquals("nonce-from-the-test", client().get("paymentNonce").getAsString());

        host.stop();
        // The new host replaces the stopped one so tearDown stops it; the family member signs in
        // there and must get no Payment entry in the menu.
        host = newHost();
        assertFalse(MainScreenTest.menu(MainScreenTest.signIn(host, "family")).contains("Payment"));
    }

    /** test code only: the drop-in's answer with a card (the stand-in itself never gives one) */
    private static Intent card(String nonce) {
        // The same Parcel steps as in the card test: write the nonce, rewind to 0, and let
        // DropInResult.CREATOR read it back.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(nonce);
        parcel.setDataPosition(0);
        return new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, DropInResult.CREATOR.createFromParcel(parcel));
    }

    /**
     * Signs the client in and taps the banner text; the retry dialog is looked up by its fragment
     * tag on the activity on top and must be there.
     */
    private PaymentRetryDialog openRetry() {
        MainScreenTest.signIn(host, "client");
        host.tap("Add a payment card to keep using the service");
        PaymentRetryDialog retry = (PaymentRetryDialog) ((FragmentActivity) host.current())
                .getSupportFragmentManager().findFragmentByTag("PaymentRetryDialog");
        assertNotNull(retry);
        return retry;
    }

    @Test
    public void aFailedPaymentIsRetriedFromTheMainScreensBanner() {
        client().addProperty("paymentNonce", "nonce-on-file"); // test code only: a card is on file
        openRetry();
        // One retry with a card on file must add exactly one entry to the client's payments and
        // then show the approval dialog under the tag "dialog".
        host.click("btnRetryPayment");
        assertEquals(1, client().getAsJsonArray("payments").size());
        ApproveConfirmDialog approved = (ApproveConfirmDialog) ((FragmentActivity) host.current())
                .getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(approved);
        // Done on the approval dialog returns to the main activity on the services screen.
        Activity main = host.click("btnDone");
        assertTrue(main instanceof MainActivity);
        assertTrue(MainScreenTest.shown(main) instanceof MyServicesFragment);
    }

    @Test
    public void withoutACardTheRetryFailsAndUpdatingTheDetailsOpensTheDropIn() {
        openRetry();
        host.click("btnRetryPayment");
        // With no paymentNonce on the server, the retry records no payment at all, so the payments
        // array is never created.
        assertFalse(client().has("payments"));
        assertTrue(host.texts().contains("No card is on file. Update your details first."));
        // android:button1 is the dialog's positive button, which closes the message.
        host.click("android:button1");
        assertTrue(host.click("btnUpdateDetails") instanceof DropInActivity);
        // Updating the details asks for a client token, as opening Payment does; leaving the
        // drop-in with back still stores no nonce.
        assertEquals(1, client().getAsJsonArray("clientTokens").size());
        host.back();
        assertFalse(client().has("paymentNonce"));
    }

    @Test
    public void theBannerShowsOnlyToAUserWhoPays() {
        MainScreenTest.signIn(host, "family");
        assertEquals(View.GONE, host.find("txtPaymentInformation").getVisibility());
    }

    @Test
    public void theSignUpTakesACardFromTheInfoScreenToTheDoneScreen() {
        Activity main = MainScreenTest.signIn(host, "client");
        // The price 9.5 is shown with two decimals as "$9.50 per month"; with true here the done
        // screen later shows the free-trial text, and the next test passes false.
        Navigator.openBrainTreeInforActivity(main, 9.5f, true); // nothing in the app opens it
        assertTrue(host.settle() instanceof BrainTreeInforActivity);
        assertTrue(host.texts().contains("$9.50 per month"));
        assertTrue(host.click("btnNext") instanceof DropInActivity);
        // Back from the drop-in lands on the price screen with Next still visible, so the user can
        // start again.
        Activity info = host.back(); // no card: back to the price
        assertTrue(info instanceof BrainTreeInforActivity);
        assertEquals(View.VISIBLE, host.find("btnNext").getVisibility());
        ((BaseActivity) info).onActivityResult(9111, Activity.RESULT_OK, card("nonce-sign-up"));
        // After the card result is handed to the price screen and settled, the nonce is on the
        // server and the done screen is on top.
        Activity done = host.settle();
        assertEquals("nonce-sign-up", client().get("paymentNonce").getAsString());
        assertTrue(done instanceof BrainTreeDetailActivity);
        assertTrue(host.texts().contains("Done. Enjoy your free trial"));
        // OK on the done screen returns to the main activity.
        assertTrue(host.click("btnOK") instanceof MainActivity);
    }

    @Test
    public void aSignUpThatCannotStartShowsTryAgainAndTheDoneTextCanBeShort() {
        Activity main = MainScreenTest.signIn(host, "family"); // payments are not set up for her
        Navigator.openBrainTreeInforActivity(main, 9.5f, false);
        host.settle();
        // Next fails for this user; once its dialog is closed with button1, the Try again button
        // must be showing.
        host.click("btnNext");
        host.click("android:button1");
        assertEquals(View.VISIBLE, host.find("btnTryAgain").getVisibility());
        // Turning isPayment on in the server data lets the retry open the drop-in, and back then
        // returns to the price screen.
        host.server.find("users", "userName", "family").addProperty("isPayment", true);
        host.click("btnTryAgain");
        Activity info = host.back();
        ((BaseActivity) info).onActivityResult(9111, Activity.RESULT_OK, card("nonce-family"));
        host.settle();
        // With false passed to the price screen, the done screen shows "Done." without the
        // free-trial sentence.
        assertTrue(host.texts().contains("Done."));
        assertFalse(host.texts().contains("Done. Enjoy your free trial"));
    }

    /**
     * Wraps the checked Exception of the Host constructor so it can be called from a test method
     * that declares no throws clause.
     */
    private static Host newHost() {
        try {
            return new Host();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
