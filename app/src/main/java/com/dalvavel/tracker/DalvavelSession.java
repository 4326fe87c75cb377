package com.dalvavel.tracker;

/**
 * Session times in seconds: the first run, the previous report and the current one.
 */
public class DalvavelSession {

    private final long firstRunTime;
    private final long previousTime;
    private final long currentTime;

    public DalvavelSession(long firstRunTime, long previousTime, long currentTime) {
        this.firstRunTime = firstRunTime;
        this.previousTime = previousTime;
        this.currentTime = currentTime;
    }

    public long getFirstRunTime() {
        return firstRunTime;
    }

    public long getPreviousTime() {
        return previousTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
