package com.syvavan.vlive.model.time;

import com.syvavan.vlive.util.DateUtil;

/**
 * Tells its listener when the date has crossed midnight since the last check; the live service
 * checks once a minute.
 */
public class ServerTimeManager {
    private static final ServerTimeManager instance = new ServerTimeManager();
    private IKTListener listener;
    private String day = "";

    public interface IKTListener {
        void onKTUpdated();
    }

    public static ServerTimeManager getInstance() {
        return instance;
    }

    public void setKTListener(IKTListener listener) {
        this.listener = listener;
    }

    /**
     * The first check only notes the date.
     */
    public void check(long now) {
        String today = DateUtil.formatTime(now, "yyyyMMdd");
        boolean crossed = !day.isEmpty() && !day.equals(today);
        day = today;
        if (crossed && listener != null) {
            listener.onKTUpdated();
        }
    }
}
