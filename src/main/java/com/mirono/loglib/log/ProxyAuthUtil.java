/*
 * Asks local HTTP endpoints to switch on two kinds of logging through NetUtils callbacks: the
 * proxy request goes to the logon path on logonPort, the auth request to the showlog path on
 * showLogPort. The first error for either kind starts a background thread that repeats the request
 * up to three times, two seconds apart, stopping early once a success callback sets the matching
 * flag. An auth reply of exactly "log close" counts as not yet open and the request is sent again
 * at once.
 */
package com.mirono.loglib.log;

import com.mirono.loglib.net.NetUtils;

public class ProxyAuthUtil {

    private static String TAG = "PorxyAuthUtil";

    private static int MODE_OFF = 0;

    private static int MODE_ON = 1;

    private String showLogPort = "18080";

    private String logonPort = "5656";

    private String authPort = "44944";

    private String proxyPort = "25656";

    private String host = "http://127.0.0.1";

    /**
     * Set after the first error and never cleared, so each kind gets at most one retry thread per
     * object.
     */
    private boolean authRetried = false;

    private boolean proxyRetried = false;

    /**
     * Volatile because success callbacks write these while retry threads poll them.
     */
    private volatile boolean authSucceeded = false;

    private volatile boolean proxySucceeded = false;

    public void openProxyLog() {

        NetUtils.getInstance().getDataFromServer(buildLogonUrl(), new NetUtils.DataCallback() {

            @Override
            public void onError(int errorCode) {
                Logger.logTagged(TAG,
                        "isFailed(PorxyAuthUtil.java:33)--Error-->>开启代理日志错误:" + errorCode);
                if (!proxyRetried) {
                    keepProxyOpen();
                    proxyRetried = true;
                }
            }

            @Override
            public void onSuccess(String result) {

                proxySucceeded = true;
                Logger.logTagged(TAG,
                        "isSuccessed(PorxyAuthUtil.java:38)--Info-->>开启代理日志成功: " + result);
            }
        });
    }

    public void openAuthLog() {

        NetUtils.getInstance().getDataFromServer(buildShowLogUrl(), new NetUtils.DataCallback() {

            @Override
            public void onError(int errorCode) {
                Logger.logTagged(TAG,
                        "isFailed(PorxyAuthUtil.java:86)--Error-->>开启Auth日志错误:" + errorCode);
                if (!authRetried) {
                    keepAuthOpen();
                    authRetried = true;
                }

            }

            @Override
            public void onSuccess(String result) {

                // Re-requests on every such reply, for as long as the endpoint keeps sending it.
                if (result != null && result.equals("log close")) {
                    openAuthLog();
                } else {
                    authSucceeded = true;
                    Logger.logTagged(TAG,
                            "isSuccessed(PorxyAuthUtil.java:96)--Info-->>开启Auth日志成功: " + result);
                }

            }
        });
    }

    private void keepAuthOpen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int times = 0;
                // times counts attempts that still saw no success after their 2 s wait; three such
                // misses end the thread after about 6 s, and an interrupt ends it at once.
                while (times < 3) {
                    try {
                        Logger.logTagged(TAG, "keepOpenAuth(PorxyAuthUtil.java:197)--Info-->>Auth times "
                                + times);
                        openAuthLog();
                        Thread.sleep(2000);
                        if (!authSucceeded) {
                            times++;
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();
    }

    private void keepProxyOpen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int times = 0;
                while (times < 3) {
                    try {
                        Logger.logTagged(TAG, "keepPorxyAuth(PorxyAuthUtil.java:216)--Info-->>Porxy times "
                                + times);
                        openProxyLog();
                        Thread.sleep(2000);
                        if (!proxySucceeded) {
                            times++;
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();
    }


    /**
     * Empty arguments keep the current ports.
     */
    public void setPorts(String logonPort, String showLogPort) {
        if(!logonPort.isEmpty()) {
            this.logonPort = logonPort;
        }

        if (!showLogPort.isEmpty()) {
            this.showLogPort = showLogPort;
        }
    }
    
    private String buildLogonUrl() {
        return host + ":" + logonPort + "/logon";
    }

    private String buildShowLogUrl() {
        return host + ":" + showLogPort + "/showlog";
    }

}
