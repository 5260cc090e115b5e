/*
 * Abstract base activity that adds in-app purchase handling through BillingProcessor and finishes
 * on the home/up action. onCreate builds the processor from the application context, the purchase
 * key resource and billingHandler, so bp stays null until a subclass has called super.onCreate;
 * perchaseNow and onActivityResult depend on it. Ownership of the configured product is recorded
 * in the static adspurchase flag, set when billing initializes with the product already bought or
 * when a purchase of it completes.
 */
package com.dk.urdukeyboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dk.urdukeyboard.R;

public abstract class BaseActivity extends AppCompatActivity {

    public BillingProcessor bp;
    /**
     * Static, so it is shared by every activity for the life of the process; it starts false on
     * each process start, and no shown code sets it back to false once it is true.
     */
    public static Boolean adspurchase = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bp = new BillingProcessor(getApplicationContext(), getString(R.string.in_app_purchase_key), billingHandler);


    }


    protected void perchaseNow() {
        bp.purchase(this, getString(R.string.product_id));
    }


    BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(String productId, TransactionDetails details) {
            if (getResources().getString(R.string.product_id).equals(productId)) {
                adspurchase = true;
            }
        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {
            // Only codes 0 and 1 give the user a toast; any other code is dropped without
            // feedback.
            switch (errorCode) {
                case 1:
                    showToast("Transaction cancel!");
                    break;

                case 0:
                    showToast("Successful purchase this item!");
                    break;
            }
        }

        @Override
        public void onBillingInitialized() {
            if (bp.isPurchased(getString(R.string.product_id))) {
                adspurchase = true;
                Log.d("BillingInitializing", "Please Perchase RemoveAds");
            }

        }

        @Override
        public void onPurchaseHistoryRestored() {
        }


    };

    protected abstract int getLayoutResourceId();

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when it consumed the result of a billing flow; only
        // other results reach the normal activity and fragment handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
