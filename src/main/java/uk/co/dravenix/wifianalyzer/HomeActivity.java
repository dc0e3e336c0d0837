/*
 * Hosts a navigation drawer that swaps screens into one fragment holder. While the activity is
 * resumed it also runs a background loop that asks WifiManager for Wi-Fi scans, and it passes each
 * batch of results to the fragment in the holder. onResume registers both receivers, takes a
 * scan-only Wi-Fi lock and starts the loop, and onPause undoes each of these; receiversRegistered
 * keeps the register and unregister calls paired. NetworkStateReceiver starts or stops the loop as
 * Wi-Fi availability changes, and WifiScanReceiver reads the results each time the system
 * broadcasts them. Coarse-location permission is checked at creation and asked for again through
 * an explanation dialog when a scan read is refused. Fragments read the two band flags, toggled
 * from the options menu, through ScanController.
 */
package uk.co.dravenix.wifianalyzer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.dravenix.base.BaseActivity;
import uk.co.dravenix.base.BaseApplication;
import uk.co.dravenix.base.about.AboutActivity;
import uk.co.dravenix.base.utils.Logger;

public class HomeActivity extends BaseActivity implements ScanController {

    /**
     * Created once in onCreate; it runs the scan loop and also receives the scan-result
     * broadcasts.
     */
    private HomeActivity.WifiScanReceiver wifiScanReceiver;
    private HomeActivity.NetworkStateReceiver wifiStateReceiver;

    /**
     * Each showLocationPermissionDialog call overwrites this, so onDestroy and the permission
     * callback can dismiss only the newest dialog.
     */
    private MaterialDialog permissionDialog;
    /**
     * A new lock is created in each onResume and released in onPause.
     */
    private WifiManager.WifiLock wifiLock;
    private String homeTitle;
    private boolean hasLocationPermission = false;
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so onPause
     * and onDestroy check this flag and clear it.
     */
    private boolean receiversRegistered = false;

    /**
     * Both bands start enabled; the options menu flips them and ScanController exposes them.
     */
    private boolean fiveGhzEnabled = true;
    private boolean twoFourGhzEnabled = true;

    /**
     * Replaces the holder's content and puts the transaction on the back stack under the same tag
     * that the fragment is given. The slide animation is applied only when animate is true, and
     * every caller here passes false.
     */
    private void replaceFragment(int container, Fragment fragment, boolean animate, String fragmentTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        transaction.replace(container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
    }

    /**
     * Acts only on a first creation, when there is no saved state. After a recreation the fragment
     * manager restores the previous fragment itself, and adding here would put a second copy on
     * top of it.
     */
    private void showInitialFragment(Bundle savedInstanceState) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        boolean addFragment = savedInstanceState == null;
        if (addFragment) {
            selectNavigationItem(0);
            if (fragmentManager.findFragmentById(R.id.fragment_holder) == null) {
                ApListFragment ldv = new ApListFragment();
                // Uses add without addToBackStack, so popping the whole back stack later returns
                // the holder to this list.
                fragmentManager.beginTransaction().add(R.id.fragment_holder, ldv, ApListFragment.class.getName()).commit();
            }
        }
    }

    @Override
    protected void setupViews(){

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        homeTitle = getTitle().toString();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemTextColor(ColorStateList.valueOf(0xFFFFFFFF));
        navigationView.setItemIconTintList(ColorStateList.valueOf(0xFFFFFFFF));

        if (navigationView != null) {

            // Each drawer choice closes the drawer and logs a Navigation event naming the screen.
            // It then runs the switch 225 ms later through a Handler created on the main thread.
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(final MenuItem menuItem) {
                    drawerLayout.closeDrawer(Gravity.START);

                    final int menuItemId = menuItem.getItemId();

                    Handler handler;
                    Runnable r;

                    if (menuItemId == R.id.nav_default_fragment) {
                        Answers.c().logCustom(new CustomEvent("Navigation")
                                .putCustomAttribute("Activity/Fragment", "Wifi Ap List"));

                        handler = new Handler();
                        r = new Runnable() {
                            @Override
                            public void run() {
                                String fragmentTag = ApListFragment.class.getName();

                                // Pops every back-stack entry before the replace, so the stack
                                // never holds more than the one entry this replace adds.
                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                // Reuses the instance already known under this tag; a new one is
                                // made only when the lookup returns null.
                                Fragment alreadyAddedFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
                                if (alreadyAddedFragment == null) {
                                    replaceFragment(R.id.fragment_holder, new ApListFragment(), false, fragmentTag);
                                } else {
                                    replaceFragment(R.id.fragment_holder, alreadyAddedFragment, false, fragmentTag);
                                }
                            }
                        };
                    }else if (menuItemId == R.id.nav_graph_fragment) {
                        Answers.c().logCustom(new CustomEvent("Navigation")
                                .putCustomAttribute("Activity/Fragment", "2.4ghz Graph Fragment"));

                        handler = new Handler();
                        r = new Runnable() {
                            @Override
                            public void run() {
                                String fragmentTag = GraphFragment.class.getName();

                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                // The same reuse-by-tag step, here for the 2.4 GHz graph.
                                Fragment alreadyAddedFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
                                if (alreadyAddedFragment == null) {
                                    replaceFragment(R.id.fragment_holder, GraphFragment.newInstance(), false, fragmentTag);
                                } else {
                                    replaceFragment(R.id.fragment_holder, alreadyAddedFragment, false, fragmentTag);
                                }
                            }
                        };

                    }else if (menuItemId == R.id.nav_graph_fragment_5) {
                        Answers.c().logCustom(new CustomEvent("Navigation")
                                .putCustomAttribute("Activity/Fragment", "5ghz Graph Fragment"));

                        handler = new Handler();
                        r = new Runnable() {
                            @Override
                            public void run() {
                                String fragmentTag = Graph5GhzFragment.class.getName();

                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                // The same reuse-by-tag step, here for the 5 GHz graph.
                                Fragment alreadyAddedFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
                                if (alreadyAddedFragment == null) {
                                    replaceFragment(R.id.fragment_holder, Graph5GhzFragment.newInstance(), false, fragmentTag);
                                } else {
                                    replaceFragment(R.id.fragment_holder, alreadyAddedFragment, false, fragmentTag);
                                }
                            }
                        };

                    }else if (menuItemId == R.id.nav_channel_graph_fragment) {
                        Answers.c().logCustom(new CustomEvent("Navigation")
                                .putCustomAttribute("Activity/Fragment", "Best Channel Fragment"));

                        handler = new Handler();
                        r = new Runnable() {
                            @Override
                            public void run() {
                                String fragmentTag = ChannelStrengthFragment.class.getName();

                                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                // Unlike the other screens, this one always gets a new instance
                                // and never looks up an existing one by tag.
                                replaceFragment(R.id.fragment_holder, ChannelStrengthFragment.newInstance(), false, fragmentTag);
                            }
                        };

                    } else if(menuItemId == R.id.nav_mac_vendor_lookup) {
                        Answers.c().logCustom(new CustomEvent("Navigation")
                                .putCustomAttribute("Activity/Fragment", "Mac Vendor Lookup"));

                        handler = new Handler();
                        r = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = MacVendorLookupActivity.createIntent(HomeActivity.this);
                                startActivity(intent);

                                // For non-premium users the interstitial is shown only if it is
                                // non-null and already loaded. An exception from show is logged to
                                // Crashlytics instead of being thrown.
                                if (!premium) {
                                    if (interstitialAd != null) {
                                        if (interstitialAd.isLoaded()) {
                                            try {
                                                interstitialAd.show();
                                                Logger.log("Show Interstitial Ad: showing ad");
                                            } catch (Exception e) {
                                                Crashlytics.logException(e);
                                            }
                                        } else {
                                            Logger.log("Show Interstitial Ad: not null, but no ad loaded");
                                        }
                                    } else {
                                        Logger.log("Show Interstitial Ad: null");
                                    }
                                }
                            }
                        };

                    } else if (menuItemId == R.id.nav_about) {
                        Answers.c().logCustom(new CustomEvent("Navigation")
                                .putCustomAttribute("Activity/Fragment", "About Activity"));

                        handler = new Handler();
                        // About posts its own Runnable and returns false, so the drawer does not
                        // leave About marked as the selected item.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(HomeActivity.this, AboutActivity.class);
                                startActivity(intent);
                            }
                        }, 225);
                        return false;

                    } else {
                        // An unknown id does nothing but is still reported as handled.
                        return true;
                    }

                    // Only the five branches that assigned r reach this point, and they use the
                    // same 225 ms delay as About.
                    handler.postDelayed(r, 225);
                    return true;
                }

            });
        }

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        setupDrawerToggle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        setupViews();

        // Sets up the charting library's utilities with this context before showInitialFragment
        // adds the first fragment.
        com.github.mikephil.charting.utils.Utils.init(this);

        // The receivers are only created here. onResume registers them and starts scanning, so
        // onCreate itself triggers no scans.
        wifiScanReceiver = new HomeActivity.WifiScanReceiver();
        wifiStateReceiver = new HomeActivity.NetworkStateReceiver();

        // When the permission is denied, this opens the explanation dialog, and closing that
        // dialog sends the permission request.
        checkLocationPermission();

        showInitialFragment(savedInstanceState);

        adViewHolder = (LinearLayout) findViewById(R.id.layad);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the activity is destroyed would leak its window.
        if(permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }

        // Normally onPause has already unregistered both receivers, and the cleared flag turns
        // this into a no-op.
        if(receiversRegistered) {
            unregisterReceiver(wifiScanReceiver);
            unregisterReceiver(wifiStateReceiver);
            receiversRegistered = false;
        }

    }

    /**
     * Each band item toggles its flag and mirrors the new value in its checkmark. For example,
     * both flags start true, so a first tap on 5 GHz sets it false and unchecks the item. The 5
     * GHz item returns true here, while the 2.4 GHz item goes on to the superclass handler after
     * toggling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.menu_five_ghz){
            fiveGhzEnabled = !fiveGhzEnabled;
            item.setChecked(fiveGhzEnabled);
            return true;
        } else if(item.getItemId() == R.id.menu_two_four_ghz){
            twoFourGhzEnabled = !twoFourGhzEnabled;
            item.setChecked(twoFourGhzEnabled);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(receiversRegistered) {
            unregisterReceiver(wifiScanReceiver);
            unregisterReceiver(wifiStateReceiver);
            receiversRegistered = false;
        }
        // This only clears the scanning flag. The loop thread sees the change when it next checks
        // its condition, which is after its current 1.5-second sleep.
        wifiScanReceiver.stopScanning();
        // onResume takes a new lock.
        if (wifiLock != null) {
            wifiLock.release();
        }
    }

    @Override
    public void showTitle(String title){
        setTitle(title);
    }

    @Override
    public void selectNavigationItem(int menuPos){
        // Any exception here, such as a position past the last menu item, is logged to Crashlytics
        // and the item is left unchecked.
        try {
            navigationView.getMenu().getItem(menuPos).setChecked(true);
        } catch (Exception ex){
            Crashlytics.logException(ex);
            Logger.log("Unable to set menu position. Exception: " + ex.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only coarse location is handled, and its result is read from grantResults[0]. The
        // requests made in this class always ask for that permission alone. An empty permissions
        // array skips the loop, so grantResults is never read.
        for (String permission : permissions) {

            switch (permission){
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    hasLocationPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    // Closes any explanation dialog still open before deciding whether to show a
                    // new one.
                    if(permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }

                    Logger.log("OnRequestPermissionResult: " + hasLocationPermission);

                    // A refusal shows the explanation dialog again, unless the user chose never to
                    // be asked again. Dismissing it sends a new request.
                    if(!hasLocationPermission && android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        showLocationPermissionDialog();
                    }
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final IntentFilter scanFilter = new IntentFilter();
        scanFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // Registration happens once per resume; onPause clears the flag, so the next resume
        // registers again.
        if(!receiversRegistered){
            registerReceiver(wifiScanReceiver, scanFilter);
            registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            receiversRegistered = true;
        }

        try {
            WifiManager wm = (WifiManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The lock is not reference counted, so any number of acquire calls need only one
            // release, which onPause makes.
            wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "scanOnly");
            wifiLock.setReferenceCounted(false);

            if(wifiLock.isHeld()){
                Logger.log("We have WifiLock");
            } else {
                wifiLock.acquire();
            }

        } catch (Exception exc){
            // Any failure while getting the WifiManager or creating or acquiring the lock is
            // logged, and scanning starts anyway.
            Crashlytics.logException(exc);
        }

        // If the scanning flag is already set, startScanning does nothing, so no second loop
        // thread is started.
        wifiScanReceiver.startScanning();
    }


    @Override
    public void stopScan() {
        // ScanController entry points for fragments; both forward to the receiver's loop controls.
        wifiScanReceiver.stopScanning();
    }

    @Override
    public void startScan() {
        wifiScanReceiver.startScanning();
    }

    @Override
    public boolean isFiveGhzEnabled(){
        return fiveGhzEnabled;
    }

    @Override
    public boolean isTwoFourGhzEnabled() {
        return twoFourGhzEnabled;
    }


    private void checkLocationPermission(){

        int locationPermissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        Logger.log("First Permission Check: "+locationPermissionCheck);

        // Only a denied result opens the dialog. Any other result records the permission as held,
        // and no request is made.
        if(locationPermissionCheck == PackageManager.PERMISSION_DENIED){
            showLocationPermissionDialog();
        } else {
            hasLocationPermission = true;
            Logger.log("mHasLocationPermission" + hasLocationPermission);
        }
    }


    private void showLocationPermissionDialog(){
        // The dialog has no action of its own: both the cancel listener and the dismiss listener
        // send the coarse-location request. Whichever way the user closes the dialog, a request
        // follows.
        permissionDialog = new MaterialDialog.Builder(this)
                .title(R.string.location_permission)
                .titleColorRes(R.color.colorPrimary)
                .content(R.string.location_permision_message)
                .positiveText(R.string.ok)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
                        Logger.log( "Requesting Permission");
                        android.support.v4.app.ActivityCompat.requestPermissions(HomeActivity.this, perms, 1337);
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
                        Logger.log("Requesting Permission");
                        android.support.v4.app.ActivityCompat.requestPermissions(HomeActivity.this, perms, 1337);
                    }
                })
                .show();

    }


    private void updateScanResults(List<ScanResult> results){
        // Casts whatever fragment occupies the holder to ScanResultFragment, so every fragment
        // placed there while scanning runs must implement it. An empty holder simply drops the
        // results.
        ScanResultFragment fragment = (ScanResultFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        if(fragment != null){

            fragment.updateScanResults(results);
        }
    }


    /**
     * Starts the scan loop on any network-state broadcast unless the attached NetworkInfo reports
     * Wi-Fi as unavailable. A missing NetworkInfo counts as available. For example, info with
     * isAvailable() false stops the loop; a null info starts it.
     */
    public class NetworkStateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && !info.isAvailable()) {
                    Logger.log("No WiFi");
                    stopScan();
                    return;
                }

                Logger.log("WiFi Enabled");
                startScan();
            }

        }
    }

    /**
     * Holds the scanning flag. The main thread sets it through startScanning and stopScanning, and
     * the loop thread reads it on each turn.
     */
    public class WifiScanReceiver extends BroadcastReceiver{

        private final AtomicBoolean scanning = new AtomicBoolean(false);
        /** The one loop that may run; an older loop still asleep exits when it wakes. */
        private volatile Thread scanLoop;
        /**
         * Taken from the application context when the receiver is built. The loop checks it for
         * null before each scan request.
         */
        private WifiManager wifiManager = (WifiManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Requests a new scan every 1.5 seconds while scanning is enabled
        private void startScanLoop(){
            scanLoop = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Example: a stop followed by a start within 1.5 s leaves the old thread
                    // asleep. When it wakes it finds scanning true, but scanLoop now points at the
                    // new thread, so it returns and only one loop remains.
                    while(scanning.get() && scanLoop == Thread.currentThread()){
                        if(wifiManager!=null) {
                            // This only asks for a scan; the results come later as a
                            // SCAN_RESULTS_AVAILABLE broadcast, which onReceive handles.
                            wifiManager.startScan();
                        }

                        try {
                            TimeUnit.MILLISECONDS.sleep(1500);
                        } catch (InterruptedException e) {
                            // An interrupt only ends this sleep early; the loop condition is then
                            // checked again.
                            e.printStackTrace();
                        }
                    }
                }
            });
            scanLoop.start();

        }

        public void stopScanning(){
            if(scanning.get()){
                Logger.log("Stopping Scan...");
                scanning.set(false);
            }
        }

        public void startScanning(){
            // Reading the flag first means repeated calls neither log again nor start a second
            // thread.
            if(!scanning.get()){
                Logger.log("Starting Scan...");
                scanning.set(true);
                startScanLoop();
            }
        }


        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without an action are ignored, which also keeps the string switch below
            // from throwing NullPointerException on null.
            if(intent.getAction() == null){
                return;
            }

            final String action = intent.getAction();
            switch (action) {
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                try {
                    // getScanResults throws SecurityException when location permission is missing.
                    // In that case scanning stops and the explanation dialog opens, and closing
                    // the dialog asks for the permission again.
                    List<ScanResult> mScanResults = wifiManager.getScanResults();

                    updateScanResults(mScanResults);
                } catch (SecurityException sec){
                    Logger.log("No permission: " + sec.getMessage());
                    stopScanning();
                    showLocationPermissionDialog();

                }
            }
            }
    }
}
