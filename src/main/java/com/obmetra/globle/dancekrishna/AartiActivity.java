/*
 * Shows the text of one aarti picked on an earlier screen. It reads the position and title from
 * WorldGlobleHelper static fields and lets two buttons switch between English and Hindi. Each
 * button plays the push animation, swaps the pressed and normal backgrounds, rebinds the text and
 * scrolls back to the top. On every resume the activity stores itself in the static field and
 * decides about ads. The ad area is hidden when ads are removed or the device is offline. EEA
 * users without stored consent go to the consent flow. Otherwise a banner is loaded, made
 * non-personalised when that setting is on.
 */
package com.obmetra.globle.dancekrishna;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
public class AartiActivity extends Activity {
	
	Button btn_english, btn_hindi;
	TextView txt_aarti, txt_app_header;
	Typeface roboto_font_type,header_font_type;
	ScrollView main_scrollview;

	/**
	 * Set in onResume and passed on to eu_consent_Class.DoConsentProcess, so it holds the most
	 * recently resumed instance.
	 */
	public static Activity activity;

	AdRequest banner_adRequest;
	AdView admob_banner_view;
	RelativeLayout rel_ad_layout;	
	Animation push_animation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			// Must come before setContentView, because Android rejects window feature requests
			// once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
			
			setContentView(R.layout.activity_aarti);
			
			roboto_font_type = Typeface.createFromAsset(getAssets(), WorldGlobleHelper.roboto_font_path);
			header_font_type=Typeface.createFromAsset(getAssets(), WorldGlobleHelper.app_header_font_path);
			push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
			
			txt_app_header=(TextView)findViewById(R.id.txt_header);
			txt_app_header.setTypeface(header_font_type);
			// The title comes from the static set by the list screen on item tap, not from the
			// Intent.
			txt_app_header.setText(WorldGlobleHelper.selected_aarti_name);
			
			main_scrollview = (ScrollView) findViewById(R.id.aarti_scroll_main);
			
			txt_aarti = (TextView)findViewById(R.id.aarti_text);
			txt_aarti.setTypeface(roboto_font_type);
			// Fallback text: BindAartiEnglish below replaces it only for positions 0 to 6, so any
			// other position keeps the first English aarti.
			txt_aarti.setText(WorldGlobleHelper.aarti_1_english);
			
			// English-Hindi button 
			btn_english = (Button)findViewById(R.id.aarti_btn_english);
			btn_hindi = (Button)findViewById(R.id.aarti_btn_hindi);
			
			// Set font type
			btn_english.setTypeface(roboto_font_type);
			btn_hindi.setTypeface(roboto_font_type);
			
			// The first screen shows English; a position outside 0 to 6 leaves the fallback text
			// in place.
			BindAartiEnglish(WorldGlobleHelper.selected_aarti_position);
		
			// English click event
			btn_english.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					// Only backgrounds mark which language is active; no separate flag is kept, so
					// the text shown depends only on the last button pressed.
					btn_english.setBackgroundResource(R.drawable.button_press);
					btn_hindi.setBackgroundResource(R.drawable.button_normal);
					BindAartiEnglish(WorldGlobleHelper.selected_aarti_position);
					// Switching language keeps the same scroll view, so without this a long aarti
					// would open at the old offset.
					main_scrollview.smoothScrollTo(0, 0);
				}
			});
			
			// Hindi click event
			btn_hindi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					btn_english.setBackgroundResource(R.drawable.button_normal);
					btn_hindi.setBackgroundResource(R.drawable.button_press);
					BindAartiHindi(WorldGlobleHelper.selected_aarti_position);
					main_scrollview.smoothScrollTo(0, 0);
				}
			});
			
		} catch (Exception e) {
			e.toString();
		}
	}	
	
	private void BindAartiEnglish(int position_no)
	{
		// Maps the zero-based list position to the one-based numbered strings, e.g. position 2
		// shows aarti_3_english; other values change nothing.
		switch (position_no) {
		case 0:
			txt_aarti.setText(WorldGlobleHelper.aarti_1_english);
			break;
		case 1:
			txt_aarti.setText(WorldGlobleHelper.aarti_2_english);
			break;
		case 2:
			txt_aarti.setText(WorldGlobleHelper.aarti_3_english);
			break;
		case 3:
			txt_aarti.setText(WorldGlobleHelper.aarti_4_english);
			break;
		case 4:
			txt_aarti.setText(WorldGlobleHelper.aarti_5_english);
			break;
		case 5:
			txt_aarti.setText(WorldGlobleHelper.aarti_6_english);
			break;
		case 6:
			txt_aarti.setText(WorldGlobleHelper.aarti_7_english);
			break;
		default:
			break;
		}			
	}

	/**
	 * Hindi counterpart of BindAartiEnglish, with the same 0 to 6 range.
	 */
	private void BindAartiHindi(int position_no)
	{
		switch (position_no) {
		case 0:
			txt_aarti.setText(WorldGlobleHelper.aarti_1_hindi);
			break;
		case 1:
			txt_aarti.setText(WorldGlobleHelper.aarti_2_hindi);
			break;
		case 2:
			txt_aarti.setText(WorldGlobleHelper.aarti_3_hindi);
			break;
		case 3:
			txt_aarti.setText(WorldGlobleHelper.aarti_4_hindi);
			break;
		case 4:
			txt_aarti.setText(WorldGlobleHelper.aarti_5_hindi);
			break;
		case 5:
			txt_aarti.setText(WorldGlobleHelper.aarti_6_hindi);
			break;
		case 6:
			txt_aarti.setText(WorldGlobleHelper.aarti_7_hindi);
			break;
		default:
			break;
		}			
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// After the default back handling, BackScreen calls finish and passes 0,0 to
		// overridePendingTransition so no exit animation plays.
		BackScreen();
	}
	
	protected void BackScreen()
	{
		finish();
    	overridePendingTransition(0,0);
	}
	
	@Override
	public void onResume() {
		try {
			super.onResume();
			
			// Must run before AdMobConsent, which hands this field to the consent flow.
			activity = this;
			// Check internet connection avilable or not. if no internet than hide ad space 
			AdMobConsent();
			
		} catch (Exception e) {
			e.toString();
		}
	}
	
    private void AdMobConsent()
    {
		// remove ads
		if(!FastSave.getInstance().getBoolean("REMOVE_ADS"))
		{
			// Internet is available
			if(eu_consent_Class.isOnline(this))
			{	
			    // With ads allowed and a connection, only EEA users need the stored consent flag;
			    // everyone else gets a banner at once.
			    if(FastSave.getInstance().getBoolean("EEA_USER"))
			    {
			    	// Consent is available
			    	if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
			    	{
			    		LoadAd();
			    	}
			    	else
			    	{
			    		// No banner is requested on this path; the ad area is left as laid out.
			    		eu_consent_Class.DoConsentProcess(this, activity);
			    	}
			    }
			    else
			    {
		    		LoadAd();
			    }
			}
			else
			{
				rel_ad_layout = (RelativeLayout)findViewById(R.id.ad_layout);
				// GONE rather than INVISIBLE, so the empty ad container takes no layout space.
				rel_ad_layout.setVisibility(View.GONE);		
			}
		}
		else
		{
			rel_ad_layout = (RelativeLayout)findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.GONE);		
		}			
	}	
	
    private void LoadAd()
    {
        try {
			// Set Non Personalize setting if user selected non-personalized ads
			Bundle extras = new Bundle();
	        // The extras are always built but only attached in the non-personalised branch; AdMob
	        // reads "npa" = "1" as a request for non-personalised ads.
	        extras.putString("npa", "1");
			if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
			{
		        banner_adRequest = new AdRequest.Builder()
		        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
		        .build();								
			}
			else
			{
				banner_adRequest = new AdRequest.Builder().build();
			}
    
			admob_banner_view = (AdView)findViewById(R.id.banner_ad);
			// Runs on every resume that reaches here, so each return to the screen issues a fresh
			// banner request.
			admob_banner_view.loadAd(banner_adRequest);	
		} 
        catch (Exception e) {
			// A failure only prints the trace; the screen stays usable without a banner.
			e.printStackTrace();
		}     	    	
    }
}
