/*
 * Shows a loading panel and swaps it for an offline panel with a reload button when the device has
 * no connection or when another screen reports a failed load. Other code reaches it through the
 * static handler that onCreateView creates, posting INTERNET_OFF to switch panels. The reload
 * button asks the person menu's handler to fetch data again and puts the loading panel back
 * straight away, before that fetch answers.
 */
package ru.obtavio.putin.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import ru.obtavio.putin.R;
import ru.obtavio.putin.utils.Utils;

public class LoadingFragment extends Fragment {

	/**
	 * Message code read only by hUIControl; PersonMenuFragment.RELOAD_DATA has the same value, but
	 * each code is read only by its own handler.
	 */
	public final static int INTERNET_OFF  = 11;
	/**
	 * Static so senders need no reference to this fragment; each onCreateView replaces it, so
	 * messages reach the view created last.
	 */
	public static Handler hUIControl;
	LinearLayout llLoading;
	LinearLayout llLoadingInetOff;
	
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
    	
    	// Created during onCreateView on the main thread, so setInternetOff runs there and can
    	// change views.
    	hUIControl = new Handler() {
			  @Override
			  public void handleMessage(Message msg) {
				  switch (msg.what) {
				  case INTERNET_OFF:
					  setInternetOff();
					  break;
					default:
						break;
				}
			  }
       	};
    	
        View rootView = inflater.inflate(R.layout.fragmen_loading,  
                container, false);
        
        llLoading = (LinearLayout) rootView.findViewById(R.id.linear_layout_loading);
        llLoading.setVisibility(View.VISIBLE);
        llLoadingInetOff = (LinearLayout) rootView.findViewById(R.id.linear_layout_loading_inet_off);
        llLoadingInetOff.setVisibility(View.INVISIBLE);
        
        // Checked once at creation; a connection lost later shows only when an INTERNET_OFF
        // message arrives.
        if(!Utils.isOnLine(getActivity())){
        	setInternetOff();
        }
        
        Button btReload = (Button) rootView.findViewById(R.id.button_reloading);
        btReload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PersonMenuFragment.hUIMenuControl.sendEmptyMessage(PersonMenuFragment.RELOAD_DATA);
				// Runs right after posting the request, so the loading panel shows until the
				// menu's loader replies, possibly with another INTERNET_OFF.
				setInternetOn();
			}
		});
        
        return rootView;  
    }
    
    protected void setInternetOff(){
    	// Does nothing if called before onCreateView has found both panels.
    	if(llLoading!=null && llLoadingInetOff!=null){
    		llLoading.setVisibility(View.GONE);
    		llLoadingInetOff.setVisibility(View.VISIBLE);
    	}
    }
    
    protected void setInternetOn(){
    	if(llLoading!=null && llLoadingInetOff!=null){
    		llLoading.setVisibility(View.VISIBLE);
    		llLoadingInetOff.setVisibility(View.INVISIBLE);
    	}
    }
}
