/*
 * Wraps a query cursor so the current row's vendor column can be read by name.
 */
package uk.co.dravenix.wifianalyzer.db;

import android.database.Cursor;
import android.database.CursorWrapper;

public class VendorCursor extends CursorWrapper {

    public VendorCursor(Cursor cursor) {
        super(cursor);
    }

    public String getVendor() {
        return getString(getColumnIndex("vendor"));
    }
}
