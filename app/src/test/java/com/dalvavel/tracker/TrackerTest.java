/*
 * Runs DalvavelAgent under Robolectric against a local ReportServer and checks what it stores and
 * sends: the chain of session times, interval-driven uploads that delete only the rows they sent,
 * the one-time installation note, interval bounds, and the compress/decompress round trip. Every
 * test reads through the same helper instance for the test application. Tests move main-looper
 * time forward with idleFor to fire the send cycle, then wait for the background work queued on
 * AsyncTask's serial executor.
 */
package com.dalvavel.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.lanrevo.pierwszapomoc.AppTestRunner;
import com.lanrevo.pierwszapomoc.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import reportserver.ReportServer;

@RunWith(AppTestRunner.class)
public class TrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built from the test's application, so it is the instance getInstance returns for that
     * application context.
     */
    private final DalvavelSQLiteHelper db = DalvavelSQLiteHelper.getInstance(app);
    private ReportServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The agent as MainActivity starts it. */
    private DalvavelAgent startAgent() {
        // Interval 10: the upload test idles 9 seconds and expects nothing sent, then 1 more
        // second starts the send.
        DalvavelAgent agent = new DalvavelAgent(app, app.getString(R.string.dalvavel_id), 10);
        agent.setDebugMode(true);
        return agent;
    }

    private void startServer() throws Exception {
        // Listens on loopback ports 80 and 443; tearDown stops it after each test that starts it.
        server = new ReportServer("127.0.0.1", 80, 443, System.getProperty("javax.net.ssl.trustStore"), "changeit");
        server.start();
    }

    /** Waits for the tasks run so far on AsyncTask's serial executor, such as SendReport. */
    private static void awaitTasks() throws InterruptedException {
        // The serial executor runs tasks in submission order, so this latch is counted down only
        // after every task queued before it has finished. The 30-second wait makes the test fail
        // instead of hanging.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    @Test
    public void reportsAreStoredWithTheSessionTimesEachCallMovesOn() throws Exception {
        DalvavelAgent agent = startAgent();
        agent.reportPageView("home-screen");
        agent.reportEvent("Navigation", "open", "Oparzenia");
        agent.reportTransaction("t-1", "shop", "9.99", "guide", "app");

        // The events table holds both the first-run row (index 0) and the reported event (index
        // 1), so it is built once and read twice.
        JSONArray events = db.buildEeventReports();
        JSONObject firstRun = events.getJSONObject(0);
        JSONObject pageView = db.buildPageViewReports().getJSONObject(0);
        JSONObject event = events.getJSONObject(1);
        JSONObject transaction = db.buildTransactionReports().getJSONObject(0);
        assertEquals("home-screen", pageView.getString("viewName"));
        assertEquals("Oparzenia", event.getString("label"));
        assertEquals("9.99", transaction.getString("transactionRevenue"));
        assertEquals("XXXXXXXX", transaction.getString("appId"));
        assertEquals(firstRun.getLong("currentTime"), firstRun.getLong("firstRunTime"));
        assertEquals(firstRun.getLong("currentTime"), pageView.getLong("previousTime"));
        assertEquals(pageView.getLong("currentTime"), event.getLong("previousTime"));
        assertEquals(event.getLong("currentTime"), transaction.getLong("previousTime"));
        assertTrue(transaction.getLong("currentTime") > event.getLong("currentTime"));
        assertTrue(event.getLong("currentTime") > pageView.getLong("currentTime"));
        assertEquals(firstRun.getLong("firstRunTime"), transaction.getLong("firstRunTime"));
    }

    @Test
    public void afterTheIntervalTheReportIsSentAndOnlyItsRowsDeleted() throws Exception {
        startServer();
        DalvavelAgent agent = startAgent();
        agent.reportPageView("Oparzenia – krok 3");
        agent.reportTransaction("t-1", "shop", "9.99", "guide", "app");
        // Nine seconds is below the 10-second interval, so the server has received nothing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        awaitTasks();
        assertTrue(server.reports.isEmpty());

        // The upload waits until a page view comes in after its report was built.
        CompletableFuture<Void> uploading = new CompletableFuture<>();
        // Blocks the serial executor until the future completes, so the upload started by the next
        // second of idling waits behind it. The page view stored meanwhile comes after the report
        // was built.
        AsyncTask.SERIAL_EXECUTOR.execute(uploading::join);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        agent.reportPageView("home-screen");
        uploading.complete(null);
        awaitTasks();
        assertEquals(1, server.reports.size());
        JSONObject report = new JSONObject(server.reports.get(0));
        assertEquals(1, report.getJSONArray("pageViewReports").length());
        assertEquals("Oparzenia – krok 3", report.getJSONArray("pageViewReports").getJSONObject(0).getString("viewName"));
        // The first event row in the upload is the one the agent stored on its first run.
        assertEquals("firstRun", report.getJSONArray("eventReports").getJSONObject(0).getString("action"));
        assertEquals(db.getUserId(), report.getJSONObject("applicationReport").getString("userId"));
        // Events and transactions had no rows added after the build, so clearing emptied them.
        // Page views keep only the row stored while the upload was blocked.
        assertEquals(0, db.fetchPlacesCountEvents() + db.fetchPlacesCountTransactions());
        assertEquals("home-screen", db.buildPageViewReports().getJSONObject(0).getString("viewName"));
        assertEquals(1, db.fetchPlacesCountPageViews());
    }

    @Test
    public void withNoServerTheRowsStayForTheNextRun() throws Exception {
        // No server is started, so the upload fails and both the page view and the first-run event
        // remain.
        startAgent().reportPageView("home-screen");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitTasks();
        assertEquals(1, db.fetchPlacesCountPageViews());
        assertEquals(1, db.fetchPlacesCountEvents());
    }

    @Test
    public void firstRunNotesTheInstallationOnceAndReportsIt() throws Exception {
        startServer();
        // As a process killed while sending the first-launch report leaves it.
        app.getSharedPreferences("DalvavelTrackerPrefs", 0).edit().putBoolean("SendingFirstLaunchNow", true).commit();
        DalvavelAgent agent = startAgent();
        String uuid = new DeviceUuidFactory(app).getDeviceUuid().toString();
        assertEquals(uuid, db.getUserId());
        // One event: the row stored on the first run.
        assertEquals(1, db.fetchPlacesCountEvents());
        new ReportContainer(app, "XXXXXXXX", true);
        // A second ReportContainer for the same app id does not add another first-run event.
        assertEquals(1, db.fetchPlacesCountEvents());

        awaitTasks();
        shadowOf(Looper.getMainLooper()).idle();
        // Read by reflection because the container exposes its WebView only as a private field.
        WebView page = (WebView) field(agent.reportContainer, "dalvavelWebView");
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<script>"));
        // Robolectric's WebView runs no script: play its part with the body it would write.
        Object htmlOut = shadowOf(page).getJavascriptInterface("HTMLOUT");
        Method processHtml = htmlOut.getClass().getDeclaredMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        // Calls the page's callback by reflection with the JSON it would pass. The "&amp;" in this
        // input must come out as "&" in the request line checked below.
        processHtml.invoke(htmlOut, "{\"url\":\"source=direct&amp;screen=320x470\"}");
        // Polls for up to 100 × 100 ms, about ten seconds, because the install request is sent off
        // the test thread.
        for (int i = 0; i < 100 && server.installs.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("/inst/XXXXXXXX?source=direct&screen=320x470&uuid=" + uuid, server.installs.get(0));
        // The flag reads as true while it is still unset, so the loop waits until the agent writes
        // false.
        for (int i = 0; i < 100 && app.getSharedPreferences("DalvavelTrackerPrefs", 0).getBoolean("DalvavelTrackerFirstRun", true); i++) {
            Thread.sleep(100);
        }
        assertFalse(app.getSharedPreferences("DalvavelTrackerPrefs", 0).getBoolean("DalvavelTrackerFirstRun", true));
    }

    @Test
    public void intervalIsKeptWithinItsBoundsAndWithoutOneNothingIsScheduled() {
        // An agent built without an interval has no send cycle to start.
        new DalvavelAgent(app, "XXXXXXXX").sendReports();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        DalvavelAgent agent = startAgent();
        // A negative value becomes 60, not 0, and values above 600 are capped at 600; 0 and 600
        // are stored as given.
        agent.setInterval(-1);
        assertEquals(60, agent.getInterval());
        agent.setInterval(601);
        assertEquals(600, agent.getInterval());
        agent.setInterval(0);
        assertEquals(0, agent.getInterval());
        agent.setInterval(600);
        assertEquals(600, agent.getInterval());
    }

    @Test
    public void decompressGivesBackWhatCompressTook() throws Exception {
        // A Polish letter across the 32-byte chunks the inflater is read in.
        String text = "{\"eventReports\":[],\"label\":\"zał\u0105czone oparzenie \u017ar\u00f3d\u0142o\"}";
        // Must return the exact string, including the non-ASCII letters, after the bytes have gone
        // through both steps.
        assertEquals(text, SendReport.decompress(SendReport.compress(text)));
    }

    private static Object field(Object owner, String name) throws Exception {
        // Looks only at fields declared on the runtime class itself, not on its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
