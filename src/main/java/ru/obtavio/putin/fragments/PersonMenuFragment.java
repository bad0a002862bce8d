/*
 * Builds the side menu list: fixed entries for games and a video, followed by people loaded from a
 * remote JSON feed or, when offline, from a cached copy. loadData fetches with AQuery, caches the
 * reply and hands it to parseJson, which rebuilds personArray, passes it to Storage and refreshes
 * the PersonAdapter. Failures show the offline panel through LoadingFragment's handler. Clicks
 * open a game, start the video activity or show a person's pages, talking to the host through
 * BaseActivity's static handler and FragmentChangeActivity. The static hUIMenuControl lets the
 * loading screen's reload button run loadData again.
 */
package ru.obtavio.putin.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.obtavio.a2048.Gamea2048Fragment;
import ru.obtavio.barleybreak.BarleyBreakMenu;
import ru.obtavio.putin.BaseActivity;
import ru.obtavio.putin.R;
import ru.obtavio.putin.persons.Person;
import ru.obtavio.putin.persons.Storage;
import ru.obtavio.putin.utils.Utils;

import slt.lmb.Menu;

public class PersonMenuFragment extends ListFragment implements
		AdapterView.OnItemClickListener {

	 /**
	  * The reply must be a JSON object holding a persons array.
	  */
	 String url = "https://data.example/persons/info.json";
	 /**
	  * The adapter wraps this list, so clearing and refilling it changes the rows once the adapter
	  * is notified.
	  */
	 ArrayList<Person> personArray = new ArrayList<Person>();
	 PersonAdapter adapter;
	 public final static int RELOAD_DATA = 11;
	 public static Handler hUIMenuControl;
	 AQuery aq;
	 Button btUpdate;
	 ProgressBar pbUpdate;
	 /**
	  * Stays false until the user taps a row; until then each adapter refresh opens the second
	  * game and the slide menu.
	  */
	 boolean isFirstItemOpened = false;
	 
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
    
        View root = inflater.inflate(R.layout.main_menu, null);
        
        btUpdate = (Button) root.findViewById(R.id.button_menu_update);
        pbUpdate = (ProgressBar) root.findViewById(R.id.progress_bar);
        btUpdate.setVisibility(View.VISIBLE);
        pbUpdate.setVisibility(View.GONE);
        btUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An offline tap shows a dialog and leaves the button alone; an online tap swaps
				// the button for the spinner until setUpdateButton restores it.
				if(!Utils.isOnLine(getActivity())){
					Utils.showOkDialog(getString(R.string.check_internet), PersonMenuFragment.this);
				}else{
       				btUpdate.setVisibility(View.GONE);
       				pbUpdate.setVisibility(View.VISIBLE);
       				loadData();
				}
				
			}
		});
        return root;  
    } 

    @SuppressLint("HandlerLeak")
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Replaced each time the activity is created, so RELOAD_DATA reaches the latest instance.
        hUIMenuControl = new Handler() {
			  @Override
			  public void handleMessage(Message msg) {
				  switch (msg.what) {
				  case RELOAD_DATA:
					  reloadData();
					  break;
					default:
						break;
				}
			  }
       	};
        getListView().setOnItemClickListener(this);
        // Shows the fixed entries right away, before loadData's reply arrives.
        initListAdapter();
        loadData();
    }
    
    

    private void loadData(){
    	
    	// Online, the request runs asynchronously and the callback fires later; offline, any
    	// cached JSON is parsed at once and the offline panel is still signalled.
    	if(Utils.isOnLine(getActivity())){
    	  	 aq = new AQuery(getActivity());
         	 aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
         		 @Override
         		 public void callback(String url, JSONObject json, AjaxStatus status) {
         			 // A null json means the request failed or the body was not a JSON object; the
         			 // list keeps its current rows.
         			 if(json!=null) {
         				// Saved before parsing, so a later offline start reads this latest reply.
         				Utils.saveCache(getActivity(), json, "Persons");
         				parseJson(json);
         				 
         			 }else{
         				sendLoadingScreenInternetOff();
         				setUpdateButton();
         			 }
         		 }
         	 });
    	}else{
    		JSONObject json = Utils.loadCache(getActivity(), "Persons");
    		if(json!=null){
    			parseJson(json);
    		}
			// Runs even when the cache parsed, so the loading screen still switches to its offline
			// panel.
			sendLoadingScreenInternetOff();
			setUpdateButton();
    	}
    				
	}

	protected void parseJson(JSONObject json) {
		// Clears everything, fixed entries included, and re-adds those first: they take indexes 0
		// to 6, so the first person lands at 7.
		personArray.clear();
		addGamesSection();
		 JSONArray personsArray = json.optJSONArray("persons");
		 // With no persons array, Storage and the adapter are left untouched.
		 if(personsArray != null){
			 for (int i = 0; i < personsArray.length(); i++) {
				 JSONObject personObj = personsArray.optJSONObject(i);
			     // optString gives an empty string for a missing name or icon; an empty icon makes
			     // the adapter use imageRes instead.
			     String name = personObj.optString("name");
			     String icon = personObj.optString("icon");
			     JSONArray jabo = personObj.optJSONArray("jabo");
			     JSONArray photo = personObj.optJSONArray("photo");
			     JSONArray pa = personObj.optJSONArray("pa");
			     
			     Person person = new Person();
			     person.setName(name);
			     person.setJabaLinks(getStringArray(jabo));
			     person.setPhotoLinks(getStringArray(photo));
			     person.setPaLinks(getStringArray(pa));
			     person.setIconLink(icon);
			     personArray.add(person);		 
			 }
		     // Storage receives the whole list, fixed entries included, so its indexes match the
		     // menu rows.
		     Storage.getInstance(getActivity()).setPersons(personArray);
		     initListAdapter();
		 }
		 
		 // Restores the update button whether or not people were found.
		 setUpdateButton();
		
	}

	private void setUpdateButton() {
		btUpdate.setVisibility(View.VISIBLE);
		pbUpdate.setVisibility(View.GONE);
	}

	protected void reloadData() {
		loadData();
	}

	private void sendLoadingScreenInternetOff() {
		// Needs the loading screen to have been created already, so that its handler exists.
		LoadingFragment.hUIControl.sendEmptyMessage(LoadingFragment.INTERNET_OFF);
	}

	protected void initListAdapter(){
	    	 // An empty list means nothing has been parsed yet, so the fixed entries are added
	    	 // here once; parseJson adds its own.
	    	 if(personArray.size()==0){
	      		addGamesSection();
	    	 }
    	 // Created once and afterwards only notified, since it wraps personArray itself.
    	 if(adapter == null){
             adapter = new PersonAdapter(getActivity(), personArray);
             setListAdapter(adapter);
    	}else{
    		adapter.notifyDataSetChanged();
    	}
    	
    	// Before any tap, each refresh opens the second game as content and then shows the menu.
    	if(!isFirstItemOpened){
    		openGame(false, new BarleyBreakMenu(), getString(R.string.game_2_section_name));
    		openSlideMenu();
    	}
	}

	/**
	 * Headers are Person objects with only sectionName set, which the adapter draws as header
	 * rows. This order fixes the positions onItemClick checks: 1 to 3 are games and 5 is the
	 * video.
	 */
	private void addGamesSection() {
		Person p = new Person();
		p.sectionName = getString(R.string.section_games);
		personArray.add(p);
		
 		personArray.add(new Person(getString(R.string.game_1_section_name), R.drawable.kremlin_logo));
 		personArray.add(new Person(getString(R.string.game_2_section_name), R.drawable.kremlin_logo_2));
 		personArray.add(new Person(getString(R.string.game_3_section_name), R.drawable.kremlin_logo_4));
 		
		Person ph2 = new Person();
		ph2.sectionName = getString(R.string.section_video);
		personArray.add(ph2);
 		personArray.add(new Person(getString(R.string.video_1_section_name), R.drawable.kremlin_logo_3));
		
		Person ph = new Person();
		ph.sectionName = getString(R.string.section_photo);
		personArray.add(ph);
	}

	private void openSlideMenu() {
		BaseActivity.hTabControl.sendEmptyMessage(BaseActivity.SHOW_MENU);
	}

	/**
	 * Keeps entries in order; optString turns each element into its string form.
	 */
	private ArrayList<String> getStringArray(JSONArray jsonArray) {
		ArrayList<String> result = new ArrayList<String>();
		
		for (int i = 0; i < jsonArray.length(); i++) {
			String text = jsonArray.optString(i);
		    result.add(text);		 
		}
		return result;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Posts the sliding and fullscreen messages to the host before any content switch.
		BaseActivity.hTabControl.sendEmptyMessage(BaseActivity.ENABLE_SLIDING);
		
		Message m = new Message();
  		m.what = BaseActivity.SHOW_FULLSCREEN;
  		BaseActivity.hTabControl.sendMessage(m);
  		
  		isFirstItemOpened = true;
		
  		// Positions follow addGamesSection: 1, 2 and 3 open games, 5 opens the video.
  		if(position==1){
  			openGame(false, new Menu(), getString(R.string.game_1_section_name));
  		}else if(position==2){
  			openGame(false, new BarleyBreakMenu(), getString(R.string.game_2_section_name));
  		}else if(position==3){
  			openGame(false, new Gamea2048Fragment(), getString(R.string.game_3_section_name));
  		}else if(position==5){
  			// The video plays in its own activity instead of being switched in as content.
  			startActivity(new Intent(getActivity(), VideoViewFragmen.class));
	  	}else{
	  		// The selection is stored first because PagerFragment's constructor reads it from
	  		// Storage.
	  		Person p = personArray.get(position);
	  		Storage.getInstance(getActivity()).setSelectedPerson(p);
    		Fragment newContent = PagerFragment.getInstance(p.getJabaLinks(), p.getPaLinks(),
    				p.getPhotoLinks());
    		 setTitle(p.getName());
    		 if (newContent != null) {
    			 switchFragment(newContent);
    		 }
	  	}
		
	}
	/**
	 * isHidden picks the host's hidden switch; every call in this class passes false.
	 */
	private void openGame(boolean isHidden, Fragment game, String title) {
		setTitle(title);
		if(isHidden){
			switchFragmentHidded(game);
		}else{
			switchFragment(game);	  
		}
	}

	/**
	 * The title travels in msg.obj with the UPDATE_TITLE code.
	 */
	private void setTitle(String s){
	  	Message m = new Message();
	  	m.obj = s;
	  	m.what = BaseActivity.UPDATE_TITLE;
	  	BaseActivity.hTabControl.sendMessage(m);
    }

	/**
	 * Does nothing when detached or when the host is not a FragmentChangeActivity.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null){
			return;
		}
		if (getActivity() instanceof FragmentChangeActivity) {
			FragmentChangeActivity fca = (FragmentChangeActivity) getActivity();
			fca.switchContent(fragment);
		}
	}
	private void switchFragmentHidded(Fragment fragment) {
		if (getActivity() == null){
			return;
		}
		if (getActivity() instanceof FragmentChangeActivity) {
			FragmentChangeActivity fca = (FragmentChangeActivity) getActivity();
			fca.switchContentHidden(fragment);
		}
	}
	/**
	 * Draws two kinds of row: games, video and people use row_menu with an icon, headers use
	 * row_menu_section with text only; each call inflates a new view rather than reusing
	 * convertView.
	 */
	public class PersonAdapter extends ArrayAdapter<Person> {
	public PersonAdapter(Context context, ArrayList<Person> persons) {
		   super(context, 0, persons);
		}
	 
		@SuppressLint("NewApi")
		@Override
		   public View getView(int position, View convertView, ViewGroup parent) {
		   // Get the data item for this position
			Person p = getItem(position);
			View view;
			// A non-empty sectionName marks a header row.
			if(p.sectionName.isEmpty()){
				view = LayoutInflater.from(getContext()).inflate(R.layout.row_menu, null);
			    
				TextView text = (TextView) view.findViewById(R.id.row_title);
			    ImageView icon = (ImageView) view.findViewById(R.id.row_icon);
			    
			    text.setText(getItem(position).getName());
			    // Fixed entries have no icon link and use their drawable; people with an icon link
			    // load it through AQuery.
			    if(getItem(position).getIconLink().isEmpty()){
			    	icon.setImageResource(getItem(position).imageRes);
			    }else{
			    	AQuery aq = new AQuery(view);
			    	String tbUrl = getItem(position).getIconLink();
			    	Bitmap placeholder = aq.getCachedImage(R.drawable.ic_launcher);
					// While AQuery reports fast scrolling, only the placeholder shows at a 0.75
					// ratio; otherwise the URL loads with memory and file caching, showing the
					// placeholder meanwhile.
					if (aq.shouldDelay(position, view, parent, tbUrl)) {
						aq.id(R.id.row_icon).image(placeholder, 0.75f);  
					} else {
						aq.id(R.id.row_icon).image(tbUrl, true, true, 0, 0, placeholder, 0, 1.0f);
					}
			    }
			}else{
				view = LayoutInflater.from(getContext()).inflate(R.layout.row_menu_section, null);
			    
				TextView text = (TextView) view.findViewById(R.id.row_title);
		    
			    text.setText(p.sectionName);
			    
			    view.setOnClickListener(null);
			}
		   return view;
		   }
		}
   }
