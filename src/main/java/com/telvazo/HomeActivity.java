/*
 * Drives the app's home menu: it wires six menu buttons and the sound and music check boxes, and
 * on click opens the puzzle levels, wallpapers, the store's developer page, a rating dialog, the
 * privacy page or an exit dialog, sending an analytics event for each. Sound and music choices are
 * stored through SettingsManager and mirrored in static flags that onCreate, onResume and the
 * listeners read. Music runs in a bound MusicService whose reference the ServiceConnection sets,
 * and which onPause and onDestroy unbind. onCreate also sets up a banner and an interstitial ad, a
 * consent check and an update check answered through onUpdateRequired.
 */
package com.telvazo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telvazo.ads.AdManager;
import com.telvazo.ads.AdHelper;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.puzzle.LevelsActivity;
import com.telvazo.rate.ContextInitializer;
import com.telvazo.utils.CustomeApplication;
import com.telvazo.utils.MusicService;
import com.telvazo.utils.SettingsManager;
import com.telvazo.utils.SoundManager;
import com.telvazo.utils.UpdateChecker;

import java.util.List;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, UpdateChecker.UpdateListener {

    Button puzzleButton;
    Button wallpapersButton;
    Button moreAppsButton;
    Button rateButton;
    Button rightButton;
    Button leftButton;
    CheckBox soundCheckBox;
    CheckBox musicCheckBox;

    /**
     * True from a bindService call until the matching unbind; unbindMusicService checks it because
     * unbindService on a connection that is not bound throws IllegalArgumentException.
     */
    private boolean serviceBound = false;
    /**
     * Sets the static musicService once binding completes and clears it if the service is lost,
     * which is why each use of musicService is null-checked.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the returned binder to be a MusicService.LocalBinder; any other
            // binder type throws ClassCastException here.
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * Static, so the values carry over to a recreated instance of this activity; onCreate reloads
     * them from SettingsManager and the check box listeners update them.
     */
    private static boolean soundEnabled, musicEnabled;
    /**
     * Null before the first connection and after the service is lost; unbindService alone does not
     * clear it, so it can still point at the last service after onPause.
     */
    public static MusicService musicService;
    private SoundManager soundPlayer;
    private View titleLayout, soundLayout;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private Tracker tracker;
    /**
     * Runtime simple class name, used as the log tag and in the screen name reported from
     * onResume.
     */
    private String tag = this.getClass().getSimpleName();


    /**
     * Every handled button follows the same steps: play the click sound only when soundEnabled,
     * run the button's action, then send a "Menu" event labeled "Click" whose action names the
     * button. Ids not listed reach default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPuzzle:
                if (soundEnabled)
                    soundPlayer.playSound(R.raw.click, 1.f, 1.f, 1, 0);
                startActivity(new Intent(this, LevelsActivity.class));
                tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("Puzzle").setLabel("Click").build());
                break;
            case R.id.btnWallpapers:
                if (soundEnabled)
                    soundPlayer.playSound(R.raw.click, 1.f, 1.f, 1, 0);
                startActivity(new Intent(this, WallpaperActivity.class));
                tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("Wallpapers").setLabel("Click").build());
                break;
            case R.id.btnMoreApps:
                if (soundEnabled)
                    soundPlayer.playSound(R.raw.click, 1.f, 1.f, 1, 0);
                openDeveloperPage(this);
                tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("More Apps").setLabel("Click").build());
                break;
            case R.id.btnRateApp:
                if (soundEnabled)
                    soundPlayer.playSound(R.raw.click, 1.f, 1.f, 1, 0);
                createDialogConfig().showRateDialog(this);
                tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("Rate Us").setLabel("Click").build());
                break;
            case R.id.btnRight:
                if (soundEnabled)
                    soundPlayer.playSound(R.raw.click, 1.f, 1.f, 1, 0);
                // Nothing here catches ActivityNotFoundException, so the privacy URL needs an app
                // that handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacyUrl))));
                tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("Policy").setLabel("Click").build());
                break;
            case R.id.btnLeft:
                if (soundEnabled)
                    soundPlayer.playSound(R.raw.click, 1.f, 1.f, 1, 0);
                // The exit dialog is up before the interstitial is requested; if that ad loads,
                // its listener shows it at once while the dialog is still open.
                showExitDialog();
                //show Admob
                requestInterstitialAd();
                tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("Exit").setLabel("Click").build());
                break;
            default:
                break;
        }
    }

    public static void openDeveloperPage(Context context) {
        boolean found = true;

        Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://dev?id=DEVELOPER_ID"));
        PackageManager pm = context.getPackageManager();

        List<ResolveInfo> list = pm.queryIntentActivities(goToMarket, 0);
        if (list.size() <= 0) {
            found = false;
        } else {
            for (ResolveInfo rInfo : list) {
                boolean isPlay = rInfo.activityInfo.applicationInfo.packageName
                        .equals("com.android.vending");
                if (isPlay) {
                    ActivityInfo activity = rInfo.activityInfo;

                    ComponentName name = new ComponentName(
                            activity.applicationInfo.packageName, activity.name);
                    // NEW_TASK lets the store open from a Context that is not an Activity; the
                    // other two flags bring an existing store task to the front reset and cleared
                    // above the target, instead of stacking another copy.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    goToMarket.setComponent(name);
                    context.startActivity(goToMarket);
                    found = true;
                    break;
                } else {
                    // The loop breaks on the first match, so found is true after it only if a Play
                    // Store entry was seen. Example: a third-party store then the Play Store sets
                    // false, then true and breaks, so no fallback opens.
                    found = false;
                }
            }
        }
        if (!found) {
            Intent notPlay = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            context.startActivity(notPlay);
        }
    }

    /**
     * setContentView must come before setupInterstitialAd and setupButtons, since both look views
     * up by id. The ad listeners set there read tracker only when their callbacks arrive after
     * loading, by which point the assignment below has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        setupInterstitialAd();
        setupButtons();

        // consent
        new AdHelper.ConsentBuilder(this)
                .withTag("CUSTOM_TAG")
                .withPrivacyUrl(getResources().getString(R.string.privacyUrl))
                .withPublisherId(getResources().getString(R.string.ad_pubId))
                .build()
                .load(new AdHelper.ConsentListener() {
                    // Only logs the consent result; the personalized flag is not passed on from
                    // here.
                    @Override
                    public void onResult(boolean personalized) {
                        Log.v(tag, "Check ConsentSDK: onResult");
                    }
                });

        // Requires the Application object to be a CustomeApplication; otherwise the cast throws.
        tracker = ((CustomeApplication) getApplication()).getTracker();

        soundEnabled = SettingsManager.isSoundEnabled(this);
        musicEnabled = SettingsManager.isMusicEnabled(this);
        soundPlayer = SoundManager.getInstance(this);
        // setChecked fires the listener from setupButtons when the state changes. Example: the
        // static flag was false during setupButtons and the stored setting is true, so this call
        // writes the setting again, binds the music service and starts it.
        if (musicEnabled) {
            musicCheckBox.setChecked(true);
        } else {
            musicCheckBox.setChecked(false);
        }

        //check Update
        createDialogConfig().setListener(this);
        // Passes this activity as the UpdateListener; onUpdateRequired below is the callback this
        // class implements for it.
        UpdateChecker.createBuilder(this).setListener(this).buildAndCheck();
    }

    /**
     * Loads the font asset once and applies it to all six buttons and both check boxes, registers
     * this activity as the click handler, and attaches the check box listeners. It also keeps the
     * title and sound layouts that onResume animates. createFromAsset throws if the font file is
     * missing from assets.
     */
    private void setupButtons() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font_one.ttf");
        titleLayout = findViewById(R.id.layTit1e);
        soundLayout = findViewById(R.id.laySound);

        puzzleButton = findViewById(R.id.btnPuzzle);
        puzzleButton.setTypeface(typeface);
        puzzleButton.setOnClickListener(this);

        wallpapersButton = findViewById(R.id.btnWallpapers);
        wallpapersButton.setTypeface(typeface);
        wallpapersButton.setOnClickListener(this);

        moreAppsButton = findViewById(R.id.btnMoreApps);
        moreAppsButton.setTypeface(typeface);
        moreAppsButton.setOnClickListener(this);

        rateButton = findViewById(R.id.btnRateApp);
        rateButton.setTypeface(typeface);
        rateButton.setOnClickListener(this);

        rightButton = findViewById(R.id.btnRight);
        rightButton.setTypeface(typeface);
        rightButton.setOnClickListener(this);

        leftButton = findViewById(R.id.btnLeft);
        leftButton.setTypeface(typeface);
        leftButton.setOnClickListener(this);

        musicCheckBox = findViewById(R.id.btnMusic);
        musicCheckBox.setTypeface(typeface);
        // musicEnabled is static and is read from SettingsManager only after this method returns;
        // onCreate then sets the music box from the setting.
        if (musicEnabled)
            musicCheckBox.setChecked(true);
        musicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsManager.setMusicEnabled(HomeActivity.this, isChecked);
                musicEnabled = isChecked;
                // Turning music off only pauses it and leaves the binding to onPause. Turning it
                // on both binds and starts the service, so it keeps running as a started service
                // after the binding ends.
                if (!isChecked) {
                    // Null until the first bind completes, as in onPause.
                    if (musicService != null)
                        musicService.pauseMusic();
                } else {
                    bindMusicService();
                    Intent intent = new Intent(getApplicationContext(), MusicService.class);
                    startService(intent);
                }
            }
        });

        soundCheckBox = findViewById(R.id.btnSound);
        soundCheckBox.setTypeface(typeface);
        // Reads the stored setting rather than soundEnabled, which onCreate has not refreshed yet
        // at this point.
        if (SettingsManager.isSoundEnabled(this))
            soundCheckBox.setChecked(true);
        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the flag from before the change, so switching sound off still plays one
                // click and switching it on plays none.
                if (soundEnabled)
                    soundPlayer.playSound(R.raw.click, 1.f, 1.f, 1, 0);
                SettingsManager.setSoundEnabled(HomeActivity.this, isChecked);
                soundEnabled = isChecked;
            }
        });
    }

    //check update
    @Override
    public void onUpdateRequired(final String marketPackageName, String updateTitle, String updateMessage) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(updateTitle)
                .setMessage(updateMessage)
                .setPositiveButton(getResources().getString(R.string.update_dialog_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Each tap builds its intent from marketPackageName, which is final so
                            // the anonymous listener can capture it.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + marketPackageName)));
                        } catch (ActivityNotFoundException exception) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + marketPackageName)));
                        }
                        tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("Check Update").setLabel("Click").build());
                    }
                }).create();
        // Without this the user could close the dialog with Back and skip the update.
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0.9f);
        dialog.show();
    }

    /**
     * Builds a fresh ContextInitializer on each call from two parsed colors, each reused for
     * several roles: the second for title, button and border, the first for text and button text.
     * Callers in onClick and onCreate therefore get separate instances.
     */
    private ContextInitializer createDialogConfig() {
        int borderColor = Color.parseColor("#F9FEFF");
        int titleColor = Color.parseColor("#feafff");

        return new ContextInitializer.Builder()
                .setTitleColor(titleColor)
                .setTextColor(borderColor)
                .setButtonColor(titleColor)
                .setButtonTextColor(borderColor)
                .setAppName(getResources().getString(R.string.app_name))
                .setBorderColor(titleColor)
                .setRows(2)
                .setColumns(3)
                .setSupportEmail("contact@example.com")
                .build();
    }

    /**
     * Builds a non-cancelable, title-less dialog from dialog_game_exit: Yes dismisses it and exits
     * the app, No only dismisses it. AdManager.showAd runs right after the dialog is shown.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_game_exit);
        // The transparent window background lets only the layout's own shapes show, while a dim of
        // 0.98 nearly blacks out the screen behind.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.98f);
        dialog.getWindow().setGravity(Gravity.CENTER);

        final Button yesButton = dialog.findViewById(R.id.btnYes);
        final Button noButton = dialog.findViewById(R.id.btnNo);
        TextView description = dialog.findViewById(R.id.diaTxt2);
        SettingsManager.applyFont(this, "font_one", noButton, yesButton, description);

        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    exitApp();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        AdManager.showAd(this);
    }

    /**
     * Brings up the launcher, finishes this activity, then ends the process with status 1, so
     * other activities, the music service and pending ad callbacks in this process stop with it.
     */
    private void exitApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        this.finish();
        System.exit(1);
    }

    /**
     * Sends only the first Back event to the empty onBackPressed, skipping the auto-repeats while
     * the key is held, and still passes every key event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is ignored on the home screen.
    }

    /**
     * Resumes the banner, starts or stops music according to musicEnabled, plays the resume sound,
     * replays the entry animation on each menu view, then reports a screen view.
     */
    @Override
    public void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
        // Binding again here balances the unbind in onPause, and startService keeps the service
        // running after that unbind.
        if (musicEnabled) {
            bindMusicService();
            startService(new Intent(getApplicationContext(), MusicService.class));
        } else if (musicService != null) {
            musicService.stopMusic();
        }
        if (soundEnabled)
            soundPlayer.playSound(R.raw.resume, 1.f, 1.f, 1, 0);
        // Each view loads its own Animation so they run independently; the setVisibility call
        // after each leaves the view visible whatever state the layout gave it.
        puzzleButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        puzzleButton.setVisibility(View.VISIBLE);

        wallpapersButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        wallpapersButton.setVisibility(View.VISIBLE);

        soundLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.show));
        soundLayout.setVisibility(View.VISIBLE);

        titleLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up_in));
        titleLayout.setVisibility(View.VISIBLE);

        moreAppsButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        moreAppsButton.setVisibility(View.VISIBLE);

        rateButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        rateButton.setVisibility(View.VISIBLE);

        rightButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        rightButton.setVisibility(View.VISIBLE);

        leftButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        leftButton.setVisibility(View.VISIBLE);

        // The screen name is a fixed prefix plus tag, and it stays set on the shared tracker for
        // the hits that follow.
        Log.i(tag, "Setting screen name: " + tag);
        tracker.setScreenName("Brawl Stars: " + tag);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        super.onResume();
    }

    /**
     * Pauses the banner, then releases the binding and pauses the music.
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        // Unbinding first is fine because unbindService does not call onServiceDisconnected, so
        // musicService still points at the service for the pause below.
        unbindMusicService();
        if (musicService != null) {
            musicService.pauseMusic();
        }
        super.onPause();
    }

    /**
     * Destroys the banner and releases any binding that is still held.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Does nothing if onPause already unbound, since serviceBound is false by then.
        unbindMusicService();
        super.onDestroy();
    }

    /**
     * Creates the home interstitial and its listener, then sets up the banner. The listener shows
     * the ad the moment it loads, so each successful requestInterstitialAd leads straight to
     * display; a failure hands over to showBackupAd. The other callbacks only log and send
     * analytics events.
     */
    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_home_interstitial)); // Admob
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing from onAdLoaded means there is no later show step; the ad appears as
                // soon as a request succeeds.
                interstitialAd.show();
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("InterstitialAd - Home").setLabel("Ad Loaded").build());
                super.onAdLoaded();
                Log.v(tag, "FullAd Admob is Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Passes to the backup ad unit on any error code; the code itself is not
                // inspected.
                showBackupAd();
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("InterstitialAd - Home").setLabel("Failed to load").build());
                Log.v(tag, "FullAd Admob Failed to load");
            }

            @Override
            public void onAdOpened() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("InterstitialAd - Home").setLabel("Ad Opened").build());
                Log.v(tag, "FullAd Admob is Opened");
            }

            @Override
            public void onAdClosed() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("InterstitialAd - Home").setLabel("Ad Closed").build());
                Log.v(tag, "FullAd Admob is Closed");
            }
        });
        setupBannerAd();
    }

    /**
     * Loads the banner in the layout's mAdView, making it visible when an ad loads and GONE on
     * failure, so a failed banner takes no space.
     */
    private void setupBannerAd() {
        bannerAd = findViewById(R.id.mAdView);
        AdRequest adRequest = AdHelper.buildAdRequest(this);
        // Start loading the ad.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("BannerAd - Home").setLabel("Ad Loaded").build());
                // The view becomes visible only on this callback, so until an ad arrives it keeps
                // whatever visibility the layout set.
                bannerAd.setVisibility(View.VISIBLE);
                Log.v(tag, "Banner Admob is Loaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("BannerAd - Home").setLabel("Failed to load").build());
                bannerAd.setVisibility(View.GONE);
                Log.v(tag, "Banner Admob Failed to load");
            }
            @Override
            public void onAdOpened() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("BannerAd - Home").setLabel("Ad Opened").build());
            }
            @Override
            public void onAdClosed() {
                tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("BannerAd - Home").setLabel("Ad Closed").build());
            }
        });
    }

    /**
     * Requests a new ad only when none is held; the log line prints either way.
     */
    private void requestInterstitialAd(){
        if (!interstitialAd.isLoaded())
            interstitialAd.loadAd(AdHelper.buildAdRequest(this));
        Log.v(tag, "Request New FullAd Admob");
    }

    /**
     * Runs after the home interstitial fails: if it still has no ad, a new one-off interstitial
     * for the backup unit is loaded and shown when it arrives. A backup failure is only tracked
     * and logged, with no further retry.
     */
    private void showBackupAd(){
        // Keeps a backup from being requested when the main interstitial already holds an ad.
        if (!interstitialAd.isLoaded()){
            final InterstitialAd backupAd = new InterstitialAd(this);
            backupAd.setAdUnitId(getResources().getString(R.string.ad_back_interstitial));
            backupAd.loadAd(AdHelper.buildAdRequest(this));
            backupAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    backupAd.show();
                    Log.v(tag, "Show BackupAd Admob");
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("BackupAd - Home").setLabel("Ad Loaded").build());
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("BackupAd - Home").setLabel("Failed to load").build());
                    Log.v(tag, "BackupAd Admob Failed to load");
                }

                @Override
                public void onAdOpened() {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("BackupAd - Home").setLabel("Ad Opened").build());
                    Log.v(tag, "BackupAd Admob is Opened");
                }

                @Override
                public void onAdClosed() {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Admob").setAction("BackupAd - Home").setLabel("Ad Closed").build());
                    Log.v(tag, "BackupAd Admob is Closed");
                }
            });
        }
        Log.v(tag, "Show BackupAd Admob");
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the binding completes later, so
     * musicService can still be null right after this returns.
     */
    void bindMusicService() {
        bindService(new Intent(this, MusicService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // Set as soon as bindService is called, not when the connection completes, so a later
        // unbind releases a request that is still pending too.
        serviceBound = true;
    }

    /**
     * Clearing the flag after unbinding makes the repeated calls from onPause and onDestroy unbind
     * only once.
     */
    void unbindMusicService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

}
