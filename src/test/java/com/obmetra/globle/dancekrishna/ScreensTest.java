/*
 * Walks the aarti list, aarti, wallpaper and settings screens as a user would, starting from
 * home's launcher intent and following the intents each screen starts. Taps go through click,
 * which pumps the main looper, and dialog returns the latest dialog still showing, so each step
 * asserts on what the previous tap opened. Also checks the shared data in WorldGlobleHelper that
 * the screens show, and the static md5 helper.
 */
package com.obmetra.globle.dancekrishna;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.obmetra.globle.dancekrishna.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The aarti, wallpaper and settings screens, and the public helpers. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Each aarti's English and Hindi text in list order, so row i of the list and AARTIS[i] name
     * the same aarti.
     */
    private static final String[][] AARTIS = {
            {WorldGlobleHelper.aarti_1_english, WorldGlobleHelper.aarti_1_hindi},
            {WorldGlobleHelper.aarti_2_english, WorldGlobleHelper.aarti_2_hindi},
            {WorldGlobleHelper.aarti_3_english, WorldGlobleHelper.aarti_3_hindi},
            {WorldGlobleHelper.aarti_4_english, WorldGlobleHelper.aarti_4_hindi},
            {WorldGlobleHelper.aarti_5_english, WorldGlobleHelper.aarti_5_hindi},
            {WorldGlobleHelper.aarti_6_english, WorldGlobleHelper.aarti_6_hindi},
            {WorldGlobleHelper.aarti_7_english, WorldGlobleHelper.aarti_7_hindi}};

    @Test
    public void aartiListShowsSevenNamesAndATapOpensThatAarti() throws Exception {
        AllAartiListActivity list = next(home(), AllAartiListActivity.class, R.id.home_img_aarti);
        ListView names = list.findViewById(R.id.aartilist_all);
        // The adapter may be set after the activity is built, so the looper is pumped until it
        // appears.
        until(() -> names.getAdapter() != null);
        assertEquals(7, names.getAdapter().getCount());
        // Row 4 is built through the adapter, the same view the list shows at that position.
        TextView row = (TextView) names.getAdapter().getView(4, null, names);
        assertEquals(WorldGlobleHelper.aarti_list[4], row.getText().toString());

        names.performItemClick(row, 4, 4);
        // next reads the intent the row tap asked for and starts that activity.
        AartiActivity aarti = next(list, AartiActivity.class);
        assertEquals(WorldGlobleHelper.aarti_list[4], ((TextView) aarti.findViewById(R.id.txt_header)).getText().toString());
        assertEquals(AARTIS[4][0], ((TextView) aarti.findViewById(R.id.aarti_text)).getText().toString());
    }

    @Test
    public void eachAartiShowsItsOwnEnglishAndHindiText() {
        for (int position = 0; position < AARTIS.length; position++) {
            // The aarti screen reads this shared static position, so setting it picks the aarti
            // the new screen shows without going through the list.
            WorldGlobleHelper.selected_aarti_position = position;
            AartiActivity aarti = Robolectric.buildActivity(AartiActivity.class).setup().get();
            TextView text = aarti.findViewById(R.id.aarti_text);
            assertEquals(AARTIS[position][0], text.getText().toString());
            // The Hindi button swaps the same text view's contents, and English swaps it back.
            click(aarti.findViewById(R.id.aarti_btn_hindi));
            assertEquals(AARTIS[position][1], text.getText().toString());
            click(aarti.findViewById(R.id.aarti_btn_english));
            assertEquals(AARTIS[position][0], text.getText().toString());
        }
    }

    private Dialog wallpaperConfirmation() throws Exception {
        WallpapersActivity wallpapers = next(home(), WallpapersActivity.class, R.id.home_img_wallpapers);
        GridView grid = wallpapers.findViewById(R.id.home_image_grid);
        until(() -> grid.getAdapter() != null);
        assertEquals(WorldGlobleHelper.total_wallpaper, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog().findViewById(R.id.imgshow_image)).getDrawable()).getBitmap();
        // The preview must hold the very bitmap object from the small wallpaper list, not a copy.
        assertSame(WorldGlobleHelper.array_small_wallpapers.get(2).wallpaper_bitmap, shown);
        click(dialog().findViewById(R.id.imgshow_btn_setaswallpaper));
        // The confirmation is a yes/no dialog whose yes button reads "Set" here.
        assertEquals("Set", ((Button) dialog().findViewById(R.id.dialog_conform_btn_yes)).getText().toString());
        return dialog();
    }

    @Test
    public void setMakesTheChosenWallpaperTheDevicesScaledToTheScreen() throws Exception {
        click(wallpaperConfirmation().findViewById(R.id.dialog_conform_btn_yes));
        // Robolectric's wallpaper manager keeps the bitmap it was given, so its size shows the
        // chosen image was scaled to the screen before being set.
        Bitmap set = shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(WorldGlobleHelper.screenWidth, set.getWidth());
        assertEquals(WorldGlobleHelper.screenHeight, set.getHeight());
        assertEquals("Wallpaper set successfully on your home screen.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelLeavesTheWallpaperAsItWas() throws Exception {
        Dialog confirmation = wallpaperConfirmation();
        click(confirmation.findViewById(R.id.dialog_conform_btn_no));
        assertFalse(confirmation.isShowing());
        // No system wallpaper at all means the cancel never reached the wallpaper manager.
        assertNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void settingsAdPreferencesOpenTheConsentChoice() {
        SettingsActivity settings = next(home(), SettingsActivity.class, R.id.img_info);
        TextView header = settings.findViewById(R.id.txt_header);
        assertEquals("Settings", header.getText().toString());
        // A typeface other than the default shows the header was given a custom font.
        assertNotSame(Typeface.DEFAULT, header.getTypeface());
        click(settings.findViewById(R.id.settings_btn_ad_preferences));
        // The no button of the consent dialog stores both flags, marking consent as given and
        // choosing non-personalized ads.
        click(dialog().findViewById(R.id.dialog_conform_btn_no));
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void md5GivesThe32DigitHex() {
        // The standard MD5 digest of empty input, written as 32 lowercase hex digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", WallpapersActivity.md5(""));
    }
}
