/*
 * Shows a grid of picture levels that the user can set as the device wallpaper, open in a pager,
 * or save to shared storage, with banner, native and rewarded-video ads around it. onCreate wires
 * up the ads, views, sound settings, analytics tracker and music binding, and onResume rebuilds
 * the grid each time the screen returns. A tap or a long press on a cell opens the same context
 * menu, whose handler records the chosen level in selectedLevel for setAsWallpaper and
 * saveWallpaper to read. Saving passes a storage permission check and then a dialog: its "yes"
 * path plays a rewarded video and saves only from onRewarded, while its "no" path saves at once.
 * Ad events, save-dialog choices and screen views are reported to the analytics tracker.
 */
package com.telvazo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telvazo.ads.AdHelper;
import com.telvazo.ads.NativeAdLoader;
import com.telvazo.ads.callback.AdViewListener;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.puzzle.Level;
import com.telvazo.puzzle.LevelAdapter;
import com.telvazo.puzzle.LevelRepository;
import com.telvazo.utils.CustomeApplication;
import com.telvazo.utils.MusicService;
import com.telvazo.utils.SettingsManager;
import com.telvazo.utils.SoundManager;
import com.telvazo.wallpaper.PagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WallpaperActivity extends AppCompatActivity implements RewardedVideoAdListener {
    private static final String logTag = WallpaperActivity.class.getSimpleName();
    private Level selectedLevel;
    private TextView titleText;
    private GridView levelGrid;
    private LevelAdapter adapter;
    private List<Level> levels;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so both places must use this same value.
     */
    private int permissionRequestCode = 1;
    /**
     * Elapsed-realtime milliseconds of the last accepted share tap. It starts at 0, so any tap
     * more than a second after boot is accepted.
     */
    private long lastShareTime = 0;
    /**
     * Store listing prefix. The share text appends this app's package name to it, so the link
     * points at this app's own listing.
     */
    String storeUrl = "https://play.google.com/store/apps/details?id=";
    Button leftButton;
    Button rightButton;
    /**
     * soundEnabled, musicEnabled and appContext are static, so every instance of this activity
     * shares them. onCreate refreshes them each time it runs.
     */
    private static boolean soundEnabled;
    private SoundManager soundPlayer;
    private static boolean musicEnabled;
    private MusicService musicService;
    public static Context appContext;
    private Tracker tracker;
    private AdView bannerAd;
    /**
     * Rewarded-video ad whose listener is this activity. It gates the "yes" branch of the save
     * dialog.
     */
    private RewardedVideoAd rewardedAd;
    private ProgressDialog loadingDialog;


    /**
     * True from bindService until the matching unbindService, so unbindMusic never unbinds twice
     * and does nothing when no binding is held.
     */
    private boolean isServiceBound = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // If the service returned any other binder type, this cast would throw
            // ClassCastException.
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };


    /**
     * Binding is asynchronous: the flag is set at once, but musicService is only replaced when
     * onServiceConnected runs later.
     */
    void bindMusic() {
        bindService(new Intent(this, MusicService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    void unbindMusic() {
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner and drops any music binding still held. unbindMusic does nothing
        // here if onPause has already unbound.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        unbindMusic();
        super.onDestroy();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpapers_activity);

        // Must follow setContentView, because setupBannerAd, called from here, looks up the banner
        // view in the inflated layout.
        setupRewardedAd();

        // init views
        initViews();

        // Initialize sound and music settings
        appContext = getApplicationContext();
        // Settings are read once per onCreate, so a change made elsewhere is seen here only when
        // the activity is created again.
        soundEnabled = SettingsManager.isSoundEnabled(this);
        musicEnabled = SettingsManager.isMusicEnabled(this);
        soundPlayer = SoundManager.getInstance(this);
        CustomeApplication application = (CustomeApplication) getApplication();
        tracker = application.getTracker();
        bindMusic(); // Bind to MusicService
        // Until onServiceConnected fires, the reference held in HomeActivity's static field stands
        // in, so onResume can already resume music. The callback later replaces it with the bound
        // service. If that field is null, onResume just skips resuming.
        musicService = HomeActivity.musicService;
        // Register the context menu for the GridView
        registerForContextMenu(levelGrid);
        // Starts loading the rewarded video early so it can be ready when the user picks "yes" in
        // the save dialog. loadRewardedAd skips the request when an ad is already loaded.
        loadRewardedAd();
        setupNativeAd();

    }

    /**
     * lockMode is passed to LevelAdapter as given: 1 shows every level unlocked.
     */
    private void loadLevels() {
        // A new repository and a new adapter are built on every call, and onResume calls this each
        // time, so the grid is rebuilt from scratch on every return to the screen.
        LevelRepository levelRepository = new LevelRepository(getApplicationContext());
        levels = levelRepository.getLevels();
        int lockMode = 1;
        adapter = new LevelAdapter(getApplicationContext(), levels, lockMode);
        levelGrid.setAdapter(adapter);
    }

    /**
     * init views
     */
    private void initViews() {
        // font name
        Typeface gameFont = Typeface.createFromAsset(getAssets(), "fonts/font_one.ttf");

        // init and set font to views
        titleText = findViewById(R.id.txtTitle);
        titleText.setTypeface(gameFont);
        levelGrid = findViewById(R.id.gvLevels);

        // A plain tap goes through showLevelMenu, which opens the same context menu that a long
        // press opens, because registerForContextMenu is called on this grid.
        levelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Show the context menu when a grid item is clicked
                showLevelMenu(position, view);
            }
        });


        // Back to home
        leftButton = findViewById(R.id.btnLeft);
        leftButton.setTypeface(gameFont);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound plays only if sound was enabled when onCreate last ran, because
                // soundEnabled is read there.
                if (soundEnabled) {
                    soundPlayer.playSound(R.raw.click, 1.0f, 1.0f, 1, 0);
                }
                openHome();
            }
        });
        // Share
        rightButton = findViewById(R.id.btnRight);
        rightButton.setTypeface(gameFont);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundEnabled) {
                    soundPlayer.playSound(R.raw.click, 1.0f, 1.0f, 1, 0);
                }

                // prevent duplicate click
                long currentTime = SystemClock.elapsedRealtime();
                // Debounce example: after a tap accepted at 5000 ms, a tap at 5600 ms gives 600 <
                // 1000 and is dropped without updating lastShareTime. A tap at 6100 ms (1100
                // apart) is then accepted. The click sound above still plays for dropped taps.
                if (currentTime - lastShareTime < 1000) {
                    return;
                }
                lastShareTime = SystemClock.elapsedRealtime();

                // new intent
                Intent itShare = new Intent(Intent.ACTION_SEND);
                itShare.setType("text/plain");
                // The message is the shareMessage string followed directly by storeUrl and this
                // package name, with no separator added between them.
                String shareBodyText = getResources().getString(R.string.shareMessage) + storeUrl + getPackageName();
                itShare.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                itShare.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // Wrapping the intent in a chooser makes the user pick the target app each time
                // instead of going to a default.
                startActivity(Intent.createChooser(itShare, getResources().getString(R.string.shareTitle)));
            }
        });
    }

    private void openHome() {
        // Start the HomeActivity when back button is clicked
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        // finish removes this screen, so going back from HomeActivity does not land here again.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is routed to onBackPressed; the event still goes
        // on to super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * The override is empty, so the system back action does not close this screen. The left
     * button, through openHome, is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Used for plain taps. onContextItemSelected looks the level up again from the menu's own
     * position, so taps and long presses end on the same picture.
     */
    private void showLevelMenu(int position, View view) {
        // Remember the clicked level and open its context menu
        selectedLevel = adapter.getLevel(position);
        openContextMenu(view);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // The menu is inflated from the wallpapers_context_menu resource with a header title, and
        // the same menu serves taps and long presses.
        inflater.inflate(R.menu.wallpapers_context_menu, menu);
        menu.setHeaderTitle(R.string.txtTitleMenuWallpaper);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        // A long press opens the menu without a tap, so every item acts on the menu's own picture.
        selectedLevel = adapter.getLevel(position);

        switch (item.getItemId()) {
            case R.id.mSetWallpaper:
                // Handle "Set As Wallpaper" action
                setAsWallpaper();
                break;
            case R.id.mViewImage:
                // Start the PagerActivity when "View Wallpaper" is clicked
                Intent intent = new Intent(this, PagerActivity.class);
                // Only the grid index is passed, under the "position" key; the Level object itself
                // is not sent.
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case R.id.btnSave:
                // Handle "Save Wallpaper" action
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showSaveDialog();
                } else {
                    requestStoragePermission();
                }
                break;
            case R.id.btnMoreApps:
                // Handle "More apps" action
                openStoreDeveloperPage(this);
                break;
        }
        return super.onContextItemSelected(item);
    }

    private void requestStoragePermission() {
        // When this returns true, an explanation dialog asks first and its OK button makes the
        // request. Otherwise the system prompt appears directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Show a dialog explaining why the permission is needed
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.txtPermissionTitle))
                    .setMessage(getResources().getString(R.string.txtPermissionDesc))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the same request code as the direct branch, so the result
                            // reaches the same check in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(WallpaperActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; no request is made and nothing is
                            // saved.
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            // Request the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {

            }
        }
    }

    /**
     * Reads selectedLevel, which onContextItemSelected always sets before calling here.
     */
    private void setAsWallpaper() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565; // Use RGB_565 to reduce memory usage
        try  {
            InputStream in = getAssets().open(selectedLevel.getImage());
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Context.setWallpaper hands the bitmap to the wallpaper service. After that the local
            // bitmap is not needed, so recycle frees its pixel memory right away.
            getApplication().setWallpaper(bitmap);
            bitmap.recycle();
            Toast.makeText(getApplicationContext(), R.string.txtWallpaperSet, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // A failed asset open or wallpaper set only prints the trace. No toast tells the user,
            // and the success toast above is skipped.
            e.printStackTrace();
        }
    }

    // Get wallpaper directory as File
    private File getWallpaperDir() {
        // Public DCIM folder on shared storage, which is why the write-storage permission is
        // checked before saving.
        File dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        // Returns only a File handle; saveWallpaper creates the folder when it is missing.
        return new File(dir, "Puzzle Wallpapers");
    }

    private void showSaveDialog() {
        final Dialog dialog = new Dialog(this);
        // The dialog is non-cancelable, so only its two buttons close it. It is drawn on a
        // transparent background, dimmed to 0.9 and pinned to the bottom of the screen.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallpaper_save);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.9f);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        Button btnNo = dialog.findViewById(R.id.btnNo);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        TextView diaTxt2 = dialog.findViewById(R.id.diaTxt2);

        SettingsManager.applyFont(this, "font_one", btnNo, btnYes, diaTxt2);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On this path the save happens only in onRewarded, after the video grants its
                // reward. If no ad is loaded, showRewardedAd shows a toast and nothing is saved.
                showRewardedAd();
                dialog.getWindow().setDimAmount(0);
                dialog.dismiss();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Wallpapers - Save")
                        .setAction("Click")
                        .setLabel("Yes")
                        .build());

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    // The "no" choice saves right away without any ad, and is logged with the
                    // label "Close".
                    saveWallpaper();
                }
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Wallpapers - Save")
                        .setAction("Click")
                        .setLabel("Close")
                        .build());
            }
        });

        dialog.show();
    }



    public void saveWallpaper() {
        // mkdirs runs only when the folder is missing. If it returns false, a toast is shown and
        // the method stops before any file is opened.
        File wallpaperDirectory = getWallpaperDir();
        // have the object build the directory structure, if needed.
        if (!wallpaperDirectory.exists() && !wallpaperDirectory.mkdirs()) {
            Toast.makeText(this, "Can't create directory to save wallpaper",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The pattern gives names of the form Anime_ plus year-month-day, an underscore,
        // hour-minute-second, then .jpg. Two saves in the same second get the same name, and
        // FileOutputStream then replaces the first file.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd_HHmmss");
        String date = dateFormat.format(new Date());
        // Create wallpaper filename
        String fileName = "Anime_" + date + ".jpg";

        String path = wallpaperDirectory.getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565; // Use RGB_565 to reduce memory usage
        // Both streams are closed automatically when the block ends, on success and on failure.
        try (FileOutputStream out = new FileOutputStream(file);
             InputStream in = getAssets().open(selectedLevel.getImage())) {
            // The asset is decoded again as RGB_565 and written as JPEG at quality 90. On an I/O
            // failure the user is told and no media scan runs.
            BitmapFactory.decodeStream(in, null, options)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(appContext, "Save wallpaper success", Toast.LENGTH_SHORT).show();
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't save wallpaper", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a successful write, because the catch block returns.
        scanMediaFile(file);
    }

    // Tell the media scanner about the new file so that it is
    // immediately available to the user.
    public void scanMediaFile(File file) {
        Intent scanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        scanIntent.setData(contentUri);
        sendBroadcast(scanIntent);
    }

    /**
     * Open android market main page of your applications
     */

    private void openStoreDeveloperPage(Context context) {
        // The same account id is used for the store-app URI and for the web fallback address
        // below.
        String devAccount = "DEVELOPER_ID";  // Play Store developer account id

        // Create Intent with ACTION_VIEW for the market page URI
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=" + devAccount));

        // Retrieve information about GooglePlayStore activities
        final PackageManager pm = context.getPackageManager();
        // Lists every activity that can open the market URI. An empty list leaves found false.
        final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        // found stays false when no matching store app resolved the intent. The same developer
        // page is then opened through its https address by whatever app handles web links.
        boolean found = false;

        // Iterate through the list to find the GooglePlayStore activity
        for (final ResolveInfo info : list) {
            // Only the entry from the store app's package is used. Setting its exact component
            // sends the intent there with no chooser.
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo activity = info.activityInfo;
                final ComponentName componentName = new ComponentName(activity.applicationInfo.packageName, activity.name);

                // Set flags and component to open GooglePlayStore in a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);

                // Start the GooglePlayStore activity
                context.startActivity(intent);
                found = true;
                break;
            }
        }

        // If GooglePlayStore activity is not found, open the web link in another app
        if (!found) {
            // Create Intent with ACTION_VIEW to open the URL in another app
            Intent otherAppsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + devAccount));

            // Start the other app
            context.startActivity(otherAppsIntent);
        }
    }


    @Override
    protected void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
        // Music resumes only when music is enabled and a service reference is available, either
        // HomeActivity's or the bound one.
        if (musicEnabled && musicService != null) {
            musicService.resumeMusic();
        }
        if (soundEnabled) {
            soundPlayer.playSound(R.raw.resume, 1.0f, 1.0f, 1, 0);
        }
        Log.i(logTag, "Setting screen name: " + logTag);
        tracker.setScreenName("Brawl Stars: " + logTag);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        super.onResume();
        // Runs after super.onResume and on every resume, so coming back from PagerActivity or
        // another app reloads the levels.
        loadLevels();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        // unbindService does not trigger onServiceDisconnected, so musicService keeps its
        // reference and the pauseMusic call below still reaches the service.
        unbindMusic(); // Unbind from MusicService
        if (musicService != null) {
            musicService.pauseMusic();
        }
        super.onPause();
    }

    private void setupNativeAd(){
        CardView cardView = findViewById(R.id.card_view);

        View ctaView = findViewById(R.id.goplayAds_cta);
        // The cast expects the call-to-action background to be a GradientDrawable; any other
        // drawable type throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) ctaView.getBackground();
        gradientDrawable.setCornerRadius(20f);

        NativeAdLoader nativeAdLoader = new NativeAdLoader(this);
        nativeAdLoader.setUrl("http://ads.example/native");
        nativeAdLoader.setContainer(cardView);

        // onImpression shows the card with a slide-down animation. onDismiss leaves the card
        // hidden and logs the event as a load failure.
        nativeAdLoader.setListener(new AdViewListener(){
            @Override
            public void onImpression() {
                // Start animation
                cardView.startAnimation(AnimationUtils.loadAnimation(WallpaperActivity.this, R.anim.slide_down_in));
                cardView.setVisibility(View.VISIBLE);
                // Log for statistic
                tracker.send(new HitBuilders.EventBuilder().setCategory("House Ads").setAction("NativeAd - Wallpapers").setLabel("Ad Loaded").build());
            }

            @Override
            public void onDismiss() {
                // Log for statistic
                tracker.send(new HitBuilders.EventBuilder().setCategory("House Ads").setAction("NativeAd - Wallpapers").setLabel("Failed to load").build());
            }
        });
        // The card is forced to GONE before loading, so it stays hidden until onImpression makes
        // it visible.
        if(cardView.getVisibility() == View.VISIBLE) {
            cardView.setVisibility(View.GONE);
        }
        nativeAdLoader.load();
    }

    /**
     * setupBannerAd is called from here too, so onCreate's single call sets up both ad units.
     */
    private void setupRewardedAd() {
        // Admob setup
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        // setup banner ad
        setupBannerAd();}

    private void setupBannerAd() {
        bannerAd = findViewById(R.id.mAdView);
        bannerAd.loadAd(AdHelper.buildAdRequest(this));

        // The banner becomes visible when an ad loads and GONE when loading fails, so it takes up
        // layout space only while it has an ad.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Wallpapers")
                        .setLabel("Ad Loaded")
                        .build());
                bannerAd.setVisibility(View.VISIBLE);
                Log.v(logTag, "Banner Admob is Loaded");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Wallpapers")
                        .setLabel("Failed to load")
                        .build());
                bannerAd.setVisibility(View.GONE);
                Log.v(logTag, "Banner Admob Failed to load");
            }

            @Override
            public void onAdOpened() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Wallpapers")
                        .setLabel("Ad Opened")
                        .build());

            }

            @Override
            public void onAdClosed() {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Admob")
                        .setAction("BannerAd - Wallpapers")
                        .setLabel("Ad Closed")
                        .build());
            }
        });
    }

    /**
     * Left empty, so nothing is logged when the user leaves the app from the video.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * Reloading on close readies the next video for a later save. loadRewardedAd skips the request
     * if an ad is still loaded.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        // reload rewarded video after close
        loadRewardedAd();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Wallpapers")
                .setLabel("Ad Closed")
                .build());
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Wallpapers")
                .setLabel("Failed to load")
                .build());
    }

    @Override
    public void onRewardedVideoCompleted() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Wallpapers")
                .setLabel("Ad Completed")
                .build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Wallpapers")
                .setLabel("Ad Loaded")
                .build());
    }

    @Override
    public void onRewardedVideoAdOpened() {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Wallpapers")
                .setLabel("Ad Opened")
                .build());
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * The only place the dialog's "yes" branch saves. It uses selectedLevel as it stands when the
     * reward arrives.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        saveWallpaper();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Admob")
                .setAction("RewardedAd - Wallpapers")
                .setLabel("Ad Rewarded")
                .build());
    }

    /**
     * The isLoaded check avoids asking for a second ad while one is ready. The ad unit id comes
     * from the ad_video_interstitial string resource.
     */
    private void loadRewardedAd() {
        // Load ad
        if (!rewardedAd.isLoaded())
        {
            rewardedAd.loadAd(getResources().getString(R.string.ad_video_interstitial), AdHelper.buildAdRequest(this));
        }
    }

    /**
     * The spinner is shown and then dismissed within this same call in either branch, so it
     * appears only briefly. With no video loaded, a toast asks the user to wait and this save
     * request is dropped; the user must choose Save again later.
     */
    private void showRewardedAd() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading Video ad");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setProgress(0);
        loadingDialog.show();

        // Show ad
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
            loadingDialog.dismiss();
        } else {
            // Nothing will show the ad later, so don't leave the non-cancelable dialog open
            loadingDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Please wait to load ad", Toast.LENGTH_LONG).show();
        }
    }
}
