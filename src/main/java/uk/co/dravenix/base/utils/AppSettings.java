package uk.co.dravenix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import uk.co.dravenix.base.BaseApplication;

/**
 * The user's saved state, kept in SharedPreferences so that it outlives the process: the remove-ads
 * purchase, the consent choice (0 none, 1 non-personalised, 2 personalised) and the launch count.
 */
public class AppSettings {

    private static final String PREFERENCES = "app_settings";
    private static final String PREMIUM = "premium";
    private static final String CONSENT_STATUS = "consent_status";
    private static final String LAUNCH_COUNT = "launch_count";

    private static AppSettings instance;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isPremium(Context context) {
        return preferences(context).getBoolean(PREMIUM, false);
    }

    public void setPremium(Context context, boolean premium) {
        preferences(context).edit().putBoolean(PREMIUM, premium).apply();
    }

    public int getConsentStatus(Context context) {
        return preferences(context).getInt(CONSENT_STATUS, 0);
    }

    public void setConsentStatus(Context context, int status) {
        preferences(context).edit().putInt(CONSENT_STATUS, status).apply();
    }

    public int getLaunchCount(Context context) {
        return preferences(context).getInt(LAUNCH_COUNT, 0);
    }

    public void saveLaunchCount(Context context, int launches) {
        preferences(context).edit().putInt(LAUNCH_COUNT, launches).apply();
    }

    /**
     * True once the user is premium: no banner sits below the list, so the list's bottom padding
     * can match its top.
     */
    public boolean shouldMatchBottomPadding() {
        return isPremium(BaseApplication.getInstance());
    }
}
