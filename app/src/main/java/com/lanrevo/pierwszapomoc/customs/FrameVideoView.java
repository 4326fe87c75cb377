/*
 * Places a full-size cover view over a VideoView inside a frame. setup colours the cover and loads
 * the video; the host must call onResume and onPause to start and pause playback. When the player
 * reports it is prepared, the cover is hidden for good.
 */
package com.lanrevo.pierwszapomoc.customs;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays one video; a plain cover in the given colour hides the video until it plays.
 */
public class FrameVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener {

    private final VideoView videoView;
    private final View cover;

    public FrameVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        cover = new View(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so it is drawn over the video and callers find the VideoView as child 0.
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(this);
    }

    public void setup(Uri videoUri, int coverColor) {
        cover.setBackgroundColor(coverColor);
        videoView.setVideoURI(videoUri);
    }

    public void onResume() {
        videoView.start();
    }

    public void onPause() {
        videoView.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Set to GONE and never shown again; a later setup changes only its colour.
        cover.setVisibility(View.GONE);
    }
}
