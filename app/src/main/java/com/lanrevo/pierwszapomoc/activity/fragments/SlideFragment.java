/*
 * Shows one step of a slideshow topic. A topic type and a step position, stored as fragment
 * arguments by newInstance, pick everything that follows: the layout onCreateView inflates, the
 * views setupVariables binds, the title and description arrays setupText loads, and the raw video
 * getVideoUri returns. Type 5, position 1 instead gets a layout with two tappable images that send
 * a choice to the host SlideshowActivity. For every other step, onViewCreated fills text and video
 * and then posts a scroll correction. After that, onScrollChanged and the arrow button keep the
 * description scroll within bounds worked out from the scroll view, the view fake and the header,
 * and onResume and onPause forward to the video view.
 */
package com.lanrevo.pierwszapomoc.activity.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrevo.pierwszapomoc.R;
import com.lanrevo.pierwszapomoc.activity.SlideshowActivity;
import com.lanrevo.pierwszapomoc.customs.CustomScrollView;
import com.lanrevo.pierwszapomoc.customs.FrameVideoView;
import com.lanrevo.pierwszapomoc.utils.Font;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Listens to its own fade animations, which toggle the video's visibility, and to its scroll view,
 * which reports scroll changes so the fragment can clamp them.
 */
public class SlideFragment extends Fragment implements Animation.AnimationListener, CustomScrollView.ScrollViewListener {

	/**
	 * These key strings are used both for the argument bundle and for the Intent extras in the
	 * description links.
	 */
	private static final String SLIDE = "SLIDE";
	private static final String TYPE = "TYPE";
	
	/**
	 * Both values default to -1 when the arguments lack them, and nearly every method branches on
	 * this pair.
	 */
	private int slidePosition;
	private int slideType;

	/**
	 * Cast from getActivity() in onCreate, so this fragment can only be hosted by a
	 * SlideshowActivity, or the cast throws.
	 */
	private SlideshowActivity slideshowActivity;
	private TextView titleTextView;
	private FrameVideoView videoView;
	private CustomScrollView scroll;
	/**
	 * scrollChild is the scroll view's content, and descriptionHeader's height and bottom enter
	 * every scroll bound below.
	 */
	private LinearLayout scrollChild, descriptionHeader;
	private TextView descriptionTextView;
	private RelativeLayout descriptionLabel;
	private ImageView fake, arrowButton, fakeImg;
	private TextView stepTextView;
	private RelativeLayout actionBar;

	/**
	 * Only bound for the type 5, position 1 layout, while the description views above stay null
	 * there.
	 */
	private ImageView minorBurnImageview, majorBurnImageview;

	private CirclePageIndicator mIndicator;


	/**
	 * Each of these is created in setupAnimations with this fragment as its listener, and
	 * onAnimationStart and onAnimationEnd tell them apart by reference.
	 */
	Animation fadeIn, fadeOut;

	/**
	 * Stores type and position in arguments rather than fields, so they are still there when the
	 * system recreates the fragment and calls onCreate again.
	 */
	public static SlideFragment newInstance(int type, int position) {
		SlideFragment slideFragment = new SlideFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(SLIDE, position);
		bundle.putInt(TYPE, type);

		slideFragment.setArguments(bundle);

		return slideFragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		slidePosition = getArguments().getInt(SLIDE, -1);
		slideType = getArguments().getInt(TYPE, -1);
		// Resolved once here, and later read by the click handlers that call nextSlide.
		slideshowActivity = (SlideshowActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v;


		// Type 5, position 1 is the only slide with its own layout. Every other combination shares
		// fragment_slide, whose ids setupVariables expects.
		if(slideType == 5 && slidePosition == 1){
			v = inflater.inflate(R.layout.new_burn_activity, container, false);
		}else{
			v = inflater.inflate(R.layout.fragment_slide, container, false);
		}

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Views must be bound before setupText and setupVideoView, which write into them.
		setupVariables();    	
		setupAnimations();

		// The choice layout has no scroll view, text or video, so all of this setup is skipped for
		// it. The same guard appears in onScrollChanged, onResume and onPause, because those
		// fields stay null for that slide.
		if(!(slideType == 5 && slidePosition == 1)){
			setupText();
			setupVideoView();

			// Scroll to top of description after newly created view drawed
			scroll.post(new Runnable() {  
				@Override
				public void run() {  
					// Posting delays this until layout has run, so the heights are real. Example:
					// scroll height 800, fake height 600 and header bottom 300 give -100, so the
					// view scrolls down by 100 and the header's bottom lines up with the scroll
					// view's bottom edge.
					if(scroll.getHeight() - fake.getHeight() - descriptionHeader.getBottom() < 0){
						scroll.scrollBy(0, -(scroll.getHeight() - fake.getHeight() - descriptionHeader.getBottom()));
					}
				}  
			});
		}
	}

	@Override
	public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
		if(!(slideType == 5 && slidePosition == 1)){
			// we manually control scrollView
			if(scroll.getScrollY() + (scroll.getHeight() - fake.getHeight() - descriptionHeader.getHeight() + 1) < 0){
				scroll.scrollTo(0, -(scroll.getHeight() - fake.getHeight() - descriptionHeader.getHeight() + 1));
			}
		}
	}

	private void setupVariables() {

		if(slideType == 5 && slidePosition == 1){

			// Each image hands its index to the activity. nextSlide(0) comes from the minor image
			// and nextSlide(1) from the major one.
			minorBurnImageview = (ImageView) getView().findViewById(R.id.minor_burn_imageview);
			majorBurnImageview = (ImageView) getView().findViewById(R.id.major_burn_imageview);

			minorBurnImageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					slideshowActivity.nextSlide(0);
				}
			});

			majorBurnImageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					slideshowActivity.nextSlide(1);
				}
			});

		}else{
			fake = (ImageView) getView().findViewById(R.id.fake);
			fakeImg = (ImageView) getView().findViewById(R.id.fake_img);
			stepTextView = (TextView) getView().findViewById(R.id.step_textview);
			titleTextView = (TextView) getView().findViewById(R.id.title_textview);
			descriptionTextView = (TextView) getView().findViewById(R.id.description_textview);
			videoView = (FrameVideoView) getView().findViewById(R.id.video_view);
			scroll = (CustomScrollView) getView().findViewById(R.id.description_layout);
			scrollChild = (LinearLayout) getView().findViewById(R.id.description_layout_child);
			descriptionHeader = (LinearLayout) getView().findViewById(R.id.description_header);
			actionBar = (RelativeLayout) getView().findViewById(R.id.custom_action_bar);
			// Registers this fragment so onScrollChanged receives every scroll of the description.
			scroll.setScrollViewListener(this);

			// Burns steps get one header color per position from burn1 to burn4. A position
			// outside 0 to 3 keeps the layout's own background.
			if(slideType == 5){	// Burns
				switch (slidePosition) {
				case 0:
					descriptionHeader.setBackgroundColor(getResources().getColor(R.color.burn1));
					break;
				case 1:
					descriptionHeader.setBackgroundColor(getResources().getColor(R.color.burn2));
					break;
				case 2:
					descriptionHeader.setBackgroundColor(getResources().getColor(R.color.burn3));
					break;
				case 3:
					descriptionHeader.setBackgroundColor(getResources().getColor(R.color.burn4));
					break;
				default:
					break;
				}
			}else{
				// Other topics take one color per topic, indexed by slideType into arr_feed_color,
				// so that array needs an entry for every type used.
				descriptionHeader.setBackgroundColor(getResources().getIntArray(R.array.arr_feed_color)[slideType]);
			}

			Font.getInstance(getActivity()).setOswaldBold(titleTextView, stepTextView);

			arrowButton = (ImageView) getView().findViewById(R.id.arrow_image);
			arrowButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The content bottom equals the visible bottom (height plus scrollY) only when
					// fully scrolled down. Otherwise the tap jumps to the end, and the scroll view
					// limits the target to its range.
					if(!(scrollChild.getBottom() - (scroll.getHeight() + scroll.getScrollY()) == 0)){
						scroll.scrollTo(0, scrollChild.getBottom());
					}else{					
						// When already at the end, the tap jumps back to the same top position
						// that the scroll clamp enforces. With heights 800, 600 and 300 that is
						// scrollY 100.
						scroll.scrollTo(0, -(scroll.getHeight() - fake.getHeight() - descriptionHeader.getHeight()));
					}					
				}
			});
		}
	}

	/**
	 * Both fades last 1000 ms. The listener callbacks below swap the video's visibility at the
	 * start and end of each fade.
	 */
	private void setupAnimations() {
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(1000);
		fadeIn.setAnimationListener(this);	

		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(1000);
		fadeOut.setAnimationListener(this);
	}	

	@Override
	public void onResume() {
		super.onResume();
		if(!(slideType == 5 && slidePosition == 1)){
			videoView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if(!(slideType == 5 && slidePosition == 1)){
			videoView.onPause();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// A fade-in keeps the video hidden while it runs and shows it at the end. A fade-out shows
		// it during the run and hides it at the end.
		if(animation == fadeIn){
			videoView.setVisibility(View.INVISIBLE);          
		}else {
			videoView.setVisibility(View.VISIBLE);          
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(animation == fadeIn){
			videoView.setVisibility(View.VISIBLE);          
		}else {
			videoView.setVisibility(View.INVISIBLE);          
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {		
	}

	private void setupVideoView() {
		// A null URI means this step has no video clip, and a still image or the arrow takes its
		// place.
		Uri uri = getVideoUri();
		if(uri != null){
			videoView.setup(uri, -1);
		}else{
			videoView.setVisibility(View.GONE);
			// Only these two steps have a still drawable. Any other step without video hides the
			// image and shows the arrow instead.
			if(slideType == 5 && slidePosition == 3){
				fakeImg.setImageResource(R.drawable.oparzenie_4);
			}else if(slideType == 6 && slidePosition == 3){
				fakeImg.setImageResource(R.drawable.resuscytacja_4);
			}else{
				fakeImg.setVisibility(View.GONE);
				getView().findViewById(R.id.arrow_image).setVisibility(View.VISIBLE);
			}		
		}
	}




	private String[][] getDescriptionTable(int arrayResource) {

		Resources res = getResources();
		// The resource is an array of references to string arrays. Each outer entry is one step,
		// holding that step's description paragraphs.
		TypedArray ta = res.obtainTypedArray(arrayResource);
		int n = ta.length();
		String[][] stringarray = new String[n][];
		for (int i = 0; i < n; ++i) {
			int id = ta.getResourceId(i, 0);
			// An entry that is not a resource reference gives id 0 and leaves its row null.
			if (id > 0) {
				stringarray[i] = res.getStringArray(id);
			}
		}
		// Hands the TypedArray back to the framework for reuse, which must happen only after the
		// last read.
		ta.recycle(); // Important!
		return stringarray;
	}

	private void setDescriptionTextView(String[][] descriptionTable) {

		// Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans added
		// below.
		descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder sBuilder = new SpannableStringBuilder();

		// i holds the offset where the current paragraph starts in sBuilder.
		int i = 0;
		// Each paragraph of this step is appended followed by a blank line. Spans are set right
		// after appending, while the builder ends with that paragraph.
		for(String desc : descriptionTable[slidePosition]){
			sBuilder.append(desc).append("\n\n");

			if(desc.contains("wziewne")){
				final StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
				// The bold ranges are fixed character offsets counted from the start of the whole
				// builder. They only land on the intended words when the text before them has
				// exactly the expected length.
				sBuilder.setSpan(boldSpan, 110, 117, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			if(desc.contains("letni")){
				final StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
				sBuilder.setSpan(boldSpan, 140, 152, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			final BulletSpan bullSpan = new BulletSpan(15);
			// The bullet covers from this paragraph's start to the current end. Example:
			// paragraphs of length 10 and 5 give spans 0 to 12 and 12 to 19.
			sBuilder.setSpan(bullSpan, i, sBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


			// Only one exact type and position pair gets a link, and only in a paragraph
			// containing the given word. The link range is again a fixed absolute offset.
			if(slideType == 0 && slidePosition == 3){
				if(desc.contains("resuscytacji")){
					ClickableSpan clickableSpan = new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							// Each link starts a new SlideshowActivity with type and slide extras,
							// here type 6 at slide 0, then finishes the current activity so the
							// user does not go back into it.
							Intent linkedTopic = new Intent(getActivity(), SlideshowActivity.class);
							linkedTopic.putExtra(TYPE, 6);
							linkedTopic.putExtra(SLIDE, 0);		
							startActivity(linkedTopic);
							getActivity().finish();
						}						
					};
					sBuilder.setSpan(clickableSpan, 166, 206, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else if(slideType == 1 && slidePosition == 3){
				if(desc.contains("resuscytacji")){
					ClickableSpan clickableSpan = new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							Intent linkedTopic = new Intent(getActivity(), SlideshowActivity.class);
							linkedTopic.putExtra(TYPE, 6);
							linkedTopic.putExtra(SLIDE, 0);		
							startActivity(linkedTopic);
							getActivity().finish();
						}						
					};
					sBuilder.setSpan(clickableSpan, 262, 302, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else if(slideType == 3 && slidePosition == 3){
				if(desc.contains("resuscytacji")){
					ClickableSpan clickableSpan = new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							Intent linkedTopic = new Intent(getActivity(), SlideshowActivity.class);
							linkedTopic.putExtra(TYPE, 6);
							linkedTopic.putExtra(SLIDE, 0);		
							startActivity(linkedTopic);
							getActivity().finish();
						}						
					};
					sBuilder.setSpan(clickableSpan, 154, 196, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else if(slideType == 5 && slidePosition == 3){

				if(desc.contains("utraty")){
					ClickableSpan clickableSpan = new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							Intent linkedTopic = new Intent(getActivity(), SlideshowActivity.class);
							// This link differs from the others: it opens type 8 rather than type
							// 6.
							linkedTopic.putExtra(TYPE, 8);
							linkedTopic.putExtra(SLIDE, 0);		
							startActivity(linkedTopic);
							getActivity().finish();
						}						
					};
					sBuilder.setSpan(clickableSpan, 243, 262, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}



			}else if(slideType == 7 && slidePosition == 2){

				if(desc.contains("resuscytacj")){
					ClickableSpan clickableSpan = new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							Intent linkedTopic = new Intent(getActivity(), SlideshowActivity.class);
							linkedTopic.putExtra(TYPE, 6);
							linkedTopic.putExtra(SLIDE, 0);		
							startActivity(linkedTopic);
							getActivity().finish();
						}						
					};
					sBuilder.setSpan(clickableSpan, 84, 124, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}



			}else if(slideType == 8 && slidePosition == 3){
				if(desc.contains("resuscytacj")){
					ClickableSpan clickableSpan = new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							Intent linkedTopic = new Intent(getActivity(), SlideshowActivity.class);
							linkedTopic.putExtra(TYPE, 6);
							linkedTopic.putExtra(SLIDE, 0);		
							startActivity(linkedTopic);
							getActivity().finish();
						}						
					};
					sBuilder.setSpan(clickableSpan, 126, 166, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// Moves the start past the paragraph and its two newline characters, matching what was
			// appended above.
			i += desc.length() + 2;
		}

		// The TextView receives the builder with all its bullet, bold and clickable spans.
		descriptionTextView.setText(sBuilder);
	}

	private Uri getVideoUri() {
		Uri video;

		// Looks up by topic, then by step. Any pair not listed falls to a default of null, which
		// means no video, including unknown types.
		switch (slideType) {
		case 0:

			switch (slidePosition) {
			case 0:
				// An android.resource URI made from the package name and the raw resource id lets
				// the video view play a file bundled in the app.
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t0_video_1);
				break;
			case 1:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t0_video_2);
				break;
			case 2:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t0_video_3);
				break;
			case 3:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t0_video_4);
				break;
			default:
				video = null;
				break;
			}
			break;
		case 1:

			switch (slidePosition) {
			case 0:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t1_video_1);
				break;
			case 1:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t1_video_2);
				break;
			case 2:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t1_video_3);
				break;
			case 3:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t1_video_4);
				break;
			default:
				video = null;
				break;
			}
			break;
		case 2:

			switch (slidePosition) {
			case 0:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t2_video_1);
				break;
			case 1:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t2_video_2);
				break;
			case 2:
				video = null;
				break;
			default:
				video = null;
				break;
			}
			break;
		case 3:

			switch (slidePosition) {
			case 0:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t3_video_1);
				break;
			case 1:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t3_video_2);
				break;
			case 2:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t3_video_3);
				break;
			case 3:
				video = null;
				break;
			default:
				video = null;
				break;
			}
			break;
		case 4:

			switch (slidePosition) {
			case 0:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t4_video_1);
				break;
			case 1:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t4_video_2);
				break;
			case 2:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t4_video_3);
				break;
			case 3:
				video = null;
				break;
			default:
				video = null;
				break;
			}
			break;
		case 5:

			switch (slidePosition) {
			case 0:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t5_video_1);
				break;
			case 1:
				// Type 5, position 1 uses the choice layout and never reaches setupVideoView, so
				// it has no clip here.
				video = null;
				break;				
			case 2:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t5_video_3);
				break;	
			case 3:
				video = null;
				break;	
			default:
				video = null;
				break;
			}

			break;
		case 6:

			switch (slidePosition) {
			case 0:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t6_video_1);
				break;
			case 1:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t6_video_2);
				break;				
			case 2:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t6_video_3);
				break;	
			case 3:
				video = null;
				break;	
			default:
				video = null;
				break;
			}
			break;
		case 7:

			switch (slidePosition) {
			case 0:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t7_video_1);
				break;
			case 1:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t7_video_2);
				break;				
			case 2:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t7_video_3);
				break;	
			case 3:
				video = null;
				break;	
			default:
				video = null;
				break;
			}

			break;
		case 8:

			switch (slidePosition) {
			case 0:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t8_video_1);
				break;
			case 1:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t8_video_2);
				break;				
			case 2:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t8_video_3);
				break;	
			case 3:
				video = null;
				break;	
			default:
				video = null;
				break;
			}
			break;
		case 9:

			switch (slidePosition) {
			case 0:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t9_video_1);
				break;
			case 1:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t9_video_2);
				break;				
			case 2:
				video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.t9_video_3);
				break;	
			case 3:
				video = null;
				break;	
			default:
				video = null;
				break;
			}

			break;
		default:
			video = null;
			break;
		}

		return video;
	}

	private void setupText() {
		// The label numbers steps from 1. Position 0 shows the step string followed by " 1:".
		stepTextView.setText(getString(R.string.step) + " " + (slidePosition+1) + ":");

		// Each topic has a title array and a description array indexed by position. A position
		// beyond a title array's length throws when the title is set.
		switch (slideType) {
		case 0:
			titleTextView.setText(getResources().getStringArray(R.array.breathless_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.breathless_description));
			break;

		case 1:
			titleTextView.setText(getResources().getStringArray(R.array.choke_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.choke_description));
			break;
		case 2:
			titleTextView.setText(getResources().getStringArray(R.array.convulsions_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.convulsions_description));
			break;
		case 3:
			titleTextView.setText(getResources().getStringArray(R.array.dyspnea_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.dyspnea_desc));
			break;
		case 4:
			titleTextView.setText(getResources().getStringArray(R.array.feaver_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.feaver_description));
			break;
		case 5:
			titleTextView.setText(getResources().getStringArray(R.array.new_burn_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.new_burn_description));
			break;
		case 6:
			titleTextView.setText(getResources().getStringArray(R.array.cpr_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.cpr_desc));
			break;
		case 7:
			titleTextView.setText(getResources().getStringArray(R.array.damage_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.damage_description));
			break;
		case 8:
			titleTextView.setText(getResources().getStringArray(R.array.loss_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.loss_description));
			break;
		case 9:
			titleTextView.setText(getResources().getStringArray(R.array.injury_title)[slidePosition]);
			setDescriptionTextView(getDescriptionTable(R.array.injury_description));
			break;
		// An unknown type leaves the title and description as the layout defines them.
		default:
			break;
		}
	}

}
