/*
 * Opens the coin purchase screen from the intent the sticker picker builds, and checks how it ends
 * when no coin purchase is owned.
 */
package com.misalia.android.ui.player.coins;

import static com.misalia.android.ui.activity.ScreenDriver.open;
import static com.misalia.android.ui.activity.ScreenDriver.settle;
import static com.misalia.android.ui.activity.ScreenDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coin purchase as the sticker picker starts it, over the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoinPurchaseTest {

    @Test
    public void withNoCoinPurchaseOwnedTheScreenEndsCancelled() throws Exception {
        Activity coins = open(CoinPurchaseActivity.start(start()).getIntent());
        // settle(200) lets the screen's asynchronous work run before the check; by then the screen
        // must have finished itself with RESULT_CANCELED rather than staying open.
        settle(200);
        assertTrue(coins.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(coins).getResultCode());
    }
}
