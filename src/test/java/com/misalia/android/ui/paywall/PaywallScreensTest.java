/*
 * Opens each paywall the way Settings' subscribe row, the join flow or the invite flow does. The
 * app configuration is set through configuration, and store products are listed in
 * BillingClient.PRODUCTS_LISTED_BY_TESTS, which storeListsNoProduct empties after every test. Each
 * test checks the texts a paywall shows. Unconfigured, these come from its layout; configured,
 * from the page style and the store's price. The paywall then has to close cancelled with the
 * generic error toast, either because no product is on offer or because the purchase does not
 * pass. Polling loops wait for prices and button states that show only after the screen opens.
 */
package com.misalia.android.ui.paywall;

import static com.misalia.android.ui.activity.ScreenDriver.click;
import static com.misalia.android.ui.activity.ScreenDriver.configuration;
import static com.misalia.android.ui.activity.ScreenDriver.open;
import static com.misalia.android.ui.activity.ScreenDriver.settle;
import static com.misalia.android.ui.activity.ScreenDriver.start;
import static com.misalia.android.ui.activity.ScreenDriver.startOnline;
import static com.misalia.android.ui.activity.ScreenDriver.started;
import static com.misalia.android.ui.activity.ScreenDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.tracking.FlowScreen;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.misalia.android.R;
import com.misalia.android.ui.activity.AmpMeWebViewActivity;
import com.misalia.android.ui.activity.SettingsActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The paywalls as Settings' subscribe row and the join flow open them, over the configuration and
 * the billing stand-in, which owns no purchase and offers no product unless the test lists one: each
 * paywall shows its texts, then says it has nothing to sell (or that the purchase failed) and
 * closes, the user still unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallScreensTest {

    /** Closes cancelled with the generic error: no product to show, or a purchase that failed. */
    private static void closesForWantOfAProduct(Activity paywall) throws InterruptedException {
        // Polls up to 100 rounds of settle(50) and stops once the paywall finishes, since the
        // close comes after the screen has opened.
        for (int i = 0; i < 100 && !paywall.isFinishing(); i++) {
            settle(50);
        }
        // The paywall must end finished, cancelled and with the generic error toast. A close that
        // skipped the error would fail here.
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paywall).getResultCode());
        assertEquals(paywall.getString(R.string.generic_error_message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens Settings over home, taps the subscribe row and opens the screen started for the given
     * paywall class. The configuration in effect decides which class the test must pass.
     */
    private static Activity subscribeFromSettings(Activity home, Class<?> paywall) throws Exception {
        Activity settings = open(SettingsActivity.createIntent(home).getIntent());
        click(settings, R.id.settings_button_subscribe);
        return open(started(settings, paywall));
    }

    @Test
    public void subscribeWithNoConfigurationShowsTheSimplifiedPaywallsOwnTexts() throws Exception {
        // With no configuration, the subscribe row opens the simplified paywall with its layout's
        // own bullet text.
        Activity paywall = subscribeFromSettings(start(), PaywallSimplifiedActivity.class);
        assertTrue(texts(paywall).toString(), shows(paywall, paywall.getString(R.string.simplified_paywall_bullet_1)));
        closesForWantOfAProduct(paywall);
    }

    @After
    public void storeListsNoProduct() {
        // The list is static and outlives a test, so it is emptied after each one. Otherwise a
        // product added by one test would still be offered in the next.
        BillingClient.PRODUCTS_LISTED_BY_TESTS.clear();
    }

    @Test
    public void configuredSimplifiedPaywallShowsThePriceTheStoreListsButThePurchaseDoesNotPass() throws Exception {
        // The store lists premium_yearly at $29.99, with a seven-day trial (P7D) and a yearly
        // period (P1Y). It is the product the configuration below promotes.
        BillingClient.PRODUCTS_LISTED_BY_TESTS.add(new SkuDetails("{\"productId\":\"premium_yearly\",\"title\":\"Premium\","
                + "\"price\":\"$29.99\",\"price_amount_micros\":29990000,\"price_currency_code\":\"USD\","
                + "\"subscriptionPeriod\":\"P1Y\",\"freeTrialPeriod\":\"P7D\"}"));
        Activity home = start();
        // Turns the simplified paywall on and promotes premium_yearly, with a description format
        // that has three %s slots.
        configuration("{\"online\":true,\"appConfiguration\":{\"experiments\":{"
                + "\"useSimplifiedPaywall\":{\"booleanValue\":true},"
                + "\"androidSimplifiedPaywall\":{\"promotedBillingPackageId\":\"premium_yearly\","
                + "\"advantages\":[{\"string\":\"Parties without end\"},{\"string\":\"Every service\"}],"
                + "\"pageStyle\":{\"title\":{\"string\":\"Premium for parties\"},\"subtitle\":{\"string\":\"Free for a week\"},"
                + "\"descriptionFormat\":{\"string\":\"%s days free, then %s a %s\"},\"skipButton\":{\"string\":\"Not now\"}}}}}}");
        Activity paywall = subscribeFromSettings(home, PaywallSimplifiedActivity.class);
        // The price comes from the store after the screen opens, so the checks wait for it.
        for (int i = 0; i < 100 && !shows(paywall, "$29.99"); i++) {
            settle(50);
        }
        assertTrue(texts(paywall).toString(), shows(paywall, "Premium for parties"));
        assertTrue(shows(paywall, "Every service"));
        // The format fills in as 7 from P7D, then $29.99, then the period word: '7 days free, then
        // $29.99 a ' plus that word. The check stops before the word, so the word is left free.
        assertTrue(texts(paywall).toString(), shows(paywall, "7 days free, then $29.99 a "));
        assertTrue(paywall.findViewById(R.id.btStartTrial).isShown());
        assertTrue(shows(paywall, paywall.getString(R.string.start_free_trial)));

        // The legal note's terms link opens the terms page in the app's web view, under its action bar.
        TextView legal = paywall.findViewById(R.id.tvTermsOfService);
        Spanned note = (Spanned) legal.getText();
        // The first clickable span of the legal note is taken as the terms link and clicked with
        // the note's own view, as a tap would.
        note.getSpans(0, note.length(), ClickableSpan.class)[0].onClick(legal);
        AppCompatActivity terms = open(started(paywall, AmpMeWebViewActivity.class));
        assertEquals(paywall.getString(R.string.terms_of_service), terms.getSupportActionBar().getTitle());

        // Even with the product listed, starting the trial ends in the same cancelled close as a
        // missing product.
        click(paywall, R.id.btStartTrial);
        closesForWantOfAProduct(paywall);
    }

    @Test
    public void simplifiedPaywallWithNoSubtitleOrSkipButtonStillOpens() throws Exception {
        Activity home = start();
        // The page style gives only a title, with no subtitle, skip button, product or advantages,
        // and the paywall must still open with it.
        configuration("{\"online\":true,\"appConfiguration\":{\"experiments\":{"
                + "\"useSimplifiedPaywall\":{\"booleanValue\":true},"
                + "\"androidSimplifiedPaywall\":{\"pageStyle\":{\"title\":{\"string\":\"Premium for parties\"}}}}}}");
        Activity paywall = subscribeFromSettings(home, PaywallSimplifiedActivity.class);
        assertTrue(texts(paywall).toString(), shows(paywall, "Premium for parties"));
        closesForWantOfAProduct(paywall);
    }

    @Test
    public void theServersPaywallOffersItsPackageButThePurchaseDoesNotPass() throws Exception {
        // The test makes no configuration call. Home is started with startOnline, and the page
        // checked below, with its three-day trial and weekly price, must come from that start.
        BillingClient.PRODUCTS_LISTED_BY_TESTS.add(new SkuDetails("{\"productId\":\"premium.weekly\",\"title\":\"Premium\","
                + "\"price\":\"$2.99\",\"price_amount_micros\":2990000,\"price_currency_code\":\"USD\","
                + "\"subscriptionPeriod\":\"P1W\",\"freeTrialPeriod\":\"P3D\"}"));
        Activity paywall = subscribeFromSettings(startOnline(), PaywallSimplifiedActivity.class);
        for (int i = 0; i < 100 && !paywall.findViewById(R.id.btStartTrial).isShown(); i++) {
            settle(50);
        }
        assertTrue(paywall.findViewById(R.id.btStartTrial).isShown());
        // The configuration's page: the trial and the store's price, and the button's word.
        assertTrue(texts(paywall).toString(), shows(paywall, "3 days free, then $2.99 a week"));
        assertTrue(shows(paywall, "Start free trial"));

        click(paywall, R.id.btStartTrial);
        closesForWantOfAProduct(paywall);
    }

    /** Texts are shown with a leading icon, so a text counts as shown when a view's text holds it. */
    private static boolean shows(Activity screen, String text) {
        for (String shown : texts(screen)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        // False when no view text holds the text, including when the screen shows no text at all.
        return false;
    }

    @Test
    public void configuredMultiPackagePaywallShowsOneRowAPackage() throws Exception {
        // Only premium_monthly is listed, with no free trial. premium_yearly, configured below,
        // has no store listing.
        BillingClient.PRODUCTS_LISTED_BY_TESTS.add(new SkuDetails("{\"productId\":\"premium_monthly\",\"title\":\"Premium\","
                + "\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\",\"subscriptionPeriod\":\"P1M\"}"));
        Activity home = start();
        // With the simplified paywall off, the subscribe row must open the multi-package paywall.
        // It has two packages, and defaultPackageIndex 1 names the second, yearly one.
        configuration("{\"online\":true,\"appConfiguration\":{\"experiments\":{"
                + "\"useSimplifiedPaywall\":{\"booleanValue\":false},"
                + "\"androidMultiPackagesPaywall\":{\"defaultPackageIndex\":1,"
                + "\"advantages\":[{\"string\":\"Parties without end\"}],"
                + "\"pageStyle\":{\"title\":{\"string\":\"Choose a plan\"},\"skipButton\":{\"string\":\"Later\"}},"
                + "\"packages\":[{\"packageId\":\"premium_monthly\",\"title\":{\"string\":\"Monthly\"},\"period\":\"MONTH\",\"moreInfo\":{\"string\":\"Then %s\"}},"
                + "{\"packageId\":\"premium_yearly\",\"title\":{\"string\":\"Yearly\"}}]}}}}");
        Activity paywall = subscribeFromSettings(home, MultiPackagesPaywallActivity.class);
        assertTrue(texts(paywall).toString(), shows(paywall, "Choose a plan"));
        assertTrue(shows(paywall, "Monthly"));
        assertTrue(shows(paywall, "Yearly"));
        // Play offers the monthly package, with no discount: its row gives its price.
        for (int i = 0; i < 100 && !shows(paywall, "Then $4.99"); i++) {
            settle(50);
        }
        // The monthly package's moreInfo format 'Then %s', filled with its store price, gives
        // 'Then $4.99'.
        assertTrue(texts(paywall).toString(), shows(paywall, "Then $4.99"));
        // The yearly package is not offered, so it can't be bought; "Later" skips.
        click(paywall, R.id.secondaryButton);
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void invitePaywallOffersTheInviteAndPremiumUnderItsMaterialThemeThenClosesForWantOfAProduct() throws Exception {
        Activity home = start();
        // Allows two chances to invite for free parties. The paywall is then opened as the
        // create-party flow would open it.
        configuration("{\"online\":true,\"appConfiguration\":{\"experiments\":{"
                + "\"numberOfChancesToInviteForFreeParties\":{\"intValue\":2}}}}");
        Activity paywall = open(PaywallInviteActivity.createPaywallIntentBuilder(FlowScreen.CREATE_PARTY).getIntent());
        assertTrue(texts(paywall).contains(paywall.getString(R.string.paywall_invite_friends)));
        assertTrue(texts(paywall).contains(paywall.getString(R.string.paywall_go_premium)));
        closesForWantOfAProduct(paywall);
    }

    @Test
    public void joinPaywallWithNoConfigurationKeepsItsLayoutTexts() throws Exception {
        // The join paywall is opened directly, with VIEW_SOURCE set to JOIN_PARTY and no
        // configuration, so it keeps its layout's bullet text.
        Activity paywall = open(new Intent(start(), PaywallJoinActivity.class).putExtra("VIEW_SOURCE", FlowScreen.JOIN_PARTY));
        assertTrue(shows(paywall, paywall.getString(R.string.simplified_paywall_bullet_2)));
        closesForWantOfAProduct(paywall);
    }
}
