package uk.co.dravenix.wifianalyzer.db;

import android.content.Context;

public class OuiDatabaseHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    public static final String DATABASE_NAME = "ouilookup.db";
    /**
     * This same value goes to the superclass constructor and to setForcedUpgrade().
     */
    private static final int VERSION = 1;

    public OuiDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        setForcedUpgrade(VERSION);
    }

}
