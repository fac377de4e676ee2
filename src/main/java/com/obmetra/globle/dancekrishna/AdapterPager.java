/*
 * Feeds a ViewPager one ImageView per drawable resource id in the given array. instantiateItem
 * builds each page on demand, adds it to the pager and returns the view itself as the page key.
 * That is why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.obmetra.globle.dancekrishna;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

public class AdapterPager extends PagerAdapter {
	int[] mBackgroundArray;
	// Member
	private Context mContext;

	public AdapterPager(Context context, int[] backgrounds) {
		super();
		mContext = context;
		mBackgroundArray = backgrounds;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public int getCount() {
		return mBackgroundArray.length;
	}

	/**
	 * Returns the resource id at that index; an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getItem(int position) {
		return mBackgroundArray[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView iv = new ImageView(mContext);
		iv.setImageResource(mBackgroundArray[position]);
		((ViewPager) container).addView(iv);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
