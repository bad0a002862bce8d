/*
 * Shows one list of image links as a grid and opens the full-screen gallery at the tapped image.
 * getInstance stores the list in the arguments, and onCreateView reads it into ids and gives it to
 * the grid adapter. A tap passes the whole list and the tapped position to
 * FullscreenPagerActivity. A static handler redraws the grid on the main thread; each new view
 * replaces it, so messages reach the grid created last.
 */
package ru.obtavio.putin.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import ru.obtavio.putin.R;
import ru.obtavio.putin.gallery.FullscreenPagerActivity;
import ru.obtavio.putin.gallery.SampleGridViewAdapter;

public class PhotoFragment extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";
    
    ArrayList<String> ids = new ArrayList<String>();
    SampleGridViewAdapter adapter;
    public static Handler hUpdateUI;
    
    public static PhotoFragment getInstance(ArrayList<String> ids){
    	PhotoFragment fragment = new PhotoFragment();
    	Bundle params = new Bundle();
	       params.putStringArrayList("ids", ids);
	    fragment.setArguments(params);
    	return fragment;
    }
  
    private void loadTestImges(){
    }

    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
    
    	// Ignores msg.what: any message just asks the grid to redraw.
    	hUpdateUI = new Handler() {
			  @Override
			  public void handleMessage(Message msg) {
				  adapter.notifyDataSetChanged();
			  }
      	};
    	
    	// Without the ids key, the field keeps its empty list and the grid shows nothing.
    	if(getArguments().containsKey("ids")){
    		 ids = getArguments().getStringArrayList("ids");
    	}
        View rootView = inflater.inflate(R.layout.fragmen_main_dummy,  
                container, false);
       
        GridView gv = (GridView) rootView.findViewById(R.id.grid_view);
        
        adapter = new SampleGridViewAdapter(getActivity(), ids);
        gv.setAdapter(adapter);
      gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
	    public void onItemClick( final AdapterView<?> parent, final View v, final int position, long id) {
              Intent mIntent = new Intent(getActivity(), FullscreenPagerActivity.class);
                // Example: tapping the third cell sends the full list with SELECTED_ID 2.
                mIntent.putExtra("ARRAY_ID", ids);
                mIntent.putExtra("SELECTED_ID", position);
                startActivity(mIntent);
	    }
      });
       
        adapter.notifyDataSetChanged();
        // Refresh the grid once more shortly after it is shown
        hUpdateUI.sendEmptyMessageDelayed(0, 300L);
        return rootView;  
    }
    
   
}
