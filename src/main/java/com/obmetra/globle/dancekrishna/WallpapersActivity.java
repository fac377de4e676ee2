/*
 * Shows a grid of bundled wallpaper images, lets the user open one full screen and, after a
 * confirm dialog, set it as the device wallpaper, and shows AdMob ads according to stored consent
 * flags. onCreate saves the screen size into WorldGlobleHelper and starts GetWallpapersTask, which
 * decodes each numbered drawable into array_small_wallpapers in the background and posts message 0
 * to data_handler, which attaches the grid adapter on the main thread. A grid tap opens
 * DisplayImageDialog; its button hands the bitmap over through bmp_share to ConfirmDialog, whose
 * Set button calls SetWallpaper. onResume runs AdMobConsent, and back press goes through the
 * interstitial before BackScreen finishes the activity.
 */
package com.obmetra.globle.dancekrishna;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obmetra.globle.dancekrishna.adapters.WallpaperAdapter;
import com.obmetra.globle.dancekrishna.classes.SmallWallpapersData;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class WallpapersActivity extends Activity {

    /**
     * Pixel size of the default display, read in onCreate and copied into WorldGlobleHelper, whose
     * copies SetWallpaper uses as the target bitmap size.
     */
    int screenWidth, screenHeight;
    Typeface header_font_type;
    WallpaperManager myWallpaperManager = null;
    TextView txt_app_header;
    GridView wallpaper_grid;
    /**
     * Filled by GetWallpapersTask and handed to the grid adapter, so a grid position is also an
     * index here: position 0 holds the wallpaper for count 1.
     */
    ArrayList<SmallWallpapersData> array_small_wallpapers = new ArrayList<>();
    /**
     * Holds only the most recently built entry; the loading loop assigns a new object to it on
     * each pass.
     */
    SmallWallpapersData small_wallpapers_data;
    WallpaperAdapter wallpaper_adapter;
    ProgressBar round_progress;
    Animation push_animation;
    GetWallpapersTask get_wallpapers_task;
    /**
     * Static reference refreshed in each onResume and passed to the consent process.
     */
    public static Activity activity;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, otherwise the call throws,
            // so this order has to stay.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_wallpapers);

            header_font_type = Typeface.createFromAsset(getAssets(), WorldGlobleHelper.app_header_font_path);
            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

            // On a 1080x1920 portrait display this gives screenWidth 1080 and screenHeight 1920,
            // the size later used for the wallpaper bitmap.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;

            WorldGlobleHelper.screenWidth = screenWidth;
            WorldGlobleHelper.screenHeight = screenHeight;

            myWallpaperManager = WallpaperManager.getInstance(this);

            txt_app_header = (TextView) findViewById(R.id.txt_header);
            txt_app_header.setTypeface(header_font_type);

            round_progress = (ProgressBar) findViewById(R.id.round_progress);
            round_progress.setVisibility(View.GONE);

            wallpaper_grid = (GridView) findViewById(R.id.home_image_grid);

            // Loading runs off the main thread; until it finishes the grid has no adapter, so
            // there are no cells to tap.
            get_wallpapers_task = new GetWallpapersTask();
            get_wallpapers_task.execute();

            wallpaper_grid.setOnItemClickListener(new OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int itemposition, long arg3)
                {
                    view.startAnimation(push_animation);

                    // Dialog to show full image
                    DisplayImageDialog(itemposition);
                }
            });
        }
        catch (Exception e)
        {
            // Any failure in the setup above is swallowed, and the activity stays up with whatever
            // was assigned before the failing step.
            e.toString();
        }
    }

    /**
     * itemposition is used directly as an index into array_small_wallpapers, because the adapter
     * was built from that same list.
     */
    private void DisplayImageDialog(int itemposition)
    {
        final Dialog dialog = new Dialog(WallpapersActivity.this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Setting dialogview
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_display_image);

        ImageView img_show_image = (ImageView) dialog.findViewById(R.id.imgshow_image);

        // The bitmap was decoded once during loading and is shown as is, with no second decode at
        // full size.
        final Bitmap bmp = array_small_wallpapers.get(itemposition).wallpaper_bitmap;

        img_show_image.setImageBitmap(bmp);

        dialog.show();

        Button btn_set_wallpaper = (Button) dialog.findViewById(R.id.imgshow_btn_setaswallpaper);
        btn_set_wallpaper.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                v.startAnimation(push_animation);

                // SetWallpaper takes no argument and reads bmp_share instead, so the image whose
                // button was pressed last is the one that gets set.
                bmp_share = bmp;

                ConfirmDialog();
            }
        });

    }

    /**
     * Shared between ConfirmDialog and its click listeners; each ConfirmDialog call replaces all
     * of them with a new dialog's views.
     */
    Button btn_yes, btn_no;
    TextView txt_dialog_header, txt_dialog_message;
    String dialog_header, dialog_message;
    Dialog confirm_dialog;

    public void ConfirmDialog()
    {
        // Built fresh on every Set press, so the confirm dialog appears on top of the full-screen
        // image dialog, which stays open.
        confirm_dialog = new Dialog(WallpapersActivity.this, R.style.TransparentBackground);
        confirm_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirm_dialog.setContentView(R.layout.dialog_conform);

        // Button and textviews
        btn_yes = (Button) confirm_dialog.findViewById(R.id.dialog_conform_btn_yes);
        btn_no = (Button) confirm_dialog.findViewById(R.id.dialog_conform_btn_no);
        txt_dialog_header = (TextView) confirm_dialog.findViewById(R.id.dialog_conform_txt_header);
        txt_dialog_message = (TextView) confirm_dialog.findViewById(R.id.dialog_conform_txt_message);

        // Setting fonts
        Typeface dialog_typeface = Typeface.createFromAsset(getAssets(), eu_consent_Helper.roboto_font_path);
        btn_yes.setTypeface(dialog_typeface);
        btn_no.setTypeface(dialog_typeface);
        txt_dialog_header.setTypeface(dialog_typeface);
        txt_dialog_message.setTypeface(dialog_typeface);

        dialog_header = "Set as Wallpaper";
        dialog_message = "Are you sure you want to set wallpaper on your home screen?";

        // Setting header
        txt_dialog_header.setText(dialog_header);

        // Setting message
        txt_dialog_message.setText(dialog_message);

        // Setting Button text
        btn_yes.setText("Set");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                try
                {

                    // SetWallpaper catches its own exceptions, so the dismiss after it runs
                    // whether or not the wallpaper was applied.
                    SetWallpaper();
                    confirm_dialog.dismiss();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    confirm_dialog.dismiss();
                }
            }
        });

        btn_no.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                confirm_dialog.dismiss();
            }
        });
        confirm_dialog.show();
    }

    // bitmap to share
    Bitmap bmp_share = null;

    /**
     * Does nothing when bmp_share is null. Otherwise it stretches the bitmap to the stored screen
     * size with filtering, so a 480x800 image on a 1080x1920 screen becomes 1080x1920. The toast
     * appears only after setBitmap returns, and a failure ends silently with no message.
     */
    protected void SetWallpaper()
    {
        try
        {

            if (bmp_share != null)
            {
                Bitmap bmp_final = Bitmap.createScaledBitmap(bmp_share, WorldGlobleHelper.screenWidth,
                        WorldGlobleHelper.screenHeight, true);
                // Hints to the system that the wallpaper should match the screen rather than a
                // wider scrolling size.
                myWallpaperManager.suggestDesiredDimensions(WorldGlobleHelper.screenWidth,
                        WorldGlobleHelper.screenHeight);
                myWallpaperManager.setBitmap(bmp_final);
                Toast.makeText(WallpapersActivity.this, "Wallpaper set successfully on your home screen.",
                        Toast.LENGTH_SHORT).show();

            }

        }
        catch (Exception ex)
        {
        }

    }

    /**
     * Its String parameter and result are not used; doInBackground ignores its arguments and
     * returns null.
     */
    public class GetWallpapersTask extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            // Runs on the main thread before doInBackground, so touching the ProgressBar here is
            // allowed.
            showProgressBar();
        }

        @Override
        public String doInBackground(String... param)
        {

            try
            {
                // Cleared first so that running the task again does not append duplicates.
                array_small_wallpapers.clear();
                // The count runs from 1 to total_wallpaper inclusive; with a total of 3 it builds
                // names prefix+"1" to prefix+"3" and list indices 0 to 2.
                for (int count = 1; count <= WorldGlobleHelper.total_wallpaper; count++)
                {

                    String image_file_name = WorldGlobleHelper.small_wallpaper_name_prefix + count;

                    // getting drawble id from package name
                    int resource_id = getResources().getIdentifier(image_file_name, "drawable", getPackageName());

                    Bitmap temp_bitmap = null;

                    temp_bitmap = BitmapFactory.decodeResource(getResources(), resource_id);

                    small_wallpapers_data = new SmallWallpapersData();
                    small_wallpapers_data.wallpaper_name = image_file_name.trim();
                    small_wallpapers_data.wallpaper_resource = resource_id;
                    small_wallpapers_data.wallpaper_bitmap = temp_bitmap;

                    array_small_wallpapers.add(small_wallpapers_data);
                }

                // Stores a reference to the same list, so later changes to array_small_wallpapers
                // are also visible through WorldGlobleHelper.
                WorldGlobleHelper.array_small_wallpapers = array_small_wallpapers;
                // Views may only be touched on the main thread, so the adapter is attached in
                // data_handler instead of here. If an exception is thrown before this line, no
                // message is sent and the grid stays empty.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the main thread after doInBackground finishes, so the progress bar is hidden
            // even when loading failed and message 0 was never sent.
            dismissProgressBar();
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so its messages run there. what
     * 0 attaches the adapter, 99 only hides the progress bar, and any other value is ignored.
     */
    private Handler data_handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {
                    // With an empty list no adapter is set, and the grid stays blank.
                    if (array_small_wallpapers.size() > 0)
                    {
                        wallpaper_adapter = new WallpaperAdapter(WallpapersActivity.this,
                                R.layout.wallpaper_grid_raw, array_small_wallpapers);
                        wallpaper_grid.setAdapter(wallpaper_adapter);
                    }
                    dismissProgressBar();
                }

                break;
                case 99:
                {
                    dismissProgressBar();
                }

                break;

                default:
                    break;
            }
        }
    };

    public void showProgressBar()
    {
        round_progress.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar()
    {
        round_progress.setVisibility(View.GONE);
    }

    /**
     * Hashes the bytes of s in the platform default charset and returns 32 lowercase hex
     * characters (16 digest bytes, two characters each), or "" if MD5 is unavailable.
     */
    public static String md5(final String s)
    {
        final String MD5 = "MD5";
        try
        {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
            {
                // Each byte is written as two hex digits, so 0x0A gives "0a".
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            }
            return hexString.toString();

        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onResume()
    {
        try
        {
            super.onResume();
            // Refreshed on every resume, so the consent process gets the instance that is
            // currently in front.
            activity = this;
            AdMobConsent();
        }
        catch (Exception e)
        {
            e.toString();
        }

    }

    AdRequest banner_adRequest, interstitial_adRequest;
    InterstitialAd admob_interstitial;
    AdView admob_banner_view;
    RelativeLayout rel_ad_layout;

    /**
     * REMOVE_ADS set, or no connection, hides ad_layout. An EEA user without ADS_CONSENT_SET
     * starts the consent process instead of loading ads. Every other case calls LoadAd.
     */
    private void AdMobConsent()
    {
        // get value of Ad removing from fast save
        boolean bln_remove_ad = FastSave.getInstance().getBoolean("REMOVE_ADS");

        // checking Ad is removing or not
        if (!bln_remove_ad)
        {
            // checking net connection
            if (eu_consent_Class.isOnline(this))
            {
                // true if user is in Eu zone else false
                boolean is_eea_user = FastSave.getInstance().getBoolean("EEA_USER");
                if (is_eea_user)
                {
                    // checking add consent is done or not
                    boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (ads_consent_set)
                    {
                        // loading add
                        LoadAd();
                    }
                    else
                    {
                        // setting add consent
                        eu_consent_Class.DoConsentProcess(WallpapersActivity.this, activity);
                    }
                }
                else
                {
                    // loading add
                    LoadAd();
                }
            }
            else
            {
                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else
        {
            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd()
    {
        try
        {
            Bundle extras = new Bundle();
            // The npa extra is attached to the requests only when SHOW_NON_PERSONALIZE_ADS is set;
            // otherwise plain requests are built.
            extras.putString("npa", "1");
            // true if generate non personalize ads else false
            boolean show_non_personalize = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
            if (show_non_personalize)
            {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            else
            {
                banner_adRequest = new AdRequest.Builder()
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }
            //load ad
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            admob_banner_view.loadAd(banner_adRequest);

            // A new interstitial is created and loaded on each call, and the old one is replaced.
            // The listener is attached after loadAd is called.
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstitial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);
            admob_interstitial.setAdListener(new AdListener()
            {

                @Override
                public void onAdLoaded()
                {
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                }

                @Override
                public void onAdClosed()
                {
                    // Closing the interstitial finishes the activity, so the ad sits between the
                    // back press and leaving the screen.
                    super.onAdClosed();
                    BackScreen();
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        // get value of Ad removing from fast save
        boolean bln_remove_ad = FastSave.getInstance().getBoolean("REMOVE_ADS");

        // checking Ad is removing or not
        if (!bln_remove_ad)
        {
            // The interstitial is used only when ads are not removed; ShowInterstitialAd falls
            // back to BackScreen when there is no ad to show.
            ShowInterstitialAd();
        }
        else
        {
            BackScreen();
        }
    }

    private void ShowInterstitialAd()
    {
        // admob_interstitial stays null when LoadAd never ran, for example when the device was
        // offline or consent was still pending.
        if (admob_interstitial != null)
        {
            if (admob_interstitial.isLoaded())
            {
                admob_interstitial.show();
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }

    private void BackScreen()
    {
        finish();
        // Passing 0 and 0 right after finish turns off the exit animation.
        overridePendingTransition(0, 0);
    }

}
