/*
 * Builds one card for each access point held by AccessPointStore, showing its SSID, BSSID and
 * vendor, and adds the cards in order to the activity's LinearLayout. The list is read once in
 * onCreate, so the cards are not updated when later scans arrive.
 */
package uk.co.dravenix.wifianalyzer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MacVendorLookupActivity extends AppCompatActivity {

    /**
     * No extras are put on the intent; the activity takes its data from the shared store instead.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, MacVendorLookupActivity.class);
        return i;
    }

    /**
     * Builds the card entirely in code and appends it to cardViews rather than to the screen;
     * onCreate attaches the cards afterwards. The card, its layout and its three text views all
     * share one RelativeLayout.LayoutParams object.
     */
    private void addVendorCard(List<CardView> cardViews, AccessPoint thisAP) {
        CardView cv = new CardView(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        cv.setLayoutParams(layoutParams);
        cv.setRadius(4f);
        // The padding values are raw pixels, while the SSID text size is set in dp.
        cv.setContentPadding(15, 15, 15, 15);
        // With both elevations at zero, the card casts no shadow.
        cv.setMaxCardElevation(0f);
        cv.setCardElevation(0f);

        LinearLayout linlay = new LinearLayout(this);
        linlay.setLayoutParams(layoutParams);
        linlay.setOrientation(LinearLayout.VERTICAL);

        TextView ssidTxt = new TextView(this);
        ssidTxt.setLayoutParams(layoutParams);
        ssidTxt.setText(thisAP.getSsid());
        ssidTxt.setTextColor(0xFFFFFFFF);
        ssidTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        TextView bSsidTxt = new TextView(this);
        bSsidTxt.setLayoutParams(layoutParams);
        bSsidTxt.setText(thisAP.getBssid());

        TextView vendorTxt = new TextView(this);
        vendorTxt.setLayoutParams(layoutParams);
        vendorTxt.setText(thisAP.getVendor());

        linlay.addView(ssidTxt);
        linlay.addView(bSsidTxt);
        linlay.addView(vendorTxt);
        cv.addView(linlay);

        cardViews.add(cv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mac_vendor_lookup);

        List<AccessPoint> aps = AccessPointStore.getInstance().getAccessPoints();

        LinearLayout container = (LinearLayout) findViewById(R.id.activity_mac_vendor_lookup);

        List<CardView> cardViews = new ArrayList<>();

        // An empty store leaves the container with no cards.
        for (AccessPoint thisAp : aps) {
            addVendorCard(cardViews, thisAp);
        }

        for (CardView thisCard : cardViews) {
            container.addView(thisCard);
        }
    }
}
