/*
 * Runs the app's main screen. onCreate sets the theme, drawer, hidden bottom player sheet, timed
 * message and rating cards, and four tabs. It then starts a LoadSongsTask, or asks for storage
 * permission. It also connects a billing client, starts unlockHelper and, for locked installs,
 * initializes Unity Ads. Each finished LoadSongsTask refills the horizontal song list and the tab
 * pager for its query, and search text reaches it through a 500 ms debounce on handler. Tapping a
 * song fills and expands the bottom sheet and prepares mediaPlayer. Ads follow the chain
 * initialize, load, AdLoadListener, showAd and reload on completion, while purchases go through
 * purchasesListener into the shared "isappunlocked" preference in mainApp.prefs.
 */
package com.draritro.ringtonemaker.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.m;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ringtone.AppRatingListener;
import app.ringtone.PurchaseRestorer;
import app.ringtone.EnterAnimationRunnable;
import app.ringtone.HideOnAnimationEnd;
import app.ringtone.MainActivityBinding;
import app.ringtone.NoOpClickListener;
import app.ringtone.OpenEditorClickListener;
import app.ringtone.PlayButtonClickListener;
import app.ringtone.PlayerSheetCallback;
import app.ringtone.RatingAnimationListener;
import app.ringtone.RatingChangeListener;
import app.ringtone.RingtoneListFragment;
import app.ringtone.SetRingtoneClickListener;
import app.ringtone.StartAnimationOnClick;
import app.ringtone.ViewEntranceRunnable;

import audio.PermissionUtils;
import audio.Song;
import audio.SongLoader;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.draritro.ringtonemaker.R;
import com.draritro.ringtonemaker.mainApp;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import h1.d_2;
import h1.g_2;
import h1.n_2;
import h1.p_2;
import h1.q_2;
import h1.s_2;

import unlock.ClaimCountDownTimer;
import unlock.ClaimDismissListener;
import unlock.UnlockHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapter.RingtoneAdapter;

import model.TabInfo;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import p2.i_2;

/**
 * Serves as click listener for the sheet's close button and the theme card and switch. It is also
 * the Unity Ads initialization listener, the drawer menu listener and the search query listener.
 * Each of these roles is wired in onCreate, except search, which is wired in onCreateOptionsMenu.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        IUnityAdsInitializationListener, NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    public SearchView searchView;
    /**
     * Static, so onCreate replaces it each time an instance is created. onBackPressed, onClick,
     * onPause and the song listener all drive this one behavior.
     */
    public static BottomSheetBehavior sheetBehavior;
    public View bottomSheetView;
    public RecyclerView recyclerView;
    public ImageView albumArt;
    public TextView songTitle;
    public TextView albumName;
    public View editView;
    public View deleteView;
    public View setRingtoneView;
    public View setContactRingtoneView;
    public ImageView playStopButton;
    /**
     * Created once in onCreate and reset and re-prepared for every tapped song. It is paused and
     * reset in onPause only while playing, and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public long timestamp = 0;
    /**
     * handler and runnable make up the search debounce: runnable always holds the most recently
     * posted search, so the next keystroke can remove it before posting its own.
     */
    public Handler handler = new Handler();
    public Runnable runnable;
    /**
     * Created lazily in onCreate or handlePurchase and started again on each of those calls. Its
     * context also hosts the claim dialog in onActivityResult.
     */
    public UnlockHelper unlockHelper;
    public CardView ratingCard;
    public CardView messageCard;
    public CardView darkThemeCard;
    public SwitchCompat darkThemeSwitch;
    public ViewPager viewPager;
    public TabsAdapter tabsAdapter;
    public TextView songHeaderText;
    public TextView messageText;
    public AppCompatRatingBar ratingBar;
    /**
     * The unlock dialog's Unlock and Tip links start a purchase only while this list is non-null
     * and non-empty. Unlock uses entry 1 and Tip uses entry 0.
     */
    public List<SkuDetails> skuDetails = null;
    /**
     * True only between onResume and onPause. showAd returns without doing anything while it is
     * false.
     */
    public boolean isResumed = false;

    public MagicIndicator magicIndicator;
    /**
     * Filled with four entries in onCreate. TabsAdapter.getCount returns this size, so it must
     * equal the four fragments the adapter builds.
     */
    public ArrayList<TabInfo> tabs = new ArrayList<>();
    /**
     * Replaced by each finished LoadSongsTask. SongClickListener reads entries by the tapped
     * view's Integer tag, so the tag must index this exact list.
     */
    public List<Song> songs = new ArrayList<>();

    public LinearLayoutManager layoutManager;
    public RingtoneAdapter songsAdapter;

    /**
     * adCount rises with every ad actually shown. adRequests rises with every showAd call for the
     * matching placement, whether or not an ad is shown.
     */
    public int adCount = 0;
    /**
     * After the first show this stays true, so later calls with force false only count a request.
     */
    public boolean adShown = false;
    public int adRequests = 0;
    /**
     * gameId and testMode are handed to UnityAds.initialize. adPlacement is the single placement
     * that is loaded, matched and shown.
     */
    public String gameId = "YOUR_UNITY_GAME_ID";
    public Boolean testMode = false;
    public String adPlacement = "video";
    /**
     * The same listener serves the first load after initialization and every reload after a show
     * completes.
     */
    public IUnityAdsLoadListener adLoadListener = new AdLoadListener(this);

    /**
     * Only completion acts: it loads the next ad. That load's callback calls showAd without force,
     * so with adShown already true the chain stops at counting a request. For example, the first
     * load shows an ad, and the reload after it only raises adRequests from 1 to 2.
     */
    public IUnityAdsShowListener adShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowStart(String placementId) { }

        @Override
        public void onUnityAdsShowClick(String placementId) { }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            UnityAds.load(adPlacement, adLoadListener);
        }
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) { }
    };
    /**
     * Every back press ends by showing the toast and setting this to true when it was false. A
     * press that closes the search view, sheet or drawer first resets it to false, so that press
     * also shows the toast and the next press exits.
     */
    public boolean backPressedOnce = false;
    /**
     * Holds the last query searched. It starts empty to match the initial load with "", so
     * searchSongs("") right after startup does nothing.
     */
    public String searchQuery = "";

    /**
     * Assigned in onCreate to the client built there. The purchase links in showUnlockDialog and
     * the acknowledgement in handlePurchase both go through it.
     */
    public com.android.billingclient.api.a_2 billingClient = null;

    /**
     * Receives purchase updates from the client built in onCreate. A code of 0 with a non-null
     * list thanks the user once and then handles each purchase in order. A code of 7 thanks the
     * user without handling any purchase, and every other code does nothing.
     */
    public g_2 purchasesListener = new g_2() {
        @Override
        public void a(d_2 billingResult, List<com.android.billingclient.api.Purchase> purchases) {

            if (billingResult.a == 0 && purchases != null) {
                showPurchaseThanks(MainActivity.this, billingResult.a);

                for (com.android.billingclient.api.Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.a == 1) {
                // Purchase flow cancelled by the user.
            } else if(billingResult.a == 7) {
                // Item already owned.
                showPurchaseThanks(MainActivity.this, billingResult.a);
            }
        }
    };

    /**
     * The order matters: theme before inflation, sheet behavior before its callback, and openCount
     * written before the theme card reads it. The billing client is built before unlockHelper
     * starts and before ads are initialized.
     */
    @Override
    public void onCreate(Bundle bundle) {

        // The theme must be chosen before super.onCreate and setContentView, or the layout
        // inflates with the default theme. A missing preference counts as dark.
        boolean isDark = mainApp.prefs.getBoolean("key_dark_theme", true);

        if(isDark) {
            setTheme(R.style.DarkTheme);
        }

        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is registered directly as a drawer listener, and the listener list is created
        // first if the drawer has none yet.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (drawer.mListeners == null) {
            drawer.mListeners = new ArrayList<>();
        }
        drawer.mListeners.add(toggle);

        // Sync the toggle's indicator with the drawer's current state.
        if (toggle.mDrawerLayout.isDrawerOpen(Gravity.START)) {
            toggle.setPosition(1.0f);
        } else {
            toggle.setPosition(0.0f);
        }
        // This sets the toolbar's up indicator to the toggle's arrow, with the open or close
        // description that matches the drawer. It warns only once while the navigation icon is not
        // visible.
        DrawerArrowDrawable arrowDrawable = toggle.mSlider;
        int descriptionRes = toggle.mDrawerLayout.isDrawerOpen(Gravity.START) ? toggle.mCloseDrawerContentDescRes : toggle.mOpenDrawerContentDescRes;
        if (!toggle.mWarnedForDisplayHomeAsUp && !toggle.mActivityImpl.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            toggle.mWarnedForDisplayHomeAsUp = true;
        }
        toggle.mActivityImpl.setActionBarUpIndicator(arrowDrawable, descriptionRes);

        // The built-in title is hidden in favour of toolbar_title, which takes a font loaded from
        // the app's assets.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/caviar_dreams_bold.ttf"));
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Unlocked installs never see the Remove Ads item, so showUnlockDialog cannot be reached
        // from the drawer.
        if(PermissionUtils.isUnlocked()) {
            navigationView.getMenu().findItem(R.id.navRemoveAds).setVisible(false);
        }
        songHeaderText = (TextView) findViewById(R.id.txtSongHeader);
        // The header stays hidden until a LoadSongsTask finds at least one song.
        songHeaderText.setVisibility(View.GONE);
        bottomSheetView = (View)findViewById(R.id.bottom_sheet);
        bottomSheetView.setOnClickListener(this);

        // The behavior is fetched from the sheet's CoordinatorLayout params. Both checks throw
        // instead of continuing with a view that cannot act as a bottom sheet.
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).mBehavior;
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        this.sheetBehavior = (BottomSheetBehavior) behavior;
        // The sheet starts hidden, and only SongClickListener expands it.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        this.albumArt = (ImageView) findViewById(R.id.imgAlbumArt);
        songTitle = (TextView) findViewById(R.id.txtSongTitle);
        albumName = (TextView) findViewById(R.id.txtAlbumName);
        editView = (View)findViewById(R.id.viewEdit);
        deleteView = (View)findViewById(R.id.viewDelete);

        View closeSheet = (View)findViewById(R.id.imgClose);
        closeSheet.setOnClickListener(this);
        setRingtoneView = (View)findViewById(R.id.viewSetRingtone);
        setContactRingtoneView = (View)findViewById(R.id.viewSetContactRingtone);
        playStopButton = (ImageView) findViewById(R.id.imgPlayStopButton);
        mediaPlayer = new MediaPlayer();
        // The contains check keeps the behavior's callback list from holding the same callback
        // twice.
        PlayerSheetCallback sheetCallback = new PlayerSheetCallback(this);
        if (!sheetBehavior.callbacks.contains(sheetCallback)) {
            sheetBehavior.callbacks.add(sheetCallback);
        }

        // A stored value of 0 means no message is pending.
        long expiry = mainApp.prefs.getLong("key_message_expiry", 0);

        // Show a pending message only while its expiry lies in the future.
        if (expiry != 0) {
            if (expiry > System.currentTimeMillis()) {

                // Move the expiry into the past so the message is shown only once.
                mainApp.prefs.edit().putLong("key_message_expiry", System.currentTimeMillis() - (2 * 60 * 1000)).commit();

                messageCard = (CardView) findViewById(R.id.viewMessage);
                messageText = (TextView) findViewById(R.id.txtMessage);
                TextView messageTitle = (TextView) findViewById(R.id.txtMessageTitle);
                messageTitle.setText(mainApp.prefs.getString("key_new_message_title", ""));
                messageText.setText(mainApp.prefs.getString("key_new_message", ""));
                // Tapping the card starts the slide-out animation, and HideOnAnimationEnd runs
                // when it finishes. The card's entrance is posted 5000 ms after onCreate.
                final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
                myAnim.setAnimationListener(new HideOnAnimationEnd(this));

                messageCard.setOnClickListener(new StartAnimationOnClick(this, myAnim));
                new Handler().postDelayed(new EnterAnimationRunnable(this), 5000);
            }
        }

        // The counter is stored as 1, 2, 3 and 4 on the first four starts, from openCount values 0
        // to 3. From the fifth start, when it reads 4, it stays at 4 and the rating branch runs
        // instead.
        int openCount = mainApp.prefs.getInt("openCount", 0);

        if(openCount < 4) {
            mainApp.prefs.edit().putInt("openCount", openCount + 1).commit();
        } else {
            // Ask for a rating once the app has been opened often enough, unless already rated.
            ratingBar = (AppCompatRatingBar)findViewById(R.id.viewRatingBar);
            ratingCard = (CardView)findViewById(R.id.viewRatingBarContainer);
            // Once ratingDone is true the card is never scheduled. Otherwise ViewEntranceRunnable
            // brings it in after 3000 ms, and a rating change starts its slide-out.
            boolean ratingDone = mainApp.prefs.getBoolean("ratingDone", false);
            if (!ratingDone) {
                final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.out_to_left);
                myAnim.setAnimationListener(new RatingAnimationListener(this));

                ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, myAnim));
                new Handler().postDelayed(new ViewEntranceRunnable(this), 3000);
            }
       }


        viewPager = (ViewPager)findViewById(R.id.view_pager);

        // The order of these four entries is the order of the pager pages that TabsAdapter builds.
        tabs.add(new TabInfo("All","All"));
        tabs.add(new TabInfo("Ringtone","Ringtone"));
        tabs.add(new TabInfo("Notification","Notification"));
        tabs.add(new TabInfo("Alarm","Alarm"));

        this.darkThemeCard  = (CardView)findViewById(R.id.viewDarkTheme);
        this.darkThemeCard.setOnClickListener(this);

        // if we have been run for more than 3 times lets hide the choose theme option.
        if(mainApp.prefs.getInt("openCount", 0) > 3) {
            darkThemeCard.setVisibility(View.GONE);
        }

        this.darkThemeSwitch = (SwitchCompat)findViewById(R.id.chkDarkTheme);
        this.darkThemeSwitch.setOnClickListener(this);
        // The switch shows the stored theme flag and defaults to checked when none is stored.
        this.darkThemeSwitch.setChecked(mainApp.prefs.getBoolean(getString(R.string.key_isdark_theme), true));

        recyclerView = (RecyclerView)findViewById(R.id.recyclerViewTop);
        layoutManager = new LinearLayoutManager(1, false);
        // Orientation 0 makes the song list scroll horizontally, whatever the constructor set.
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);

        // Stores this instance in the static mainApp.mainActivity field.
        mainApp.mainActivity = MainActivity.this;
        // With storage permission the first load runs with an empty query. Otherwise the result of
        // request 101 arrives in onRequestPermissionsResult, which loads on a grant.
        if (PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LoadSongsTask loadSongsTask = new  LoadSongsTask("");
            loadSongsTask.execute();
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_CONTACTS",
                    "android.permission.WRITE_CONTACTS"
            }, 101);
        }

        // Create the billing client and connect to the billing service.
        g_2 listener = this.purchasesListener;
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // billingClient keeps this client for purchase launches and acknowledgement.
        // purchasesListener receives its purchase updates.
        com.android.billingclient.api.b_2 client = new com.android.billingclient.api.b_2(true, this, listener);
        billingClient = client;
        // Each branch below reports its outcome by calling setupListener.a with a fixed n_2 value.
        PurchaseRestorer setupListener = new PurchaseRestorer(this);
        // The three early branches log their reason and report straight away without binding any
        // service.
        if (client.b()) {
            i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.a(n_2.j);
        } else if (client.a == 1) {
            i_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
            setupListener.a(n_2.d);
        } else if (client.a == 3) {
            i_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupListener.a(n_2.k);
        } else {
            // client.a is set to 1 before binding. Every failure branch below sets it back to 0
            // before reporting n_2.c.
            client.a = 1;
            m broadcastManager = client.d;
            p_2 receiver = (p_2) broadcastManager.c;
            Context context = (Context) broadcastManager.b;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The receiver is registered for the purchases-updated broadcast only while receiver.b
            // is false. Setting it true afterwards prevents a second registration.
            if (!receiver.b) {
                context.registerReceiver((p_2) receiver.c.c, filter);
                receiver.b = true;
            }
            i_2.e("BillingClient", "Starting in-app billing setup.");
            // client.g becomes the connection object handed to bindService, and it holds
            // setupListener.
            client.g = new h1.m(client, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // This looks for services that answer the bind action inside the com.android.vending
            // package. An empty or null result means billing is unavailable.
            List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    // Only a named service from com.android.vending is bound. Anything else is
                    // reported as unavailable.
                    if ("com.android.vending".equals(packageName) && name != null) {
                        ComponentName componentName = new ComponentName(packageName, name);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(componentName);
                        bindIntent.putExtra("playBillingLibraryVersion", client.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE. A false return means the bind was
                        // refused, and it is reported like a missing service.
                        if (client.e.bindService(bindIntent, client.g, 1)) {
                            i_2.e("BillingClient", "Service was bonded successfully.");
                        } else {
                            i_2.f("BillingClient", "Connection to Billing service is blocked.");
                            client.a = 0;
                            i_2.e("BillingClient", "Billing service unavailable on device.");
                            setupListener.a(n_2.c);
                        }
                    } else {
                        i_2.f("BillingClient", "The device doesn't have valid Play Store.");
                        client.a = 0;
                        i_2.e("BillingClient", "Billing service unavailable on device.");
                        setupListener.a(n_2.c);
                    }
                } else {
                    client.a = 0;
                    i_2.e("BillingClient", "Billing service unavailable on device.");
                    setupListener.a(n_2.c);
                }
            } else {
                client.a = 0;
                i_2.e("BillingClient", "Billing service unavailable on device.");
                setupListener.a(n_2.c);
            }
        }

        // unlockHelper is started on every onCreate, and again after each handled purchase.
        if(unlockHelper == null)
            unlockHelper = new UnlockHelper(this);

        unlockHelper.start();


        // Only locked installs initialize ads. onInitializationComplete then loads the first ad.
        if (!PermissionUtils.isUnlocked() && !PermissionUtils.isUnlocked()) {
            UnityAds.initialize(getApplicationContext(), gameId, testMode, MainActivity.this);
        }
    }

    /**
     * The search is skipped when the query equals the last one ignoring case, so typing "Bell"
     * after "bell" does nothing. Without storage permission it asks under code 101 for a larger
     * permission set than onCreate, including audio recording.
     */
    public final void searchSongs(String query) {
        if(query.equalsIgnoreCase(searchQuery))
            return;

        // searchQuery is updated before the permission check, so a denied request still counts
        // this query as searched.
        searchQuery = query;

        if (PermissionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            LoadSongsTask loadSongsTask = new  LoadSongsTask(searchQuery);
            loadSongsTask.execute();
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.RECORD_AUDIO",
                    "android.permission.READ_CONTACTS",
                    "android.permission.WRITE_CONTACTS"
            }, 101);
        }
    }

    @Override
    public void onBackPressed() {

        if (searchView != null) {
            if (!searchView.isIconified()) { // Check if the search View is open, to close search view by back button press
                searchView.onActionViewCollapsed();
                backPressedOnce = false;
            }
        }

        // Only an expanded sheet is collapsed. A collapsed or hidden sheet lets the press continue
        // to the drawer and exit checks.
        if (sheetBehavior != null) {
            if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                backPressedOnce = false;
            }
        }
        if (((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START)) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
            backPressedOnce = false;
        }
        // Every press reaches this check, including one that just closed something.
        if (!backPressedOnce) {
            Toast.makeText(this, "Press back again to exit.", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
        } else {
            // Reached only on the second consecutive press that found the flag already true.
            ExitHelper.exit();
        }
    }

    /**
     * Loads songs for one query on a background thread, then rebinds both the top song list and
     * the tab pager on the main thread. Each search creates a new task, and the shown list stays
     * unchanged until that task's onPostExecute.
     */
    public final class LoadSongsTask extends AsyncTask {

        public String query = "";

        /** This search's result; the shown list stays as it is until onPostExecute. */
        public List<Song> found;

        public LoadSongsTask(String q) {
            query = q;
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // querySongs runs with 1 and this task's query, in the background.
            found = SongLoader.querySongs(MainActivity.this, 1, query);
            // The pager adapter is also built here, so its four fragments receive this task's
            // query. onPostExecute installs it from the shared tabsAdapter field.
            tabsAdapter = new TabsAdapter(MainActivity.this.getSupportFragmentManager(), tabs, query);

            return "Executed";
        }

        @Override
        public void onPostExecute(Object obj) {
            // songs is replaced only now, on the main thread, so the indices SongClickListener
            // reads match the adapter built just below.
            songs = found;
            // An empty result hides both the header and the horizontal list instead of showing an
            // empty row.
            if(songs.size() > 0) {
                songHeaderText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter receives the list, its size and a fresh SongClickListener that reads
                // from the same songs field.
                songsAdapter = new RingtoneAdapter(songs, songs.size(), new SongClickListener(), MainActivity.this);
                recyclerView.setAdapter(songsAdapter);
            }
            else {
                recyclerView.setVisibility(View.GONE);
                songHeaderText.setVisibility(View.GONE);
            }

            // Installing the new adapter replaces the pages of any earlier search.
            viewPager.setAdapter(tabsAdapter);

            magicIndicator = null;

            // The indicator and its navigator are rebuilt on each load so they follow the newly
            // installed adapter.
            magicIndicator = (MagicIndicator) MainActivity.this.findViewById(R.id.magic_indicator);
            magicIndicator.setBackgroundColor(MainActivity.this.getResources().getColor(R.color.colorPrimary));
                CommonNavigator commonNavigator = new CommonNavigator(MainActivity.this);
            commonNavigator.setAdjustMode(true);

                commonNavigator.setAdapter(new MainActivityBinding(MainActivity.this));

            magicIndicator.setNavigator(commonNavigator);

                LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // The 1 dp divider padding is converted to pixels for the screen's density.
            titleContainer.setDividerPadding(UIUtil.dip2px(MainActivity.this, 1.0));
            titleContainer.setDividerDrawable(MainActivity.this.getResources().getDrawable(R.drawable.simple_splitter));

            // Keep the indicator in step with the pager's page changes, through one listener only.
            ViewPagerHelper.PageChangeListener pageChangeListener = new ViewPagerHelper.PageChangeListener(magicIndicator);
            if (viewPager.mOnPageChangeListeners == null) {
                viewPager.mOnPageChangeListeners = new ArrayList<>();
            }
            // Without the clear, every search would add one more listener on the same pager.
            viewPager.mOnPageChangeListeners.clear();
            viewPager.mOnPageChangeListeners.add(pageChangeListener);
        }
    }

    /**
     * This starts the first ad load, and AdLoadListener receives the result.
     */
    @Override
    public void onInitializationComplete() {
        UnityAds.load(adPlacement, adLoadListener);
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) { }

    /**
     * The switch saves its own new checked state. The close button collapses the sheet. The theme
     * card flips the switch and then saves. Any other id, such as the bottom sheet itself, does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.chkDarkTheme) {
            if (id != R.id.imgClose) {
                if (id == R.id.viewDarkTheme) {
                    this.darkThemeSwitch.setChecked(!this.darkThemeSwitch.isChecked());
                    // The preference is written with commit before applyTheme runs.
                    mainApp.prefs.edit().putBoolean(getString(R.string.key_isdark_theme), this.darkThemeSwitch.isChecked()).commit();
                    PermissionUtils.applyTheme(this);
                }
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else {
            mainApp.prefs.edit().putBoolean(getString(R.string.key_isdark_theme), this.darkThemeSwitch.isChecked()).commit();
            PermissionUtils.applyTheme(this);
        }
    }

    /**
     * Attached to RingtoneAdapter items. Only clicks on views with id image are handled, and each
     * must carry an Integer tag that indexes songs.
     */
    public class SongClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            if (view.getId() == R.id.image) {
                // The tag is unboxed here, so a null tag throws a NullPointerException.
                int intValue = (Integer) view.getTag();
                final Song song = songs.get(intValue);
                songTitle.setText(song.title);
                albumName.setText(song.album);
                // The ringtone-only actions and the play button start hidden. They reappear below
                // according to the song type, or once the file is prepared.
                setRingtoneView.setVisibility(View.GONE);
                setContactRingtoneView.setVisibility(View.GONE);
                playStopButton.setVisibility(View.GONE);
                // The player is stopped if playing and reset either way, because setDataSource
                // needs the player in its idle state.
                if (mediaPlayer != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                        } else {
                            mediaPlayer.reset();
                        }
                        mediaPlayer.setDataSource(song.path);
                        // prepare is synchronous and blocks the main thread until the file is
                        // ready. On an IOException the play button stays hidden.
                        mediaPlayer.prepare();
                        playStopButton.setVisibility(View.VISIBLE);
                        playStopButton.setImageResource(R.drawable.icn_play_button);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The flags are checked in the order alarm, music, notification, ringtone, and
                // only the first match applies. A song flagged both alarm and ringtone gets the
                // alarm icon and no set actions.
                if (song.alarm == 1) {
                    albumArt.setImageResource(R.drawable.icn_alarm);
                } else if(song.music == 1){
                    String aid = "" + mainApp.getAlbumArtUri(song.album);
                    // Glide loads the album art with a placeholder and full disk caching, skipping
                    // the memory cache. It uses a 0.5 thumbnail and a cross-fade into albumArt.
                    RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.get(MainActivity.this).requestManagerRetriever.get(MainActivity.this).load(aid)
                            .apply(new RequestOptions()
                            .placeholder(R.drawable.icn_music_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true));
                    requestBuilder.thumbnail(0.5f);
                    DrawableTransitionOptions transition = new DrawableTransitionOptions();
                    transition.crossFade();
                    requestBuilder.transition(transition);
                    requestBuilder.into(albumArt);
                } else if (song.notification == 1) {
                    albumArt.setImageResource(R.drawable.icn_notification);
                } else if (song.ringtone == 1){
                    setRingtoneView.setVisibility(View.VISIBLE);
                    setContactRingtoneView.setVisibility(View.VISIBLE);
                    albumArt.setImageResource(R.drawable.icn_ringtone);
                }

                // Every listener is replaced on every tap, so each button acts on the song opened
                // last. Delete also receives that song's index i.
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                playStopButton.setOnClickListener(new PlayButtonClickListener(MainActivity.this));
                setRingtoneView.setOnClickListener(new SetRingtoneClickListener(MainActivity.this, song));
                setContactRingtoneView.setOnClickListener(new NoOpClickListener(MainActivity.this));
                editView.setOnClickListener(new OpenEditorClickListener(MainActivity.this, song));
                final int i = intValue;
                deleteView.setOnClickListener(new DeleteClickListener(MainActivity.this, song, i));

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Only a player that is playing is paused, reset and has its sheet collapsed. A prepared but
     * silent player keeps its source.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.reset();
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * After release, mediaPlayer is no longer usable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * searchView exists only after this inflation, which is why onBackPressed checks it for null.
     * setIconified(false) opens the search field straight away.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);

        searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();

        searchView.setQueryHint("Search Music");
        searchView.setOnQueryTextListener(this);

        searchView.setIconified(false);

        return true;
    }

    /**
     * Only request 1138 with a non-empty claimcode extra is handled. If a code is already stored,
     * a match ignoring case unlocks and any other code locks. If none is stored, the new code is
     * saved, the app is unlocked and a timed dialog is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1138) {
            String claimCode = intent != null ? intent.getStringExtra("claimcode") : null;
            if (claimCode != null && claimCode.length() > 0) {
                String savedCode = mainApp.prefs.getString("claimcode", "");
                if (savedCode.length() > 0) {
                    if (!savedCode.equalsIgnoreCase(claimCode)) {
                        mainApp.prefs.edit().putBoolean("isappunlocked", false).commit();
                    } else {
                        mainApp.prefs.edit().putBoolean("isappunlocked", true).commit();
                    }
                } else {
                    // First claim: show a progress dialog while the features unlock.
                    AlertDialog.Builder builder = new AlertDialog.Builder(unlockHelper.context);
                    LinearLayout layout = new LinearLayout(unlockHelper.context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(layoutParams);
                    layout.setGravity(Gravity.CLIP_VERTICAL);
                    layout.setPadding(30, 30, 30, 30);
                    TextView titleView = new TextView(unlockHelper.context);
                    titleView.setText("Redeemer promo code claim");
                    titleView.setPadding(40, 40, 40, 40);
                    titleView.setGravity(Gravity.LEFT);
                    titleView.setTextSize(20.0f);
                    TextView statusView = new TextView(unlockHelper.context);
                    statusView.setText("Unlocking Features..");
                    statusView.setAllCaps(true);
                    statusView.setTextSize(14.0f);
                    LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    statusParams.bottomMargin = 5;
                    layout.addView(statusView, statusParams);
                    builder.setView(layout);
                    builder.setCustomTitle(titleView);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Done", new ClaimDismissListener(unlockHelper));
                    AlertDialog dialog = builder.create();
                    try {
                        dialog.show();
                        // The timer lasts one second per unlock step plus one. For example, 4
                        // steps run 5000 ms with a tick every 1000 ms. stepIndex restarts at 0 for
                        // each claim.
                        int length = UnlockHelper.unlockSteps.length;
                        UnlockHelper.stepIndex = 0;
                        new ClaimCountDownTimer(unlockHelper, (length + 1) * 1000, 1000L, layout).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The code is saved and the app unlocked even when showing the dialog fails,
                    // because the catch above only logs.
                    mainApp.prefs.edit().putString("claimcode", claimCode).commit();
                    mainApp.prefs.edit().putBoolean("isappunlocked", true).commit();
                }
            }
        }
    }

    /**
     * Builds an AppCompat dialog from its AlertController parts, then puts the unlock_popup layout
     * in as the custom view. Each of the four links dismisses the dialog after its action.
     */
    public void showUnlockDialog() {

        // resolveDialogTheme with 0 gives the default dialog theme, which both the wrapped context
        // and the dialog use.
        int themeResId = androidx.appcompat.app.AlertDialog.resolveDialogTheme(this, 0);
        ContextThemeWrapper themedContext = new ContextThemeWrapper(this, androidx.appcompat.app.AlertDialog.resolveDialogTheme(this, themeResId));
        // An empty AlertParams is applied, so the dialog has no title, message or buttons of its
        // own.
        AlertController.AlertParams builder = new AlertController.AlertParams(themedContext);
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog(themedContext, themeResId);
        builder.apply(dialog.alertController);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);

        DialogInterface.OnKeyListener onKeyListener = builder.mOnKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }


        LayoutInflater inflater = LayoutInflater.from(this);
        // The title feature must be dropped before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = inflater.inflate(R.layout.unlock_popup, null);
        TextView txtClose = (TextView)contentView.findViewById(R.id.txtClose);

        TextView txtBuyProApp = (TextView)contentView.findViewById(R.id.txtBuyProApp);
        txtBuyProApp.setPaintFlags(txtBuyProApp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtBuyProApp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Activity activity = MainActivity.this;
                Intent intent = new Intent("android.intent.action.VIEW");
                // This opens the app's listing page with a referrer parameter built from this
                // package name, limited to the com.android.vending package.
                String urlString = "https://play.google.com/store/apps/details";
                android.net.Uri.Builder builder = Uri.parse(urlString).buildUpon();
                builder.appendQueryParameter("id", "com.example.proapp");
                String referrer = "utm_source" + "%3D" + activity.getPackageName() + "%26" +
                        "utm_medium" + "%3D" + "INA" + "%26" + "anid" + "%3D" + "redeemer";
                builder.appendQueryParameter("referrer", referrer);
                intent.setData(builder.build());
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        TextView txtUnlock = (TextView)contentView.findViewById(R.id.txtUnlock);
        txtUnlock.setPaintFlags(txtUnlock.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtUnlock.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Unlock passes the second SkuDetails entry, with this activity, to
                // billingClient.a. Results return through purchasesListener.
                if (skuDetails != null && !skuDetails.isEmpty()) {
                    com.android.billingclient.api.c.a_2 paramsBuilder = new com.android.billingclient.api.c.a_2();
                    SkuDetails details = skuDetails.get(1);
                    ArrayList list = new ArrayList<>();
                    list.add(details);
                    paramsBuilder.a = list;
                    com.android.billingclient.api.c purchaseParams = paramsBuilder.a();
                    billingClient.a(MainActivity.this, purchaseParams);
                }
                dialog.dismiss();
            }
        });
        TextView txtTip = (TextView)contentView.findViewById(R.id.txtTip);
        txtTip.setPaintFlags(txtTip.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtTip.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (skuDetails != null && !skuDetails.isEmpty()) {
                    com.android.billingclient.api.c.a_2 paramsBuilder = new com.android.billingclient.api.c.a_2();
                    // Tip passes the first SkuDetails entry the same way.
                    SkuDetails details = skuDetails.get(0);
                    ArrayList list = new ArrayList<>();
                    list.add(details);
                    paramsBuilder.a = list;
                    com.android.billingclient.api.c purchaseParams = paramsBuilder.a();
                    billingClient.a(MainActivity.this, purchaseParams);
                }
                dialog.dismiss();
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Use the inflated layout as the dialog's content view.
        AlertController controller = dialog.alertController;
        // The custom view is set before show, so it is in place when the dialog first builds its
        // content.
        controller.mView = contentView;
        controller.mViewLayoutResId = 0;
        controller.mViewSpacingSpecified = false;
        dialog.show();
    }

    /**
     * Returns at once while paused or unlocked. For the matching placement it always counts a
     * request, but shows only on the first call or when forced. The ad then appears after a 3000
     * ms progress dialog, with adCount raised and adShown set.
     */
    public void showAd(final Activity activity, String placement, boolean force) {
        if (!isResumed || PermissionUtils.isUnlocked()) {
            return;
        }

        if (placement.equalsIgnoreCase(adPlacement)) {
            adRequests = adRequests + 1;
            if (!adShown || force) {
                final ProgressDialog progressDialog = ProgressDialog.show(activity, "Please Wait", "Loading Advertisement, Please Wait....", true);
                progressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // adShown is set when the ad is shown, not when the call is made, so a
                        // second call during the 3000 ms wait still passes the check.
                        adCount++;
                        adShown = true;
                        UnityAds.show(activity, adPlacement, new UnityAdsShowOptions(), adShowListener);
                        progressDialog.dismiss();
                    }
                }, 3000);
            }
        }
    }

    /**
     * Only the first result, write storage, decides. A grant loads every song with an empty query,
     * and a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new LoadSongsTask("").execute();
            } else {
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds four fragments up front for one query. getCount uses tabList's size while getItem
     * indexes fragments, so both must keep the same length.
     */
    public class TabsAdapter extends FragmentPagerAdapter {

        public List<TabInfo> tabList;
        public List<androidx.fragment.app.Fragment> fragments;
        public String query = "";

        public TabsAdapter(androidx.fragment.app.FragmentManager fragmentManager, List<TabInfo> tabs, String q) {
            super(fragmentManager);
            tabList = tabs;
            fragments = new ArrayList<>();
            fragments.clear();
            query =q;

            // These fragments pair with All, Ringtone, Notification and Alarm in that order,
            // taking the arguments 0, 2, 4 and 3 together with the query.
            fragments.add(new RingtoneListFragment().newInstance(0, query));
            fragments.add(new RingtoneListFragment().newInstance(2, query));
            fragments.add(new RingtoneListFragment().newInstance(4, query));
            fragments.add(new RingtoneListFragment().newInstance(3, query));
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    // Typing searches once the text has rested for half a second.
    @Override
    public boolean onQueryTextChange(String text) {
        // The previous pending search is removed before the new one is posted. Typing "abc"
        // quickly posts three runnables, but only the last runs, 500 ms after the final key.
        handler.removeCallbacks(runnable);
        runnable = new app.ringtone.MainLoadRunnable(this, text);
        handler.postDelayed(runnable, 500);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Submitting cancels any pending delayed search and searches at once. searchSongs still
        // skips a query equal to the last one.
        handler.removeCallbacks(runnable);
        searchSongs(text);
        return true;
    }

    /**
     * Settings opens its activity. Record opens the editor with a "record" URI under request 1,
     * which onActivityResult does not handle. Remove Ads opens the unlock dialog. The drawer
     * closes after any item.
     */
    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.navRecord) {
            Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("record"));
            intent.putExtra("was_get_content_intent", false);
            intent.setClassName("com.draritro.ringtonemaker", "com.draritro.ringtonemaker.activities.EditRingtoneActivity");
            startActivityForResult(intent, 1);
        } else if (id == R.id.navRemoveAds) {
            showUnlockDialog();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return true;
    }

    // google in_app
    public final void handlePurchase(com.android.billingclient.api.Purchase purchase) {
        // A missing purchaseState reads as 1. Any value other than 4 maps to code 1 and unlocks
        // the app, while 4 locks it.
        int state = purchase.c.optInt("purchaseState", 1);
        int purchaseStateCode;
        if (state != 4) {
            purchaseStateCode = 1;
        } else {
            purchaseStateCode = 2;
        }

        if(purchaseStateCode == 1) {
            mainApp.prefs.edit().putBoolean("isappunlocked", true).commit();
        } else {
            mainApp.prefs.edit().putBoolean("isappunlocked", false).commit();
        }

        // Acknowledge a completed purchase that has not been acknowledged yet.
        if (purchaseStateCode == 1 && !purchase.c.optBoolean("acknowledged", true)) {
            // The token is read from "token", falling back to "purchaseToken".
            String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));

            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }

            h1.a_2 acknowledgePurchaseParams = new h1.a_2();
            acknowledgePurchaseParams.a = token;

            h1.b_2 listener = new h1.b_2() {};
            com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) billingClient;
            // Each of the first three checks ends without sending. Only when all three pass is
            // client.g called with an s_2, a 30000 ms value and a q_2, and a null return leads to
            // client.e().
            if (!client.b()) {
                d_2 result = n_2.k;
            } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                i_2.f("BillingClient", "Please provide a valid purchase token.");
                d_2 result = n_2.h;
            } else if (!client.k) {
                d_2 result = n_2.b;
            } else if (client.g(new s_2(client, acknowledgePurchaseParams, listener), 30000L,
                    new q_2(listener, 0), client.c()) == null) {
                client.e();
            }
        }

        // Every handled purchase starts unlockHelper again.
        if(unlockHelper == null)
            unlockHelper = new UnlockHelper(this);

        unlockHelper.start();
    }

    /**
     * Static, so the anonymous purchasesListener can pass in the activity. It unlocks the app
     * before showing anything, for both code 0 and code 7. In the dialog, Restart runs
     * AppRatingListener and Ok only closes.
     */
    public static void showPurchaseThanks(MainActivity mainActivity, int responseCode) {

        mainApp.prefs.edit().putBoolean("isappunlocked", true).commit();

        int themeResId = androidx.appcompat.app.AlertDialog.resolveDialogTheme(mainActivity, 0);
        ContextThemeWrapper themedContext = new ContextThemeWrapper(mainActivity, androidx.appcompat.app.AlertDialog.resolveDialogTheme(mainActivity, themeResId));
        AlertController.AlertParams builder = new AlertController.AlertParams(themedContext);

        builder.mTitle = "Thank you for the purchase";
        builder.mMessage = "App unlocked successfully, Please restart the app.";
        builder.mIconId = R.mipmap.ic_launcher;

        DialogInterface.OnClickListener listener = new AppRatingListener(mainActivity);
        builder.mPositiveButtonText = "Restart";
        builder.mPositiveButtonListener = listener;

        builder.mNegativeButtonText = "Ok";
        builder.mNegativeButtonListener = null;
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog(themedContext, themeResId);
        // Applying the params copies the title, message, icon and both buttons into the dialog's
        // controller before it is shown.
        builder.apply(dialog.alertController);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);

        DialogInterface.OnKeyListener onKeyListener = builder.mOnKeyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        dialog.show();
    }

}
