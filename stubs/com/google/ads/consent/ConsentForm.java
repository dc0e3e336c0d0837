// Stand-in for the ad consent SDK's consent form: not the real SDK. Loads nothing: loading
// reports "loaded" at once, and showing opens a plain AlertDialog listing the offered options;
// picking one reports the choice as closed to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Builder flags become option codes in a fixed order (personalised, then non-personalised, then
 * ad-free), whatever order the with-methods ran. show labels each code, and the tapped index maps
 * back through that list to choose, which gives the listener the status, with ad-free giving
 * UNKNOWN and true.
 */
public class ConsentForm {

    private static final int PERSONALIZED = 0;
    private static final int NON_PERSONALIZED = 1;
    private static final int AD_FREE = 2;

    private final Context context;
    private final ConsentFormListener listener;
    private final List<Integer> options = new ArrayList<>();
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        if (builder.personalized) {
            options.add(PERSONALIZED);
        }
        if (builder.nonPersonalized) {
            options.add(NON_PERSONALIZED);
        }
        if (builder.adFree) {
            options.add(AD_FREE);
        }
    }

    // Reports loaded.
    public void load() {
        if (listener != null) {
            listener.onConsentFormLoaded();
        }
    }

    // Opens the dialog and reports opened.
    public void show() {
        // No earlier load() is needed here, unlike the SDK, which reports an error when an
        // unloaded form is shown.
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(options.get(i));
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("Ad consent")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        choose(options.get(which));
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    private void choose(int option) {
        if (listener == null) {
            return;
        }
        switch (option) {
            case PERSONALIZED:
                listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
                break;
            case NON_PERSONALIZED:
                listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
                break;
            default:
                listener.onConsentFormClosed(ConsentStatus.UNKNOWN, true);
                break;
        }
    }

    private static String label(int option) {
        switch (option) {
            case PERSONALIZED:
                return "Personalised ads";
            case NON_PERSONALIZED:
                return "Non-personalised ads";
            default:
                return "Ad-free";
        }
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        // The privacy policy URL is not used: the dialog only lists the options.
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
