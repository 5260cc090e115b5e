/*
 * Checks, under Robolectric, that home-screen ads follow the static paid flag, that the remove-ads
 * menu item reaches the billing library without marking the app paid, and that the app-open ad is
 * skipped on the first return after Enable. Static state (the paid flag, the AdsHandling
 * singleton, the process lifecycle owner) is reset per test, and HomeTest reuses unpaid.
 */
package com.dk.urdukeyboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.dk.urdukeyboard.R;
import com.dk.urdukeyboard.utils.AdsHandling;
import com.dk.urdukeyboard.utils.AppOpenManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Jobs H7-H9: ads on the home screen, the purchase that removes them, the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** adspurchase and the AdsHandling singleton are static: each test starts unpaid with no interstitial */
    @Before
    @After
    public void reset() {
        unpaid();
    }

    /**
     * Clearing the field by reflection makes the next use of AdsHandling build a fresh instance.
     */
    static void unpaid() {
        BaseActivity.adspurchase = false;
        ReflectionHelpers.setStaticField(AdsHandling.class, "instance", null);
    }

    /**
     * Sums the children of the banner and both native containers: 3 is expected unpaid, 0 paid.
     */
    static int adViews(MainActivity a) {
        return ((ViewGroup) a.findViewById(R.id.ad_container)).getChildCount()
                + ((ViewGroup) a.findViewById(R.id.native_container)).getChildCount()
                + ((ViewGroup) a.findViewById(R.id.fb_native_banner)).getChildCount();
    }

    @Test
    public void adsShowUntilTheProductIsBought() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, adViews(a));
        // Buying another product id leaves the flag unset, so the newly built screen b still
        // totals 3.
        a.billingHandler.onProductPurchased("other_product", null);
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, adViews(b));
        // Only the id in R.string.product_id marks the app paid, and the effect is checked on a
        // newly built screen c.
        b.billingHandler.onProductPurchased(b.getString(R.string.product_id), null);
        MainActivity c = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, adViews(c));
        // no interstitial to wait for: Enable runs at once
        c.findViewById(R.id.configure_imes_setup_btn).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(c).getNextStartedActivity().getAction());
    }

    @Test
    public void purchaseReachesTheLibraryAndStaysUnpaid() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One-element arrays let the anonymous subclass hand results back; starting from null and
        // true, the asserts pass only if purchase ran and returned false.
        String[] asked = {null};
        boolean[] started = {true};
        a.bp = new BillingProcessor(a, a.getString(R.string.in_app_purchase_key), a.billingHandler) {
            @Override
            public boolean purchase(Activity activity, String productId) {
                asked[0] = productId;
                return started[0] = super.purchase(activity, productId);
            }
        };
        Menu menu = new MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(R.id.remove_ads));
        assertEquals("remove_ads", asked[0]);
        assertFalse(started[0]);
        a.billingHandler.onBillingInitialized();
        assertFalse(BaseActivity.adspurchase);
    }

    @Test
    public void appOpenAdOnReturnSkippedOnceAfterEnable() {
        // ProcessLifecycleOwner is one object per process, so counters left by earlier tests are
        // reset to its stopped state before the initializer attaches it again.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppOpenManager manager = null;
        // AppOpenManager is found in the application's private list of lifecycle callbacks.
        for (Object o : (List<?>) ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks")) {
            if (o instanceof AppOpenManager) manager = (AppOpenManager) o;
        }
        Object ad = ReflectionHelpers.getField(manager, "appOpenAd");
        assertNotNull(ad);
        // A new object in appOpenAd means the ad was shown and another loaded; the same object
        // means the show was skipped.
        backToForeground(c);
        Object next = ReflectionHelpers.getField(manager, "appOpenAd");
        assertNotSame(ad, next);
        c.get().findViewById(R.id.configure_imes_setup_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        backToForeground(c);
        assertSame(next, ReflectionHelpers.getField(manager, "appOpenAd"));
        backToForeground(c);
        assertNotSame(next, ReflectionHelpers.getField(manager, "appOpenAd"));
    }

    /**
     * Advancing the clock one second lets the lifecycle owner's delayed stop mark the app
     * backgrounded; the final idle runs posted work such as an ad's dismissal.
     */
    static void backToForeground(ActivityController<MainActivity> c) {
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
