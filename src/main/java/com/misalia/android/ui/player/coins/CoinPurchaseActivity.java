/*
 * Connects Play Billing when created and turns the first billing report into the screen's result.
 * One listener handles both live purchase updates and the startup query of owned purchases. A
 * non-empty OK report goes to the view model, whose purchase event then ends the screen. Any other
 * report, or a lost connection, ends the screen at once.
 */
package com.misalia.android.ui.player.coins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.misalia.android.common.navigation.ActivityLauncher;

import java.util.List;

/**
 * Coin purchase screen opened from the sticker picker. Purchases go through Play Billing; a
 * purchase that comes back paid fires the view model's purchase event and finishes with RESULT_OK,
 * anything else finishes with RESULT_CANCELED.
 */
public class CoinPurchaseActivity extends AppCompatActivity {

  private CoinPurchaseViewModel viewModel;
  private BillingClient billingClient;

  public static ActivityLauncher start(Activity activity) {
    return new ActivityLauncher(new Intent(activity, CoinPurchaseActivity.class), activity);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    viewModel = ViewModelProviders.of(this).get(CoinPurchaseViewModel.class);
    // Registered before the connection starts, so the view model's purchase event finds this
    // observer in place to finish the screen.
    viewModel.getPurchaseEvent().observe(this, unit -> finishWith(Activity.RESULT_OK));
    billingClient = BillingClient.newBuilder(this)
        .enablePendingPurchases()
        .setListener(this::onPurchasesUpdated)
        .build();
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        // The setup result is not inspected. The query's answer goes through onPurchasesUpdated,
        // which finishes canceled on a non-OK code, and also on an OK answer that lists no owned
        // purchases.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, CoinPurchaseActivity.this::onPurchasesUpdated);
      }

      @Override
      public void onBillingServiceDisconnected() {
        finishWith(Activity.RESULT_CANCELED);
      }
    });
  }

  private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    // A null list and an empty list both count as no purchase.
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
        && purchases != null && !purchases.isEmpty()) {
      viewModel.notifyPurchase();
    } else {
      finishWith(Activity.RESULT_CANCELED);
    }
  }

  private void finishWith(int resultCode) {
    // The result is set before finish so that the caller receives it.
    setResult(resultCode);
    finish();
  }

  @Override
  protected void onDestroy() {
    // Releases the billing connection that onCreate opened; billingClient is always set by then.
    billingClient.endConnection();
    super.onDestroy();
  }
}
