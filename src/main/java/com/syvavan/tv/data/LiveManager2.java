/*
 * Runs a live-TV client session against remote services and turns each outcome into an integer
 * code for a caller-supplied listener. login fetches a map of service base URLs, logs an account
 * in, then authenticates to get a token and a private key. Every later request reads those shared
 * fields: channels, programs, play URLs, orders, payments, posters, update checks and reports.
 * Each public request stores its listener, starts an async ApiClient call, and maps the server
 * status or transport failure to a code plus an optional JSON string. init must run before login,
 * and channels must load before play URLs, because getPlayUrl resolves ids through the
 * LiveInfoHolder that getChannels fills.
 */
package com.syvavan.tv.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syvavan.tv.OnLiveAuthListener;
import com.syvavan.tv.OnLiveChannelsListener;
import com.syvavan.tv.OnLiveOrderProductsListener;
import com.syvavan.tv.OnLivePayListener;
import com.syvavan.tv.OnLivePlayUrlListener;
import com.syvavan.tv.OnLiveProgramsListener;
import com.syvavan.tv.PosterListener;
import com.syvavan.tv.ResultListener;
import com.syvavan.tv.utils.DeviceInfo;
import com.syvavan.tv.utils.LogUtil;
import com.syvavan.tv.utils.PrefsStore;
import com.syvavan.tv.utils.UrlDecryptor;
import com.syvavan.tv.model.ApiClient;
import com.syvavan.tv.model.bean.AccountInfo;
import com.syvavan.tv.model.bean.BaseData;
import com.syvavan.tv.model.bean.BootAuthEnticationInfo;
import com.syvavan.tv.model.bean.LiveInfo;
import com.syvavan.tv.model.bean.PlayUrlInfo;
import com.syvavan.tv.model.bean.PosterInfo;
import com.syvavan.tv.model.bean.ProductInfo;
import com.syvavan.tv.model.bean.ProductInfos;
import com.syvavan.tv.model.bean.ProductsInfo;
import com.syvavan.tv.model.bean.ProgramInfo;
import com.syvavan.tv.model.bean.UpdateInfo;
import com.syvavan.tv.model.bean.UrlBaseInfo;
import com.syvavan.tv.netUtils.ApiCallback;
import com.syvavan.tv.netUtils.ApiException;
import com.edge.pcdn.PcdnManager;
import com.mirono.loglib.log.LogManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Process-wide singleton. All session state lives in instance fields, so every caller shares one
 * login, one token and one listener per request kind.
 */
public class LiveManager2 {
    @SuppressLint("StaticFieldLeak")
    private static LiveManager2 instance;
    private static final String TAG = LiveManager2.class.getSimpleName();

    @SuppressLint("StaticFieldLeak")
    private Context context;
    /**
     * Holds only 0 or 1. login resets it to 0, and handleLoginError sets it to 1 on the first 1002
     * code, which allows exactly one retry of the account login.
     */
    private int loginRetried = 0;
    /**
     * Filled on a successful base-URL fetch under the keys accountUrl, authUrl, payUrl, playUrl
     * and baseinfUrl. When a key is absent, each request passes an empty string in its place.
     */
    private HashMap<String, String> baseUrls = new HashMap<>();
    /**
     * loginAccount sets uid and authenticate sets token and priKey. Requests sent before
     * authentication succeeds carry the empty initial values.
     */
    private String uid = "";
    private String token = "";
    private String priKey = "";
    /**
     * Last product id given to queryOrder or pollPayment, kept in full including any hyphen
     * suffix, and sent with the playback report.
     */
    private String payId = "";
    /**
     * Set from the last successful play-URL response. releaseResource reports on it.
     */
    private String actId = "";
    /**
     * Stays 0 until a play URL succeeds. doReport skips reporting while it is 0.
     */
    private long playStartTime = 0;//播放开始时间,用于上报
    /**
     * Taken from the login response and embedded in every play-URL JSON result.
     */
    private String expireTime = "";//有效时间

    /**
     * Taken from the login response and read by the handler when it starts PcdnManager.
     */
    private String appId = "";

    int payPollCount = 0;

    private final int pcdnFlag = 0;

    /**
     * Each request replaces its matching listener. If a previous call of the same kind is still
     * pending, its result goes to the newest listener.
     */
    private OnLiveChannelsListener channelsListener = null;
    private OnLiveAuthListener authListener = null;
    private OnLiveProgramsListener programsListener = null;
    private OnLivePlayUrlListener playUrlListener = null;
    private OnLivePayListener payListener = null;
    private OnLiveOrderProductsListener orderProductsListener;
    private PosterListener posterListener;
    private ResultListener updateListener;

    /**
     * The second null check inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static LiveManager2 getInstance() {
        if (instance == null) {
            synchronized (LiveManager2.class) {
                if (instance == null) {
                    instance = new LiveManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before login and before the device-info getters, since both read context.
     */
    public void init(Context context) {
        this.context = context;
        ApiClient.getInstance().init(context);
        // The log service is configured first and started second. The two string arguments are
        // passed through unchanged.
        LogManager.getInstance().init(this.context, "5656", "18080");
        LogManager.getInstance().startLogService();
    }

    /**
     * First step of the authentication chain. The listener gets code 1 only after authenticate
     * succeeds. This stage itself reports 3001 when the request fails or the body is empty, 1007
     * for that server status, and 3002 for any other nonzero status.
     */
    public void login(OnLiveAuthListener listener) {
        setAuthListener(listener);
        loginRetried = 0;//登录是第一步，第一步的时候重试次数归零
        // Clearing here means that if this fetch fails, later requests get empty URLs rather than
        // ones left over from a previous session.
        baseUrls.clear();
        ApiClient.getInstance().getBaseUrls(new retrofit2.Callback<UrlBaseInfo>() {
            @Override
            public void onResponse(Call<UrlBaseInfo> call, Response<UrlBaseInfo> response) {
                if (response.body() != null) {
                    UrlBaseInfo info = response.body();

                    LogUtil.log(TAG + " doGetBaseUrls onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                    // Only status 0 stores the five URLs and continues the chain into
                    // loginAccount. Every other path ends the login attempt with a code.
                    if (info.getStatus() == 0) {
                        LogUtil.log(TAG + " doGetBaseUrls onSuccess msg-->" + info.toString());
                        baseUrls.put("accountUrl", info.accountUrl);
                        baseUrls.put("authUrl", info.authUrl);
                        baseUrls.put("payUrl", info.payUrl);
                        baseUrls.put("playUrl", info.playUrl);
                        baseUrls.put("baseinfUrl", info.baseinfUrl);
                        loginAccount();
                    } else {
                        // The unbraced else binds to the inner if, so both codes are sent only
                        // when a listener exists. For example, status 1007 yields 1007 and status
                        // 5 yields 3002.
                        if (authListener != null)
                            if (info.getStatus() == 1007) {
                                authListener.onResultCode(1007);
                            } else authListener.onResultCode(3002);
                    }
                } else {
                    // A null body, such as from a non-2xx HTTP reply, is reported as 3001, the
                    // same code as a transport failure.
                    LogUtil.log(TAG + " doGetBaseUrls Failure code-->" + response.code());
                    if (authListener != null) {
                        authListener.onResultCode(3001);
                    }
                }
            }

            @Override
            public void onFailure(Call<UrlBaseInfo> call, Throwable t) {
                LogUtil.log(TAG + " doGetBaseUrls onFailure-->" + t.toString());
                if (authListener != null) {
                    authListener.onResultCode(3001);
                }
            }
        });

    }

    /*登录账号*/
    private void loginAccount() {
        // Saved credentials are used only when both name and password are non-empty. A saved name
        // with an empty password falls back to the built-in default account.
        String userName;
        String pwd;
        if ((!TextUtils.isEmpty(PrefsStore.getInstance().getString("userName", "")))
                && (!TextUtils.isEmpty(PrefsStore.getInstance().getString("pwd", "")))) {
            userName = PrefsStore.getInstance().getString("userName", "");
            pwd = PrefsStore.getInstance().getString("pwd", "");
        } else {
            userName = "FIRSTUSER";
            pwd = "YOUR_DEFAULT_PASSWORD";
        }

        // An empty URL is passed when accountUrl is absent.
        ApiClient.getInstance().login(userName, pwd, TextUtils.isEmpty(baseUrls.get("accountUrl")) ? "" : baseUrls.get("accountUrl"), new ApiCallback<AccountInfo>() {
            @Override
            public void onException() {
                LogUtil.log(TAG + " doLogin onException");
                if (authListener != null) {
                    authListener.onResultCode(3003);
                }
            }

            @Override
            public void onResponse(Call<AccountInfo> call, Response<AccountInfo> response) {
                if (response.body() != null) {
                    AccountInfo info = response.body();
                    LogUtil.log(TAG + " doLogin onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                    // On success the order matters: uid, stbip, expiry and the server-returned
                    // credentials are saved, so the next login reuses them. appId is assigned
                    // before the handler message that reads it, and authenticate is called last
                    // with the new uid.
                    if (info.getStatus() == 0) {
                        uid = info.getUid();
                        // The preferences come from this Activity's own preference file, separate
                        // from PrefsStore.
                        Activity activity = (Activity) context;
                        SharedPreferences settings = activity.getPreferences(Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("stbip", info.getStbip());
                        // commit writes synchronously on the callback thread.
                        editor.commit();
                        expireTime = info.getExpirce();
                        saveCredentials(info.getUname(), info.getPwd());
                        appId = info.getAppid();
                        // Posts message 0 so PcdnManager.start runs on the handler's thread,
                        // independent of the authentication call that follows.
                        handler.sendEmptyMessage(0);
                        authenticate(uid);
                    } else {
                        // Nonzero statuses go through the same retry logic as ApiException codes.
                        handleLoginError(info.getStatus());
                    }
                } else {
                    LogUtil.log(TAG + " doLogin onFailure-->" + response.code());
                    if (authListener != null) {
                        authListener.onResultCode(3003);
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountInfo> call, Throwable t) {
                LogUtil.log(TAG + " doLogin onFailure-->" + t.toString());
                // An ApiException carries a server code, which is handled like a response status.
                // Any other throwable is reported as 3003.
                if (t instanceof ApiException) {
                    int code = ((ApiException) t).getCode();
                    handleLoginError(code);
                } else {
                    if (authListener != null) {
                        authListener.onResultCode(3003);
                    }
                }
            }
        });
    }

    /**
     * Code 1002 triggers one retry. Saved credentials are cleared, so the repeated loginAccount
     * uses the default account. Trace: saved login rejected with 1002, loginRetried becomes 1,
     * default login also gets 1002, listener receives 1002. Code 1 is mapped to 3004, and every
     * other code passes through.
     */
    private void handleLoginError(int code) {
        if (code == 1002) {
            if (loginRetried == 0) {
                loginRetried = 1;
                saveCredentials("", "");//登录失败，清空SharePreference中记录的账号密码
                loginAccount();
            } else {
                if (authListener != null) {
                    authListener.onResultCode(code);
                }
            }
        } else {
            if (authListener != null) {
                if (code == 1) {
                    authListener.onResultCode(3004);
                } else {
                    authListener.onResultCode(code);
                }
            }
        }
    }

    /*鉴权*/
    private void authenticate(String uid) {
        ApiClient.getInstance().authenticate(uid, TextUtils.isEmpty(baseUrls.get("authUrl")) ? "" : baseUrls.get("authUrl"), new ApiCallback<BootAuthEnticationInfo>() {
            @Override
            public void onException() {
                LogUtil.log(TAG + " doAuthentication onException");
                if (authListener != null) {
                    authListener.onResultCode(3006);
                }
            }

            @Override
            public void onResponse(Call<BootAuthEnticationInfo> call, Response<BootAuthEnticationInfo> response) {
                if (response.body() != null) {
                    BootAuthEnticationInfo info = response.body();

                    LogUtil.log(TAG + " doAuthentication onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                    if (info.getStatus() == 0) {
                        token = info.getToken();
                        // This key is later used by getPlayUrl to decrypt play URLs.
                        priKey = info.getPri_key();
                        if (authListener != null) {
                            authListener.onResultCode(1);
                        }
                    } else {
                        if (authListener != null) {
                            // The 1011, 1012 and 1013 branches send the same value the final else
                            // would send, so every status except 1 is passed through unchanged.
                            if (info.getStatus() == 1) {
                                authListener.onResultCode(3005);
                            } else if (info.getStatus() == 1011) {
                                authListener.onResultCode(1011);
                            } else if (info.getStatus() == 1012) {
                                authListener.onResultCode(1012);
                            } else if (info.getStatus() == 1013) {
                                authListener.onResultCode(1013);
                            } else {
                                authListener.onResultCode(info.getStatus());
                            }
                        }
                    }
                } else {
                    LogUtil.log(TAG + " doAuthentication onFailure-->" + response.code());
                    if (authListener != null) {
                        authListener.onResultCode(3006);
                    }
                }
            }

            @Override
            public void onFailure(Call<BootAuthEnticationInfo> call, Throwable t) {
                LogUtil.log(TAG + " doAuthentication onFailure-->" + t.toString());
                if (authListener != null) {
                    authListener.onResultCode(3006);
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance.
     * getInstance must therefore first run on a thread with a Looper, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The return value is only logged, and login succeeds or fails independently
                    // of it.
                    int pcdnRet = PcdnManager.start(context, "live", appId, "", "", "");
                    LogUtil.log(TAG + " doLogin init pcdnsdk result-->" + String.valueOf(pcdnRet));
                    break;
            }
        }
    };

    /**
     * Requires uid and token from a completed login. Success gives 2 with channel JSON. Status 1
     * gives 3009 and 1001 gives 3016. Other statuses pass through, and failures give 3008.
     */
    public void getChannels(OnLiveChannelsListener listener) {
        setChannelsListener(listener);
        ApiClient.getInstance().getChannels(uid, token, TextUtils.isEmpty(baseUrls.get("playUrl")) ? "" : baseUrls.get("playUrl"),
                new ApiCallback<LiveInfo>() {
                    @Override
                    public void onException() {
                        LogUtil.log(TAG + " getChannelInfo onException");
                        notifyChannels(3008, "");
                    }

                    @Override
                    public void onResponse(Call<LiveInfo> call, Response<LiveInfo> response) {
                        if (response.body() != null) {
                            LiveInfo info = response.body();
                            LogUtil.log(TAG + " getChannelInfo onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                            LogUtil.log(TAG + " getChannelInfo liveInfo-->" + info.toString());
                            // Stored for every non-null body, even with a nonzero status.
                            // getPlayUrl and the report name lookups read this holder.
                            LiveInfoHolder.getInstance().setLiveInfo(info);
                            if (info.getStatus() == 0) {
                                String msg = JsonConverter.channelsToJson(info);
                                notifyChannels(2, msg);
                            } else if (info.getStatus() == 1) {
                                notifyChannels(3009, "");
                            } else if (info.getStatus() == 1001) {
                                notifyChannels(3016, "");
                            } else {
                                notifyChannels(info.getStatus(), "");
                            }
                        } else {
                            LogUtil.log(TAG + " getChannelInfo onFailure-->" + response.code());
                            notifyChannels(3008, "");
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveInfo> call, Throwable t) {
                        LogUtil.log(TAG + " getChannelInfo onFailure-->" + t.toString());
                        notifyChannels(3008, "");
                    }
                });
    }

    /**
     * Status 0 gives 3 with program JSON. Every other outcome, including failures and exceptions,
     * gives -3 with an empty string.
     */
    public void getPrograms(final String id, OnLiveProgramsListener listener) {
        setProgramsListener(listener);
        ApiClient.getInstance().getPrograms(uid, token, id, TextUtils.isEmpty(baseUrls.get("playUrl")) ? "" : baseUrls.get("playUrl"),
                new ApiCallback<ProgramInfo>() {
                    @Override
                    public void onResponse(Call<ProgramInfo> call, Response<ProgramInfo> response) {
                        if (response.body() != null) {
                            ProgramInfo info = response.body();
                            LogUtil.log(TAG + " getProgramInfo onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                            if (info.getStatus() == 0) {
                                String json = JsonConverter.programsToJson(info);
                                notifyPrograms(3, json);
                                LogUtil.info("devlog" + "======" + "000" + "========json" + json);
                            } else {
                                notifyPrograms(-3, "");
                                LogUtil.info("devlog" + "======" + "else" + "====");
                            }
                        } else {
                            LogUtil.log(TAG + " getProgramInfo onFailure-->" + response.code());
                            notifyPrograms(-3, "");
                        }
                    }

                    @Override
                    public void onFailure(Call<ProgramInfo> call, Throwable t) {
                        LogUtil.log(TAG + " getProgramInfo onFailure-->" + t.toString());
                        notifyPrograms(-3, "");
                    }

                    @Override
                    public void onException() {
                        LogUtil.log(TAG + " getProgramInfo onException");
                        notifyPrograms(-3, "");
                    }
                });
    }


    /**
     * Maps origin to a request id through the channel data loaded by getChannels. The request
     * sends that id and the token but not uid.
     */
    public void getPlayUrl(final String origin, OnLivePlayUrlListener listener) {
        setPlayUrlListener(listener);
        String id = LiveInfoHolder.getInstance().getPlayUrl(origin);
        ApiClient.getInstance().getPlayUrl(id, token, TextUtils.isEmpty(baseUrls.get("playUrl")) ? "" : baseUrls.get("playUrl"), new ApiCallback<PlayUrlInfo>() {
            @Override
            public void onResponse(Call<PlayUrlInfo> call, Response<PlayUrlInfo> response) {
                if (response.body() != null) {
                    PlayUrlInfo info = response.body();
                    LogUtil.log(TAG + " getPlayUrlInfo onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                    if (info.getStatus() == 0) {
                        // These two are recorded as soon as status is 0, before decryption. A
                        // later decryption failure still leaves them updated for reporting.
                        actId = info.getAct_id();
                        playStartTime = System.currentTimeMillis();
                        String url = "";
                        try {
                            // An empty play_url skips decryption and leaves url empty. Otherwise
                            // decryption uses priKey, and any exception reports 3011 and stops
                            // without notifying success.
                            if (!TextUtils.isEmpty(info.getPlay_url())) {
                                url = UrlDecryptor.decrypt(info.getPlay_url(), priKey);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyPlayUrl(3011, "");
                            return;
                        }
                        Log.i("devlog", "playUrlInfo.getCdn_key():+" + info.getCdn_key());
                        // Only when the cdn key equals "ali" is the URL rewritten through
                        // PcdnManager.PCDNAddress. Otherwise the decrypted URL is used as is.
                        // Success is reported as 4.
                        String result = JsonConverter.playUrlInfoToJson(info, "ali".equals(info.getCdn_key()) ? PcdnManager.PCDNAddress("live", url) : url, expireTime);

                        notifyPlayUrl(4, result);
                    } else if (info.getStatus() == 1) {
                        notifyPlayUrl(3011, "");
                    } else if (info.getStatus() == 1001) {
                        notifyPlayUrl(3017, "");
                    } else {
                        notifyPlayUrl(info.getStatus(), "");
                    }
                } else {
                    LogUtil.log(TAG + " getPlayUrlInfo onFailure-->" + response.code());
                    // After cancelRequests the listener hears nothing. Other empty bodies report
                    // 3010.
                    if (!call.isCanceled()) {//通过call的isCanceled来判断是否是主动取消
                        notifyPlayUrl(3010, "");
                    }
                }
            }

            @Override
            public void onFailure(Call<PlayUrlInfo> call, Throwable t) {
                LogUtil.log(TAG + " getPlayUrlInfo onFailure-->" + t.toString());
                if (!call.isCanceled()) {//通过call的isCanceled来判断是否是主动取消
                    notifyPlayUrl(3010, "");
                }
            }

            @Override
            public void onException() {
                LogUtil.log(TAG + " getPlayUrlInfo onException");
                // Unlike the failure paths, an exception reports 3010 without checking
                // cancellation.
                notifyPlayUrl(3010, "");
            }
        });
    }

    /**
     * Calls whose failure handlers check isCanceled (play URL, order query, product list) then
     * stay silent instead of reporting an error.
     */
    public void cancelRequests() {
        ApiClient.getInstance().cancelAll();
    }

    /**
     * Stores the full id and sets the pay listener that checkPayResult also uses.
     */
    public void queryOrder(final String p_id, OnLivePayListener listener) {
        Log.e("devlog", " getOrderInfo onSuccess status-->" + "p_id" + p_id);
        payId = p_id;
        setPayListener(listener);
        // Only the part before the first hyphen is sent: "12-abc" sends "12", and an id without a
        // hyphen is sent whole.
        ApiClient.getInstance().getOrderInfo(p_id.split("-")[0], uid, token, TextUtils.isEmpty(baseUrls.get("payUrl")) ? "" : baseUrls.get("payUrl"), new ApiCallback<ProductInfo>() {
            @Override
            public void onResponse(Call<ProductInfo> call, Response<ProductInfo> response) {
                if (response.body() != null) {
                    ProductInfo info = response.body();
                    LogUtil.log(TAG + " getOrderInfo onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                    Log.e("devlog", " getOrderInfo2 onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                    // Status 0 gives 5 with product JSON, 1 gives 3013 and 1001 gives 3018. Other
                    // statuses pass through, and empty bodies and exceptions give 3014.
                    if (info.getStatus() == 0) {
                        String json = JsonConverter.productInfoToJson(info);
                        notifyProduct(5, json);
                    } else if (info.getStatus() == 1) {
                        notifyProduct(3013, "");
                    } else if (info.getStatus() == 1001) {
                        notifyProduct(3018, "");
                    } else {
                        notifyProduct(info.getStatus(), "");
                    }
                } else {
                    LogUtil.log(TAG + " getOrderInfo onFailure-->" + response.code());
                    notifyProduct(3014, "");
                }
            }

            @Override
            public void onFailure(Call<ProductInfo> call, Throwable t) {
                LogUtil.log(TAG + " getOrderInfo onFailure-->" + t.toString());
                if (!call.isCanceled()) {//通过call的isCanceled来判断是否是主动取消
                    notifyProduct(3014, "");
                }
            }

            @Override
            public void onException() {
                LogUtil.log(TAG + " getOrderInfo onException");
                notifyProduct(3014, "");
            }
        });
    }


    /**
     * Resets the poll counter, records the id and listener, then issues exactly one product-list
     * query.
     */
    public void pollPayment(String p_id, OnLivePayListener listener) {
        payPollCount = 0;
        payId = p_id;
        setPayListener(listener);
        LogUtil.debug("devlog" + " ---- " + "getOrderInfo2" + " " + "p_id" + " " + p_id);
        queryProductList(p_id);
    }

    /**
     * Sends the full id, hyphen included. Status 0 gives 5, nonzero statuses pass through raw, and
     * failures give 3014.
     */
    private void queryProductList(String p_id) {
        ApiClient.getInstance().getProductList(p_id, uid, token, TextUtils.isEmpty(baseUrls.get("payUrl")) ? "" : baseUrls.get("payUrl"), new ApiCallback<ProductInfos>() {
            @Override
            public void onResponse(Call<ProductInfos> call, Response<ProductInfos> response) {
                if (response.body() != null) {
                    ProductInfos info = response.body();
                    LogUtil.log(TAG + " getOrderInfo2 onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());

                    if (info.getStatus() == 0) {
                        String json = JsonConverter.productInfosToJson(info.getData());
                        // If the converter returns null, no callback is made at all, so the
                        // listener never hears about this response.
                        if (json != null) {
                            notifyProduct(5, json);
                        }
                    } else {
                        notifyProduct(info.getStatus(), "");
                    }
                } else {
                    notifyProduct(3014, "");
                }
            }

            @Override
            public void onFailure(Call<ProductInfos> call, Throwable t) {
                LogUtil.debug("devlog" + " ---- " + "getProductList" + " " + "onFailure" + " ");
                if (!call.isCanceled()) {//通过call的isCanceled来判断是否是主动取消
                    notifyProduct(3014, "");
                }
            }

            @Override
            public void onException() {
                LogUtil.info("devlog" + " ---- " + "getProductList" + " " + "onException" + " ");
                notifyProduct(3014, "");
            }
        });
    }

    /**
     * Sets no listener of its own. Results go to the pay listener left by queryOrder or
     * pollPayment. Success gives 6, other statuses pass through, and failures give 3019.
     */
    public void checkPayResult(final String p_id) {
        ApiClient.getInstance().getPayResult(token, uid, p_id, TextUtils.isEmpty(baseUrls.get("payUrl")) ? "" : baseUrls.get("payUrl"), new ApiCallback<BaseData>() {
            @Override
            public void onResponse(Call<BaseData> call, Response<BaseData> response) {
                if (response.body() != null) {
                    BaseData info = response.body();
                    LogUtil.log(TAG + " getPayResult onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                    if (response.body().getStatus() == 0) {
                        notifyPayResult(6);
                    } else {
                        notifyPayResult(response.body().getStatus());
                    }

                } else {
                    LogUtil.log(TAG + " getPayResult onFailure-->" + response.code());
                    notifyPayResult(3019);
                }
            }

            @Override
            public void onFailure(Call<BaseData> call, Throwable t) {
                LogUtil.log(TAG + " getPayResult onFailure-->" + t.toString());
                notifyPayResult(3019);
            }

            @Override
            public void onException() {
                LogUtil.log(TAG + " getPayResult onException");
                notifyPayResult(3019);
            }
        });
    }

    /**
     * Status 0 gives 7 with JSON built from the products plus the server's date. Any other outcome
     * gives -7 with an empty string.
     */
    public void getOrderedProducts(OnLiveOrderProductsListener listener) {
        setOrderProductsListener(listener);
        ApiClient.getInstance().queryProducts(token, uid, TextUtils.isEmpty(baseUrls.get("payUrl")) ? "" : baseUrls.get("payUrl"), new ApiCallback<ProductsInfo>() {
            @Override
            public void onResponse(Call<ProductsInfo> call, Response<ProductsInfo> response) {
                if (response.body() != null) {
                    ProductsInfo info = response.body();
                    LogUtil.log(TAG + " getQueryProductsInfo onSuccess status-->" + info.getStatus() + "|| msg-->" + info.getDesc());
                    LogUtil.log(TAG + " getQueryProductsInfo onSuccess -->" + info.toString());
                    if (info.getStatus() == 0) {
                        String json = JsonConverter.orderProductsToJson(info, info.getSysDate());
                        notifyOrderProducts(7, json);
                    } else {
                        notifyOrderProducts(-7, "");
                    }
                } else {
                    LogUtil.log(TAG + " getQueryProductsInfo onResponse-fail ");
                    notifyOrderProducts(-7, "");
                }
            }

            @Override
            public void onFailure(Call<ProductsInfo> call, Throwable t) {
                LogUtil.log(TAG + " getQueryProductsInfo onFailure-->" + t.toString());
                notifyOrderProducts(-7, "");
            }

            @Override
            public void onException() {
                LogUtil.log(TAG + " getQueryProductsInfo onException");
                notifyOrderProducts(-7, "");
            }
        });
    }

    /**
     * Like every notify helper, this drops the result when no listener has been set.
     */
    private void notifyOrderProducts(int code, String json) {
        if (orderProductsListener != null) {
            orderProductsListener.onOrderProducts(code, json);
        }
    }

    /**
     * Reports the last playback first, using actId both as the origin and as the key for the
     * channel-name lookup. It then sends an exit request whose outcome is only logged.
     */
    public void releaseResource() {
        // The report is sent only if playback lasted long enough, as checked in doReport.
        doReport(actId, LiveInfoHolder.getInstance().getChannelName(actId), playStartTime);
        ApiClient.getInstance().exit(token, uid, TextUtils.isEmpty(baseUrls.get("authUrl")) ? "" : baseUrls.get("authUrl"), new ApiCallback<BaseData>() {
            @Override
            public void onResponse(Call<BaseData> call, Response<BaseData> response) {
                if (response.body() != null) {
                    LogUtil.log(TAG + " releaseResource exit onSuccess status-->" + response.body().getStatus() + "|| msg-->" + response.body().getDesc());
                }
            }

            @Override
            public void onFailure(Call<BaseData> call, Throwable t) {
                LogUtil.log( TAG + " releaseResource exit onFailure-->" + t.toString() );
            }

            @Override
            public void onException() {
                LogUtil.log(TAG + " releaseResource exit onException");
            }
        });
    }

    /**
     * Uses baseinfUrl. Status 0 gives 8 with the whole response serialised by fastjson. Any other
     * outcome gives -8 with an empty string.
     */
    public void getPoster(String pageId, String pageName, PosterListener listener) {
        setPosterListener(listener);
        ApiClient.getInstance().getPoster(uid, token, pageId, pageName, TextUtils.isEmpty(baseUrls.get("baseinfUrl")) ? "" : baseUrls.get("baseinfUrl"), new ApiCallback<PosterInfo>() {
            @Override
            public void onException() {
                LogUtil.log(TAG + " getPoster onException");
                notifyPoster(-8, "");
            }

            @Override
            public void onResponse(Call<PosterInfo> call, Response<PosterInfo> response) {
                if (response.body() != null) {
                    LogUtil.log(TAG + " getPoster onSuccess status-->" + String.valueOf(response.body()) + "|| msg-->" + response.body().getDesc());
                    if (response.body().getStatus() == 0) {
                        String result = JSON.toJSONString(response.body());
                        notifyPoster(8, result);
                    } else {
                        notifyPoster(-8, "");
                    }
                } else {
                    notifyPoster(-8, "");
                }
            }

            @Override
            public void onFailure(Call<PosterInfo> call, Throwable t) {
                LogUtil.log(TAG + " releaseResource exit onFailure-->" + t.toString());
                notifyPoster(-8, "");
            }
        });
    }

    /**
     * Status 0 gives 9 and a nonzero status gives -9, both with the full response JSON. Transport
     * failures and exceptions give -9 with an empty string.
     */
    public void checkUpdate(ResultListener listener) {
        setUpdateListener(listener);
        ApiClient.getInstance().checkUpdate(token, uid, TextUtils.isEmpty(baseUrls.get("baseinfUrl")) ? "" : baseUrls.get("baseinfUrl"), new ApiCallback<UpdateInfo>() {
            @Override
            public void onResponse(Call<UpdateInfo> call, Response<UpdateInfo> response) {
                if (response.body() != null) {
                    LogUtil.log(TAG + " checkAPPUpdate onResponse-->" + "result status:" + response.body().getStatus());
                    String result = JSON.toJSONString(response.body());
                    if (response.body().getStatus() == 0) {
                        notifyUpdate(9, result);
                    } else {
                        notifyUpdate(-9, result);
                    }
                } else {
                    notifyUpdate(-9, "");
                }
            }

            @Override
            public void onFailure(Call<UpdateInfo> call, Throwable t) {
                LogUtil.log(TAG + " checkAPPUpdate onFailure-->" + t.toString());
                notifyUpdate(-9, "");
            }

            @Override
            public void onException() {
                LogUtil.log(TAG + " checkAPPUpdate onException");
                notifyUpdate(-9, "");
            }
        });
    }

    /**
     * Unlike releaseResource, the caller's origin goes into the report, and actId is used only to
     * look up the channel name.
     */
    public void reportPlay(String origin, String actId, long playStartTime) {
        doReport(origin, LiveInfoHolder.getInstance().getChannelName(actId), playStartTime);
    }

    /**
     * Reports only when a start time exists and the whole seconds exceed 60. Integer division
     * means 60999 ms gives 60 and is skipped, while 61000 ms gives 61 and is reported.
     */
    private void doReport(final String origin, final String actName, long playStartTime) {
        long current = System.currentTimeMillis();
        long playTime = current - playStartTime;
        LogUtil.log(TAG + " doReport act_name:" + actName + ",,play_time:" + playTime);
        if (playStartTime > 0 && playTime / 1000 > 60) {
            // Sends session identity, the last pay id, start and end timestamps, the duration in
            // milliseconds and the baseinfUrl, or an empty string when that is absent.
            ReportManager.getInstance().doReport(context, uid, origin, token, actName, playStartTime, current, playTime, payId, TextUtils.isEmpty(baseUrls.get("baseinfUrl")) ? "" : baseUrls.get("baseinfUrl"));
        }
    }

    /**
     * Sends free-form content through the error-report path with the current token and uid.
     */
    public void reportEvent(String content) {
        ReportManager.getInstance().doErrorReport(TextUtils.isEmpty(baseUrls.get("baseinfUrl")) ? "" : baseUrls.get("baseinfUrl"), token, uid, content);
    }

    /**
     * Both device getters need context from init.
     */
    public String getMacAddress() {
        return DeviceInfo.getMacAddress(context);
    }

    public String getDeviceId() {
        return DeviceInfo.getDeviceId(context);
    }

    private void notifyPrograms(int code, String json) {
        if (programsListener != null) {
            programsListener.onPrograms(code, json);
        }
    }

    private void notifyChannels(int code, String json) {
        if (channelsListener != null) {
            channelsListener.onChannelsResult(code, json);
        }
    }

    private void notifyPlayUrl(int code, String json) {
        if (playUrlListener != null) {
            playUrlListener.onPlayUrl(code, json);
        }
    }

    /**
     * notifyProduct and notifyPayResult share the pay listener, so a new queryOrder or pollPayment
     * redirects pending pay-result callbacks too.
     */
    private void notifyProduct(int code, String json) {
        if (payListener != null) {
            payListener.onProduct(code, json);
        }
    }

    private void notifyPayResult(int code) {
        if (payListener != null) {
            payListener.onPayResult(code);
        }
    }

    private void notifyPoster(int code, String json) {
        if (posterListener != null) {
            posterListener.onResult(code, json);
        }
    }

    private void notifyUpdate(int code, String json) {
        if (updateListener != null) {
            updateListener.onResult(code, json);
        }
    }

    /**
     * Saving empty strings makes the next loginAccount fall back to the default account.
     */
    private void saveCredentials(String userName, String pwd) {
        PrefsStore.getInstance().putString("userName", userName);
        PrefsStore.getInstance().putString("pwd", pwd);
    }

    /**
     * Each request method calls its matching setter itself. Passing null silences later results of
     * that kind.
     */
    public void setChannelsListener(OnLiveChannelsListener channelsListener) {
        this.channelsListener = channelsListener;
    }

    public void setAuthListener(OnLiveAuthListener authListener) {
        this.authListener = authListener;
    }

    public void setProgramsListener(OnLiveProgramsListener programsListener) {
        this.programsListener = programsListener;
    }

    public void setPlayUrlListener(OnLivePlayUrlListener playUrlListener) {
        this.playUrlListener = playUrlListener;
    }

    public void setPayListener(OnLivePayListener payListener) {
        this.payListener = payListener;
    }

    public void setOrderProductsListener(OnLiveOrderProductsListener orderProductsListener) {
        this.orderProductsListener = orderProductsListener;
    }

    public void setPosterListener(PosterListener posterListener) {
        this.posterListener = posterListener;
    }

    public void setUpdateListener(ResultListener updateListener) {
        this.updateListener = updateListener;
    }
}
