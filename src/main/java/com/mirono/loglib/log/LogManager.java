/*
 * Drives remotely controlled log capture. Settings are fetched from an endpoint keyed by the
 * device MAC, parsed into capture and upload parameters, and turned into an immediate upload plus
 * a repeating timer. Each timer tick adds the interval to elapsedMinutes, then either starts a
 * capture round, whose completion triggers an upload, or stops everything once logTime is passed.
 * The caller's thread, the network callbacks and the timer thread all touch elapsedMinutes, timer
 * and serviceRunning. LogService is started, restarted or stopped from here, and a registered
 * instance is torn down directly when no context exists.
 */
package com.mirono.loglib.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirono.loglib.net.NetUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that fetches log settings, runs timed capture rounds through LogCollector and uploads files
 * through LogFileUtil. init must run first; until then the guarded methods only log and return.
 */
public class LogManager {

    private boolean uploadEnabled = true;
    private boolean logEnabled = true;
    private static String TAG = "LogerManager";
    private LogCollector logCollector;
    private LogFileUtil uploader;
    private Context context;
    private Timer timer;
    private LogService logService;
    private static LogManager instance; // Singleton
    private boolean initialized = false;
    private AssetPropertiesReader config;
    private ProxyAuthUtil proxyAuth;
    /**
     * Minutes counted by timer ticks; reset to zero by each parsed setting and by stopTimer.
     */
    private int elapsedMinutes = 0;
    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;
    /**
     * When non-empty this overrides the logurl property as the settings endpoint.
     */
    private String logUrl = "";
    /**
     * Tracks whether this manager started LogService; stopLogService only calls stopService while
     * it is true.
     */
    private boolean serviceRunning = false;


    /**
     * Must run before the other entry points: it sets context, uploader, proxyAuth and config,
     * which startGetLog and the parse path dereference, and only then marks the manager
     * initialized.
     */
    public void init(Context context,String logonPort,String showlogport) {
        this.context = context;
        LogCollector.getInstance().init(context);
        // 创建其它组件
        uploader = new LogFileUtil(context);
        proxyAuth = new ProxyAuthUtil();
        // Empty port strings keep ProxyAuthUtil's defaults of 5656 and 18080.
        proxyAuth.setPorts(logonPort,showlogport);
        config = new AssetPropertiesReader(context, "voolelog.properties");
        initialized = true;
    }


    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                // Checked again inside the lock so two threads that both saw null construct only
                // one instance.
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    private LogManager() {
    }

    /**
     * Only requests the settings; the capture work happens in parseLogSetting once the reply
     * arrives.
     */
    public void startGetLog() {
        //获取配置服务器上的配置信息

        //先使用已设置的日志接口地址，没有就用本地配置文件中的地址

        if (config == null) {
            Logger.logTagged(TAG, "startGetLog(LogerManager.java:108)--Info-->>配置文件为null");
            if(serviceRunning) {
                stopLogService();
            }
            stopGetLog();
            return;
        }

        String baseurl = "";
        if (!logUrl.isEmpty()) {
            baseurl = logUrl;

        } else {
            baseurl = config.getProperty("logurl", "");
        }

        // With no endpoint at all the method only logs; no request is made.
        if(baseurl.isEmpty()){
            Logger.logTagged(TAG, "setLogSetting(LogerManager.java:117)--Error-->>日志接口地址为空"
                    + baseurl);
        }else{
            Logger.logTagged(TAG, "setLogSetting(LogerManager.java:120)--Info-->>日志接口地址: " + baseurl);

            // The Ethernet MAC is preferred; the Wi-Fi MAC is used only when that returns null.
            String loc_mac = MacUtils.getEthernetMac();

            if(loc_mac == null){
                loc_mac = MacUtils.getWifiMac(context);
            }

            // The MAC identifies the device to the settings server, e.g. base B and MAC M give
            // B?mac=M.
            String realurl = baseurl+"?mac="+loc_mac;


            Logger.logTagged(TAG, "setLogSetting(LogerManager.java:122)--Info-->>mac地址: " + loc_mac);

            NetUtils.getInstance().getDataFromServer(realurl, new NetUtils.DataCallback() {
                @Override
                public void onError(int errorCode) {
                    Logger.logTagged(TAG, "isFailed(LogerManager.java:133)--Error-->>解析日志接口错误 "
                            + errorCode);
                    // A failed settings request tears down the registered service instance, if
                    // any; its onDestroy also stops a running timer.
                    if(logService != null){
                        logService.onDestroy();
                    }

                }

                @Override
                public void onSuccess(String result) {
                    Logger.logTagged(TAG, "isSuccessed(LogerManager.java:137)--Info-->>success prase setting");
                    parseLogSetting(result);

                }
            });

        }
    }


    /**
     * Malformed JSON, a missing getLog, openAuth or openPorxy value (null fails when unboxed) or a
     * missing uploadUrl (fails at contains) all land in the catch below before anything is
     * started.
     */
    private void parseLogSetting(String jsonstr) {
        try {
            //解析服务器返回的配置信息



            JSONObject jo = JSON.parseObject(jsonstr);
            boolean getLog = jo.getBoolean("getLog");
            boolean openAuth = jo.getBoolean("openAuth");
            boolean openProxy = jo.getBoolean("openPorxy");
            // getIntValue yields 0 for absent keys, so a missing logTime or interval counts as
            // zero.
            int logTime = jo.getIntValue("logTime");
            int interval = jo.getIntValue("interval");
            int port = jo.getIntValue("uploadPort");
            String mac = jo.getString("mac");

            // A missing or zero uploadPort falls back to 21.
            if(port == 0){
                port = 21;
            }

            String apkfilter = jo.getString("apkfilter");
            String rawUrl = jo.getString("uploadUrl");

            String url = rawUrl;

            if(rawUrl.contains(":")){
                try{
                    String[] urls = rawUrl.split(":");
                    port = Integer.parseInt(urls[1]);
                    url = urls[0];

                }catch(Exception e){
                    Logger.logTagged(TAG, "praseLogSetting(LogerManager.java:168)--Info-->>端口解析错误采用默认");
                }

            }

            String username = jo.getString("username");
            String password = jo.getString("password");


            // Parsing runs even before init, but nothing is acted on unless initialized.
            if (!initialized) {
                Logger.log("you must init the LogerManager.class first before you use");
            } else {

                // Each new setting restarts the logTime budget from zero.
                elapsedMinutes = 0;


                if (getLog) {
                    //开启日志抓取
                    if (openAuth) {
                        proxyAuth.openAuthLog();
                    }

                    if (openProxy) {
                        proxyAuth.openProxyLog();
                    }

                    LogCollector.getInstance().setDeviceId(mac);
                    LogCollector.getInstance().setFilter(apkfilter);

                    // Pending files go up at once, then the timer takes over periodic capture and
                    // upload.
                    startUploader(logTime, interval, port, url, username, password);
                    startTimer(logTime, interval, port, url, username, password);

                } else {
                    //关闭日志抓取

                    stopLogService();
                    stopGetLog();

                    startUploader(logTime, interval, port, url, username, password);
                }
            }

        } catch (Exception ee) {
            Logger.logTagged(TAG, "praseLogSetting(LogerManager.java:183)--Error-->>prase jsonstring have error " + ee.toString());
        }

    }



    /**
     * Any earlier timer is cancelled so only one schedule from this manager ticks at a time.
     */
    private void startTimer(final int logTime,final int interval,final int port,final String url,final String username,final String password) {
        if (!initialized) {
            Logger.log("you must init the LogerManager.class first before you use");
        } else {

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The count grows before the check, so logTime 10 and interval 5 give captures
                    // at 5 and 10 and a stop at 15.
                    elapsedMinutes += interval;
                    Logger.logTagged(TAG, "run(LogerManager.java:228)--Info-->>" + elapsedMinutes);
                    if (elapsedMinutes > logTime) {
                        // Runs on the timer's own thread; cancelling a Timer from inside its task
                        // lets this run finish and schedules nothing further.
                        stopLogService();

                        stopGetLog();

                        Logger.logTagged(TAG, "run(LogerManager.java:231)--Info-->>stop collect");

                    } else {


                        // Each capture round lasts interval; the upload runs only after
                        // LogCollector reports the round finished.
                        LogCollector.getInstance().startGetLog(interval,
                                new LogCollector.OnLogFinishedListener() {
                                    @Override
                                    public void onFinished() {
                                        if (uploader != null) {
                                            uploader.uploadLogFiles(url, port, username, password);
                                        }
                                    }
                                });
                    }

                }
            }, 0, interval * 60 * 1000 + 2000);

        }
    }



    /**
     * Uploads once, right away, to the parsed target.
     */
    private void startUploader(final int logTime,final int interval,final int port,final String url,final String username,final String password) {
        if(!initialized)
        {
            Logger.log("you must init the LogerManager.class first before you use");
        }
        else {
            uploader.uploadLogFiles(url, port, username, password);


        }
    }
    
    /**
     * Does nothing, counter reset included, when no timer exists.
     */
    private void stopTimer(){
        if(timer != null){
            elapsedMinutes = 0;
            timer.cancel();
            timer = null;
        }
    }


    
    /**
     * Requires init; a service that is already running is stopped and started again.
     */
    public void startLogService(){
        if(!initialized)
        {
            Logger.log("you must init the LogerManager.class first before you use");
        }
        else {

            if(context != null){
                if(isServiceRunning("com.mirono.loglib.log.LogService")){
                    Logger.log("LogService is already running");
                    // Set first so the following stopLogService really issues stopService, turning
                    // this branch into a restart.
                    serviceRunning = true;
                    stopLogService();
                    Intent intent = new Intent(context, LogService.class);
                    context.startService(intent);
                    serviceRunning = true;

                }else {
                    Logger.log("LogService is start");
                    serviceRunning = true;
                    Intent intent = new Intent(context, LogService.class);
                    context.startService(intent);
                }
            }

        }
    }

    /**
     * With a context, stops only a service this manager marked running; without one, calls
     * onDestroy on the instance registered through setLogService.
     */
    public void stopLogService(){
        if(context != null){
            if(serviceRunning){
                Logger.logTagged(TAG, "stopGetLogService(LogerManager.java:283)--Info-->>stop logservice");
                Intent intent = new Intent(context, LogService.class);
                context.stopService(intent);
                serviceRunning = false;
            }

        }else{
            if(logService != null){
                serviceRunning = false;
                this.logService.onDestroy();
            }
        }

    }

    /**
     * The registered instance is what a failed settings request and a context-less stopLogService
     * tear down.
     */
    public void setLogService(LogService logService) {
        this.logService = logService;
    }

    public void stopGetLog(){
        stopTimer();
    }


    private boolean isServiceRunning(String serviceName){
        if(context != null) {
            ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // At most 30 running services are returned and examined, matched on the exact class
            // name.
            List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);

            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName().equals(serviceName)) {

                    return true;
                }
            }

        }
        return false;
    }

}
