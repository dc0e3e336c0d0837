package uk.co.dravenix.wifianalyzer;

import java.util.List;

import uk.co.dravenix.base.BaseApplication;

/**
 * Binds one AccessPoint to a row of single_textview_recycler_view.
 */
public class ApAdapter extends com.a.a.a.a.a_2<AccessPoint, com.a.a.a.a.b_2> {

    public ApAdapter(List<AccessPoint> accessPointList) {
        super(R.layout.single_textview_recycler_view, accessPointList);
    }

    @Override
    protected void a(com.a.a.a.a.b_2 holder, AccessPoint accessPoint) {
        //Set up views
        if (holder != null && accessPoint != null) {
            holder.a(R.id.name_textview, accessPoint.getSsid());
            holder.a(R.id.bssid_textView, accessPoint.getBssid());
            // A secondary channel of 0 shows only the primary, e.g. "6". Otherwise both are shown,
            // e.g. "6 + 10", appended to the channel string with no space added.
            if (accessPoint.getCenterChannel0() == 0) {
                holder.a(R.id.chan_number_textView, BaseApplication.getInstance().getString(R.string.channel) + accessPoint.getChannel());
            } else {
                holder.a(R.id.chan_number_textView, BaseApplication.getInstance().getString(R.string.channel) + accessPoint.getChannel() + " + " + accessPoint.getCenterChannel0());
            }
            // The level shown is strength minus 100, so strength 30 reads "-70 dBm". The progress
            // bar takes the raw strength.
            holder.a(R.id.level_textView, Integer.toString(accessPoint.getStrength() - 100) + " dBm");
            holder.c(R.id.level_progressbar, accessPoint.getStrength());
            // Colour bands by strength: up to 10 (-90 dBm or weaker), 11 to 20, 21 to 30, and
            // above 30.
            if (accessPoint.getStrength() <= 10) {
                holder.b(R.id.level_textView, BaseApplication.getInstance().getResources().getColor(R.color.chan1));
            } else if (accessPoint.getStrength() > 10 && accessPoint.getStrength() <= 20) {
                holder.b(R.id.level_textView, BaseApplication.getInstance().getResources().getColor(R.color.chan3));
            } else if (accessPoint.getStrength() > 20 && accessPoint.getStrength() <= 30) {
                holder.b(R.id.level_textView, BaseApplication.getInstance().getResources().getColor(R.color.chan5));
            } else {
                holder.b(R.id.level_textView, BaseApplication.getInstance().getResources().getColor(R.color.chan7));
            }

            holder.a(R.id.encryption_textview,accessPoint.getSecurity());

            // A centre frequency of 0 shows the primary frequency alone.
            if (accessPoint.getCenterFreq0()==0) {
                holder.a(R.id.frequency_textView,accessPoint.getFrequency() + BaseApplication.getInstance().getString(R.string.mhz));
            } else {
                holder.a(R.id.frequency_textView,accessPoint.getFrequency() + BaseApplication.getInstance().getString(R.string.mhz) + " " +
                        accessPoint.getCenterFreq0() + BaseApplication.getInstance().getString(R.string.mhz));
            }

            holder.a(R.id.channelWidth_textView,accessPoint.getBandwidth() + BaseApplication.getInstance().getString(R.string.mhz));
        }
    }

}
