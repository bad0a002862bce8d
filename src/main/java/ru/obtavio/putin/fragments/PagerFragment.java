/*
 * Shows one selected person's images as three swipeable grids, with a banner above them while the
 * saved best score is low. The constructor reads the selected person from Storage and builds a
 * PhotoFragment for each of that person's three link lists. The nested adapter serves those
 * fragments by position and takes tab titles from a string array. getInstance also stores three
 * lists in the arguments, which onCreateView copies into the fields, but the pages come from the
 * constructor's fragments. Page changes post messages to BaseActivity's static handler so the side
 * menu slides only on the first page.
 */
package ru.obtavio.putin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ru.obtavio.putin.BaseActivity;
import ru.obtavio.putin.R;
import ru.obtavio.putin.persons.Person;
import ru.obtavio.putin.persons.Storage;
import ru.obtavio.putin.utils.Utils;

public class PagerFragment extends Fragment {
    
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * First filled from the selected person, then replaced in onCreateView by the lists in the
     * arguments when present.
     */
    ArrayList<String> photoId = new ArrayList<String>();
	ArrayList<String> jabaId = new ArrayList<String>();
	ArrayList<String> paId = new ArrayList<String>();
	
	/**
	 * One page per link list, in photo, jaba, pa order; it stays null when no person is selected.
	 */
	private ArrayList<Fragment> mFragments;
	 AdView mAdView;
	public PagerFragment(){
		// The person must already be selected in Storage when this runs; PersonMenuFragment stores
		// the selection just before it calls getInstance.
		Person p = Storage.getInstance(getActivity()).getSelectedPerson();
		if(p!=null){
			photoId.addAll(p.getPhotoLinks());
			jabaId.addAll(p.getJabaLinks());
			paId.addAll(p.getPaLinks());
			
			mFragments = new ArrayList<Fragment>();
			mFragments.add(PhotoFragment.getInstance(p.getPhotoLinks()));
			mFragments.add(PhotoFragment.getInstance(p.getJabaLinks()));
			mFragments.add(PhotoFragment.getInstance(p.getPaLinks()));
		}
	}
  
    /**
     * Stores the lists under fixed keys that onCreateView reads back; the selected person in
     * Storage still decides which pages are shown.
     */
    public static PagerFragment getInstance(ArrayList<String> photoId, ArrayList<String> jabaId, ArrayList<String> paId){
    	PagerFragment fragment = new PagerFragment();
		 Bundle params = new Bundle();
		 params.putStringArrayList("photoId", photoId);
		 params.putStringArrayList("jabaId", jabaId);
		 params.putStringArrayList("paId", paId);
	     fragment.setArguments(params);
    	return fragment;
    }
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
    
    	View root = inflater.inflate(R.layout.pager_view, null);
    	
    	// Only photoId is checked; getInstance always stores the other two keys with it.
    	if(getArguments().containsKey("photoId")){
    		 photoId = getArguments().getStringArrayList("photoId");
    		 jabaId = getArguments().getStringArrayList("jabaId");
    		 paId = getArguments().getStringArrayList("paId");
    	}
        
    	// With a saved best score of 30 or less the banner container is shown and an ad is loaded;
    	// at 31 or more no ad view is created and the container keeps its layout visibility.
    	int bestResult = Utils.loadIntFromPref(getActivity(), "bestScore");
		
		// The banner is shown only while the best score is low
		if(bestResult < 31){
	        RelativeLayout layout = 
	        		(RelativeLayout) root.findViewById(R.id.relative_layout);
	        layout.setVisibility(View.VISIBLE);
		     // Built in code and added to the container only when the score check passes;
		     // onDestroyView releases it.
		     mAdView = new AdView(getActivity());
		     mAdView.setAdUnitId(getResources().getString(R.string.ad_bunner));
		     mAdView.setAdSize(AdSize.BANNER);
		     
			 // Only logs whether the ad loaded; the banner stays in the layout either way.
			 mAdView.setAdListener(new AdListener() {
		            @Override
		            public void onAdLoaded() {
		                super.onAdLoaded();
		                Log.d("Banner", "Show Interstitial");
		            }

		            @Override
		            public void onAdFailedToLoad(int errorCode) {
		                super.onAdFailedToLoad(errorCode);
		                Log.d("Banner", "Ad Failed to Load");
		            }
		        });
			 
		     RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(
				    RelativeLayout.LayoutParams.MATCH_PARENT,
				    RelativeLayout.LayoutParams.WRAP_CONTENT);
			 layout.addView(mAdView, params);
		     mAdView.loadAd(new AdRequest.Builder().build());
		}
        
        
        // Set up the ViewPager with the sections adapter.
    	mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) root.findViewById(R.id.pager);
        // The adapter uses the child fragment manager, so the page fragments are nested inside
        // this fragment.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The side menu slides only on the first page, so swipes on the others turn pages.
				switch (position) {
				// Example: landing on page 0 posts ENABLE_SLIDING; moving to page 1 or 2 posts
				// DISABLE_SLIDING.
				case 0:
					BaseActivity.hTabControl.sendEmptyMessage(BaseActivity.ENABLE_SLIDING);
					break;

				default:
					BaseActivity.hTabControl.sendEmptyMessage(BaseActivity.DISABLE_SLIDING);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
        return root;  
    }  
    
    @Override
    public void onDestroyView() {
    	// mAdView stays null when the score check skipped the banner.
    	if (mAdView != null) {
    		mAdView.destroy();
    	}
    	super.onDestroyView();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Pages are taken from mFragments by position, and titles from a resource array read when the
     * adapter is built; that array needs at least as many entries as there are pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        String[] titles = getResources().getStringArray(R.array.titles_sections);

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        
            return mFragments.get(position);
        }
        

        
        @Override
        public int getCount() {
           // Requires mFragments, which exists only when a person was selected at construction.
           return mFragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
          
            return titles[position];
        }
    }


}
