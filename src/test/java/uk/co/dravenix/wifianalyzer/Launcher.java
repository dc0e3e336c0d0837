/*
 * Runs HomeActivity through its whole lifecycle under Robolectric: setup, one delivered scan, a
 * text dump of the fragment holder, then pause, stop and destroy. Output goes to standard out
 * only, and nothing is asserted.
 */
package uk.co.dravenix.wifianalyzer;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts HomeActivity in its host, Robolectric, and prints what its first screen shows. The Wi-Fi
 * radio is Robolectric's shadow Wi-Fi manager, reporting two access points. Run it with the
 * README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup() so the activity is created already holding location permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // deliver() sets the shadow's results, sends the scan broadcast and idles the main looper
        // for 500 ms, so the screen has updated before it is printed.
        Scans.deliver(
                Scans.ap("HomeNet", "3c:07:54:12:34:56", -48, 2437, "[WPA2-PSK-CCMP][ESS]"),
                Scans.ap("Office", "f4:bd:9e:ab:cd:ef", -67, 5180, "[WPA-PSK-CCMP][WPA2-PSK-CCMP][WPS]"));

        HomeActivity activity = controller.get();
        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.findViewById(R.id.fragment_holder), "");
        controller.pause().stop().destroy();
    }

    /**
     * Prints visible text depth-first. A hidden or gone view skips its whole subtree, and empty
     * text is not printed.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent grows two spaces only under groups with several children, so
                // single-child wrappers don't deepen it.
                print(group.getChildAt(i), indent + (group.getChildCount() > 1 ? "  " : ""));
            }
        }
    }
}
