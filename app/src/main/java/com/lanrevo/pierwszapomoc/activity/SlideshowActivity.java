/*
 * Plays a slideshow for the index given by the TYPE extra, with one MediaPlayer per slide whose
 * audio starts when its slide is shown. setupVariables builds the pager, indicator and action bar
 * colors, and setupPlayer prepares every player asynchronously. onPrepared, onPageSelected and
 * onCompletion then hand playback from slide to slide through currentSlide and the shared handler.
 * When a slide's audio ends, its player is rebuilt and the pager moves on half a second later, so
 * audio advances the slides by itself until the last one. isPaused, isMuted and isVisible are read
 * by the delayed runnables, and the call button dials 112 while a listener logs the call's states.
 */
package com.lanrevo.pierwszapomoc.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrevo.pierwszapomoc.R;
import com.lanrevo.pierwszapomoc.activity.adapters.SlideshowAdapter;
import com.lanrevo.pierwszapomoc.utils.Font;
import com.lanrevo.pierwszapomoc.utils.GAUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;

public class SlideshowActivity extends BaseFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener{

	/**
	 * Tag for the call-state messages logged by EndCallListener.
	 */
	public final static String LOG_TAG = "CALL_LISTENER";
	/*****UTILS - PLAYER*******/
	private MediaPlayer[] audioPlayerList;
	/**
	 * Index from the TYPE extra. It indexes the feed_items_array and arr_feed_color resource
	 * arrays and selects the audio in getAudioUri, so it must be a valid index into them.
	 */
	private int type;
	/**
	 * One-based slide number from the SLIDE extra, or -1 when absent. For type 5 it also picks the
	 * first action bar color.
	 */
	private int slide;
	/**
	 * Index into audioPlayerList of the slide that pause, mute and the delayed starts act on. Only
	 * onPageSelected changes it.
	 */
	private int currentSlide;
	public ViewPager slideshowPager;
	/**
	 * Set when playback is stopped by the user, by leaving the screen or by reaching the end.
	 * While it is true, onPageSelected schedules no start and the onPrepared runnable starts
	 * nothing.
	 */
	public boolean isPaused;
	/**
	 * Kept so that setupPlayer(int) can silence a rebuilt player, because a new player starts at
	 * full volume.
	 */
	public boolean isMuted;

	
	/**
	 * Intent extra keys. SLIDE carries a one-based page number.
	 */
	public final static String TYPE = "TYPE";
	public final static String SLIDE = "SLIDE";

	private SlideshowAdapter slideshowAdapter;
	private CirclePageIndicator mIndicator;
	private ImageButton backButton;
	private ImageButton callButton;
	private TextView title;
	private RelativeLayout actionBar;
	private ImageButton playButton;
	private ImageButton muteButton;
	private ImageView previousButton;
	private ImageView nextButton;
	/**
	 * True between onResume and onPause. The delayed start runnables check it so audio does not
	 * begin while the screen is not shown.
	 */
	private boolean isVisible = true;
	/**
	 * Created in onCreate on the main thread and used for every delayed action here. Sharing one
	 * handler lets onPageSelected and onDestroy cancel all pending runnables with a single call.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstance) {
	    super.onCreate(savedInstance);
        setContentView(R.layout.slideshow_activity);
        // setupVariables must run first: setupListeners needs the views it finds, the analytics
        // calls read type, and setupPlayer sizes its array from the adapter it creates.
        setupVariables();
        setupListeners();
        hitGoogleAnalytics(getResources().getStringArray(R.array.feed_items_array)[type], getString(R.string.google_track_category_access_view));
        hitFacebookAnalytics(getResources().getStringArray(R.array.feed_items_array)[type], getString(R.string.google_track_category_access_view));
        // The slide jump posted by setupVariables runs only after onCreate returns. By then this
        // call has filled audioPlayerList, which onPageSelected indexes.
        setupPlayer();
        
	}
	
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Lets delayed starts run again after the screen returns. A narration paused by onPause
	    // still waits for the play button.
	    isVisible = true;
	    hitGoogleAnalytics(getResources().getStringArray(R.array.feed_items_array)[type], getString(R.string.google_track_category_resume));
        hitFacebookAnalytics(getResources().getStringArray(R.array.feed_items_array)[type], getString(R.string.google_track_category_resume));
	}
	
	private void setupListeners()
	{
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        slideshowPager.setOnPageChangeListener(this);
	}

	private void setupVariables(){
		// A missing extra yields -1, and type -1 would fail at the first resource-array lookup
		// below, so callers must pass TYPE.
		type = getIntent().getIntExtra(TYPE, -1);
		slide = getIntent().getIntExtra(SLIDE, -1);

		// Matches the pager's first page, since the optional jump to another slide happens later
		// through the handler.
		currentSlide = 0;
		slideshowPager = (ViewPager) findViewById(R.id.slides_pager);
		backButton= (ImageButton) findViewById(R.id.ic_back);
		title= (TextView) findViewById(R.id.action_bar_title);
		playButton = (ImageButton) findViewById(R.id.pause_button);
		muteButton = (ImageButton) findViewById(R.id.mute_button);
		callButton = (ImageButton) findViewById(R.id.call);
		previousButton = (ImageView) findViewById(R.id.arrow_back);
		nextButton = (ImageView) findViewById(R.id.arrow_forward);
        slideshowAdapter = new SlideshowAdapter(getSupportFragmentManager(), this, type);
        // Keeps pages up to four positions from the current one created and attached to the pager.
        // getChildCount in nextSlide, previousSlide and onCompletion counts those child views.
        slideshowPager.setOffscreenPageLimit(4);
        slideshowPager.setAdapter(slideshowAdapter);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(slideshowPager);


        actionBar =  (RelativeLayout) findViewById(R.id.custom_action_bar);
         
        // Default bar color for the type. Type 5 may replace it just below.
        actionBar.setBackgroundColor(getResources().getIntArray(R.array.arr_feed_color)[type]);
        
        // For type 5, slide values 1 to 4 select burn1 to burn4. Any other value keeps the type
        // color, the same mapping setBurnColors applies on each page change.
        if(type == 5) {
        	
        	switch (slide){
        	case 1:
        		actionBar.setBackgroundColor(getResources().getColor(R.color.burn1));
        		break;
        	case 2:
        		actionBar.setBackgroundColor(getResources().getColor(R.color.burn2));
        		break;
        	case 3:
        		actionBar.setBackgroundColor(getResources().getColor(R.color.burn3));
        		break;
        	case 4:
        		actionBar.setBackgroundColor(getResources().getColor(R.color.burn4));
        		break;
        		}
        	
        }
        title.setText(getResources().getStringArray(R.array.feed_items_array)[type]);
        handler = new Handler();

        trackScreenName("slide-" + getResources().getStringArray(R.array.feed_items_array)[type]);
        // Slide is one-based, so slide 3 moves to page index 2. The move is posted 10 ms later
        // with animation, and the resulting onPageSelected schedules that page's audio unless
        // playback is paused.
        if (slide != -1){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    slideshowPager.setCurrentItem(slide - 1, true);
                }
            }, 10);
        }

        Font.getInstance(this).setOswaldBold(title);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending starts and slide moves would reach released players, so they go first.
		handler.removeCallbacksAndMessages(null);
		// Null entries are skipped. Each remaining player is reset and then released.
		for (MediaPlayer audioPlayer : audioPlayerList) {
			if (audioPlayer != null){
				audioPlayer.reset();
				audioPlayer.release();
			}
		}
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ic_back:
            trackEvent(GAUtils.Categories.NAV, GAUtils.Actions.BACK, "Back button pressed");
            onBackPressed();
            break;
        case R.id.call:
            String uri = "tel:112";
            // ACTION_CALL places the call directly instead of opening the dialer, which Android
            // permits only when the app holds the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(new EndCallListener(), PhoneStateListener.LISTEN_CALL_STATE);
            // The listener is registered just before the call starts so it sees this call go off
            // hook. Each tap registers another new listener.
            startActivity(intent);
            hitGoogleAnalytics(getResources().getStringArray(R.array.feed_items_array)[type], getString(R.string.google_track_category_call_112));
            trackEvent(GAUtils.Categories.COMP, GAUtils.Actions.TAP, "Emergy call button pressed");
            break;
        case R.id.arrow_back:

    		previousSlide();
            trackEvent(GAUtils.Categories.COMP, GAUtils.Actions.TAP, "Previous slide button pressed");
            break;
        case R.id.arrow_forward:
            // An addedValue of 0 moves exactly one page forward.
            nextSlide(0);
            trackEvent(GAUtils.Categories.COMP, GAUtils.Actions.TAP, "Next slide button pressed");
            break;
        case R.id.pause_button:
            pause();
            trackEvent(GAUtils.Categories.COMP, GAUtils.Actions.TAP, "Pause button pressed");
            break;
        case R.id.mute_button:
            mute();
            trackEvent(GAUtils.Categories.COMP, GAUtils.Actions.TAP, "Mute button pressed");
            break;
        default:
            break;
        }
        
	}
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Replaces the default exit animation with a slide-out to the right.
        overridePendingTransition(0, R.anim.right_slide_out);
    }

    /**
     * Tracks call state to recognise the end of a call: OFFHOOK sets isPhoneCalling, and a later
     * IDLE logs it and clears the flag. An IDLE with no call before it only logs "IDLE". Playback
     * and the slides are not touched.
     */
    private class EndCallListener extends PhoneStateListener {

    	private boolean isPhoneCalling = false;

		@Override
        public void onCallStateChanged(int state, String incomingNumber) {
    		// Ringing is only logged, together with the incoming number.
    		if(TelephonyManager.CALL_STATE_RINGING == state) {
    			Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
    		}
    		if(TelephonyManager.CALL_STATE_OFFHOOK == state) {
    			Log.i(LOG_TAG, "OFFHOOK");
    			isPhoneCalling = true;
    		}
    		if(TelephonyManager.CALL_STATE_IDLE == state) {
                Log.i(LOG_TAG, "IDLE");
    			if (isPhoneCalling) {
                    Log.i(LOG_TAG, "restart app");
    				isPhoneCalling = false;
                 }
    		}
    	}
    }


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The pager calls this repeatedly while a page moves, so a single swipe sends many of
		// these events.
		trackEvent(GAUtils.Categories.COMP, GAUtils.Actions.SCROLL, "Page scrolled");
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before the pause check so that runnables already queued will not start audio
		// while the screen is hidden.
		isVisible = false;
        hitGoogleAnalytics(getResources().getStringArray(R.array.feed_items_array)[type], getString(R.string.google_track_category_pause));
        // pause() toggles, so it is called only when the current player is actually playing; that
        // call sets isPaused to true. onResume does not undo it.
        if (audioPlayerList[currentSlide] != null && audioPlayerList[currentSlide].isPlaying())
            pause();
	}
	
	
    @Override
    public void onPageSelected(int position) {
        // Drops every pending runnable, such as a start for the page just left, a queued
        // auto-advance or a button move. Only the start scheduled below for the new page remains.
        handler.removeCallbacksAndMessages(null);
        mIndicator.setCurrentItem(position);
        // The old page's player is paused before currentSlide changes. Its position is kept, but
        // the runnable below seeks to 0 whenever a page is started again.
        if (audioPlayerList[currentSlide].isPlaying())
        	audioPlayerList[currentSlide].pause();
        currentSlide = position;
        if(!isPaused){
	        // Starts the new page 500 ms later, only if the screen is still visible and the player
	        // is not already playing, and always from the beginning.
	        handler.postDelayed(new Runnable() {
                @Override
				public void run() {
					if (isVisible && !audioPlayerList[currentSlide].isPlaying()) {
						audioPlayerList[currentSlide].seekTo(0);
						audioPlayerList[currentSlide].start();
						playButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
					}
				}
			}, 500);
        }
        // Updates the type 5 bar color to match the newly selected page.
        setBurnColors();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /*******PLAYER*******/
    
    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
        	
        	// The finished player is released and a new one is built at index currentSlide. The
        	// new player is left prepared and paused at the start, so returning to this slide can
        	// play it again.
        	mp.reset();
        	mp.release();
        	setupPlayer(currentSlide);
        	// If the pager holds more child views than the next index, it advances one page after
        	// 500 ms and onPageSelected starts that page. Otherwise the end is reached, so
        	// playback is marked paused and the button shows play. For example, with 4 views at
        	// index 1, 4 > 2 advances to index 2; at index 3, 4 > 4 fails and playback stops.
        	if(slideshowPager.getChildCount() > slideshowPager.getCurrentItem() + 1)
        	{
        		handler.postDelayed(new Runnable() {
        			@Override
					public void run() {
        				slideshowPager.setCurrentItem(slideshowPager.getCurrentItem() + 1, true);
        			}
        		}, 500);
        	}
        	else{
        		isPaused = true;
        		playButton.setImageResource(R.drawable.play);
        	}
        }
    };
    
    /**
     * Only setupPlayer() attaches this listener, so it runs once for each initial player when its
     * asynchronous preparation ends. Players rebuilt by setupPlayer(int) never reach it.
     */
    private final MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
		
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Puts each prepared player at the start of its audio.
			mp.seekTo(0);
			// Only while the first page is shown does preparation schedule a start. The runnable
			// starts the current page's player rather than mp, so only the first page begins this
			// way; other pages start from onPageSelected.
			if(currentSlide == 0)
			{
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						// A screen already left stays paused, as onPause leaves playing narration,
						// until the user taps play.
						if(!isVisible){
							isPaused = true;
							playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
						}
						if(!isPaused){
							playButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
							audioPlayerList[currentSlide].start();
						}
					}
				}, 500);
			}
		}
	};
    
    private void setupPlayer()
    {
    	// One player per adapter page, indexed by page position to match currentSlide.
    	audioPlayerList = new MediaPlayer[slideshowAdapter.getCount()];
    	for(int i = 0 ; i< slideshowAdapter.getCount(); i++)	
   	    {
 			audioPlayerList[i] = new MediaPlayer();
    	
            try {
            	audioPlayerList[i].setAudioStreamType(AudioManager.STREAM_MUSIC);
            	audioPlayerList[i].setOnCompletionListener(onCompletionListener);
            	audioPlayerList[i].setOnPreparedListener(onPreparedListener);
            	audioPlayerList[i].setDataSource(this, getAudioUri(i));
            	// This call returns at once, and onPreparedListener runs as each player becomes
            	// ready. An IOException from setDataSource is only logged, and that player stays
            	// in the array unprepared.
            	audioPlayerList[i].prepareAsync();
            } catch (IOException e) {
                Log.e("SlideFragment", "prepare() failed");
            }
   	    }
    }
    
    /**
     * Builds a replacement player for one page after its audio completes. It prepares
     * synchronously on the calling thread and uses no prepared listener, and the start, seek and
     * pause sequence leaves it ready and paused at position 0.
     */
    private void setupPlayer(int position)
    {
    	audioPlayerList[position] = new MediaPlayer();
    	    	
        try {
        	
        	audioPlayerList[position].setAudioStreamType(AudioManager.STREAM_MUSIC);
        	audioPlayerList[position].setOnCompletionListener(onCompletionListener);
        	audioPlayerList[position].setDataSource(this, getAudioUri(position));
        	audioPlayerList[position].prepare();
        	audioPlayerList[position].start();
        	audioPlayerList[position].seekTo(0);
        	audioPlayerList[position].pause();
        	// A new player plays at full volume, so the mute state has to be applied again here.
        	if(isMuted){
        		audioPlayerList[position].setVolume(0.0f, 0.0f);
        	}
        } catch (IOException e) {
            Log.e("SlideFragment", "prepare() failed");
        }
    }

    
    /**
     * Toggles playback of the current page only, keeping the button image and isPaused in step
     * with the player.
     */
    private void pause(){
    	
    	if(isPaused()){

    		audioPlayerList[currentSlide].start();
    		playButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
    		isPaused = false;
    	}
    	else{
    		audioPlayerList[currentSlide].pause();
    		playButton.setImageDrawable(getResources().getDrawable(R.drawable.play));
    		isPaused = true;
    	}
    	
    }
    
    private void mute()
    {
    	if(isMuted())
    	{
	    	// Volume is set on every page's player, so a page reached later plays at the same
	    	// level. This loop calls each entry, so every slot must hold a player.
	    	for (MediaPlayer audioPlayer : audioPlayerList) {
				audioPlayer.setVolume(1.0f, 1.0f);
			}
    		isMuted = false;
    		muteButton.setImageDrawable(getResources().getDrawable(R.drawable.unmute));
    		// After unmuting, the current audio restarts from its beginning.
    		audioPlayerList[currentSlide].seekTo(0);
    	}
    	else{
	    	for (MediaPlayer audioPlayer : audioPlayerList) {
				audioPlayer.setVolume(0.0f, 0.0f);
			}
    		isMuted = true;
    		muteButton.setImageDrawable(getResources().getDrawable(R.drawable.mute));
    	}
    }

    /**
     * Public read access to the flags used by the playback runnables.
     */
    public boolean isPaused()
    {
    	return isPaused;
    }
    
    public boolean isMuted()
    {
    	return isMuted;
    }


    /**
     * Public access to the pager.
     */
    public ViewPager getSlideshowPager()
    {
    	return slideshowPager;
    }

    private Uri getAudioUri(int position) {
        switch (type) {
        case 0:
            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t0_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t0_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t0_audio_3);
            case 3:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t0_audio_4);
            }
            break;
        case 1:

            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t1_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t1_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t1_audio_3);
            case 3:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t1_audio_4);
            }

            break;
        case 2:

            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t2_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t2_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t2_audio_3);

            }

        case 3:

            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t3_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t3_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t3_audio_3);
            case 3:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t3_audio_4);

            }
            break;
        case 4:

            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t4_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t4_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t4_audio_3);
            case 3:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t4_audio_4);
            }
            break;
        case 5:

            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t5_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t5_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t5_audio_3);
            case 3:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t5_audio_4);
            }
            break;

        case 6:

            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t6_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t6_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t6_audio_3);
            case 3:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t6_audio_4);
            }
            break;
        case 7:

            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t7_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t7_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t7_audio_3);
            }

        case 8:

            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t8_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t8_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t8_audio_3);
            case 3:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t8_audio_4);
            }
            break;

        case 9:

            switch (position) {
            case 0:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t9_audio_1);
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t9_audio_2);
            case 2:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.t9_audio_3);
            }

            break;
        }
        return null;
    }
    
    /**
     * Applies only to type 5. Page index 0 to 3 maps to burn1 to burn4, so page 2 gives burn3, and
     * any other page keeps the current color.
     */
    public void setBurnColors(){
    	if(type == 5)
    	{
    		switch (slideshowPager.getCurrentItem()+1){
    		case 1:
        		actionBar.setBackgroundColor(getResources().getColor(R.color.burn1));
        		break;
        	case 2:
        		actionBar.setBackgroundColor(getResources().getColor(R.color.burn2));
        		break;
        	case 3:
        		actionBar.setBackgroundColor(getResources().getColor(R.color.burn3));
        		break;
        	case 4:
        		actionBar.setBackgroundColor(getResources().getColor(R.color.burn4));
        		break;
        		}
    	}
    }
    
    public void previousSlide()
    {
        // Posts a move back one page after 10 ms. The target is computed when the runnable runs,
        // from the page current at that moment. If the condition fails, playback is marked paused
        // instead.
        if (slideshowPager.getChildCount() > slideshowPager.getCurrentItem() - 1) {
	        handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					slideshowPager.setCurrentItem(slideshowPager.getCurrentItem() - 1, true);
				}
			}, 10);
        } else {
            isPaused = true;
            playButton.setImageResource(R.drawable.play);
        }
    }
    
    public void nextSlide(final int addedValue)
    {
    	// addedValue skips extra pages beyond the next one; onClick passes 0. The move happens
    	// only when the pager holds more child views than the next index: with 4 views at index 2,
    	// it moves to index 3.
    	if(slideshowPager.getChildCount() > slideshowPager.getCurrentItem() + 1)
    	{
    		handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					slideshowPager.setCurrentItem(slideshowPager.getCurrentItem() + 1 + addedValue, true);
				}
			}, 10);
    	}
    	else if (slideshowPager.getChildCount() != slideshowPager.getCurrentItem() + 1) {
    		isPaused = true;
    		playButton.setImageResource(R.drawable.play);
    	}
    }
}
