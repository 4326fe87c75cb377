/*
 * Runs the app's screens under Robolectric and checks what the user sees and can do: coloured home
 * rows, the info screen, topic slideshows with their pages, videos, narration, links,
 * burn-severity choice, the emergency call and description scrolling. setUp makes every media clip
 * prepare at once with a one-second length and builds the home activity. Each test opens topics by
 * clicking a home row and building SlideshowActivity from the intent that click started. Time
 * moves only when idle advances the main looper, so narration delays can be measured in exact
 * milliseconds. Private fields are read by reflection.
 */
package com.lanrevo.pierwszapomoc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanrevo.pierwszapomoc.AppTestRunner;
import com.lanrevo.pierwszapomoc.R;
import com.lanrevo.pierwszapomoc.activity.adapters.SlideshowAdapter;
import com.lanrevo.pierwszapomoc.customs.FrameVideoView;
import com.lanrevo.pierwszapomoc.utils.Font;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(AppTestRunner.class)
public class ScreensTest {

    private MainActivity home;

    @Before
    public void setUp() {
        // The host's decoder: every clip is known, prepares at once and lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever is already due on the main looper without moving time forward.
        idle(0);
    }

    @Test
    public void homeShowsColouredRowsWithIconsAndTheBarOfTheHomeScreen() throws Exception {
        ListView list = home.findViewById(R.id.items_list);
        int[] colours = home.getResources().getIntArray(R.array.arr_feed_color);
        // Row at position 1 must use colour 1 from arr_feed_color; rows take their colours by
        // position.
        View row = list.getChildAt(1);
        assertEquals(colours[1], ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(R.drawable.cialo, drawableId(row.findViewById(R.id.item_icon)));
        TextView title = row.findViewById(R.id.item_textview);
        assertEquals("Ciało obce (zadławienie)", title.getText().toString());
        // assertSame: the title must use the very Typeface object cached in Font, not an equal
        // copy.
        assertSame(field(Font.getInstance(home), "oswaldBold"), title.getTypeface());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ic_info).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.hearth_logo).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.nestle_logo_label).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ic_back).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.action_bar_title).getVisibility());
    }

    @Test
    public void infoButtonOpensInfoActivity() {
        // Clicking info must start InfoActivity, which is then built from the captured intent to
        // check that its text contains 112.
        home.findViewById(R.id.ic_info).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        assertTrue(((TextView) info.findViewById(R.id.info_text)).getText().toString().contains("112"));
    }

    @Test
    public void topicShowsOnePagePerStepWithItsTextAndVideo() throws Exception {
        SlideshowActivity topic = openTopic(0);
        assertEquals(home.getResources().getIntArray(R.array.arr_feed_color)[0],
                ((ColorDrawable) topic.findViewById(R.id.custom_action_bar).getBackground()).getColor());
        assertEquals("Krwawienie z nosa", ((TextView) topic.findViewById(R.id.action_bar_title)).getText().toString());
        ViewPager pager = topic.getSlideshowPager();
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = topic.getResources().getStringArray(R.array.breathless_title);
        String[] bullets = topic.getResources().getStringArray(R.array.breathless_desc_2);
        int[] videos = {R.raw.t0_video_1, R.raw.t0_video_2, R.raw.t0_video_3, R.raw.t0_video_4};
        for (int step = 0; step < 4; step++) {
            View page = page(topic, step);
            assertEquals("Krok " + (step + 1) + ":", text(page, R.id.step_textview));
            assertEquals(titles[step], text(page, R.id.title_textview));
            // Child 0 is the VideoView because FrameVideoView adds it before the cover.
            VideoView video = (VideoView) ((FrameVideoView) page.findViewById(R.id.video_view)).getChildAt(0);
            assertEquals("android.resource://com.lanrevo.pierwszapomoc/" + videos[step], shadowOf(video).getVideoURIString());
        }
        Spanned description = (Spanned) ((TextView) page(topic, 1).findViewById(R.id.description_textview)).getText();
        // Page index 1 uses breathless_desc_2: three bullets, each followed by a blank line, each
        // carrying one BulletSpan.
        assertEquals(bullets[0] + "\n\n" + bullets[1] + "\n\n" + bullets[2] + "\n\n", description.toString());
        assertEquals(3, description.getSpans(0, description.length(), BulletSpan.class).length);
        topic.findViewById(R.id.arrow_forward).performClick();
        idle(10);
        // The forward arrow must also move the page indicator, read from its private field.
        assertEquals(1, field(field(topic, "mIndicator"), "mCurrentPage"));
    }

    @Test
    public void slidesWithoutVideoShowTheStillImageOrTheArrow() {
        View burns = page(openTopic(5), 3);
        assertEquals(View.GONE, burns.findViewById(R.id.video_view).getVisibility());
        assertEquals(R.drawable.oparzenie_4, drawableId(burns.findViewById(R.id.fake_img)));
        assertEquals(R.drawable.resuscytacja_4, drawableId(page(openTopic(6), 3).findViewById(R.id.fake_img)));
        View convulsions = page(openTopic(2), 2);
        assertEquals(View.GONE, convulsions.findViewById(R.id.fake_img).getVisibility());
        assertEquals(View.VISIBLE, convulsions.findViewById(R.id.arrow_image).getVisibility());
    }

    @Test
    public void arrowsMoveBetweenStepsAndNarrationLeadsToTheNextStep() throws Exception {
        SlideshowActivity topic = openTopic(1);
        MediaPlayer[] narration = (MediaPlayer[]) field(topic, "audioPlayerList");
        idle(500);
        assertTrue(narration[0].isPlaying());
        topic.findViewById(R.id.arrow_forward).performClick();
        idle(10);
        assertEquals(1, topic.getSlideshowPager().getCurrentItem());
        // Leaving a step stops its narration.
        assertFalse(narration[0].isPlaying());
        idle(499);
        assertFalse(narration[1].isPlaying());
        idle(1);
        assertTrue(narration[1].isPlaying());
        idle(1000 + 500);
        assertEquals(2, topic.getSlideshowPager().getCurrentItem());
        topic.findViewById(R.id.arrow_back).performClick();
        idle(10);
        assertEquals(1, topic.getSlideshowPager().getCurrentItem());
    }

    @Test
    public void leavingATopicLeavesItsNarrationSilentAndItsStepsStill() throws Exception {
        ActivityController<SlideshowActivity> topic = startTopic(1);
        MediaPlayer[] narration = (MediaPlayer[]) field(topic.get(), "audioPlayerList");
        // Home before the first step's narration starts, then back to it.
        topic.pause().stop();
        idle(500);
        assertFalse(narration[0].isPlaying());
        topic.start().resume();
        View pause = topic.get().findViewById(R.id.pause_button);
        assertEquals(R.drawable.play, drawableId(pause));
        pause.performClick();
        assertTrue(narration[0].isPlaying());
        // Back once the narration has ended, before the move to the next step.
        idle(1000);
        // Destroyed after the one-second clip has ended; the 500 ms that follows must not move the
        // pager off step 0.
        topic.pause().stop().destroy();
        idle(500);
        assertEquals(0, topic.get().getSlideshowPager().getCurrentItem());
    }

    @Test
    public void pauseAndMuteToggleNarrationAndSwapTheirImages() throws Exception {
        SlideshowActivity topic = openTopic(3);
        MediaPlayer[] narration = (MediaPlayer[]) field(topic, "audioPlayerList");
        idle(500);
        View pause = topic.findViewById(R.id.pause_button);
        pause.performClick();
        assertFalse(narration[0].isPlaying());
        assertEquals(R.drawable.play, drawableId(pause));
        pause.performClick();
        assertTrue(narration[0].isPlaying());
        assertEquals(R.drawable.pause, drawableId(pause));
        View mute = topic.findViewById(R.id.mute_button);
        mute.performClick();
        // Mute is checked on narration[2], a later step's player, so muting must reach players
        // other than the current one.
        assertEquals(0f, shadowOf(narration[2]).getLeftVolume(), 0f);
        assertEquals(R.drawable.mute, drawableId(mute));
        mute.performClick();
        assertEquals(1f, shadowOf(narration[2]).getLeftVolume(), 0f);
        assertEquals(R.drawable.unmute, drawableId(mute));
    }

    @Test
    public void callButtonDials112() {
        SlideshowActivity topic = openTopic(4);
        topic.findViewById(R.id.call).performClick();
        Intent call = shadowOf(topic).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:112", call.getDataString());
        TelephonyManager telephony = (TelephonyManager) topic.getSystemService(Context.TELEPHONY_SERVICE);
        // Going off-hook and then idle must end with "restart app" as the latest log line under
        // the activity's tag.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        List<ShadowLog.LogItem> callLog = ShadowLog.getLogsForTag(SlideshowActivity.LOG_TAG);
        assertEquals("restart app", callLog.get(callLog.size() - 1).msg);
    }

    @Test
    public void burnSeverityChoiceLeadsToItsStepAndColours() {
        SlideshowActivity burns = openTopic(5);
        assertEquals(color(R.color.burn1), ((ColorDrawable) page(burns, 0).findViewById(R.id.description_header).getBackground()).getColor());
        assertEquals(color(R.color.burn4), ((ColorDrawable) page(burns, 3).findViewById(R.id.description_header).getBackground()).getColor());
        ViewPager pager = burns.getSlideshowPager();
        pager.setCurrentItem(1);
        page(burns, 1).findViewById(R.id.minor_burn_imageview).performClick();
        idle(10);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(color(R.color.burn3), ((ColorDrawable) burns.findViewById(R.id.custom_action_bar).getBackground()).getColor());
        pager.setCurrentItem(1);
        page(burns, 1).findViewById(R.id.major_burn_imageview).performClick();
        idle(10);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(color(R.color.burn4), ((ColorDrawable) burns.findViewById(R.id.custom_action_bar).getBackground()).getColor());
    }

    @Test
    public void linksInTheTextOpenTheLinkedTopic() {
        // topic, step, phrase, linked topic
        Object[][] links = {{0, 3, "resuscytacji krążeniowo-oddechowej (RKO)", 6}, {1, 3, "resuscytacji krążeniowo-oddechowej (RKO)", 6},
                {3, 3, "resuscytacji krążeniowo-oddechowej dziecka", 6}, {5, 3, "utraty przytomności", 8},
                {7, 2, "resuscytacji krążeniowo-oddechowej (RKO)", 6}, {8, 3, "resuscytacji krążeniowo-oddechowej (RKO)", 6}};
        for (Object[] link : links) {
            SlideshowActivity topic = openTopic((Integer) link[0]);
            TextView description = page(topic, (Integer) link[1]).findViewById(R.id.description_textview);
            Spanned text = (Spanned) description.getText();
            ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(link[2], text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
            spans[0].onClick(description);
            Intent opened = shadowOf(topic).getNextStartedActivity();
            assertEquals(SlideshowActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(link[3], opened.getIntExtra(SlideshowActivity.TYPE, -1));
            assertTrue(topic.isFinishing());
        }
        assertEquals("wziewne", boldText(page(openTopic(3), 1)));
        assertEquals("letniej wody", boldText(page(openTopic(5), 2)));
    }

    @Test
    public void descriptionScrollsOverTheVideoAndTheArrowTogglesItsEnds() {
        View first = page(openTopic(7), 0);
        idle(100);
        int[] headerAt = new int[2], videoAt = new int[2];
        first.findViewById(R.id.description_header).getLocationOnScreen(headerAt);
        first.findViewById(R.id.video_view).getLocationOnScreen(videoAt);
        assertTrue(headerAt[1] >= videoAt[1] + first.findViewById(R.id.video_view).getHeight());

        View page = page(openTopic(9), 2);
        idle(100);
        ScrollView scroll = page.findViewById(R.id.description_layout);
        View content = page.findViewById(R.id.description_layout_child);
        View header = page.findViewById(R.id.description_header);
        // Largest scroll offset: content bottom minus viewport height. Example: 1400 − 800 = 600.
        int end = content.getBottom() - scroll.getHeight();
        assertTrue(end > page.findViewById(R.id.fake).getHeight());
        // The arrow jumps to the end, which moves the header above the scroll view's top; a second
        // click goes back to 0.
        page.findViewById(R.id.arrow_image).performClick();
        assertEquals(end, scroll.getScrollY());
        int[] scrollAt = new int[2];
        scroll.getLocationOnScreen(scrollAt);
        header.getLocationOnScreen(headerAt);
        assertTrue(headerAt[1] < scrollAt[1]);
        page.findViewById(R.id.arrow_image).performClick();
        assertEquals(0, scroll.getScrollY());
    }

    private SlideshowActivity openTopic(int type) {
        return startTopic(type).get();
    }

    private ActivityController<SlideshowActivity> startTopic(int type) {
        ListView list = home.findViewById(R.id.items_list);
        // Position and id both equal the topic number, and the intent the click starts must carry
        // that number as TYPE.
        list.performItemClick(null, type, type);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type, intent.getIntExtra(SlideshowActivity.TYPE, -1));
        ActivityController<SlideshowActivity> topic = Robolectric.buildActivity(SlideshowActivity.class, intent).setup();
        idle(0);
        return topic;
    }

    private static View page(SlideshowActivity topic, int step) {
        // The view of the fragment the adapter returns for that step.
        return ((SlideshowAdapter) topic.getSlideshowPager().getAdapter()).getItem(step).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String boldText(View page) {
        Spanned text = (Spanned) ((TextView) page.findViewById(R.id.description_textview)).getText();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        return text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString();
    }

    private int color(int id) {
        return home.getResources().getColor(id);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int drawableId(View image) {
        // Resource id the shadow recorded when the ImageView's drawable was created.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
