/*
 * Lets the player set the puzzle grid size with two seek bars, shows the ad-consent status, and
 * opens a store developer page. Each seek bar's progress stands for a count three higher, so
 * progress 0 means 3. refreshCounters loads the counts from SettingsManager in onCreate, and
 * saveSettings writes them back before the level list opens. A banner ad loads in onCreate, gets
 * its lifecycle calls in onResume, onPause and onDestroy, and reports each ad event to the
 * analytics tracker. The music service is bound in onCreate and unbound in onPause.
 */
package com.telvazo.puzzle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telvazo.HomeActivity;
import com.telvazo.ads.AdHelper;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.utils.CustomeApplication;
import com.telvazo.utils.MusicService;
import com.telvazo.utils.SettingsManager;
import com.telvazo.utils.SoundManager;

import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Used both as the log tag and in the analytics screen name.
     */
    private String screenName = this.getClass().getSimpleName();
    /**
     * Built in onCreate before the consent button's click handler can use it.
     */
    private AdHelper consentManager = null;
    private AdView adView;
    private TextView messageText;
    private Button consentButton;


    private TextView titleText;
    private TextView rowsLabel;
    private TextView columnsLabel;
    private TextView rowsCountText;
    private TextView columnsCountText;
    private Button rightButton;
    private Button leftButton;
    private SeekBar rowsSeekBar;
    private SeekBar columnsSeekBar;
    /**
     * These two hold raw seek bar progress, three less than the real count; saveSettings adds the
     * 3 back.
     */
    private int columns;
    private int rows;

    private SettingsManager prefs;
    /**
     * Static, so the values outlive this instance; every onCreate reads them again from
     * SettingsManager.
     */
    private static boolean soundOn;
    private static boolean musicOn;
    private SoundManager soundPlayer;

    private MusicService musicService;
    /**
     * Tracks whether bindService was called, so unbindService runs at most once per binding;
     * unbinding a connection that is not bound throws IllegalArgumentException.
     */
    private boolean bound = false;
    private Tracker tracker;

    /**
     * Replaces musicService with the bound service's instance once the binding connects, and
     * clears it if the connection is lost.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            musicService = ((MusicService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            musicService = null;
        }
    };

    void bindMusicService() {
        Intent musicServiceIntent = new Intent(this, MusicService.class);
        bindService(musicServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        bound = true;
    }

    void unbindMusicService() {
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity goes away.
        if (adView != null)
            adView.destroy();
        unbindMusicService();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puzzle_settings);

        // The application class must be CustomeApplication, or this cast throws
        // ClassCastException.
        tracker = ((CustomeApplication) getApplication()).getTracker();
        createConsentManager(this);
        // initViews must run before the consent branch and refreshCounters below, because both use
        // views that it looks up.
        initViews();
        initAds();

        // Inside the EEA, the message gets the current ad mode appended and the button reopens the
        // consent dialog. Outside it, the button is removed from its container.
        if (AdHelper.isUserInEea(this)) {
            String personalize = AdHelper.isPersonalized(this) ? "Personalize"
                    : "Non-Personalize";
            String contentText = getString(R.string.user_within_eea_msg);
            messageText.setText(contentText + personalize);
            findViewById(R.id.consent_setting_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    consentManager.showConsentDialog(new AdHelper.ConsentListener2() {
                        @Override
                        public void onConsentUpdated(boolean isConsentChanged, int newConsentValue) {
                            String personalize = "";
                            // 1, 0 and -1 map to a label; any other value leaves the suffix empty.
                            switch (newConsentValue) {
                                case 1:
                                    personalize = "Personalized";
                                    break;
                                case 0:
                                    personalize = "Non-Personalize";
                                    break;
                                case -1:
                                    personalize = "Error accrued";
                                    break;
                            }
                            messageText.setText(getString(R.string.user_within_eea_msg) + personalize);
                        }
                    });
                }
            });
        } else {
            messageText.setText(getString(R.string.user_not_within_eea_msg));
            LinearLayout layout = findViewById(R.id.message_container);
            View button = findViewById(R.id.consent_setting_btn);
            layout.removeView(button);
        }

        this.prefs = new SettingsManager(this);
        // The sound and music flags are read once here, so changes made elsewhere show only after
        // the next onCreate.
        soundOn = SettingsManager.isSoundEnabled(this);
        musicOn = SettingsManager.isMusicEnabled(this);

        this.soundPlayer = SoundManager.getInstance(this);

        refreshCounters();
        // Binding delivers the service asynchronously, so the line below first borrows
        // HomeActivity's static instance; onServiceConnected later overwrites it.
        bindMusicService();
        this.musicService = HomeActivity.musicService;

    }

    private void createConsentManager(Context context) {
        consentManager = new AdHelper.ConsentBuilder(context)
                .withTag("CUSTOM_TAG")
                .withPrivacyUrl(getResources().getString(R.string.privacyUrl))
                .withPublisherId(getResources().getString(R.string.ad_pubId))
                .build();
    }

    /**
     * The seek bar listeners are already attached, so setProgress also fills the rows and columns
     * fields. When a saved count is 3, the progress stays 0, no callback fires, and the field
     * keeps its default 0, which still stands for 3.
     */
    private void refreshCounters() {
        int columns = this.prefs.getColumns();
        int rows = this.prefs.getRows();

        columnsCountText.setText(" " + String.valueOf(columns));
        rowsCountText.setText(" " + String.valueOf(rows));

        rowsSeekBar.setProgress(rows - 3);
        columnsSeekBar.setProgress(columns - 3);
    }

    private void initViews() {

        // The font is loaded from assets once and shared by every text view and button.
        final Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/font_one.ttf");



        messageText = findViewById(R.id.message);
        messageText.setTypeface(fontFace);

        consentButton = findViewById(R.id.consent_setting_btn);
        consentButton.setTypeface(fontFace);

        titleText = findViewById(R.id.txtTitle);
        titleText.setTypeface(fontFace);

        rowsCountText = findViewById(R.id.txtNroRows);
        rowsCountText.setTypeface(fontFace);

        columnsCountText = findViewById(R.id.txtNroColumns);
        columnsCountText.setTypeface(fontFace);

        rowsLabel = findViewById(R.id.txtRows);
        rowsLabel.setTypeface(fontFace);

        columnsLabel = findViewById(R.id.txtColumns);
        columnsLabel.setTypeface(fontFace);

        rightButton = findViewById(R.id.btnRight);
        rightButton.setTypeface(fontFace);

        // Plays a click sound when sound is enabled, then opens the store page.
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (soundOn) {
                    soundPlayer.playSound(R.raw.click, 1, 1, 1, 0);
                }
                openStorePage(SettingsActivity.this);
            }
        });

        leftButton = findViewById(R.id.btnLeft);
        leftButton.setTypeface(fontFace);

        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (soundOn) {
                    soundPlayer.playSound(R.raw.click, 1, 1, 1, 0);
                }
                // saveSettings already calls finish, but openLevels still starts LevelsActivity
                // because finish only schedules the close.
                saveSettings();
                openLevels();
            }
        });

        rowsSeekBar = findViewById(R.id.skbRows);
        rowsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Stores raw progress, while the label shows the real count; for example, progress
                // 2 displays " 5".
                rows = progress;
                rowsCountText.setText(" " + String.valueOf(rows + 3));
            }
        });

        columnsSeekBar = findViewById(R.id.skbColumns);
        columnsSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        columns = progress;
                        columnsCountText.setText(" "
                                + String.valueOf(columns + 3));
                    }
                });

    }

    private void openLevels() {
        Intent intent = new Intent(getApplicationContext(), LevelsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * With this override empty, the back key (forwarded from onKeyDown) does not close the screen,
     * so the left button is the way to the level list.
     */
    @Override
    public void onBackPressed() {
        // do nothing here
    }

    private void saveSettings() {

        Toast.makeText(this, getString(R.string.txtSettingsSaved),
                Toast.LENGTH_SHORT).show();

        // Turns progress back into a count, so progress 2 saves 5.
        int columns = this.columns + 3;
        int rows = this.rows + 3;

        this.prefs.setColumns(columns);
        this.prefs.setRows(rows);

        finish();

    }

    private void openStorePage(Context context) {
        int found = 0;

        Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://dev?id=YOUR_DEVELOPER_ID"));
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(storeIntent,
                0);

        for (final ResolveInfo info : matches) {

            if (info.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                final ActivityInfo activity = info.activityInfo;
                final ComponentName name = new ComponentName(
                        activity.applicationInfo.packageName, activity.name);
                // NEW_TASK opens the store in its own task instead of on top of this activity's
                // task.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                storeIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                storeIntent.setComponent(name);

                context.startActivity(storeIntent);
                found = 1;
                break;

            }

        }

        // found stays 0 when the loop matched no activity, including when the query returned no
        // matches.
        if (found == 0) {
            storeIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
            context.startActivity(storeIntent);
        }

    }

    @Override
    public void onResume() {
        // Resumes the banner, resumes music when enabled and a service is known, plays the resume
        // sound when enabled, and sends a screen-view hit.
        if (adView != null) {
            adView.resume();
        }

        if (musicOn && musicService != null) {
            musicService.resumeMusic();
        }

        if (soundOn) {
            soundPlayer.playSound(R.raw.resume, 1, 1, 1, 0);
        }
        Log.i(screenName, "Setting screen name: " + screenName);
        tracker.setScreenName("Brawl Stars: " + screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // After this, bound is false and onResume does not bind again, so onDestroy's unbind does
        // nothing. The musicService reference stays set, so pauseMusic below still reaches the
        // service.
        unbindMusicService();

        if (musicService != null) {
            musicService.pauseMusic();
        }

        super.onPause();
    }

    private void initAds() {
        loadBannerAd();
    }

    /**
     * The banner becomes visible only after onAdLoaded and is hidden on failure. Every listener
     * callback sends an analytics event labelled with its outcome.
     */
    private void loadBannerAd() {
        adView = this.findViewById(R.id.mAdView);
        adView.loadAd(AdHelper.buildAdRequest(this));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Settings")
                        .setLabel("Ad Loaded")
                        .build());
                adView.setVisibility(View.VISIBLE);
                Log.v(screenName, "Banner Admob is Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Settings")
                        .setLabel("Failed to load")
                        .build());
                adView.setVisibility(View.GONE);
                Log.v(screenName, "Banner Admob Failed to load");
            }

            @Override
            public void onAdOpened() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Settings")
                        .setLabel("Ad Opened")
                        .build());
            }

            @Override
            public void onAdClosed() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Settings")
                        .setLabel("Ad Closed")
                        .build());
            }
        });
    }


}
