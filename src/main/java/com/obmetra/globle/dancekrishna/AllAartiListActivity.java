/*
 * Lists aarti titles and sends the user either to the aarti screen or out of the app, with an
 * interstitial shown in between unless ads are removed. An AsyncTask copies
 * WorldGlobleHelper.aarti_list into AartiListData items off the main thread. It then posts message
 * 0 to a Handler that attaches the adapter and hides the progress bar. A tap stores the chosen
 * position and title in WorldGlobleHelper for AartiActivity and clears is_back; a back press sets
 * it. BackScreen reads is_back to finish or open the aarti screen, either directly or from the
 * interstitial's onAdClosed. onResume runs the same consent and offline checks as AartiActivity
 * and also prepares the interstitial.
 */
package com.obmetra.globle.dancekrishna;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obmetra.globle.dancekrishna.adapters.AartiListAdapter;
import com.obmetra.globle.dancekrishna.classes.AartiListData;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class AllAartiListActivity extends Activity {
	
	ListView aarti_listview;
	Typeface roboto_font_type,header_font_type;
	TextView txt_app_header;
	public static Activity activity;
	AartiListData aarti_data;
	ArrayList<AartiListData> array_aarti_data = new ArrayList<AartiListData>();
	AartiListAdapter aarti_list_adapter;
	FillAartiTask fill_aarti_task;
	ProgressBar round_progress;
	Animation push_animation;
	/**
	 * Pending navigation for BackScreen: true finishes this screen, false opens AartiActivity; it
	 * must be set before ShowInterstitialAd, whose close callback acts on it later.
	 */
	boolean is_back = true;

	AdRequest banner_adRequest;
	AdView admob_banner_view;
	RelativeLayout rel_ad_layout;
	
	InterstitialAd admob_interstitial;
	AdRequest interstitial_adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
			
			setContentView(R.layout.activity_aarti_list);
			
			roboto_font_type = Typeface.createFromAsset(getAssets(), WorldGlobleHelper.roboto_font_path);
			header_font_type=Typeface.createFromAsset(getAssets(), WorldGlobleHelper.app_header_font_path);
			
			push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
			round_progress = (ProgressBar) findViewById(R.id.round_progress);
			// Hidden until onPreExecute shows it for the loading pass.
			round_progress.setVisibility(View.GONE);
			
			txt_app_header=(TextView)findViewById(R.id.txt_header);
			txt_app_header.setTypeface(header_font_type);
			
			aarti_listview = (ListView) findViewById(R.id.aartilist_all);
			
            fill_aarti_task = new FillAartiTask();
            // The list stays empty and untappable until the handler attaches the adapter.
            fill_aarti_task.execute();
	        
            aarti_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {
					
					// The list index matches both array_aarti_data and aarti_list, since items are
					// added in order; AartiActivity maps 0 to 6 to aarti texts.
					WorldGlobleHelper.selected_aarti_position = position;
					WorldGlobleHelper.selected_aarti_name = array_aarti_data.get(position).aarti_name.trim();
					// Cleared before any ad is shown, so closing the ad, or having none, leads to
					// the aarti screen rather than finishing.
					is_back = false;
					
				    if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) 
				    {
						ShowInterstitialAd();
				    }
				    else
				    {
						BackScreen();
				    }
				}
			});
	        
		} catch (Exception e) {
			e.toString();
		}
	}
	
	public class FillAartiTask extends AsyncTask<String, Void, String>
	{
        @Override
        protected void onPreExecute() {
        	showProgressBar();
        }
        
        @Override 
        public String doInBackground(String... params)
		{
			try 
			{
				// Clearing first keeps a second run of the task from duplicating titles.
				array_aarti_data.clear();

				String[]   strValue  = WorldGlobleHelper.aarti_list;
				
				// An empty array adds nothing, but the message below is still sent, so the handler
				// runs and hides the progress bar.
				if(strValue.length>0)
				{	
		          	for(int i=0; i<strValue.length; i++)
		            {
		            	aarti_data = new AartiListData();
		                   
		            	aarti_data.aarti_name = strValue[i].trim();
		                   
		                array_aarti_data.add(aarti_data);
		            }   
	          	} 
		            
		        // The Handler was created with the activity on the main thread, so handleMessage
		        // runs there; the adapter and ListView cannot be touched from doInBackground.
		        data_handler.sendMessage(data_handler.obtainMessage(0));
			}
			catch(Exception ex)
			{				
				ex.printStackTrace();
			}
			// The result is not used; onPostExecute only hides the progress bar, which the handler
			// may already have done.
			return null;
		}
        
        @Override
        protected void onPostExecute(String result) {
        	dismissProgressBar();
        }
	}

	private Handler data_handler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
        	// Code 0 means the data is ready and 99 only hides the progress bar; other codes are
        	// ignored.
        	switch (msg.what) {
			case 0:
		        	// With no titles the ListView keeps no adapter and shows nothing.
		        	if(array_aarti_data.size()>0)
		        	{
		        		aarti_list_adapter = new AartiListAdapter(AllAartiListActivity.this, array_aarti_data);
		        		aarti_listview.setAdapter(aarti_list_adapter);
		        	}

		  	  		dismissProgressBar();
				break;
        
			case 99:
					dismissProgressBar();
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

    protected void ShowAartiScreen()
    {
	    Intent screen = new Intent(AllAartiListActivity.this,AartiActivity.class);
		// This screen is not finished, so going back from AartiActivity returns to the list.
		startActivity(screen);
		overridePendingTransition(0,0);
    }
    
	@Override
	protected void onPause()
	{
		super.onPause();
		overridePendingTransition(0,0);
	}
	
	@Override
	public void onResume() {
		try {
			super.onResume();
			
			// Must precede AdMobConsent, which passes this field to DoConsentProcess.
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
			    if(FastSave.getInstance().getBoolean("EEA_USER"))
			    {
			    	// Consent is available
			    	if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
			    	{
			    		LoadAd();
			    	}
			    	else
			    	{
			    		// No ads are created on this path, so admob_interstitial stays null until
			    		// a later resume reaches LoadAd.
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
	        extras.putString("npa", "1");
			if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
			{
		        // Both the banner and the interstitial request carry the non-personalised extras.
		        banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();				
		        interstitial_adRequest = new AdRequest.Builder()
		    	.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();			        
			}
			else
			{
				banner_adRequest = new AdRequest.Builder().build();
		    	interstitial_adRequest = new AdRequest.Builder().build();	
			}
    
			admob_banner_view = (AdView)findViewById(R.id.banner_ad);
			admob_banner_view.loadAd(banner_adRequest);	

			// Each LoadAd call makes a new interstitial that loads in the background, so isLoaded
			// can still be false when the user taps.
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstitial_ad_id);	
			admob_interstitial.loadAd(interstitial_adRequest);
			admob_interstitial.setAdListener(new AdListener() {
		        @Override
		        public void onAdLoaded() {
		        }
		        
				@Override
				public void onAdClosed() 
				{
					super.onAdClosed();
					// Navigation waits until the ad is dismissed and then follows is_back.
					BackScreen();
				}
				
		        // A failed load does nothing here; ShowInterstitialAd later sees isLoaded false
		        // and navigates at once.
		        @Override
		        public void onAdFailedToLoad(int errorCode) {            
		        }
		    });
			
		} 
        catch (Exception e) {
			e.printStackTrace();
		}     	    	
    }
    
    @Override
	public void onBackPressed()
	{
    	// Set to true so that both the direct path and the ad close callback finish the screen.
    	is_back = true;
    	
    	// remove ads
    	if(!FastSave.getInstance().getBoolean("REMOVE_ADS"))
		{
    		ShowInterstitialAd();
		}
    	else
    	{
    		BackScreen();
    	}
    }
    
    private void ShowInterstitialAd()
    {
    	// Null when LoadAd never ran (ads removed, offline, or EEA without consent). A loaded ad
    	// is shown and navigation waits for onAdClosed; every other case navigates now.
    	if(admob_interstitial!=null)
    	{
			if(admob_interstitial.isLoaded())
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
    	// Example: tapping item 2 with an ad loaded stores position 2, clears is_back and shows
    	// the ad. Closing the ad reaches here and opens AartiActivity.
    	if(is_back)
    	{
    		finish();
    		overridePendingTransition(0,0);
    	}
    	else
    	{
    		ShowAartiScreen();
    	}
    }    
}
