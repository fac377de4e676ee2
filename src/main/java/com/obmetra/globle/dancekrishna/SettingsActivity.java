package com.obmetra.globle.dancekrishna;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

/**
 * Opened by Home's Info button. Its ad-preferences button runs the consent choice again, so the
 * user can switch between personalised and non-personalised ads; the other screens read the
 * answer when they resume.
 */
public class SettingsActivity extends Activity {

    /**
     * Set in onCreate, after setContentView has inflated the layout.
     */
    TextView txt_app_header;
    Button btn_ad_preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);

        txt_app_header = (TextView) findViewById(R.id.txt_header);
        txt_app_header.setTypeface(Typeface.createFromAsset(getAssets(), WorldGlobleHelper.app_header_font_path));

        // The button opens the same consent dialog the other screens show. The answer is only read
        // when those screens resume.
        btn_ad_preferences = (Button) findViewById(R.id.settings_btn_ad_preferences);
        btn_ad_preferences.setTypeface(Typeface.createFromAsset(getAssets(), WorldGlobleHelper.roboto_font_path));
        btn_ad_preferences.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eu_consent_Class.DoConsentProcess(SettingsActivity.this, SettingsActivity.this);
            }
        });
    }

    /**
     * Closes with no exit animation, so no interstitial or dialog comes first.
     */
    @Override
    public void onBackPressed() {
        finish();
        // Called after finish(), so the slide-out animation is cancelled.
        overridePendingTransition(0, 0);
    }
}
