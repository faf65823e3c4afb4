/*
 * Tests the unlock, billing and ad paths of MainActivity: the drawer's unlock dialog, billing
 * setup with and without a resolvable store service or promo app, a purchase and a promo claim
 * code unlocking the app, and the timed advertisement. setUp resets TestHost and grants
 * permissions before each test. start builds and idles a fresh activity, so a test that installs
 * the store or promo app builds a new one for its setup to see them. The unlock state read through
 * PermissionUtils.isUnlocked, and the prefs, carry across the activities built in one test.
 */
package com.draritro.ringtonemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c;
import com.draritro.ringtonemaker.activities.MainActivity;
import com.draritro.ringtonemaker.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import audio.PermissionUtils;
import h1.d_2;
import h1.n_2;

@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * Package of the promo app: installPromo gives it a launcher entry, and both the store link
     * and the claim-code request target it.
     */
    static final String PROMO = "com.example.proapp";

    @Before
    public void setUp() {
        TestHost.start();
        TestHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
    }

    /** The unlock dialog from the drawer's Remove Ads and its four actions. */
    @Test
    public void unlockDialog() throws Exception {
        MainActivity a = start().get();
        List<String> flows = new ArrayList<>();
        a.billingClient = new com.android.billingclient.api.a_2() {
            public d_2 a(Activity activity, c params) {
                flows.add(params.a.get(0).b.optString("productId"));
                return n_2.j;
            }
        };
        Dialog d = openUnlock(a);
        // texts joins each TextView's text with "|" in view-tree order, so this checks the four
        // labels and their order.
        assertTrue(texts(d.getWindow().getDecorView()).contains("Buy pro app|Unlock|Tip|Close|"));
        for (int id : new int[]{R.id.txtBuyProApp, R.id.txtUnlock, R.id.txtTip}) {
            assertTrue((((TextView) d.findViewById(id)).getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        }
        // With skuDetails still null, Unlock and Tip only close the dialog; flows stays empty.
        click(d, R.id.txtUnlock);
        click(openUnlock(a), R.id.txtTip);
        assertTrue(flows.isEmpty());
        // With two details set, Unlock launches the second (sku1) and Tip the first (sku0), giving
        // the recorded order sku1, sku0.
        a.skuDetails = List.of(new SkuDetails("{\"productId\":\"sku0\"}"), new SkuDetails("{\"productId\":\"sku1\"}"));
        click(openUnlock(a), R.id.txtUnlock);
        click(openUnlock(a), R.id.txtTip);
        assertEquals(List.of("sku1", "sku0"), flows);
        click(openUnlock(a), R.id.txtBuyProApp);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        Uri uri = store.getData();
        // getQueryParameter decodes once and the referrer still holds %3D and %26, so the link
        // encodes it twice.
        assertEquals("play.google.com/store/apps/details", uri.getHost() + uri.getPath());
        assertEquals(PROMO, uri.getQueryParameter("id"));
        assertEquals("utm_source%3Dcom.draritro.ringtonemaker%26utm_medium%3DINA%26anid%3Dredeemer",
                uri.getQueryParameter("referrer"));
        click(openUnlock(a), R.id.txtClose);
    }

    /** Billing at start, with and without the store's service, and a purchase handed to the app. */
    @Test
    public void billingAtStart() throws Exception {
        MainActivity a = start().get();
        // Without a resolvable billing service, no product details are loaded.
        assertNull(a.skuDetails);
        installStore();
        installPromo();
        a = start().get();
        assertEquals(List.of(TestHost.UNLOCK, "com.example.ringtonemaker.tip"),
                List.of(a.skuDetails.get(0).b.getString("productId"), a.skuDetails.get(1).b.getString("productId")));
        // 1138 is the claim-code request to the promo app, started at launch once the promo app
        // resolves.
        assertEquals(1138, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // Here the app's own client handles Unlock; after idling, the app is still locked and the
        // dialog is closed.
        click(openUnlock(a), R.id.txtUnlock);
        TestHost.idle();
        assertFalse(PermissionUtils.isUnlocked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestHost.buyUnlock(a);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(thanks.isShowing());
        assertEquals("Thank you for the purchase", shadowOf(thanks).getTitle().toString());
        assertTrue(PermissionUtils.isUnlocked());
        // The purchase also starts another 1138 request; clearing the queue lets the next read see
        // the write-settings intent.
        assertEquals(1138, shadowOf(a).getNextStartedActivityForResult().requestCode);
        shadowOf(a).clearNextStartedActivities();
        press(thanks, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // A second call with response code 7 and no purchases shows another alert, which its
        // negative button closes.
        a.purchasesListener.a(new d_2(7, ""), null);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

        // A new activity after the unlock shows no loading dialog and no ad within 4 s.
        MainActivity next = start().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(0, next.adCount);
    }

    /** The promo app's claim code unlocks the app. */
    @Test
    public void promoClaim() {
        MainActivity a = start().get();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        installPromo();
        a = start().get();
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1138, ask.requestCode);
        assertEquals(PROMO, ask.intent.getComponent().getPackageName());
        assertFalse(PermissionUtils.isUnlocked());
        // A claim code shows the claim dialog; its positive button stores the code in prefs and
        // unlocks.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("claimcode", "CODE1"));
        TestHost.idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Redeemer promo code claim", ((TextView) shadowOf(d).getCustomTitleView()).getText().toString());
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("CODE1", mainApp.prefs.getString("claimcode", ""));
        assertTrue(PermissionUtils.isUnlocked());

        int dialogs = ShadowDialog.getShownDialogs().size();
        // A different code locks the app and the stored code unlocks it again, and neither result
        // shows a new dialog.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("claimcode", "OTHER"));
        assertFalse(PermissionUtils.isUnlocked());
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("claimcode", "CODE1"));
        assertTrue(PermissionUtils.isUnlocked());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Ads only while locked and resumed. */
    @Test
    public void ads() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        // A locked start shows this loading dialog before the ad.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertTrue(texts(wait.getWindow().getDecorView()).contains("Loading Advertisement, Please Wait...."));
        // At 2.9 s no ad has run; after 5 s more, one ad has run, the wait dialog is closed and no
        // newer dialog exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(0, a.adCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, a.adCount);
        assertFalse(wait.isShowing());
        assertSame(wait, ShadowDialog.getLatestDialog());

        // Once paused and covered by settings, 4 s pass with no new dialog and no further ad.
        c.pause();
        a.findViewById(R.id.navSettings).performClick();
        Robolectric.buildActivity(SettingsActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertSame(wait, ShadowDialog.getLatestDialog());
        assertEquals(1, a.adCount);
    }

    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.idle();
        return c;
    }

    private static Dialog openUnlock(MainActivity a) {
        a.findViewById(R.id.navRemoveAds).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Each action of the unlock dialog must close it.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        assertFalse(d.isShowing());
    }

    /**
     * The dialog passes the click through the main looper, so idling comes before the dismissal
     * check.
     */
    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        TestHost.idle();
        assertFalse(d.isShowing());
    }

    /**
     * A TextView contributes its text plus "|"; a view that is neither a TextView nor a group adds
     * nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Registers a service for the store's billing bind intent, limited to the store package, so
     * the app's lookup finds it.
     */
    private static void installStore() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(TestHost.app().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
    }

    /**
     * Gives PROMO a launcher activity; promoClaim shows the claim request starts only once this
     * entry exists.
     */
    private static void installPromo() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = PROMO;
        info.activityInfo.name = PROMO + ".MainActivity";
        shadowOf(TestHost.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PROMO), info);
    }
}
