/*
 * Robolectric tests of the consent flow through AdHelper as the home and settings screens drive
 * it. The country is set through the shadowed TelephonyManager's SIM country, the EEA flag and the
 * choice are read straight from the preferences file, and the dialog is taken from ShadowDialog
 * and recognised by its title. After each dialog click the main looper is idled so posted work
 * runs before the checks.
 */
package com.telvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.telvazo.ads.AdHelper;
import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.host.Device;
import com.telvazo.puzzle.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private Application app;

    @Before
    public void setUp() {
        Device.prepare();
        app = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        // Must match AdHelper.PREFS_NAME; that constant and the key names are package-private in
        // com.telvazo.ads, so they are written out here.
        return app.getSharedPreferences("ad_consent", Context.MODE_PRIVATE);
    }

    private void simCountry(String iso) {
        // Lower-case codes work because AdHelper upper-cases the country in Locale.US.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    private static AlertDialog consentDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your ads choice", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return dialog;
    }

    @Test
    public void homeLoadAsksOnlyInsideTheEeaAndSavesTheChoice() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The default true makes this fail if the flag was never kept, not only when it is true.
        assertFalse(prefs().getBoolean("user_in_eea", true));

        simCountry("de");
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog dialog = consentDialog();
        assertTrue(prefs().getBoolean("user_in_eea", false));
        // Nothing is kept until a button is clicked.
        assertFalse(prefs().contains("consent"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default -1, as in AdHelper, makes a missing key fail here.
        assertEquals(1, prefs().getInt("consent", -1));
    }

    @Test
    public void settingsOutsideTheEeaSaysSoAndRemovesTheButton() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(settings.getString(R.string.user_not_within_eea_msg),
                ((TextView) settings.findViewById(R.id.message)).getText().toString());
        // Null means the button is not in the view hierarchy at all, not merely hidden.
        assertNull(settings.findViewById(R.id.consent_setting_btn));
    }

    @Test
    public void settingsInsideTheEeaShowsAndChangesTheChoice() {
        simCountry("de");
        // commit writes synchronously, so the choice is stored before the Activity is built.
        prefs().edit().putInt("consent", 1).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView message = (TextView) settings.findViewById(R.id.message);
        String prefix = settings.getString(R.string.user_within_eea_msg);
        assertEquals(prefix + "Personalize", message.getText().toString());
        // A personalized request carries no AdMob extras, so the bundle is null.
        assertNull(AdHelper.buildAdRequest(settings).getNetworkExtrasBundle(AdMobAdapter.class));

        settings.findViewById(R.id.consent_setting_btn).performClick();
        AlertDialog dialog = consentDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(prefix + "Non-Personalize", message.getText().toString());
        // After the negative button the request is marked npa=1.
        assertEquals("1", AdHelper.buildAdRequest(settings).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    // The SIM's country decides; the locale only when there is no SIM country.
    @Test
    @Config(qualifiers = "de-rDE")
    public void eeaIsDecidedBySimCountryFirstThenLocale() {
        // The de-rDE qualifier gives the locale country DE and no SIM country is set, so the
        // locale decides. No load runs here, so user_in_eea is never kept and each call reads the
        // country afresh: SIM us outranks the DE locale, NO is in the EEA list and CH is not.
        assertTrue(AdHelper.isUserInEea(app));
        simCountry("us");
        assertFalse(AdHelper.isUserInEea(app));
        simCountry("no");
        assertTrue(AdHelper.isUserInEea(app));
        simCountry("ch");
        assertFalse(AdHelper.isUserInEea(app));
    }
}
