/*
 * Wraps a ReportContainer and forwards page views, events, transactions and setting changes to it.
 * When built with an interval, the agent also owns a Handler and a Runnable. Each run calls
 * reportContainer.reportBuilder and then sendReports, which posts the same Runnable again, so the
 * loop repeats every interval seconds until stopAgent removes it. Constructors without an interval
 * create no handler, so for them sendReports and stopAgent do nothing.
 */
package com.dalvavel.tracker;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class DalvavelAgent {

    /**
     * Delay between runs in seconds, kept between 0 and 600 by setInterval.
     */
    private int interval;
    private boolean debugMode;
    private String tag = "DalvavelAgent";
    private Handler handler;
    private Runnable runnable;
    ReportContainer reportContainer;

    public DalvavelAgent(Context context, String appId, int interval,   boolean debugMode) {
        this.debugMode = debugMode;
        //create the ReportContainer used by the rest of the agent methods
        reportContainer = new ReportContainer(context, appId);
        // setInterval and setupHandlerAndRunnable must run before sendReports, because with a null
        // handler it schedules nothing; the first run is queued interval seconds after
        // construction.
        setInterval(interval);
        setupHandlerAndRunnable();
        sendReports();
    }

    public DalvavelAgent(Context context, String appId, int interval) {
        this(context, appId, interval, false);
    }

    public DalvavelAgent(Context context, String appId) {
        reportContainer = new ReportContainer(context, appId, false);
    }

    public DalvavelAgent(Context context, String appId, boolean debugMode) {
        reportContainer = new ReportContainer(context, appId, debugMode);
    }

    private void setupHandlerAndRunnable() {
        // The no-argument Handler binds to the looper of the thread that builds the agent, so the
        // runnable runs on that thread.
        handler = new Handler();
        //builds and submits reports every interval seconds
        runnable = new Runnable() {
            @Override
            public void run() {
                if (debugMode) Log.i(tag, "Sending reports");
                reportContainer.reportBuilder();
                //submit reports
                sendReports();
            }
        };
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        // Negative values fall back to 60 and values above 600 are capped, e.g. -5 gives 60, 900
        // gives 600, and 45 is kept.
        if (interval < 0) {
            this.interval = 60;
        } else if (interval > 600) {
            this.interval = 600;
        } else {
            this.interval = interval;
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        //update debug mode config (allowed runtime change)
        reportContainer.setDebugMode(this.debugMode);
    }

    public void setSendBluetoothStatus(boolean sendBluetoothStatus) {
        reportContainer.setSendBluetoothState(sendBluetoothStatus);
    }

    public void reportPageView(String pageTitle) {
        reportContainer.addPageEvent(pageTitle);
    }

    public void reportEvent(String category, String action, String details) {
        reportContainer.addEvent(category, action, details);
    }

    public void reportTransaction(String transactionId, String transactionAffiliation, String transactionRevenue, String transactionName, String transactionSource) {
        reportContainer.addTransaction(transactionId, transactionAffiliation, transactionRevenue, transactionName, transactionSource);
    }

    public void stopAgent() {
        if (handler != null) {
            // Removes the pending run; since each run re-posts itself, nothing more is scheduled
            // until sendReports is called again.
            handler.removeCallbacks(runnable);
        }
    }

    public void sendReports() {
        // The interval is in seconds, for example 45 gives a delay of 45000 ms. An agent built
        // without an interval has no handler and schedules nothing.
        if (handler != null) {
            handler.postDelayed(runnable, interval * 1000);
        }
    }
}
