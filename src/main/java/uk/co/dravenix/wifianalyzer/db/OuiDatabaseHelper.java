package uk.co.dravenix.wifianalyzer.db;

import android.content.Context;

public class OuiDatabaseHelper extends com.b.a.a_2 {

    public static final String DATABASE_NAME = "ouilookup.db";
    /**
     * This same value goes to the superclass constructor and to a().
     */
    private static final int VERSION = 1;

    public OuiDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        a(VERSION);
    }

}
