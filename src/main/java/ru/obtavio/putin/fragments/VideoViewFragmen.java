/*
 * Plays a video bundled in the app's raw resources as its own activity, with standard playback
 * controls. The android.resource URI built from the package name and resource id lets VideoView
 * read it, and playback starts as soon as the activity is created.
 */
package ru.obtavio.putin.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import ru.obtavio.putin.R;

public class VideoViewFragmen extends ActionBarActivity{
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragmen_video);

    VideoView mVideoView = (VideoView) findViewById(R.id.videoView1);
    setTitle(getString(R.string.video_1_section_name));
    String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.video;
    Uri uri = Uri.parse(uriPath);
    mVideoView.setVideoURI(uri);
    mVideoView.setMediaController(new MediaController(this));
    mVideoView.requestFocus();
    mVideoView.start();
    
  }
}
