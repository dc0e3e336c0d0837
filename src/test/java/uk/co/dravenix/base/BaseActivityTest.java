/*
 * Drives HomeActivity under Robolectric to check the remove-ads purchase, the ad banner with its
 * consent form, and the feedback prompt. Billing runs against a double that is cleared before each
 * test. State is read back through AppSettings, which keeps it in SharedPreferences. idle moves
 * the main looper's clock to fire delayed work, and each test ends by pausing, stopping and
 * destroying its activity.
 */
package uk.co.dravenix.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uk.co.dravenix.base.utils.AppSettings;
import uk.co.dravenix.wifianalyzer.HomeActivity;
import uk.co.dravenix.wifianalyzer.Scans;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance();

    @Before
    public void setUp() {
        // Every test starts from an empty access point store, with coarse location granted so that
        // no location explanation opens over the dialogs under test.
        Scans.resetStore();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Clears the purchases and launched SKUs that the remove-ads test records.
        BillingClient.resetForTest();
    }

    private static ActivityController<HomeActivity> start() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock so that delayed posts, such as the prompt 15 s after
        // focus, run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void removeAdsNeedsPlayStoreAndOwnedPurchaseMakesPremium() {
        // Sideloaded: no billing, so the menu item can only say it is unavailable.
        ActivityController<HomeActivity> c = start();
        shadowOf(c.get()).clickMenuItem(R.id.remove_ads);
        // When the installer is not the Play Store, the activity only shows a toast saying
        // purchasing is unavailable.
        assertEquals(app.getString(R.string.in_app_purchasing_unavailable), ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();

        // Play Store: the flow goes to billing, which answers cancelled.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        c = start();
        HomeActivity activity = c.get();
        shadowOf(activity).clickMenuItem(R.id.remove_ads);
        // The click reaches billing with the remove_ads SKU, yet premium stays false because no
        // purchase is owned yet.
        assertTrue(BillingClient.getLaunchedSkusForTest().contains("remove_ads"));
        assertFalse(settings.isPremium(app));

        // onResume finds the owned purchase.
        BillingClient.addPurchaseForTest("remove_ads");
        // Resuming queries purchases, finds remove_ads and sets premium, and the banner holder is
        // then emptied.
        c.pause().resume();
        assertTrue(settings.isPremium(app));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.layad)).getChildCount());
        activity.invalidateOptionsMenu();
        idle(500);
        // After the menu is rebuilt, a premium user no longer has the remove-ads item.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.remove_ads));
        c.pause().stop().destroy();
    }

    @Test
    public void bannerShowsAndConsentFormStoresEachChoice() {
        ActivityController<HomeActivity> c = start();
        ViewGroup holder = c.get().findViewById(R.id.layad);
        // With no premium and no stored choice, the banner holder's first child is an AdView and
        // the consent form is open.
        assertTrue(holder.getChildAt(0) instanceof AdView);
        AdView banner = (AdView) holder.getChildAt(0);
        // Ad-free: nothing stored, the purchase is offered (unavailable off the Play Store).
        choose(2);
        assertEquals(0, settings.getConsentStatus(app));
        assertEquals(app.getString(R.string.in_app_purchasing_unavailable), ShadowToast.getTextOfLatestToast());

        c.pause().resume(); // the status is still unknown, so the form opens again
        choose(0);
        assertEquals(2, settings.getConsentStatus(app));
        // A personalised request carries no AdMob network extras.
        assertNull(banner.getLastRequest().getNetworkExtras(AdMobAdapter.class));

        // After a real choice the form would not reopen on resume, so the consent library's status
        // is set back to unknown to show it once more.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
        c.pause().resume();
        choose(1);
        assertEquals(1, settings.getConsentStatus(app));
        // A non-personalised request carries npa set to "1" in its AdMob extras.
        assertEquals("1", banner.getLastRequest().getNetworkExtras(AdMobAdapter.class).getString("npa"));
        c.pause().stop().destroy();
    }

    private static void choose(int item) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The form lists three choices, and clicking one by position runs the activity's handler.
        assertEquals(3, form.getListView().getCount());
        shadowOf(form).clickOnItem(item);
    }

    @Test
    public void feedbackPromptOnFourthFocusedLaunchUntilAnswered() {
        // Launch 4 without window focus skips the prompt; the next focused one shows it.
        settings.saveLaunchCount(app, 3);
        // This start turns launch count 3 into 4, but without window focus no prompt appears
        // within 15 s.
        assertFalse(promptAfter15s(start()));
        assertEquals(4, settings.getLaunchCount(app));
        assertFalse(promptAfter15s(start()));

        // With focus, the prompt is timed from 15 s: it is absent at 14.9 s and shown at 15 s.
        ActivityController<HomeActivity> c = start().windowFocusChanged(true);
        idle(14900);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        idle(100);
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) prompt.getCustomView();
        buttons.getChildAt(0).performClick(); // happy
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle(0);
        // Answering happy and then pressing the second dialog's negative button stores 10 as the
        // launch count.
        assertEquals(10, settings.getLaunchCount(app));
        // Setting the count back to 4 lets the sad path show that it also stores 10, this time
        // when its follow-up dialog is cancelled.
        settings.saveLaunchCount(app, 4);
        buttons.getChildAt(1).performClick(); // sad
        ShadowDialog.getLatestDialog().cancel();
        idle(0);
        assertEquals(10, settings.getLaunchCount(app));
        c.pause().stop().destroy();

        // Once 10 is stored, a focused launch neither prompts nor changes the count.
        assertFalse(promptAfter15s(start().windowFocusChanged(true)));
        assertEquals(10, settings.getLaunchCount(app));
    }

    private static boolean promptAfter15s(ActivityController<HomeActivity> c) {
        // 15 s is when a focused launch's prompt would appear, so no dialog at this point means no
        // prompt.
        idle(15000);
        boolean shown = ShadowDialog.getLatestDialog() instanceof MaterialDialog;
        c.pause().stop().destroy();
        return shown;
    }
}
