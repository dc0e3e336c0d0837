/*
 * Binds one access point to one list row, filling in name, BSSID, channel, signal level with a
 * progress bar and colour, security, frequency and channel width. Unit and channel labels come
 * from string resources read through the application instance. A null holder or access point
 * leaves the row untouched.
 */
package uk.co.dravenix.wifianalyzer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import uk.co.dravenix.base.BaseApplication;

public class ApAdapter extends BaseQuickAdapter<AccessPoint, BaseViewHolder> {

    public ApAdapter(List<AccessPoint> accessPointList) {
        super(R.layout.single_textview_recycler_view, accessPointList);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccessPoint accessPoint) {
        //Set up views
        if (holder != null && accessPoint != null) {
            holder.setText(R.id.name_textview, accessPoint.getSsid());
            holder.setText(R.id.bssid_textView, accessPoint.getBssid());
            // A center channel of 0 shows only the channel. Any other value is added after " + ",
            // so channel 36 with center channel 42 shows the channel label followed by "36 + 42".
            if (accessPoint.getCenterChannel0() == 0) {
                holder.setText(R.id.chan_number_textView, BaseApplication.getInstance().getString(R.string.channel) + accessPoint.getChannel());
            } else {
                holder.setText(R.id.chan_number_textView, BaseApplication.getInstance().getString(R.string.channel) + accessPoint.getChannel() + " + " + accessPoint.getCenterChannel0());
            }
            // The label is the strength minus 100, in dBm, so a strength of 35 reads "-65 dBm".
            // The progress bar takes the raw strength.
            holder.setText(R.id.level_textView, Integer.toString(accessPoint.getStrength() - 100) + " dBm");
            holder.setProgress(R.id.level_progressbar, accessPoint.getStrength());
            // Colour bands are: up to 10 uses chan1, 11 to 20 uses chan3, 21 to 30 uses chan5, and
            // above 30 uses chan7. A strength of 25 picks chan5.
            if (accessPoint.getStrength() <= 10) {
                holder.setTextColor(R.id.level_textView, BaseApplication.getInstance().getResources().getColor(R.color.chan1));
            } else if (accessPoint.getStrength() > 10 && accessPoint.getStrength() <= 20) {
                holder.setTextColor(R.id.level_textView, BaseApplication.getInstance().getResources().getColor(R.color.chan3));
            } else if (accessPoint.getStrength() > 20 && accessPoint.getStrength() <= 30) {
                holder.setTextColor(R.id.level_textView, BaseApplication.getInstance().getResources().getColor(R.color.chan5));
            } else {
                holder.setTextColor(R.id.level_textView, BaseApplication.getInstance().getResources().getColor(R.color.chan7));
            }

            holder.setText(R.id.encryption_textview,accessPoint.getSecurity());

            // As with the channel, a center frequency of 0 shows only the primary frequency.
            if (accessPoint.getCenterFreq0()==0) {
                holder.setText(R.id.frequency_textView,accessPoint.getFrequency() + BaseApplication.getInstance().getString(R.string.mhz));
            } else {
                holder.setText(R.id.frequency_textView,accessPoint.getFrequency() + BaseApplication.getInstance().getString(R.string.mhz) + " " +
                        accessPoint.getCenterFreq0() + BaseApplication.getInstance().getString(R.string.mhz));
            }

            holder.setText(R.id.channelWidth_textView,accessPoint.getBandwidth() + BaseApplication.getInstance().getString(R.string.mhz));
        }
    }

}
