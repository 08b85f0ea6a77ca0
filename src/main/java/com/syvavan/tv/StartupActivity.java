/*
 * Runs the app's live-TV screen from launch to exit. It shows a splash background and a progress
 * bar, authenticates once the network and the device MAC are available, loads the channel list and
 * then plays. Work is chained through handler message codes. Authentication success (10) starts
 * the live service, the channel request, the update check and the boot-poster request. Channel
 * success (11) posts run() five seconds later, which hides the splash (7) and starts playback. The
 * back key opens a cached exit dialog with a poster image; confirming it, or onStop, releases the
 * player, the SDKs and the service and kills the process 500 ms later.
 */
package com.syvavan.tv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.syvavan.tv.base.BaseActivity;
import com.syvavan.tv.config.TvConfig;
import com.syvavan.tv.data.LiveManager2;
import com.syvavan.tv.dialog.UpdateChecker;
import com.syvavan.tv.utils.LogUtil;
import com.syvavan.tv.model.bean.AccountInfo;
import com.syvavan.tv.model.bean.BootAuthEnticationInfo;
import com.syvavan.tv.model.bean.PosterInfo;
import com.syvavan.vlive.base.VLService;
import com.syvavan.vlive.model.config.AppConfig;
import com.syvavan.vlive.model.entity.ChannelListResponse;
import com.syvavan.vlive.model.entity.ChannelParser;
import com.syvavan.vlive.model.message.ErrorMessageManager;
import com.syvavan.vlive.model.time.ServerTimeManager;
import com.syvavan.vlive.reciver.NetStateReceiver;
import com.syvavan.vlive.util.Logger;
import com.syvavan.vlive.view.ErrorDialog;
import com.syvavan.vlive.view.PlayerView;
import com.syvavan.vlive.view.base.CommonDialog;
import com.syvavan.vlive.view.base.LunchProgressBar;
import com.edge.pcdn.PcdnManager;

import onething.com.xylive.XYLiveSDK;

public class StartupActivity extends BaseActivity implements Runnable {

    private PlayerView playerView = null;

    RelativeLayout container;

    /**
     * Last parsed channel response. It stays null until a code-2 result parses, and onKeyDown
     * reports user activity to the player only once it holds categories.
     */
    private ChannelListResponse channelInfo = null;
    /**
     * Channel to start on, read from the launching intent's "channelID" extra. It stays null when
     * the intent has no extras and is handed to the player along with the channel data.
     */
    private String channelId = null;

    private AccountInfo accountInfo = null;
    private BootAuthEnticationInfo bootAuthInfo = null;
    private String accountId = "";
    private String accountName = "";
    private String defaultChannel = "0";

    /**
     * Image view inside the exit dialog. It is assigned when the dialog is built, so it is null
     * until the first showExitDialog call; poster loads in showExitDialog and requestExitPoster
     * draw into it.
     */
    private ImageView exitImage;

    private ErrorDialog noticeDialog;
    private CommonDialog exitDialog;
    /**
     * Delay before run() fires after the channel list succeeds; message 11 sets it to 5000 ms.
     */
    private int delayMillis;

    private int retryCount = 0;
    /**
     * True until authentication has been started once, from onStart or from the network listener;
     * the listener starts it only while this is still true.
     */
    private boolean authPending = true;

    LunchProgressBar progressBar;

    private PosterInfo bootPoster;
    private PosterInfo exitPoster;

    Button negativeButton = null;

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                Logger.debug("StartupActivity----->mHandler--->CHECK_UPDTAE");
                UpdateChecker updateChecker = new UpdateChecker(this, this);
                updateChecker.check();
                break;
            // Authentication succeeded. The update check, the live service with the channel
            // request, and the boot-poster fetch are all started here, and none of them waits for
            // another.
            case 10:
                Logger.debug("StartupActivity----->mHandler--->DO_AUTH_SUCCESS");
                scheduleUpdateCheck();
                initLiveData();
                requestBootPoster("0", "1");
                break;
            case 1:
                Logger.debug("StartupActivity----->mHandler--->GET_CHANNEL_SUCCESS");
                playerView.play();
                break;
            case 11:
                Logger.debug("StartupActivity----->mHandler--->GET_PROGRAM_FROM_SERVER_SUCESS");
                // run() is posted rather than called, so the splash stays up for five more seconds
                // after the channel data has been handed to the player.
                delayMillis = 5000;
                handler.postDelayed(this, delayMillis);
                break;
            case 14:
                Logger.debug("StartupActivity----->mHandler--->GET_PROGRAM_FAIL");
                break;
            case 5://启动海报获取成功
                // Only the first poster URL is kept. It is saved in AppConfig, where
                // showPosterView reads it in onCreate, so it does not change the splash already on
                // screen.
                if (bootPoster != null && bootPoster.getPic_url().size() > 0) {
                    AppConfig.getInstance().setBootUrl(bootPoster.getPic_url().get(0));
                }
                break;
            case 7://隐藏启动图
                // Setting background resource 0 removes the splash image, leaving the player view
                // over an empty container.
                progressBar.setVisibility(View.GONE);
                progressBar.stop();
                container.setBackgroundResource(0);
                break;
            case 15://退出应用
                // Ends the whole process rather than finishing the activity; this runs 500 ms
                // after exitApp has released resources.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            case 12:
                Logger.debug("StartupActivity----->mHandler--->GET_EXIT_POSTER_INFO_SUCCESS");
                if (exitPoster != null && exitPoster.getPic_url() != null && exitPoster.getPic_url().size() > 0) {
                    showExitDialog(exitPoster.getPic_url().get(0));
                }
                break;
            case 13:
                Logger.debug("StartupActivity----->mHandler--->GET_EXIT_POSTER_INFO_FAIL");
                showExitDialog("");
                break;
            case 16://频道列表为空
                // The list parsed but was empty or had no channels in its first category, so the
                // error text for code 3020 is shown on the player.
                showMessage("3020");
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the splash background with a server boot image when AppConfig holds a boot URL,
     * which message 5 sets. The request URL is that URL plus "/" and the device MAC; for example,
     * base ".../boot" with MAC "AA" gives ".../boot/AA". With no saved URL nothing happens, and
     * the bundled splash from initStartImage stays.
     */
    private void showPosterView() {
        if(!TextUtils.isEmpty(AppConfig.getInstance().getBootUrl())) {
            Glide.with(this).load(AppConfig.getInstance().getBootUrl() + "/" + LiveManager2.getInstance().getMacAddress()).asBitmap().into(new SimpleTarget() {

                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    // asBitmap() above makes the delivered resource a Bitmap, which is why this
                    // cast holds even though the target is a raw SimpleTarget.
                    showPosterBitmap((Bitmap)resource , glideAnimation) ;

                }

                public void showPosterBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    Logger.info("in showPosterView.............success ");
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    // View.setBackground exists only from API 16, so on older devices the bundled
                    // splash is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        container.setBackground(drawable);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e,errorDrawable);
                    Logger.info("in showPosterView.............fail"+" Exception is  "+ e);
                    // On a failed load, the bundled splash for the build channel is set again and
                    // the progress bar is made visible.
                    if(getChannelName().equalsIgnoreCase("zbc")){
                        container.setBackgroundResource(R.mipmap.footstart_zbc);
                    } else {
                        container.setBackgroundResource(R.mipmap.footstart);
                    }
                    progressBar.setVisibility(View.VISIBLE);
                }
            });

        }
    }
    /**
     * Builds the screen in a fixed order: SDK config first, then the intent's channel id, then the
     * splash and progress bar, then the full-size player view added after them, and finally the
     * boot poster. Authentication waits for onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("StartupActivity---onCreate");
        setContentView(R.layout.activity_main);
        initLiveSdk();
        initChannelId(getIntent());
        container = (RelativeLayout) findViewById(R.id.container);
        initStartImage();
        playerView = new PlayerView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);
        container.addView(playerView);
        // The xunlei SDK is initialised only for that CDN type; exitApp releases it and onRestart
        // re-initialises it under the same check.
        if ("xunlei".equals(AppConfig.getInstance().getCdnType())) {
            Logger.debug("StartupActivity---init XYLiveSDK---result " + XYLiveSDK.init());
        }
        showPosterView();
    }

    /**
     * Initialises LiveManager2 with this activity, then copies the CDN type, platform and device
     * type from AppConfig into TvConfig.
     */
    private void initLiveSdk(){
        LiveManager2.getInstance().init(this);
        TvConfig.getInstance().setCdnType(AppConfig.getInstance().getCdnType());
        TvConfig.getInstance().setPlatform(AppConfig.getInstance().getPlatform());
        TvConfig.getInstance().setDeviceType(AppConfig.getInstance().getDeviceType());
    }

    /**
     * Picks the splash by build channel: "zbc" builds get footstart_zbc and all others get
     * footstart. The progress bar fills the container and animates until message 7 stops it.
     */
    private void initStartImage() {//启动初始化界面
        Logger.debug("qkmin initStartImagestandard");
        if(getChannelName().equalsIgnoreCase("zbc")){
            container.setBackgroundResource(R.mipmap.footstart_zbc);
        } else {
            container.setBackgroundResource(R.mipmap.footstart);
        }
        progressBar = new LunchProgressBar(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(progressBar, layoutParams);
        progressBar.start();
    }

    /**
     * Shows the exit confirmation and builds it only when exitDialog is null. Both buttons cancel
     * the dialog and null the field, so the next call rebuilds it. Cancelling with the back key
     * keeps the same instance for reuse. An empty url leaves the dialog's image untouched.
     */
    private void showExitDialog(String url) {
        if (exitDialog == null) {
            exitDialog = new CommonDialog.CommonDialogBuilder(this).setTitle("").setPositiveButton("确认退出",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            exitDialog.cancel();
                            exitDialog = null;
                            exitApp();
                        }
                    }).setPositiveFocusListener(new View.OnFocusChangeListener() {
                // A focused button gets dark text on the channel's exit background; an unfocused
                // one gets white text on the unfocus colour, which gives the remote-control
                // highlight.
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Logger.debug("StartupActivity---PositiveButton---hasFocus: "+hasFocus);
                    Button b = (Button) view;
                    if (hasFocus) {
                        b.setTextColor(getResources().getColor(R.color.color_333333));
                        if (getChannelName().equalsIgnoreCase("zbc")) {
                            b.setBackgroundResource(R.mipmap.exit_zbc);
                        } else {
                            b.setBackgroundResource(R.mipmap.exit);
                        }
                    } else {
                        b.setTextColor(getResources().getColor(R.color.white));
                        b.setBackgroundColor(getResources().getColor(R.color.exit_button_unfocus));
                    }
                }
            }).setNegativeButton("再看一会",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            exitDialog.cancel();
                            exitDialog = null;
                        }
                    }).setNegativeFocusListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    Logger.debug("StartupActivity---NegativeButton---hasFocus: "+hasFocus);
                    negativeButton = (Button) view;
                    if(hasFocus){
                        if (getChannelName().equalsIgnoreCase("zbc")) {
                            negativeButton.setBackgroundResource(R.mipmap.exit_zbc);
                        } else {
                            negativeButton.setBackgroundResource(R.mipmap.exit);
                        }
                        negativeButton.setTextColor(getResources().getColor(R.color.color_333333));
                    } else {
                        negativeButton.setTextColor(getResources().getColor(R.color.white));
                        negativeButton.setBackgroundColor(getResources().getColor(R.color.exit_button_unfocus));
                    }
                }
            }).create(1);
            // Cancelable, so back closes the dialog without clearing exitDialog; the next call
            // shows this same instance.
            exitDialog.setCancelable(true);
            if (exitDialog.getDefaultButton() != null) {
                exitDialog.getDefaultButton().setFocusable(true);
                exitDialog.getDefaultButton().setFocusableInTouchMode(true);
                exitDialog.getDefaultButton().requestFocus();
                exitDialog.getDefaultButton().setTextColor(getResources().getColor(R.color.color_333333));
            }
            exitImage = exitDialog.getImageView();
        }
        // Repeated on every show, so focus returns to the default button when a cached dialog is
        // reused.
        if (exitDialog.getDefaultButton() != null) {
            exitDialog.getDefaultButton().setFocusable(true);
            exitDialog.getDefaultButton().setFocusableInTouchMode(true);
            exitDialog.getDefaultButton().requestFocus();
            exitDialog.getDefaultButton().setTextColor(getResources().getColor(R.color.color_333333));
        }
        // A failed load falls back to the bundled default exit image for the build channel.
        if (!TextUtils.isEmpty(url)) {
            String urlWithMac = url + "/" + LiveManager2.getInstance().getMacAddress();
            Logger.debug("StartupActivity---showExitDialog-->url->" + urlWithMac);
            if(getChannelName().equalsIgnoreCase("zbc")){
                Glide.with(this).load(urlWithMac).centerCrop().error(R.drawable.exit_default_zbc).into(exitImage);
            } else {
                Glide.with(this).load(urlWithMac).centerCrop().error(R.drawable.exit_default).into(exitImage);
            }
        }
        exitDialog.show();
    }

    /**
     * The thread only posts message 2. UpdateChecker is created and started inside handleMessage,
     * not on this thread.
     */
    private void scheduleUpdateCheck() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                handler.sendEmptyMessage(2);
            }
        }.start();
    }


    private void initChannelId(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            channelId = bundle.getString("channelID");
        }
        Logger.info("init channel id from other app" + "/" + channelId);
    }

    /**
     * Only result code 1 counts as success and posts message 10. Any other code is shown on the
     * player as its mapped error text, and nothing here retries.
     */
    private void startAuth() {
            LiveManager2.getInstance().login(new OnLiveAuthListener() {
                @Override
                public void onResultCode(int code) {
                    Logger.debug("StartupActivity--->code :" + code);
                    if(code == 1) {
                        Log.e("qkmin", "##qkmin---鉴权成功");
                        handler.sendEmptyMessage(10);
                    }else {
                        Log.e("qkmin", "##qkmin---qkmin鉴权失败" + code);
                        showMessage(code + "");
                    }
                }
            });
    }

    /**
     * Starts the live service, then requests channels now and again on every server-time update.
     * Each update also passes whatever channelInfo holds at that moment to the player on the UI
     * thread.
     */
    private void initLiveData() {
        startLiveService();
        ServerTimeManager.getInstance().setKTListener(new ServerTimeManager.IKTListener() {
            @Override
            public void onKTUpdated() {
                Logger.debug("StartupActivity--->IKTListener");
                requestChannels();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playerView.setKTData(channelInfo);
                    }
                });
            }
        });
        requestChannels();
    }

    private void requestChannels() {
            LiveManager2.getInstance().getChannels(new OnLiveChannelsListener() {
                @Override
                public void onChannelsResult(int code, String result) {
                    // Code 2 means the list arrived. It is accepted only when the message is "0"
                    // and the first category has a channel, and the checks short-circuit so get(0)
                    // runs only after size() found an element. For example, one category with
                    // three channels leads to setChannelData and message 11, while an empty
                    // category list leads to message 16. A null parse sends nothing, and any other
                    // code is shown as an error.
                    if(code == 2) {
                        channelInfo = ChannelParser.getInstance().parseCategories(result);
                        if (channelInfo != null) {
                            if ("0".equals(channelInfo.getMessage()) && channelInfo.getCategories().size() > 0 && channelInfo.getCategories().get(0).getChannels().size() > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        playerView.setChannelData(channelInfo, channelId);
                                    }
                                });
                                handler.sendEmptyMessage(11);
                            } else {
                                handler.sendEmptyMessage(16);
                            }
                        }
                    } else {
                        Log.e("qkmin", "##qkmin---getProgramInfoFromServer" + code);
                        showMessage(code + "");
                    }
                }
            });


    }

    /**
     * Requests the poster of the given type and level; auth success asks for type "0", level "1".
     */
    private void requestBootPoster(String type, String level) {
        LiveManager2.getInstance().getPoster(type, level, new PosterListener() {
            @Override
            public void onResult(int code, String result) {
                Logger.debug("StartupActivity--->getBootPoster--->status:" + code);
                // Code 8 means the request succeeded. The parsed PosterInfo goes to
                // handlePosterResult, which checks it again before posting message 5.
                if(code == 8){
                    Logger.debug("StartupActivity--->getBootPoster  result :"+result.toString());
                    bootPoster = JSON.parseObject(result, PosterInfo.class);
                    handlePosterResult(type,true,bootPoster);
                } else {
                    handlePosterResult(type,false,null);
                }
            }
        });
    }

    /**
     * Shows the dialog first with no image, so exitImage exists before the poster callback writes
     * into it. The callback then loads the first poster URL plus "/" and the MAC. It sets the
     * default exit image instead when the code is not 8, or when the URL list is null, empty or
     * starts with an empty string.
     */
    private void requestExitPoster(String type, String level) {
        showExitDialog("");
        LiveManager2.getInstance().getPoster(type, level, new PosterListener() {
            @Override
            public void onResult(int code, String result) {
                Logger.debug("StartupActivity--->getBootPoster--->status:" + code);
                if(code == 8){
                    Logger.debug("StartupActivity--->getBootPoster  result :"+result.toString());
                    exitPoster = JSON.parseObject(result, PosterInfo.class);
                    if(exitPoster != null && exitPoster.getPic_url() != null && !exitPoster.getPic_url().isEmpty()
                            && !TextUtils.isEmpty(exitPoster.getPic_url().get(0))) {
                        String exitUrl = exitPoster.getPic_url().get(0) + "/" + LiveManager2.getInstance().getMacAddress();
                        Logger.debug("StartupActivity---showExitDialog-->url->" + exitUrl);
                        if (getChannelName().equalsIgnoreCase("zbc")) {
                            Glide.with(getApplicationContext()).load(exitUrl).centerCrop().error(R.drawable.exit_default_zbc).into(exitImage);
                        } else {
                            Glide.with(getApplicationContext()).load(exitUrl).centerCrop().error(R.drawable.exit_default).into(exitImage);
                        }
                    } else {
                        if (getChannelName().equalsIgnoreCase("zbc")) {
                            exitImage.setImageResource(R.drawable.exit_default_zbc);
                        } else {
                            exitImage.setImageResource(R.drawable.exit_default);
                        }
                    }
                } else {
                    if (getChannelName().equalsIgnoreCase("zbc")) {
                        exitImage.setImageResource(R.drawable.exit_default_zbc);
                    } else {
                        exitImage.setImageResource(R.drawable.exit_default);
                    }
                }
            }
        });
    }

    /**
     * Type "0" is the boot poster and posts 5 on success or 6 otherwise; type "1" is the exit
     * poster and posts 12 or 13. Success needs a non-null poster with at least one URL. Any other
     * type does nothing.
     */
    private void handlePosterResult(String type, boolean isRequestSuccess, PosterInfo posterInfo){
        switch (type){
            case "0":
                if(isRequestSuccess && posterInfo != null && posterInfo.getPic_url() != null && posterInfo.getPic_url().size() > 0){
                    bootPoster = posterInfo;
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
                break;
            case "1":
                if(isRequestSuccess && posterInfo != null && posterInfo.getPic_url() != null && posterInfo.getPic_url().size() > 0 ){
                    exitPoster = posterInfo;
                    handler.sendEmptyMessage(12);
                } else {
                    handler.sendEmptyMessage(13);
                }
                break;
        }
    }

    /**
     * Maps the code to text with ErrorMessageManager and shows it on the player. It posts to the
     * UI thread so request callbacks can call it. If the player is null, nothing is shown.
     */
    private void showMessage(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = ErrorMessageManager.getInstance().getMessage(code);
                    if (playerView != null) {
                        playerView.showError(msg);
                    }
                }
            });
    }

    /**
     * When channels are loaded, every key first reports user activity to the player. Back and
     * escape open the exit flow, and menu goes to the player; both are consumed by returning true.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.debug("StartupActivity--------->onKeyDown----->" + keyCode);
        if (channelInfo != null && channelInfo.getCategories().size() > 0) {
            playerView.onUserAction();
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                Logger.debug("退出应用");
                requestExitPoster("1", "1");
                break;
            case KeyEvent.KEYCODE_MENU:
                playerView.onKeyDown(keyCode, event);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Releases the player, the xunlei SDK, the live service, LiveManager2 and the PCDN "live"
     * instance. Both the exit dialog and onStop call it.
     */
    private void exitApp() {
        if (playerView != null) {
            playerView.release();
        }
        if ("xunlei".equals(AppConfig.getInstance().getCdnType())) {
            XYLiveSDK.release();
        }
        stopLiveService();
        LiveManager2.getInstance().releaseResource();
        PcdnManager.stop("live");
        // Message 15 kills the process 500 ms later, after the release calls above have run.
        handler.sendEmptyMessageDelayed(15, 500);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug("StartupActivity--------->onKeyUp----->" + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only logs; the new intent's extras are not read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("StartupActivity---onNewIntent");
    }

    /**
     * Re-initialises the xunlei SDK that exitApp releases during onStop.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("StartupActivity---onRestart");
        if("xunlei".equals(AppConfig.getInstance().getCdnType())) {
            XYLiveSDK.init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("StartupActivity---onResume");
    }

    /**
     * Authentication starts only with an available network and a non-empty MAC. Otherwise the
     * notice dialog is shown, plus error 3021 when the MAC is empty. authPending is then left as
     * is, so the network listener can start authentication later while it is still true.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("StartupActivity---onStart");
        retryCount = 0;
        String mac = LiveManager2.getInstance().getMacAddress();
        if (isNetworkAvailable() && !TextUtils.isEmpty(mac)) {
            authPending = false;
            startAuth();
        } else {
            if (TextUtils.isEmpty(mac)) {
                showMessage("3021");
            }
            showNoticeDialog(this);
        }
        // The receiver is created in registerNetReceiver, so it must exist before its listener is
        // attached; onStop unregisters it.
        registerNetReceiver();
        setNetStateListener();
    }

    /**
     * Leaving the screen for any reason ends the app: the receiver is unregistered, and exitApp
     * schedules the process kill.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("StartupActivity---onStop");
        unregisterNetReceiver();
        exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("StartupActivity---onDestroy");
    }

    /**
     * Shows the text for message 3015. Any key dismisses it, and the listener returns false, so it
     * does not consume the key. A connectivity change also cancels it.
     */
    private void showNoticeDialog(Context context) {
        ErrorDialog.ErrorDialogBuilder builder = new ErrorDialog.ErrorDialogBuilder(context);
        noticeDialog = builder.setMessage(ErrorMessageManager.getInstance().getMessage("3015")).build();
        noticeDialog.show();
        noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dialog.dismiss();
                return false;
            }
        });
    }

    /**
     * Registers a new receiver for connectivity broadcasts on each call, so each onStart needs the
     * matching unregister in onStop.
     */
    private void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netStateReceiver = new NetStateReceiver();
        registerReceiver(netStateReceiver, intentFilter);
    }

    private void unregisterNetReceiver() {
        unregisterReceiver(netStateReceiver);
    }

    private void setNetStateListener(){
        if(netStateReceiver != null){
            netStateReceiver.setOnNetStateChangeListener(new NetStateReceiver.OnNetStateChangeListener() {
                @Override
                public void onNetStateChanged(boolean isConnected) {
                    if (playerView != null) {
                        playerView.onNetStateChanged();
                        if(noticeDialog != null)noticeDialog.cancel();
                        if (isConnected && isNetworkAvailable() && authPending) {
                            startAuth();
                            LogUtil.info("qkmin-netConnectState  restart doAuth");
                            authPending = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only when an active network exists and reports itself available. A null
     * ConnectivityManager or no active network gives false.
     */
    private boolean isNetworkAvailable() {
        boolean isNetWorkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Logger.info("isNetWorkAvailable  connec == null ");
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                Logger.info("isNetWorkAvailable networkInfo--> " + networkInfo.getType() + ",, NetState-->" + networkInfo.getState());
                isNetWorkAvailable = networkInfo.isAvailable();
            }
        }
        return isNetWorkAvailable;
    }

    /**
     * Started after authentication succeeds and stopped in exitApp.
     */
    private void startLiveService() {
        Intent serviceIntent = new Intent(this, VLService.class);
        startService(serviceIntent);
    }

    private void stopLiveService() {
        Intent serviceIntent = new Intent(this, VLService.class);
        stopService(serviceIntent);
    }

    ////获取当前渠道号
    public String getChannelName() {
        // Reads the manifest meta-data "CHANNEL". Missing meta-data, a null or empty value, or a
        // failed lookup all give "", never null, so callers can call equalsIgnoreCase on the
        // result directly.
        String channelName = "";
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    channelName = applicationInfo.metaData.getString("CHANNEL");
                    if (TextUtils.isEmpty(channelName)) {
                        channelName = "";
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channelName = "";
        }
        Logger.debug("getChannel 当前渠道为：" + channelName);
        return channelName;
    }

    //如果请求成功、、、
    @Override
    public void run() {
        // Posted five seconds after the channel list succeeds. Message 7 hides the splash and
        // progress bar, and playback then starts.
        handler.sendEmptyMessage(7);
        playerView.play();
    }
}
