/*
 * Shows the puzzle images from LevelRepository full screen in a swipeable ViewPager, starting at
 * the index passed in the launching Intent, and lets the user set the current image as the device
 * wallpaper. The page-change listener keeps the position field in step with the visible page, and
 * setAsWallpaper reads that field to pick which asset to decode. Two seconds after each wallpaper
 * attempt an interstitial ad is shown, or a separately loaded backup unit when the main one isn't
 * ready. Background music comes from a MusicService bound in onCreate, paused in onPause, resumed
 * in onResume and unbound in onDestroy, while ad and screen events go to an analytics Tracker.
 */
package com.telvazo.wallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telvazo.HomeActivity;
import com.telvazo.WallpaperActivity;
import com.telvazo.ads.AdHelper;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.puzzle.Level;
import com.telvazo.puzzle.LevelRepository;
import com.telvazo.utils.CustomeApplication;
import com.telvazo.utils.MusicService;
import com.telvazo.utils.SettingsManager;
import com.telvazo.utils.SoundManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PagerActivity extends AppCompatActivity {

    /**
     * Set from HomeActivity's static reference in onCreate, replaced by the bound instance once
     * onServiceConnected runs, and null after disconnection; onResume and onPause check it before
     * use.
     */
    private MusicService musicService;
    /**
     * Assigned the application context in onCreate so static code can reach a Context; it stays
     * null until this activity has been created.
     */
    public static Context appContext;
    private static final String TAG = PagerActivity.class.getSimpleName();
    /**
     * Static, so the values read from SettingsManager in onCreate are shared by every instance and
     * reflect the latest onCreate.
     */
    private static boolean soundEnabled;
    private static boolean musicEnabled;
    private SoundManager soundManager;
    private Button btnLeft, btnRight, btnSetWallpaper;
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    private List<Level> puzzleItems;
    /**
     * Index of the visible page: first the Intent's position extra, then each selected page;
     * setAsWallpaper uses it to index puzzleItems.
     */
    private int position;
    private TextView titleView;
    private Tracker tracker;
    private Handler handler;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Lets unbindMusicService unbind at most once after each bind.
     */
    private boolean serviceBound = false;

    /**
     * Receives the service instance through MusicService's LocalBinder, which hands back the
     * object directly for a service in the same process.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            musicService = ((MusicService.LocalBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName className) {
            musicService = null;
        }
    };
    /**
     * Back navigation is swallowed, so the screen is left through its buttons, such as the left
     * one, which opens WallpaperActivity and finishes this one.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }
    void bindMusicService() {
        Intent intent = new Intent(PagerActivity.this, MusicService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the connection arrives later
        // through serviceConnection.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        serviceBound = true;
    }
    void unbindMusicService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Prefers the Google Play app when an activity from package com.android.vending can handle the
     * market URI, and otherwise opens the web store URL in a browser.
     */
    public static void openDeveloperPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID"));
        boolean marketFound = false;

        // find all applications able to handle our intent
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-activity context, since
                // this static method accepts any Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // set our other app's components
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                // Only the first matching Play activity is launched.
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            // Reached when no Play activity resolved, including when the query returned an empty
            // list.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
            context.startActivity(webIntent);
        }
    }
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        // Does nothing when no bind is recorded.
        unbindMusicService();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpapers_pager);
        appContext = getApplicationContext();
        //Init google analytics
        tracker = ((CustomeApplication) getApplication()).getTracker();

        // The launching Intent must carry extras; a missing position key yields 0, the first page.
        position = this.getIntent().getExtras().getInt("position");
        // Runs before the adapter is set because it looks up viewPager, which the next steps
        // configure.
        initViews();
        LevelRepository levelRepository = new LevelRepository(this.getApplicationContext());
        puzzleItems = levelRepository.getLevels();
        // The application context keeps the adapter from referencing the activity; the same list
        // stays in puzzleItems for setAsWallpaper.
        adapter = new ImagePagerAdapter(this.getApplicationContext(), puzzleItems);
        viewPager.setAdapter(adapter);
        // Follows setAdapter so the index refers to an existing page; position already holds this
        // index, so setAsWallpaper works before any swipe.
        viewPager.setCurrentItem(position);
        registerForContextMenu(viewPager);
        initAds();
        soundEnabled = SettingsManager.isSoundEnabled(this);
        musicEnabled = SettingsManager.isMusicEnabled(this);
        soundManager = SoundManager.getInstance(this);
        // Binding delivers the service asynchronously, so until onServiceConnected fires the field
        // holds HomeActivity's static instance, which the first onResume may use.
        bindMusicService();
        musicService = HomeActivity.musicService;

    }

    private void initViews() {
        // One typeface from assets is shared by the title and all three buttons.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font_one.ttf");
        titleView = findViewById(R.id.txtTitle);
        titleView.setTypeface(typeface);
        viewPager = findViewById(R.id.viewpager);
        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Only the selected index is needed; the scroll callbacks are left empty.
                        setPosition(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                });
        btnSetWallpaper = findViewById(R.id.btnSetAsWallpaper);
        btnSetWallpaper.setTypeface(typeface);
        btnSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button plays the click sound only when the sound setting read in onCreate
                // is on, then performs its action.
                if (soundEnabled) {
                    soundManager
                            .playSound(R.raw.click, 1.0F, 1.0F, 1, 0);
                }
                setAsWallpaper();
            }
        });
        btnRight = findViewById(R.id.btnRight);
        btnRight.setTypeface(typeface);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundEnabled) {
                    soundManager
                            .playSound(R.raw.click, 1.0F, 1.0F, 1, 0);
                }
                openDeveloperPage(PagerActivity.this);
            }
        });
        btnLeft = findViewById(R.id.btnLeft);
        btnLeft.setTypeface(typeface);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundEnabled) {
                    soundManager
                            .playSound(R.raw.click, 1.0F, 1.0F, 1, 0);
                }
                openWallpaperScreen();
            }
        });

    }

    /**
     * Finishing here removes the pager from the back stack, so leaving WallpaperActivity does not
     * return to it.
     */
    private void openWallpaperScreen() {
        Intent wallIntent = new Intent(this.getApplicationContext(),
                WallpaperActivity.class);
        startActivity(wallIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key reaches onBackPressed; auto-repeats with a repeat
        // count above 0 go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void setPosition(int position) {
        this.position = position;
    }

    /**
     * Decodes the current page's asset again rather than reusing the page's bitmap, then hands it
     * to the system wallpaper.
     */
    private void setAsWallpaper() {
        final Bitmap decodedSampleBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            // position is the page last selected, so the wallpaper matches what the user sees.
            InputStream in = getAssets().open(puzzleItems.get(position).getImage());
            decodedSampleBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();

            // Needs the SET_WALLPAPER permission; if an IOException is thrown here, the recycle
            // and the toast are skipped.
            getApplication().setWallpaper(decodedSampleBitmap);
            // Frees this bitmap's pixel memory right after the wallpaper call returns.
            decodedSampleBitmap.recycle();
            Toast.makeText(getApplicationContext(), R.string.txtWallpaperSet,
                    Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Open ad after 2s delay
        handler = new Handler();
        // Scheduled after the try block, so the ad follows even when decoding or setting the
        // wallpaper failed; the new Handler uses the main thread's looper because onClick runs
        // there.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitialAd();
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        // The banner is resumed here and paused in onPause, following the activity lifecycle.
        if(adView!= null){
            adView.resume();
        }
        // Music resumes only when enabled in settings and a service reference exists, while
        // onPause pauses it regardless of the setting.
        if (musicEnabled && musicService != null)
            musicService.resumeMusic();
        if (soundEnabled){
            // A resume sound plays on every return to the foreground, including the first display
            // after onCreate.
            soundManager.playSound(R.raw.resume, 1.0F, 1.0F, 1, 0);
        }
        // [START screen_view_hit]
        Log.i(TAG, "Setting screen name: " + TAG);
        // Each resume logs a screen view named with a fixed prefix plus this class's simple name.
        tracker.setScreenName("Brawl Stars: " + TAG);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
        super.onResume();
    }

    @Override
    public void onPause() {
        if(adView!=null){
            adView.pause();
        }
        if(musicService != null)
            musicService.pauseMusic();
        super.onPause();
    }

    /**
     * Sets the interstitial's unit and listener first, then loads the banner and requests the
     * first interstitial so one may be ready when setAsWallpaper schedules it.
     */
    private void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_pager_interstitial));
        // Each callback sends an Admob event labelled with its stage and writes a log line.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("InterstitialAd - Pager")
                        .setLabel("Ad Loaded")
                        .build());
                super.onAdLoaded();
                Log.v(TAG, "FullAd Admob is Loaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("InterstitialAd - Pager")
                        .setLabel("Failed to load")
                        .build());
                Log.v(TAG, "FullAd Admob Failed to load");
            }
            @Override
            public void onAdOpened() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("InterstitialAd - Pager")
                        .setLabel("Ad Opened")
                        .build());
                Log.v(TAG, "FullAd Admob is Opened");
            }

            @Override
            public void onAdClosed() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("InterstitialAd - Pager")
                        .setLabel("Ad Closed")
                        .build());
                Log.v(TAG, "FullAd Admob is Closed");
            }
        });
        initBannerAd();
        loadInterstitialAd();

    }

    /**
     * Visibility follows the load result: VISIBLE on success, GONE on failure, so a failed banner
     * takes no layout space.
     */
    private void initBannerAd() {
        adView = findViewById(R.id.mAdView);
        adView.loadAd(AdHelper.buildAdRequest(this));
        adView.setAdListener(new AdListener() {
                                 @Override
                                 public void onAdLoaded() {
                                     tracker.send(new HitBuilders.EventBuilder()
                                             .setCategory("Admob")
                                             .setAction("BannerAd - Pager")
                                             .setLabel("Ad Loaded")
                                             .build());
                                     adView.setVisibility(View.VISIBLE);
                                     Log.v(TAG, "Banner Admob is Loaded");
                                 }
                                 @Override
                                 public void onAdFailedToLoad(int errorCode) {
                                     tracker.send(new HitBuilders.EventBuilder()
                                             .setCategory("Admob")
                                             .setAction("BannerAd - Pager")
                                             .setLabel("Failed to load")
                                             .build());
                                     adView.setVisibility(View.GONE);
                                     Log.v(TAG, "Banner Admob Failed to load");
                                 }
                                 @Override
                                 public void onAdOpened() {
                                     tracker.send(new HitBuilders.EventBuilder()
                                             .setCategory("Admob")
                                             .setAction("BannerAd - Pager")
                                             .setLabel("Ad Opened")
                                             .build());
                                 }
                                 @Override
                                 public void onAdClosed() {
                                     tracker.send(new HitBuilders.EventBuilder()
                                             .setCategory("Admob")
                                             .setAction("BannerAd - Pager")
                                             .setLabel("Ad Closed")
                                             .build());
                                 }
                             }
        );
    }
    /**
     * Requests a new ad only when none is loaded, so a ready ad is not replaced.
     */
    private void loadInterstitialAd(){
        //Load inter ad too
        if(!interstitialAd.isLoaded()){
            interstitialAd.loadAd(AdHelper.buildAdRequest(this));
        }
    }

    /**
     * Shows the primary ad if it is ready, or else starts the backup unit; the log line is written
     * in both cases.
     */
    private void showInterstitialAd(){
        //Show interstitial ad
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showBackupAd();
        }
        Log.v(TAG,"Show FullAd Admob");
    }

    /**
     * Builds a fresh InterstitialAd on each call, so every miss of the primary ad starts its own
     * backup load.
     */
    private void showBackupAd(){
        if(!interstitialAd.isLoaded()){
            final InterstitialAd backupAd = new InterstitialAd(this);
            backupAd.setAdUnitId(getResources().getString(R.string.ad_back_interstitial));
            backupAd.loadAd(AdHelper.buildAdRequest(this));
            backupAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shown straight from the load callback, so the ad may appear well after the
                    // two-second delay, once the network request completes.
                    backupAd.show();
                    Log.v(TAG,"Show BackupAd Admob");
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Admob")
                            .setAction("BackupAd - Pager")
                            .setLabel("Ad Loaded")
                            .build());
                    super.onAdLoaded();
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On failure nothing is shown and no new request is made.
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Admob")
                            .setAction("BackupAd - Pager")
                            .setLabel("Failed to load")
                            .build());
                    Log.v(TAG, "BackupAd Admob Failed to load");
                }

                @Override
                public void onAdOpened() {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Admob")
                            .setAction("BackupAd - Pager")
                            .setLabel("Ad Opened")
                            .build());
                    Log.v(TAG, "BackupAd Admob is Opened");
                }

                @Override
                public void onAdClosed() {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Admob")
                            .setAction("BackupAd - Pager")
                            .setLabel("Ad Closed")
                            .build());
                    Log.v(TAG, "BackupAd Admob is Closed");
                }
            });
        }
    }


}
