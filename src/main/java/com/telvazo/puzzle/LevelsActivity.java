/*
 * Shows a grid of puzzle levels and opens the puzzle screen for any level the player has already
 * unlocked. The left button returns to the home screen and the right one opens settings. onCreate
 * sets up the views, ads, analytics tracker, sound flags and music binding. Every onResume replays
 * the entrance animations, resumes music, reports a screen view, advances a visit counter kept in
 * shared preferences and rebuilds the level grid. When the counter reaches 3 an interstitial is
 * requested, and the ad listeners set it back to zero when an ad closes or fails.
 */
package com.telvazo.puzzle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telvazo.HomeActivity;
import com.telvazo.PuzzleActivity;
import com.telvazo.ads.AdHelper;
import com.telvazo.ads.NativeAdLoader;
import com.telvazo.ads.callback.AdViewListener;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.utils.CustomeApplication;
import com.telvazo.utils.MusicService;
import com.telvazo.utils.SettingsManager;
import com.telvazo.utils.SoundManager;

import java.util.List;

public class LevelsActivity extends AppCompatActivity {
    private GridView levelsGrid;
    private LevelAdapter levelAdapter;
    private TextView titleText;
    private View titleLayout, contentLayout;
    /**
     * The simple class name serves as the log tag and as the suffix of the analytics screen name.
     */
    private String tag = getClass().getSimpleName();
    Button rightButton, leftButton;

    //Sound settings
    private SoundManager soundPlayer;
    /**
     * Static and refreshed only in onCreate; the click handlers and onResume read these to decide
     * whether to play sounds and resume music.
     */
    private static boolean soundEnabled = false;
    private static boolean musicEnabled = false;
    private SettingsManager preferences;
    private MusicService musicService;

    private Tracker tracker;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;

    /**
     * Overwritten by each loadLevels call with the adapter's item count.
     */
    public static int totalLevels = 0;
    /**
     * Counts visits to this screen across launches; it is persisted under "levels_number" in the
     * "myPrefsKey" preferences and drives how often an interstitial is requested.
     */
    public int levelCount = 0;
    /**
     * Set by bindMusicService and cleared by unbindMusicService, so unbindService runs at most
     * once per bind; unbinding a connection that is not bound throws IllegalArgumentException.
     */
    private boolean serviceBound=false;

    // Binding the context with content of Service class
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The returned binder is cast to MusicService.LocalBinder so the service instance can
            // be reached through direct method calls.
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            //get service
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the null checks in onResume and onPause skip the
            // service after the connection drops.
            musicService = null;
        }
    };

    // Bind Service when start Activity
    void bindMusicService()
    {
        Intent bindIntent = new Intent(this, MusicService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the connection
        // callback arrives asynchronously.
        bindService(bindIntent, musicConnection, Context.BIND_AUTO_CREATE);
        serviceBound=true;
    }

    // Unbind Service when pause or destroy Activity
    void unbindMusicService()
    {
        // Guards against unbinding twice, since both onPause and onDestroy call this.
        if(serviceBound){
            unbindService(musicConnection);
            serviceBound = false;
        }
    }

    // Release the banner and unbind music when destroyed
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            // Releases the banner's resources before the activity goes away.
            bannerAd.destroy();
        }
        unbindMusicService();//unbind music
        super.onDestroy();
    }

    //Back button does nothing on this screen
    @Override
    public void onBackPressed() {
    }

    //============ Create Level Activity ============
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first because initViews and the ad setup look up their
        // views in it.
        setContentView(R.layout.puzzle_levels);
        //Add GridView
        initViews();

        //Add FullScreen Ad
        setupInterstitialAd();

        //Add Analytics
        tracker = ((CustomeApplication) getApplication()).getTracker();

        //Add native ads
        setupNativeAd();

        // Get Sound setting from SettingManager
        preferences = new SettingsManager(this);
        // Both flags are read once here, so a change made in settings takes effect here only when
        // the activity is created again.
        soundEnabled = SettingsManager.isSoundEnabled(LevelsActivity.this);
        musicEnabled = SettingsManager.isMusicEnabled(LevelsActivity.this);
        soundPlayer = SoundManager.getInstance(this);

        //Get Levels Count saving here
        SharedPreferences prefs = getSharedPreferences("myPrefsKey",
                Context.MODE_PRIVATE);
        // Defaults to 0 on the first run, before anything has been stored.
        levelCount = prefs.getInt("levels_number", 0);

        // The binding completes later, so until onServiceConnected fires the service reference is
        // taken from HomeActivity's static field; the callback then overwrites it.
        bindMusicService();//bind music
        musicService = HomeActivity.musicService;
    }

    //Load Levels
    private void loadLevels() {
        // The list is built fresh on every call, so unlock state changed by a finished puzzle
        // shows up on the next resume.
        LevelRepository repository = new LevelRepository(getApplicationContext());
        List<Level> levels = repository.getLevels();
        levelAdapter = new LevelAdapter(getApplicationContext(),
                levels, 0);
        // The count is refreshed every time the grid is reloaded.
        LevelsActivity.totalLevels = levelAdapter.getCount();
        levelsGrid.setAdapter(levelAdapter);
    }

    //Open Levels
    private void openLevel(int position) {
        Level level = levelAdapter.getLevel(position);
        // A level opens only if its number is at or below the last passed level. For example, with
        // a last passed level of 4, tapping level 3 or 4 opens it and tapping level 5 does
        // nothing.
        int lastPassedLevel = preferences.getLastPassedLevel();
        if (level.getNumber() <= lastPassedLevel) {
            Intent intent = new Intent(this, PuzzleActivity.class);
            // The whole Level object travels as an extra under the key "imagePath", so Level has
            // to be Serializable or Parcelable for putExtra to accept it.
            intent.putExtra("imagePath", level);
            startActivity(intent);
        }
    }

    private void initViews() {
        //load the title font from assets
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font_one.ttf");
        titleText = findViewById(R.id.txtTitle);
        titleText.setTypeface(typeface);

        titleLayout = findViewById(R.id.layTit1e);
        contentLayout = findViewById(R.id.lay1);

        levelsGrid = findViewById(R.id.gvLevels);
        // The tapped grid position is used directly as the adapter index.
        levelsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                openLevel(position);
            }
        });

        leftButton = findViewById(R.id.btnLeft);
        leftButton.setTypeface(typeface);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundEnabled) {
                    soundPlayer.playSound(R.raw.click, 1, 1, 1, 0);
                }
                //If user press left button > back to home scene
                //Go Home Activity
                Intent goHome = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(goHome);
                finish();
            }
        });

        rightButton = findViewById(R.id.btnRight);
        rightButton.setTypeface(typeface);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click sound plays only when sound is enabled; the settings screen is then
                // opened on top of this one.
                if (soundEnabled) {
                    soundPlayer.playSound(R.raw.click, 1, 1, 1, 0);
                }
                //If user press right button > open settings scene
                //--> SettingActivity
                openSettings();
            }
        });
    }

    //Back key goes to onBackPressed, which does nothing here
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, not auto-repeat events; the event is still passed to
        // super afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    //right button click event
    private void openSettings() {
        // This activity is not finished, so returning from settings runs onPause and onResume
        // again, which also advances the visit counter.
        Intent openSettings = new Intent(this, SettingsActivity.class);
        startActivity(openSettings);
    }

    //================= Start On Resume Create Level Activity ================
    @Override
    public void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }

        // Music resumes only if it is enabled and a service reference is available.
        if (musicEnabled) {
            if (musicService != null) {
                musicService.resumeMusic();
            }
        }

        if (soundEnabled) {
            soundPlayer.playSound(R.raw.resume, 1f, 1f, 1, 0);
        }

        // The title and both buttons are made visible as their slide-in animations start.
        contentLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
        titleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_down_in));
        titleLayout.setVisibility(View.VISIBLE);
        rightButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        rightButton.setVisibility(View.VISIBLE);
        leftButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        leftButton.setVisibility(View.VISIBLE);

        Log.i(tag, "Setting screen name: " + tag);

        // Reports a screen view under a fixed prefix followed by the class name.
        tracker.setScreenName("Brawl Stars: " + tag);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Worked example from a stored 0: the first three resumes store 1, 2 and 3. The fourth
        // resume reads 3, requests an ad, resets to 0 and then stores 1, so later requests come
        // every third resume.
        if (levelCount >= 3) {
            requestInterstitialAd();
            levelCount = 0;
        }

        // The counter is incremented and saved after the threshold check, so the reset value from
        // an ad callback is persisted only on the next resume.
        levelCount++;
        SharedPreferences prefs = getSharedPreferences("myPrefsKey",
                Context.MODE_PRIVATE);
        prefs.edit().putInt("levels_number", levelCount).apply();

        Log.d(tag, "levelsCount = " + levelCount);

        super.onResume();
        // The adapter is rebuilt after super.onResume, so levels unlocked while the player was
        // away appear.
        loadLevels();
    }

    /**
     * Called when the system is about to start resuming another activity.
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }

        // The service is unbound first; the reference is kept, so the music can still be paused
        // through it afterwards.
        unbindMusicService();//unbind music

        if (musicService != null) {
            musicService.pauseMusic();
        }

        super.onPause();
    }

    private void setupNativeAd() {
        final CardView cardView = findViewById(R.id.card_view);

        //round the call-to-action button corners
        Drawable drawable = findViewById(R.id.goplayAds_cta).getBackground();
        // The call-to-action view's background has to be a GradientDrawable, or this cast throws
        // ClassCastException; the corners are rounded to 20 px.
        GradientDrawable shape = (GradientDrawable) drawable;
        shape.setCornerRadius(20.0f);

        //Ad source url
        String url = "http://shortlink.example/ads";

        // Config & load Ads
        NativeAdLoader ads = new NativeAdLoader(this);
        ads.setUrl(url);
        ads.setContainer(cardView);
        // On impression the card slides in and a load event is sent; on dismiss a failure event is
        // sent.
        ads.setListener(new AdViewListener() {
            @Override
            public void onImpression() {
                cardView.startAnimation(AnimationUtils.loadAnimation(LevelsActivity.this, R.anim.slide_down_in));
                cardView.setVisibility(View.VISIBLE);

                tracker.send(new HitBuilders.EventBuilder().setCategory("Studio Ads")
                        .setAction("NativeAd - Levels").setLabel("Ad Loaded").build());
            }

            @Override
            public void onDismiss() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Studio Ads")
                        .setAction("NativeAd - Levels").setLabel("Failed to load").build());
            }
        });

        // The card stays hidden until the loader reports an impression, which is the only place it
        // is made visible.
        if (cardView.getVisibility() == View.VISIBLE) {
            cardView.setVisibility(View.GONE);
        }
        ads.load();
    }

    //FullAd Only on Admob
    private void setupInterstitialAd() {
        //Create Interstitial AdMob ad and setup event
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from string resources.
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_levels_interstitial));

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, so each call to requestInterstitialAd leads
                // straight to a display.
                interstitialAd.show();

                // setup event for Google Analytics to track Interstitial Ads
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                        .setAction("InterstitialAd - Levels").setLabel("Ad Loaded").build());
                super.onAdLoaded();
                Log.v(tag, "FullAd Admob is Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Falls back to a second interstitial ad unit when the primary one fails.
                showBackupAd();

                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                        .setAction("InterstitialAd - Levels").setLabel("Failed to load").build());

                // Only the in-memory counter is reset here; onResume saves it after its next
                // increment.
                levelCount = 0;
                Log.v(tag, "FullAd Admob Failed to load & count =" + levelCount);
            }

            @Override
            public void onAdOpened() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                        .setAction("InterstitialAd - Levels").setLabel("Ad Opened").build());
                Log.v(tag, "FullAd Admob is Opened");
            }

            @Override
            public void onAdClosed() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                        .setAction("InterstitialAd - Levels").setLabel("Ad Closed").build());

                levelCount = 0;
                Log.v(tag, "FullAd Admob is Closed & count = " + levelCount);
            }
        });

        // The banner is created as part of the interstitial setup, so both are ready once onCreate
        // finishes.
        setupBannerAd();
    }

    private void setupBannerAd() {
        //Create BannerAd
        bannerAd = findViewById(R.id.mAdView);
        // Builds the request through AdHelper and starts the banner load; the listener below
        // toggles the banner's visibility depending on the result.
        bannerAd.loadAd(AdHelper.buildAdRequest(this));
        bannerAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                        .setAction("BannerAd - Levels").setLabel("Ad Loaded").build());

                bannerAd.setVisibility(View.VISIBLE);
                Log.v(tag, "Banner Admob is Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // setup event for Google Analytics to track Banner Ads
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                        .setAction("BannerAd - Levels").setLabel("Failed to load").build());
                bannerAd.setVisibility(View.GONE);
                Log.v(tag, "Banner Admob Failed to load");
            }

            @Override
            public void onAdOpened() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                        .setAction("BannerAd - Levels").setLabel("Ad Opened").build());
            }

            @Override
            public void onAdClosed() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                        .setAction("BannerAd - Levels").setLabel("Ad Closed").build());
            }
        });
    }

    private void requestInterstitialAd() {

        // Skips the request when an ad is already loaded, which avoids starting a second load of
        // the same unit.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(AdHelper.buildAdRequest(this));
            Log.v(tag, "Request New FullAd Admob");
        }
    }

    //Show BackupAd
    private void showBackupAd() {
        // A new backup ad object is created on every primary failure, but only while the primary
        // ad is not loaded; the backup is also shown as soon as it loads.
        if (!interstitialAd.isLoaded()) {
            final InterstitialAd backupAd = new InterstitialAd(this);
            backupAd.setAdUnitId(getResources().getString(R.string.ad_back_interstitial));
            backupAd.loadAd(AdHelper.buildAdRequest(this));

            backupAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    backupAd.show();
                    Log.v(tag, "Show BackupAd Admob");
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                            .setAction("BackupAd - Levels").setLabel("Ad Loaded").build());
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                            .setAction("BackupAd - Levels").setLabel("Failed to load").build());

                    // A backup failure or close resets the counter, just like the primary ad does.
                    levelCount = 0;
                    Log.v(tag, "BackupAd Admob Failed to load");
                }

                @Override
                public void onAdOpened() {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                            .setAction("BackupAd - Levels").setLabel("Ad Opened").build());
                    Log.v(tag, "BackupAd Admob is Opened");
                }

                @Override
                public void onAdClosed() {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Admob")
                            .setAction("BackupAd - Levels").setLabel("Ad Closed").build());

                    levelCount = 0;
                    Log.v(tag, "BackupAd Admob is Closed & count = " + levelCount);
                }
            });
        }
    }
}
