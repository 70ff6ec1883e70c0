/*
 * Runs one puzzle level at a time: it reads a Level from the launching intent, has PuzzleView
 * build it with the row and column counts from SettingsManager, and reacts to the onSolved
 * callback by recording progress and swapping the hint and levels buttons for next and retry. A
 * play counter is kept both in the playCount field and in the "myPrefsKey" preferences. Every
 * startLevel bumps it, and on the next-level path it decides when a delayed interstitial appears.
 * The hint button offers a rewarded video, and the reward shows the full picture for eight
 * seconds. Banner, interstitial, backup interstitial and rewarded ads all report their events to
 * the analytics tracker, and a bound MusicService is paused and resumed with the activity.
 */
package com.telvazo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telvazo.ads.AdHelper;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.puzzle.Level;
import com.telvazo.puzzle.LevelRepository;
import com.telvazo.puzzle.LevelsActivity;
import com.telvazo.puzzle.PuzzleView;
import com.telvazo.utils.CustomeApplication;
import com.telvazo.utils.MusicService;
import com.telvazo.utils.SettingsManager;
import com.telvazo.utils.SoundManager;

import java.util.List;

public class PuzzleActivity extends AppCompatActivity implements View.OnClickListener,
        RewardedVideoAdListener, PuzzleView.PuzzleListener {

    private static final String TAG = PuzzleActivity.class.getSimpleName();
    /**
     * Static, so the values read in onCreate are shared by every instance of this activity and are
     * refreshed only when onCreate runs again.
     */
    private static boolean soundEnabled;
    private static boolean musicEnabled;

    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private AdView adView;
    /**
     * Mirrors the "play_number" preference: startLevel adds one and saves it, onClick reads it
     * back, and the ad listeners reset only this field, so a reset takes effect when the next
     * startLevel saves field + 1.
     */
    public int playCount = 0;

    private PuzzleView puzzleView;
    private Level level;
    private Button rightButton;
    private Button leftButton;
    private Button nextLevelButton;
    private Button retryButton;
    private TextView titleText;
    private ImageView levelFinishedImage;

    private SoundManager soundManager;
    private SettingsManager settings;
    private int screenWidth;
    private int screenHeight;
    private ProgressDialog progressDialog;
    private Tracker tracker;

    /**
     * Holds only the Handler that delays the interstitial after a next-level click, so onDestroy
     * can drop that pending callback; the other delayed tasks use Handlers that are not stored.
     */
    private Handler handler;

    /**
     * Set as soon as bindService is requested, without waiting for onServiceConnected, and cleared
     * by unbindMusicService so unbindService is not called a second time.
     */
    private boolean serviceBound = false;
    private MusicService musicService;

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the connection below fills
     * musicService later, on its own schedule.
     */
    void bindMusicService(){
        Intent intent = new Intent(this, MusicService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;
    }

    //Binding this Client to the MusicPlayer Service
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Cast the IBinder and get the MusicService instance
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            // Replaces whatever reference onCreate copied from HomeActivity with the bound
            // instance.
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the connection is lost unexpectedly, not on
            // unbindService, so after a normal unbind musicService keeps its last value.
            musicService = null;
        }


    };

    /**
     * Guarded by serviceBound so that onPause followed by onDestroy unbinds only once.
     */
    void unbindMusicService(){
        if(serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Empty, so the back key does not close the puzzle; the left button is the route to
     * LevelsActivity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (handler != null) {
            // Passing null removes every pending callback and message on this Handler, including
            // an interstitial that has not been shown yet.
            handler.removeCallbacksAndMessages(null);
        }
        unbindMusicService();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.puzzle_game);

        // The tracker must be set before initAds, because every ad listener sends events through
        // it.
        CustomeApplication application = (CustomeApplication) getApplication();
        tracker = application.getTracker();

        settings = new SettingsManager(this);
        soundEnabled = SettingsManager.isSoundEnabled(this);
        musicEnabled = SettingsManager.isMusicEnabled(this);

        soundManager = SoundManager.getInstance(this);
        // The Level arrives as a Serializable extra under the key "imagePath"; onResume and
        // nextLevel read its number, so it must be present.
        level = (Level) getIntent().getExtras().getSerializable("imagePath");

        // The screen size in pixels sets the star count and bounds the random star positions in
        // showWinAnimation.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // initViews must run before startLevel, which animates and loads puzzleView.
        initViews();
        initAds();

        // The field starts at 0 in a new instance, so startLevel here saves 1, and the read below
        // gets that same 1 back.
        startLevel();

        //Read the saved number of plays
        SharedPreferences prefs = getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
        playCount = prefs.getInt("play_number", 0);

        // Binding completes later through serviceConnection, which overwrites the reference
        // assigned below.
        bindMusicService();
        //Initialize musicService immediately while binding
        musicService = HomeActivity.musicService;
    }

    private void initViews() {

        // One Typeface loaded from assets is shared by the title and all four buttons.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/font_one.ttf");

        puzzleView = findViewById(R.id.puzzleView);

        levelFinishedImage = findViewById(R.id.level_finished);
        // Hidden until a level is solved; showWinAnimation reveals it.
        levelFinishedImage.setVisibility(View.GONE);

        titleText = findViewById(R.id.txtTitle);
        titleText.setTypeface(typeFace);

        nextLevelButton = findViewById(R.id.btnNextLevel);
        nextLevelButton.setTypeface(typeFace);
        // All four buttons route to this activity's onClick, which switches on the view id.
        nextLevelButton.setOnClickListener(this);

        retryButton = findViewById(R.id.btnRetry);
        retryButton.setTypeface(typeFace);
        retryButton.setOnClickListener(this);

        rightButton = findViewById(R.id.btnRight);
        rightButton.setTypeface(typeFace);
        rightButton.setOnClickListener(this);

        leftButton = findViewById(R.id.btnLeft);
        leftButton.setTypeface(typeFace);
        leftButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Each case plays the click sound first when sound is on.
        switch (v.getId()) {
            case R.id.btnRight:
                if (soundEnabled) {
                    soundManager.playSound(R.raw.click, 1.0f, 1.0f, 1, 0);
                }
                // The hint button asks for confirmation before any rewarded video starts.
                showHintDialog();
                break;

            case R.id.btnLeft:

                if (soundEnabled) {
                    soundManager.playSound(R.raw.click, 1.0f, 1.0f, 1, 0);
                }

                // Opens the level list and finishes this activity, so it is not kept on the back
                // stack.
                final Intent intent = new Intent(getApplicationContext(),
                        LevelsActivity.class);
                startActivity(intent);
                this.finish();
                break;

            case R.id.btnNextLevel:
                if (soundEnabled) {
                    soundManager.playSound(R.raw.click, 1.0f, 1.0f, 1, 0);
                }
                // nextLevel runs startLevel, which saves the incremented counter, so the read
                // below sees the new value. Trace: saved 1; the next level saves 2, and 2 >= 2
                // schedules the ad and resets the field; the next level saves 1, the one after
                // saves 2 again. An ad is therefore scheduled on every second advance.
                nextLevel();
                //Get Saved number of plays
                SharedPreferences prefs = getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
                playCount = prefs.getInt("play_number", 0);
                if (playCount >= 2) {
                    playCount = 0;
                    // A new Handler replaces the field on each trigger; showInterstitialAd shows
                    // nothing if the interstitial requested in onSolved is not ready 4200 ms
                    // later.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInterstitialAd();
                        }
                    }, 4200);
                }
                break;

            case R.id.btnRetry:
                if (soundEnabled) {
                    soundManager.playSound(R.raw.click, 1.0f, 1.0f, 1, 0);
                }
                // Retry also runs startLevel, so it bumps the saved counter without checking it
                // for an ad.
                retryLevel();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled (repeat count 0); onBackPressed is empty, and the event
        // still goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showHintDialog() {

        //set up dialog
        final Dialog dialog = new Dialog(PuzzleActivity.this);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_game_hint);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //set transparent dialog and specific position
        dialog.getWindow().setDimAmount(0.9f);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        Button yesButton = dialog.findViewById(R.id.btnYes);
        Button noButton = dialog.findViewById(R.id.btnNo);
        final TextView question = dialog.findViewById(R.id.diaTxt2);
        SettingsManager.applyFont(this, "font_one", noButton, yesButton, question);


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showRewardedAd opens its spinner before this dialog is dismissed.
                showRewardedAd();
                dialog.getWindow().setDimAmount(0.0f);
                dialog.dismiss();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Save Wallpaper")
                        .setAction("Click")
                        .setLabel("Yes")
                        .build());
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Hint")
                        .setAction("Click")
                        .setLabel("Close")
                        .build());
            }
        });

        dialog.show();
    }

    /**
     * Resets the puzzle for the current level: plays the scale animation and clears it after 3000
     * ms, bumps and saves the play counter, and has PuzzleView load the level.
     */
    private void startLevel() {
        // Rows and columns are read from settings on each start, so a changed setting applies at
        // the next start or retry.
        int rows = settings.getRows();
        int columns = settings.getColumns();

        final Animation scaleAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.scale_anim);
        puzzleView.startAnimation(scaleAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                puzzleView.clearAnimation();
            }
        }, 3000);
        //save number of playCount
        playCount++;
        SharedPreferences prefs = getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // at once, so the read in onClick sees it.
        prefs.edit().putInt("play_number", playCount).apply();

        Log.d(TAG, "playCount = " + playCount);

        // Passing this registers the activity as the PuzzleListener, which is how onSolved gets
        // called.
        puzzleView.loadPuzzle(level, rows, columns, this);
        puzzleView.forceLayout();
    }

    @Override
    public void onSolved() {
        // A fresh SettingsManager is used here rather than the field.
        SettingsManager settings = new SettingsManager(this);
        int lastPassed = settings.getLastPassedLevel();
        Log.v(TAG, "[Puzzle Solved] level: "
                + level.getNumber());
        // Progress advances only when the solved level is at or past the last passed one, and then
        // to lastPassed + 1 rather than the level number + 1. Solving level 5 with lastPassed 3
        // stores 4; solving level 2 with lastPassed 3 stores nothing.
        if (level.getNumber() >= lastPassed) {
            settings.setLastPassedLevel(++lastPassed);
        }
        showWinAnimation();
        // Requests the interstitial now, so it may be ready when a next-level click schedules it.
        loadInterstitialAd();

    }

    /**
     * Hides the hint and levels buttons and shows next and retry, each with a slide; retryLevel
     * and nextLevel reverse this swap.
     */
    public void showWinAnimation() {
        rightButton.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_out));
        rightButton.setVisibility(View.GONE);
        leftButton.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_left_out));
        leftButton.setVisibility(View.GONE);

        nextLevelButton.setVisibility(View.VISIBLE);
        nextLevelButton.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in));

        retryButton.setVisibility(View.VISIBLE);
        retryButton.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_left_in));

        final Animation finishAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_finish);
        levelFinishedImage.setVisibility(View.VISIBLE);
        if (soundEnabled) {
            soundManager.playSound(R.raw.win, 1.0f, 1.0f, 1, 0);
        }
        // The listener sets the image visible again when the slide begins, although it was already
        // made visible above.
        finishAnimation.setAnimationListener(animationListener);
        levelFinishedImage.startAnimation(finishAnimation);

        // Burst of stars at random positions on the screen
        int starCount = screenHeight / 100;
        // One emitter per 100 pixels of height: a 1920-pixel screen gives 19 by integer division,
        // and a screen under 100 pixels gives none. Even indexes use pink stars and odd ones
        // white.
        for (int i = 0; i < starCount; i++) {
            int starId;
            if (i % 2 == 0) {
                starId = R.drawable.star_pink;
            } else {
                starId = R.drawable.star_white;
            }
            // Each system holds up to 100 particles living 800 ms each, and emits 100 per second
            // for 300 ms from a random point in [0, width) by [0, height).
            ParticleSystem animation = new ParticleSystem(this, 100, starId, 800L);
            animation.setScaleRange(0.5f, 1.1f);
            animation.setSpeedRange(0.1f, 0.25f);
            animation.setRotationSpeedRange(90.0f, 180.0f);
            animation.setFadeOut(200L, new AccelerateInterpolator());
            animation.emit((int) (screenWidth * Math.random()),
                    (int) (screenHeight * Math.random()), 100, 300);
        }


        // Starting this replaces the slide-in begun on nextLevelButton above.
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_anim);
        nextLevelButton.startAnimation(myAnim);
    }

    /**
     * Only onAnimationStart acts; the other two callbacks are empty.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            levelFinishedImage.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Uses the level number plus one as an index into the repository's list. With 10 levels,
     * number 8 loads index 9, while number 9 gives 10, which is not below the size, so the
     * no-more-levels dialog shows instead.
     */
    private void nextLevel() {
        final LevelRepository repository = new LevelRepository(this);
        int nextLevelId = level.getNumber() + 1;
        List<Level> levels = repository.getLevels();
        // The finished image and the puzzle animation change before the bounds check, so they also
        // happen when there is no next level.
        levelFinishedImage.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_up_out));
        levelFinishedImage.setVisibility(View.GONE);
        final Animation scaleAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.scale_anim);
        puzzleView.startAnimation(scaleAnimation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                puzzleView.clearAnimation();
            }
        }, 3000);
        if (nextLevelId < levels.size()) {
            // level must change before startLevel, which loads whatever level holds.
            level = repository.getLevels().get(nextLevelId);
            startLevel();
            nextLevelButton.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_right_out));
            nextLevelButton.setVisibility(View.GONE);

            retryButton.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_left_out));
            retryButton.setVisibility(View.GONE);

            rightButton.setVisibility(View.VISIBLE);
            rightButton.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_right_in));
            leftButton.setVisibility(View.VISIBLE);
            leftButton.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_left_in));

        } else {
            // The dialog only closes itself; the next and retry buttons stay visible, since the
            // swap back happens only in the branch above.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.txtNoMoreLevels);
            builder.setPositiveButton(R.string.btnOk,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Reloads the same level, because startLevel reads the unchanged level field, then swaps next
     * and retry back for the hint and levels buttons.
     */
    private void retryLevel() {
        startLevel();

        levelFinishedImage.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_up_out));
        levelFinishedImage.setVisibility(View.GONE);

        nextLevelButton.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_out));
        nextLevelButton.setVisibility(View.GONE);

        retryButton.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_left_out));
        retryButton.setVisibility(View.GONE);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_left_in));
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }

        // Music resumes only when it is enabled and a MusicService reference is held, either from
        // binding or from the copy taken in onCreate.
        if (musicEnabled) {
            if (musicService != null) {
                musicService.resumeMusic();
            }
        }
        if (soundEnabled) {
            soundManager.playSound(R.raw.resume, 1.0f, 1.0f, 1, 0);
        }
        Log.i(TAG, "Setting screen name: " + TAG);
        // The screen name includes the level number, so each level is reported as a separate
        // screen.
        tracker.setScreenName("Anime: " + TAG + " Lv."
                + level.getNumber());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // Unbinding does not clear musicService (see onServiceDisconnected), so the pause below
        // and the resume in onResume still have a reference to call.
        unbindMusicService();

        if (musicService != null) {
            musicService.pauseMusic();
        }
        super.onPause();
    }

    /**
     * Google Admob Ad
     */
    private void initAds() {
        //Ad rewarded video
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // This activity receives the rewarded callbacks implemented below.
        rewardedVideoAd.setRewardedVideoAdListener(this);

        // Draw ad interstitial with instance of admob
        interstitialAd = new InterstitialAd(this);
        // Only the ad unit is set here; loading waits until onSolved calls loadInterstitialAd.
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_game_interstitial));
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("InterstitialAd - Game")
                        .setLabel("Ad Loaded")
                        .build());
                super.onAdLoaded();
                Log.v(TAG, "FullAd Admob is Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed primary load hands over to loadBackupAd, whose ad shows as soon as it
                // loads, without waiting for a next-level click.
                loadBackupAd();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("InterstitialAd - Game")
                        .setLabel("Failed to load")
                        .build());
                // Resets the field only; the saved preference keeps its value until the next
                // startLevel saves field + 1.
                playCount = 0;
                Log.v(TAG, "FullAd Admob Failed to load");
            }

            @Override
            public void onAdOpened() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("InterstitialAd - Game")
                        .setLabel("Ad Opened")
                        .build());
                Log.v(TAG, "FullAd Admob is Opened");

            }

            @Override
            public void onAdClosed() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("InterstitialAd - Game")
                        .setLabel("Ad Closed")
                        .build());
                playCount = 0;
                Log.v(TAG, "FullAd Admob is Closed");
            }

        });

        // The banner loads at once, and the rewarded video is preloaded so a later hint may play
        // without waiting.
        initBannerAd();
        loadRewardedAd();

    }

    private void initBannerAd() {
        // Look up the AdView as a resource and load a request.
        adView = this.findViewById(R.id.mAdView);
        adView.loadAd(AdHelper.buildAdRequest(this));
        // Visibility is set only by this listener: shown when an ad loads, gone when it fails.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Game")
                        .setLabel("Ad Loaded")
                        .build());
                adView.setVisibility(View.VISIBLE);
                Log.v(TAG, "Banner Admob is Loaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Game")
                        .setLabel("Failed to load")
                        .build());
                adView.setVisibility(View.GONE);
                Log.v(TAG, "Banner Admob Failed to load");
            }

            @Override
            public void onAdOpened() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Game")
                        .setLabel("Ad Opened")
                        .build());
            }

            @Override
            public void onAdClosed() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Game")
                        .setLabel("Ad Closed")
                        .build());
            }
        });
    }

    /**
     * Requests the interstitial ad unless it is already loaded
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(AdHelper.buildAdRequest(this));
        }
    }

    private void showInterstitialAd() {
        // Shows nothing if the ad has not finished loading; nothing is reloaded here, so the next
        // request comes with the next onSolved.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        Log.v(TAG, "Show FullAd Admob");
    }

    //Load and show by order backupAd
    private void loadBackupAd() {
        // When the primary is not loaded, each call builds a new InterstitialAd for the backup
        // unit.
        if (!interstitialAd.isLoaded()) {
            final InterstitialAd backupAd = new InterstitialAd(this);
            backupAd.setAdUnitId(getResources().getString(R.string.ad_back_interstitial));
            backupAd.loadAd(AdHelper.buildAdRequest(this));
            backupAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // The backup is shown the moment it loads, whatever screen state the game is
                    // in.
                    backupAd.show();
                    Log.v(TAG, "Show BackupAd Admob");
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Admob")
                            .setAction("BackupAd - Game")
                            .setLabel("Ad Loaded")
                            .build());
                    super.onAdLoaded();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Admob")
                            .setAction("BackupAd - Game")
                            .setLabel("Failed to load")
                            .build());
                    playCount = 0;
                    Log.v(TAG, "BackupAd Admob Failed to load");
                }

                @Override
                public void onAdOpened() {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Admob")
                            .setAction("BackupAd - Game")
                            .setLabel("Ad Opened")
                            .build());
                    Log.v(TAG, "BackupAd Admob is Opened");

                }

                @Override
                public void onAdClosed() {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Admob")
                            .setAction("BackupAd - Game")
                            .setLabel("Ad Closed")
                            .build());
                    playCount = 0;
                    Log.v(TAG, "BackupAd Admob is Closed");
                }

            });

        }
    }

    private void loadRewardedAd() {
        // Skips the request when a video is already loaded; the ad unit comes from a string
        // resource.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.ad_video_interstitial), AdHelper.buildAdRequest(this));
        }
    }

    /**
     * If a video is ready it plays at once and the spinner closes. Otherwise a new load is
     * requested, and onRewardedVideoAdLoaded plays it if the cancelable spinner is still up.
     */
    private void showRewardedAd() {
        //Show Video Ad progressDialog when click hint
        progressDialog = new ProgressDialog(PuzzleActivity.this);
        progressDialog.setMessage("Loading Video ad");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setProgress(0);
        progressDialog.show();

        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            progressDialog.dismiss();
        } else {
            loadRewardedAd();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Plays only while the spinner from showRewardedAd is still showing. If the player
        // cancelled it, or this is the preload from initAds, the video stays loaded for the next
        // hint.
        if (progressDialog != null && progressDialog.isShowing()) {
            rewardedVideoAd.show();
            progressDialog.dismiss();
        }
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Game")
                .setLabel("Ad Loaded")
                .build());
    }

    @Override
    public void onRewardedVideoAdOpened() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Game")
                .setLabel("Ad Opened")
                .build());
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Game")
                .setLabel("Ad Closed")
                .build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        if (soundEnabled) {
            soundManager.playSound(R.raw.hint, 1.0f, 1.0f, 1, 1);
        }

        // Show the whole picture for a while, then go back to the tiles
        puzzleView.drawFullImage();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(soundEnabled) {
                    soundManager.playSound(R.raw.resume, 1.0f, 1.0f, 1, 0);
                }
                puzzleView.drawTiles();
            }
        }, 8000);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Game")
                .setLabel("Ad Rewarded")
                .build());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

        // No retry is made here, so a spinner from showRewardedAd stays up until the player
        // cancels it.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Game")
                .setLabel("Failed to load")
                .build());
    }

    @Override
    public void onRewardedVideoCompleted() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Game")
                .setLabel("Ad Completed")
                .build());
    }
}
