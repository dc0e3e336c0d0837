/*
 * Base activity that runs the shared ad, consent, billing and feedback flow for the app's screens.
 * In onCreate it reads the premium flag, saved consent status and launch count from AppSettings
 * and connects the install referrer client. For non-premium users it also picks the in-app
 * purchase platform, starts AppLovin and builds the banner and interstitial ads. The fields
 * personalizedAds, premium and savedConsentStatus are shared state: the ad-request methods read
 * them, and the consent and billing callbacks write them. Each resume rechecks EU consent for
 * non-premium users and tears down ads for premium ones. Subclasses must set drawerLayout before
 * calling setupDrawerToggle, and may set adViewHolder so the banner has somewhere to go.
 */
package uk.co.dravenix.base;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.design.widget.NavigationView;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import es.dmoral.toasty.Toasty;

import uk.co.dravenix.base.iap.billing.BillingHelper;
import uk.co.dravenix.base.utils.AppSettings;
import uk.co.dravenix.base.utils.Logger;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Currency;
import java.util.List;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity implements InstallReferrerStateListener {

    /**
     * Built only by buildInterstitial, and only while interstitialEnabled is true. onResume drops
     * the reference once the user is premium.
     */
    protected InterstitialAd interstitialAd;
    /**
     * Created at most once by buildBannerAd and shown inside adViewHolder. onPause detaches it.
     * onResume destroys it and sets it to null once the user is premium, and nothing rebuilds it
     * after that.
     */
    protected AdView adView;
    /**
     * Read from preferences in onCreate and set by InAppBillingListener. While true, initAds,
     * attachAdView and onResume skip all ad work, and onPrepareOptionsMenu hides the remove-ads
     * item.
     */
    protected boolean premium;
    /**
     * 1 means the installer is the Play Store and billing was created; 0 otherwise. Check it
     * before touching billing, because billing stays null unless this is 1.
     */
    protected int iapPlatform = 0;
    protected android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    /**
     * Container for the banner. While it is null, attachAdView only logs.
     */
    protected LinearLayout adViewHolder;
    protected AppSettings preferences;
    protected String installerPackage;
    /**
     * Created only on the fourth counted launch. onDestroy clears its pending posts.
     */
    private Handler handler;
    private MaterialDialog feedbackDialog;
    private BillingHelper billing;
    private InstallReferrerClient referrerClient;
    private boolean personalizedAds = true;
    private ConsentForm consentForm;
    /**
     * Mirrors the stored consent status: 2 after a personalized result and 1 after a
     * non-personalized one. checkEuConsent compares against it so the banner is re-requested only
     * when the status changes.
     */
    private int savedConsentStatus;
    /**
     * Number of interstitial load failures in a row. It is reset to 0 on a successful load.
     */
    private int interstitialFailCount = 0;
    protected boolean interstitialEnabled = true;
    /**
     * Set by the banner listener. onResume re-attaches the banner only when this is true, because
     * onPause always detaches it.
     */
    private boolean bannerLoaded = false;

    /**
     * Records the installer platform in iapPlatform and logs it as an event. Billing is
     * constructed only in the Play Store branch, which is why every later billing call first
     * checks iapPlatform == 1.
     */
    private void recordIapPlatform() {
        if (getInstallerPlatform() == 1) {
            iapPlatform = 1;
            initBilling();
            Answers.c().logCustom(new CustomEvent("IAP Platform")
                    .putCustomAttribute("Platform", 1)
            );
        } else {
            iapPlatform = 0;
            Answers.c().logCustom(new CustomEvent("IAP Platform")
                    .putCustomAttribute("Platform", 0)
            );
        }
    }

    /**
     * Returns 1 only when the installer package name equals the Play Store's package name. Any
     * other installer, or a null name from a sideloaded install, returns 0, because equals on the
     * literal is false for null.
     */
    private int getInstallerPlatform() {
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        if ("com.android.vending".equals(installerPackageName)) {
            return 1; // Google play.
        } else {
            return 0;
        }
    }

    private void initBilling() {
        Logger.log("IAP: Getting Billing Instance");
        // Purchase results come back through InAppBillingListener, which sets premium and persists
        // it.
        billing = new BillingHelper(this, new InAppBillingListener());
    }

    /**
     * The dialog is kept in feedbackDialog so that happyClick and sadClick, which the layout's
     * views invoke, can hide it before opening their follow-up dialogs.
     */
    private void showHappySadDialog() {
        feedbackDialog = new MaterialDialog.Builder(this)
                .title(R.string.how_we_do)
                .customView(R.layout.dialog_happy_sad, false)
                .show();
    }

    /**
     * Asks the Consent SDK for the user's status on every resume while not premium. A known status
     * updates personalizedAds and, only if it differs from savedConsentStatus, re-requests the
     * banner and persists 2 or 1. Any other status opens the consent form. A failed update only
     * logs and leaves the current flags alone.
     */
    private void checkEuConsent() {
        Logger.log("EU Consent: checking status");
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.addTestDevice(getString(R.string.consent_sdk_test_device));
        String[] publisherIds = {getString(R.string.admob_publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                int newSavedConsentStatus;
                switch (consentStatus) {
                    case PERSONALIZED:
                        Logger.log("EU Consent: granted");
                        personalizedAds = true;
                        // Example: saved 2 with a PERSONALIZED result does nothing further. Saved
                        // 0 or 1 re-requests the banner with personalized settings, then stores 2
                        // both in preferences and in the field.
                        if (savedConsentStatus != 2) {
                            Logger.log("SavedConsentStatus = " + savedConsentStatus);
                            Logger.log("consentStatus.ordinal = " + consentStatus.ordinal());
                            requestBannerAd();
                            newSavedConsentStatus = 2;
                            preferences.setConsentStatus(BaseActivity.this, newSavedConsentStatus);
                            savedConsentStatus = newSavedConsentStatus;
                        }
                        break;
                    case NON_PERSONALIZED:
                        if (ConsentInformation.getInstance(BaseActivity.this).isRequestLocationInEeaOrUnknown()) {
                            personalizedAds = false;
                            Logger.log("EU Consent: not granted & user IN eu");
                        } else {
                            Logger.log("EU Consent: not granted & user NOT IN eu");
                            personalizedAds = true;
                        }
                        // personalizedAds is assigned above before requestBannerAd runs, because
                        // that request reads the flag. Outside the EEA, a NON_PERSONALIZED
                        // status still yields personalized requests while saving 1.
                        if (savedConsentStatus != 1) {
                            newSavedConsentStatus = 1;
                            Logger.log("SavedConsentStatus = " + savedConsentStatus);
                            Logger.log("consentStatus.ordinal = " + consentStatus.ordinal());
                            requestBannerAd();
                            preferences.setConsentStatus(BaseActivity.this, newSavedConsentStatus);
                            savedConsentStatus = newSavedConsentStatus;
                        }
                        break;
                    default:
                        // Any status other than the two handled above, such as UNKNOWN, ends here
                        // and nothing is persisted. The choice made in the form is handled in
                        // ConsentFormCallback.onConsentFormClosed.
                        Logger.log("EU Consent: unknown. showing consent form");
                        showConsentForm();
                        break;
                }
                Logger.log("EU Consent: status- " + consentStatus);
                Answers.c().logCustom(new CustomEvent("Initial EU Consent")
                        .putCustomAttribute("Consent Status", consentStatus.name())
                );

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Logger.log("EU Consent: error getting info- " + errorDescription);
            }
        });
    }

    /**
     * Builds a consent form with personalized, non-personalized and ad-free choices. Loading is
     * asynchronous: ConsentFormCallback.onConsentFormLoaded shows the form and onConsentFormClosed
     * applies the choice. If the policy URL fails to parse, privacyUrl stays null and is passed to
     * the builder as is.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormCallback())
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        try {
            // Exceptions thrown by load are reported to Crashlytics instead of propagating out of
            // the consent callback.
            consentForm.load();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Creates the banner view once: a smart banner, full width, anchored bottom-centre, with a
     * listener. It then always starts a new request, so calling it again reuses the same view and
     * just reloads it.
     */
    private void buildBannerAd() {
        Logger.log("BaseActivity: buildAdView called");
        if (adView == null) {
            Logger.log("BaseActivity: adview null, building new adview");
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getString(R.string.admob_smart_banner_id));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            adView.setLayoutParams(params);
            // A successful load sets bannerLoaded and attaches the view. A failure clears
            // bannerLoaded, and the view stays wherever it already is.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    Answers.c().logCustom(new CustomEvent("Banner Ad Clicked"));
                    Logger.log("AdListener: Ad clicked");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Answers.c().logCustom(new CustomEvent("Banner Ad Failed To Load")
                            .putCustomAttribute("Error Code", errorCode));
                    bannerLoaded = false;
                    // Only codes 0 to 3 get a log line. Any other code is recorded only in the
                    // event above.
                    switch (errorCode) {
                        case 0:
                            Logger.log("Banner AdListener: failedToLoad: Internal Error");
                            break;
                        case 1:
                            Logger.log("Banner AdListener: failedToLoad: Invalid Request");
                            break;
                        case 2:
                            Logger.log("Banner AdListener: failedToLoad: Network Error");
                            break;
                        case 3:
                            Logger.log("Banner AdListener: failedToLoad: No Fill");
                            break;
                    }
                }

                @Override
                public void onAdLoaded() {
                    Logger.log("AdListener: Ad loaded successfully");
                    bannerLoaded = true;
                    attachAdView();
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLeftApplication() {

                }
            });

            // Attaching before the first load is allowed; attachAdView skips the add if the view
            // already has a parent, so the onAdLoaded call that follows does not add it twice.
            if (adViewHolder != null) {
                Logger.Debug.log("BaseActivity", "mAdviewHolder not null. ataching view");
                attachAdView();
            } else {
                Logger.Debug.log("BaseActivity", "mAdviewHolder not null. ataching view");
            }
        }
        if (adView != null) {
            BaseApplication.setAdListener(adView);
            // An IllegalStateException from the request is reported to Crashlytics rather than
            // crashing onCreate.
            try {
                Logger.log("BaseActivity: starting new ad request");
                requestBannerAd();
            } catch (IllegalStateException e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Both branches pass the same three resource strings. The non-personalized branch also
     * attaches a Bundle with "npa" set to "1", keyed to AdMobAdapter. Callers must update
     * personalizedAds before calling. The request is built even with no banner, but it is loaded
     * only when adView exists.
     */
    private void requestBannerAd() {
        AdRequest.Builder adBuilder;
        if (personalizedAds) {
            Logger.log("Building personal ad");
            adBuilder = new AdRequest.Builder()
                    .b(getString(R.string.admob_test_device_id_mobile))
                    .b(getString(R.string.admob_test_device_id_tab_7))
                    .b(getString(R.string.admob_test_device_id_tab_10));
        } else {
            Logger.log("Building non personal ad");
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adBuilder = new AdRequest.Builder()
                    .b(getString(R.string.admob_test_device_id_mobile))
                    .b(getString(R.string.admob_test_device_id_tab_7))
                    .b(getString(R.string.admob_test_device_id_tab_10))
                    .a(AdMobAdapter.class, extras);
        }
        AdRequest request = adBuilder.a();
        if (adView != null) {
            adView.loadAd(request);
        }
    }

    /**
     * Creates the interstitial once, while enabled. Its listener asks for a new ad after it opens,
     * closes, leaves the app or fails, and requestInterstitial's own guard decides whether a load
     * actually starts. The final call runs on every invocation, including when the ad already
     * existed.
     */
    private void buildInterstitial() {
        if (interstitialAd == null) {
            if (interstitialEnabled) {
                Logger.log("Build Interstitial: null, building new Ad");
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        requestInterstitial();
                        Logger.log("Build Interstitial: Ad Open");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Logger.log("Build Interstitial: Ad Failed To Load: " + errorCode);
                        // Retries after a failed load at most twice in a row. For example, counts
                        // 0→1 and 1→2 each trigger a retry, and a third failure stops. A load resets
                        // the count, so the limit applies to each run of consecutive failures.
                        if (interstitialFailCount < 2) {
                            interstitialFailCount++;
                            requestInterstitial();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        interstitialFailCount = 0;
                        Logger.log("Build Interstitial: Ad Loaded");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestInterstitial();
                        Logger.log("Build Interstitial: Ad Closed");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        requestInterstitial();
                    }

                });
            }
        }
        requestInterstitial();
    }

    /**
     * Does nothing when the interstitial was never built, for example for premium users, or when
     * interstitialEnabled has been turned off.
     */
    private void requestInterstitial() {
        Logger.log("Request New Interstitial: ");
        if (interstitialAd != null && interstitialEnabled) {
            // No new request is started while interstitialAd is loaded or loading. This
            // lets the several listener callbacks above call requestInterstitial freely without
            // stacking requests.
            if (!(interstitialAd.isLoaded() || interstitialAd.isLoading())) {
                AdRequest.Builder adBuilder;
                // Same split as requestBannerAd: only a false personalizedAds adds the "npa"
                // Bundle.
                if (!personalizedAds) {
                    Logger.log("Building non personal interstitial ad");
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    adBuilder = new AdRequest.Builder()
                            .b(getString(R.string.admob_test_device_id_mobile))
                            .b(getString(R.string.admob_test_device_id_tab_7))
                            .b(getString(R.string.admob_test_device_id_tab_10))
                            .a(AdMobAdapter.class, extras);
                } else {
                    Logger.log("Building personal interstitial ad");
                    adBuilder = new AdRequest.Builder()
                            .b(getString(R.string.admob_test_device_id_mobile))
                            .b(getString(R.string.admob_test_device_id_tab_7))
                            .b(getString(R.string.admob_test_device_id_tab_10));
                }
                AdRequest request = adBuilder.a();
                Logger.log("Request New Interstitial: loading adRequest");
                interstitialAd.loadAd(request);
            }
            Logger.log("Request New Interstitial: loaded or isLoading");
        }
    }

    /**
     * Adds the banner to adViewHolder with a 700 ms slide from the bottom. The parent check
     * matters because Android's addView throws IllegalStateException for a child that already has
     * a parent. Premium users and a null holder are skipped.
     */
    private void attachAdView() {
        if (!premium && adViewHolder != null) {
            if (adView != null && adView.getParent() == null) {
                Slide slideTransition = new Slide(Gravity.BOTTOM);
                slideTransition.setDuration(700L);
                TransitionManager.beginDelayedTransition(adViewHolder, slideTransition);
                adViewHolder.addView(adView);
            } else {
                Logger.log("attachAdView: mAdview already has a parent");
            }
        } else {
            Logger.log("attachAdView: mAdViewHolder was null or premium");
        }
    }

    /**
     * Left empty, so no reconnect is attempted if the referrer service drops.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    /**
     * Answer to the startConnection call in onCreate, delivered to this activity as the listener.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    Logger.log("InstallReferrer connected");
                    // Only OK reads the referrer. The client is then closed with endConnection();
                    // other codes only log.
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    Answers
                            .c().logCustom(new CustomEvent("Install Referrer Service")
                            .putCustomAttribute("Install Referrer", response.getInstallReferrer()));
                    referrerClient.endConnection();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Logger.log("InstallReferrer not supported");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Logger.log("Unable to connect to the service");
                break;
            default:
                Logger.log("responseCode not found.");
                break;
        }

    }

    /*
    Happy sad click methods. added in xml
     */
    public void happyClick(View v) {
        // Logs a positive answer, hides the rating dialog and offers a store review. Every
        // outcome, including cancel, saves a launch count of 10. That value passes neither the ==
        // 4 check nor the < 4 increment in onCreate, so the dialog is never scheduled again.
        Answers.c().logCustom(new CustomEvent("Happy Sad Dialog")
                .putCustomAttribute("happy", "Yes"));
        Logger.log("Happy Click!");
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.hide();
        }
        new MaterialDialog.Builder(this)
                .title(R.string.leave_feedback)
                .content(R.string.leave_feedback_message)
                .positiveText(R.string.ok)
                .neutralText(R.string.not_right_now)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preferences.saveLaunchCount(BaseActivity.this, 10);
                        // Market Intent
                        final String appPackageName = getPackageName();
                        try {
                            // The market: URI is tried first. If no app handles it, the
                            // ActivityNotFoundException is caught and the store's web page is
                            // opened instead, then the exception is reported.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + appPackageName)));
                            Crashlytics.logException(anfe);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preferences.saveLaunchCount(BaseActivity.this, 10);
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.log("OnCanceled");
                        preferences.saveLaunchCount(BaseActivity.this, 10);
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preferences.saveLaunchCount(BaseActivity.this, 10);
                    }
                })
                .show();
    }

    public void sadClick(View v) {
        // Mirror of happyClick for a negative answer. OK opens an email chooser through
        // ShareCompat with the rfc822 type and a subject of "RE: " plus the app's package name.
        // Every outcome again saves 10 so the dialog stops appearing.
        Answers.c().logCustom(new CustomEvent("Happy Sad Dialog")
                .putCustomAttribute("happy", "No"));
        Logger.log("Sad Click :(");
        if (feedbackDialog != null && feedbackDialog.isShowing()) {
            feedbackDialog.hide();
        }
        final String appPackageName = getPackageName();
        new MaterialDialog.Builder(this)
                .title(R.string.suggestions)
                .content(R.string.email_feedback)
                .positiveText(R.string.ok)
                .neutralText(R.string.not_right_now)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preferences.saveLaunchCount(BaseActivity.this, 10);
                        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(BaseActivity.this);
                        builder
                                .setType("message/rfc822")
                                .addEmailTo("support@feedback.example")
                                .setSubject("RE: " + appPackageName)
                                .startChooser();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preferences.saveLaunchCount(BaseActivity.this, 10);
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.log("OnCanceled");
                        preferences.saveLaunchCount(BaseActivity.this, 10);
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        preferences.saveLaunchCount(BaseActivity.this, 10);
                    }
                })
                .show();
    }

    /**
     * Only the Play platform tries the "remove_ads" in-app purchase flow, and it returns as soon
     * as the flow starts. A thrown exception, or any other platform, falls through to the error
     * toast. A completed purchase is reported later to InAppBillingListener.onPurchasesUpdated.
     */
    protected void showRemoveAdsPurchase() {
        if (iapPlatform == 1) {
            try {
                billing.initiatePurchaseFlow("remove_ads", "inapp", this);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        Toasty.error(this,
                getString(R.string.in_app_purchasing_unavailable),
                Toast.LENGTH_SHORT, true)
                .show();
    }

    /**
     * Not called here; each subclass decides when to build its own views.
     */
    protected abstract void setupViews();

    /**
     * Requires drawerLayout to be set first, or addDrawerListener throws a NullPointerException.
     * Invalidating the menu on open and close makes onPrepareOptionsMenu run again.
     */
    protected void setupDrawerToggle() {
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Skipped entirely for premium users. At onCreate, personalizedAds comes from the saved
     * status, so the AppLovin consent flag and the first ad requests follow the stored choice
     * until checkEuConsent reports on resume.
     */
    protected void initAds() {

        if (!premium) {
            Logger.log("Build All Ads");
            AppLovinPrivacySettings.setHasUserConsent(personalizedAds, this);
            if (interstitialEnabled) {
                buildInterstitial();
            }
            buildBannerAd();
        }
    }

    @Override
    public void onBackPressed() {
        // An open start drawer is closed first; only a second back press reaches the default
        // behaviour.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: savedConsentStatus and personalizedAds must be set before initAds, so
        // the first requests use the stored choice.
        super.onCreate(savedInstanceState);
        preferences = AppSettings.getInstance();
        premium = preferences.isPremium(this);
        savedConsentStatus = preferences.getConsentStatus(this);
        Logger.Debug.log("btest");
        Logger.log("SavedConsentStatus = " + savedConsentStatus);
        Logger.log("SavedIsPremium = " + premium);
        // Only a saved 1 switches to non-personalized at startup; any other stored value keeps the
        // default of true.
        if (savedConsentStatus == 1) {
            personalizedAds = false;
        }
        // The activity itself receives the referrer client's callbacks through the
        // InstallReferrerStateListener interface, answered by onInstallReferrerServiceDisconnected() and
        // onInstallReferrerSetupFinished(int).
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(this);

        // Premium users skip platform detection, so iapPlatform stays 0 and billing is never
        // created or destroyed.
        if (!premium) {
            recordIapPlatform();
            AppLovinSdk.initializeSdk(this);
            initAds();
        }
        // Counts activity creations, not app starts. Counts 0 to 3 are incremented by one each
        // time. At exactly 4 the feedback dialog is posted for 15 s later and shown only if the
        // window has focus; the count stays 4 until a dialog choice saves 10. Values above 4 do
        // nothing.
        int launches = preferences.getLaunchCount(this);
        if (launches == 4) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasWindowFocus()) {
                        showHappySadDialog();
                    }
                }
            }, 15000);
        } else if (launches < 4) {
            preferences.saveLaunchCount(this, launches + 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // billing exists only when iapPlatform is 1, so that check guards the destroy call.
        if (iapPlatform == 1) {
            billing.destroy();
        }

        if (adView != null) {
            adView.destroy();
        }

        // Removes the pending feedback-dialog post so it cannot run after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button first; if it consumes the item, nothing else
        // runs.
        if (drawerToggle != null) {
            if (drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }

        if (item.getItemId() == R.id.remove_ads) {
            showRemoveAdsPurchase();
            Answers.c().logCustom(new CustomEvent("Navigation")
                    .putCustomAttribute("Activity/Fragment", "Menu Remove Ads"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Detaches the banner on every pause so that a later attachAdView, from onResume or
        // onAdLoaded, can add it again without the view still having a parent.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the menu displayed. Premium users lose the remove-ads item each
        // time the menu is prepared.
        if (premium) {
            menu.removeItem(R.id.remove_ads);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Non-premium users get consent, purchases and the banner rechecked on every resume. The
        // premium branch handles a purchase made during this session: it pauses, hides, detaches
        // and destroys the banner and drops the interstitial. Because only initAds builds ads,
        // they are not rebuilt afterwards.
        if (!premium) {
            checkEuConsent();
            if (iapPlatform == 1) {
                // Purchases are re-queried on each resume, and only when the billing client
                // reports OK.
                if (billing != null && billing.getBillingClientResponseCode() == BillingClient.OK) {
                    billing.queryPurchases();
                }
            }
            if (bannerLoaded) {
                attachAdView();
            }
        } else {
            if (adView != null) {
                adView.pause();
                adView.setVisibility(View.GONE);
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.destroy();
                adView = null;
            }
            if (interstitialAd != null) {
                interstitialAd = null;
            }
        }
    }


    /**
     * Receives billing results from BillingHelper; the setup callback only logs.
     */
    private class InAppBillingListener implements BillingHelper.BillingCallback {
        @Override
        public void onBillingClientSetupFinished() {
            Logger.log("IAP: ClientSetupFinished!");
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchaseHistory) {
            // Walks each purchase in order. "remove_ads" sets premium to true and persists it,
            // with the toast and purchase event only on a false-to-true change. Any other SKU sets
            // premium to false. Example: a list of remove_ads followed by another SKU leaves
            // premium false. An empty list changes nothing.
            for (Purchase purchase : purchaseHistory) {
                if (purchase.getSku().equals("remove_ads")) {
                    if (!premium) {
                        String message = getString(R.string.in_app_purchasing_success);
                        Toasty.success(BaseActivity.this, message, Toast.LENGTH_SHORT, true).show();
                        Answers.c().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(2.40))
                                .putCurrency(Currency.getInstance("GBP"))
                                .putItemName("Remove Ads")
                                .putItemId("remove_ads")
                                .putSuccess(true));
                    }
                    premium = true;
                    preferences.setPremium(BaseActivity.this, true);
                    Logger.log("IAP: We Got Premium!");
                    // Here the banner is only paused and hidden; full removal happens in
                    // onResume's premium branch.
                    if (adView != null) {
                        adView.pause();
                        adView.setVisibility(View.GONE);
                    }
                    continue;
                }
                premium = false;
                preferences.setPremium(BaseActivity.this, false);
            }
        }

    }

    /**
     * Drives the consent form built in showConsentForm, from loading through the user's choice.
     */
    private class ConsentFormCallback extends ConsentFormListener {

        @Override
        public void onConsentFormLoaded() {
            try {
                // The form is not shown once the activity is finishing. Any exception from show is
                // printed and not rethrown.
                if (!isFinishing()) {
                    consentForm.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log("Consent Form: loaded");
        }

        @Override
        public void onConsentFormError(String errorDescription) {
            Logger.log("Consent Form: error- " + errorDescription);
            Answers.c().logCustom(new CustomEvent("EU Consent Form Error")
                    .putCustomAttribute("Error Cause", errorDescription));
        }

        @Override
        public void onConsentFormOpened() {
            Logger.log("Consent Form: displayed");
        }

        @Override
        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
            Logger.log("Consent Form: closed");
            if (!userPrefersAdFree) {
                ConsentInformation.getInstance(BaseActivity.this).setConsentStatus(consentStatus);
                boolean userInEu = ConsentInformation.getInstance(BaseActivity.this).isRequestLocationInEeaOrUnknown();
                // default is placed above PERSONALIZED, so any other status falls through to the
                // personalized branch and stores 2.
                switch (consentStatus) {
                    default:
                    case PERSONALIZED:
                        personalizedAds = true;
                        Logger.log("EU Form: granted or unknown");
                        requestBannerAd();
                        preferences.setConsentStatus(BaseActivity.this, 2);
                        break;
                    case NON_PERSONALIZED:
                        // As in checkEuConsent, a NON_PERSONALIZED choice turns off personalized
                        // ads only when the request location is in the EEA or unknown, yet 1 is
                        // stored either way.
                        if (userInEu) {
                            personalizedAds = false;
                            Logger.log("EU Form: not granted & user IN eu");
                        } else {
                            personalizedAds = true;
                            Logger.log("EU Form: not granted & user NOT IN eu");
                        }
                        requestBannerAd();
                        preferences.setConsentStatus(BaseActivity.this, 1);
                        break;
                }
                Answers.c().logCustom(new CustomEvent("EU Consent Form Closed")
                        .putCustomAttribute("Consent Status", consentStatus.name())
                        .putCustomAttribute("User in EU", userInEu ? 1 : 0)
                );
            } else {
                showRemoveAdsPurchase();
            }
        }
    }
}
