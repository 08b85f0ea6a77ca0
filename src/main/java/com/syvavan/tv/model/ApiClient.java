/*
 * Shares one OkHttpClient behind a new Retrofit instance for each call. Each public method picks
 * an ApiService endpoint in a lambda, send builds it against the caller's base URL, and enqueue
 * starts it and keeps it in calls until it ends. enqueue then sorts the answer into onResponse or
 * onFailure on the main thread. init must run before any method that reads the device id or MAC,
 * and cancelAll stops every call still running. getBaseUrls is the only call whose base URL comes
 * from AppConfig rather than from the caller.
 */
package com.syvavan.tv.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.syvavan.tv.config.TvConfig;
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
import com.syvavan.tv.model.bean.ReportInfo;
import com.syvavan.tv.model.bean.UpdateInfo;
import com.syvavan.tv.model.bean.UrlBaseInfo;
import com.syvavan.tv.netUtils.ApiCallback;
import com.syvavan.tv.netUtils.ApiException;
import com.syvavan.tv.netUtils.ApiService;
import com.syvavan.tv.utils.DateUtils;
import com.syvavan.tv.utils.DeviceInfo;
import com.syvavan.vlive.model.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The live SDK's HTTP client. Each call builds ApiService for the base URL the caller passes and
 * fills channel_id, app_id, app_version, hid, mac and cdn_key from the settings. A request that
 * can't be built (empty base URL, null path value) calls onException; an HTTP error answer whose
 * body has a status reaches onFailure as an ApiException with that status.
 */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json");

    /**
     * All Retrofit instances use this one client, so they share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Calls that were started and are not yet answered: enqueue adds them, both callbacks remove
     * them, and cancelAll empties the list.
     */
    private final List<Call<?>> calls = new ArrayList<>();
    /**
     * Null until init; hid and the MAC lookups read it.
     */
    private Context context;

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Keeps the application context rather than the one passed, so an activity can be handed in
     * without being retained.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getBaseUrls(Callback<UrlBaseInfo> callback) {
        // api is built outside any try here, so an invalid entrance URL throws to the caller
        // instead of reaching onException.
        enqueue(api(AppConfig.getInstance().getEntranceUrl()).getEntrance(channelId(), appId(), hid()), callback);
    }

    public void login(String userName, String pwd, String baseUrl, ApiCallback<AccountInfo> callback) {
        send(baseUrl, callback, api -> api.login(channelId(), appId(), TvConfig.getInstance().getCdnType(), hid(),
                body("uname", userName, "pwd", pwd)));
    }

    public void authenticate(String uid, String baseUrl, ApiCallback<BootAuthEnticationInfo> callback) {
        send(baseUrl, callback, api -> api.getAuthToken(uid, channelId(), appId(), DeviceInfo.getMacAddress(context), hid()));
    }

    public void getChannels(String uid, String token, String baseUrl, ApiCallback<LiveInfo> callback) {
        send(baseUrl, callback, api -> api.getActList(uid, channelId(), appId(), hid(), body("uid", uid, "token", token)));
    }

    public void getPrograms(String uid, String token, String id, String baseUrl, ApiCallback<ProgramInfo> callback) {
        send(baseUrl, callback, api -> api.getProgram(uid, channelId(), appId(), id, hid(), body("uid", uid, "token", token)));
    }

    /**
     * id is the channel's play id (ChildrenBean.play_url); the answer's play_url is encrypted.
     */
    public void getPlayUrl(String id, String token, String baseUrl, ApiCallback<PlayUrlInfo> callback) {
        // Stamps the request with the current local time as 14 digits, yyyyMMddHHmmss; unlike the
        // other calls it sends neither channel_id, app_id nor uid.
        send(baseUrl, callback, api -> api.getPlayUrl(DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss"),
                TvConfig.getInstance().getCdnType(), hid(), body("id", id, "token", token)));
    }

    public void getOrderInfo(String pId, String uid, String token, String baseUrl, ApiCallback<ProductInfo> callback) {
        send(baseUrl, callback, api -> api.getProduct(pId, uid, channelId(), appId(), hid(), body("uid", uid, "token", token)));
    }

    public void getProductList(String pId, String uid, String token, String baseUrl, ApiCallback<ProductInfos> callback) {
        send(baseUrl, callback, api -> api.queryProducts(pId, uid, channelId(), appId(), hid(), body("uid", uid, "token", token)));
    }

    /**
     * p_id is the order number of the product shown for payment.
     */
    public void getPayResult(String token, String uid, String pId, String baseUrl, ApiCallback<BaseData> callback) {
        send(baseUrl, callback, api -> api.submitOrder(channelId(), appId(), uid, pId, hid(), body("uid", uid, "token", token)));
    }

    public void queryProducts(String token, String uid, String baseUrl, ApiCallback<ProductsInfo> callback) {
        send(baseUrl, callback, api -> api.getUserOrders(channelId(), appId(), uid, hid(), body("uid", uid, "token", token)));
    }

    public void exit(String token, String uid, String baseUrl, ApiCallback<BaseData> callback) {
        send(baseUrl, callback, api -> api.quit(channelId(), appId(), uid, hid(), body("uid", uid, "token", token)));
    }

    /**
     * pageId is the poster's use ("0" boot, "1" exit), pageName its size.
     */
    public void getPoster(String uid, String token, String pageId, String pageName, String baseUrl, ApiCallback<PosterInfo> callback) {
        send(baseUrl, callback, api -> api.getPoster(uid, channelId(), appId(), pageId, pageName, hid(), body("uid", uid, "token", token)));
    }

    public void checkUpdate(String token, String uid, String baseUrl, ApiCallback<UpdateInfo> callback) {
        send(baseUrl, callback, api -> api.checkUpgrade(uid, channelId(), appId(), AppConfig.getInstance().getAppVersion(),
                DeviceInfo.getMacAddress(context), hid(), body("uid", uid, "token", token)));
    }

    public void report(String uid, String actId, String appVersion, ReportInfo reportInfo, String baseUrl, ApiCallback<BaseData> callback) {
        // The body is ReportInfo serialized by fastjson as it stands, not the key/value body the
        // other calls build.
        send(baseUrl, callback, api -> api.reportAction(uid, channelId(), actId, appId(), appVersion, hid(),
                RequestBody.create(JSON_TYPE, JSON.toJSONString(reportInfo))));
    }

    /**
     * The content (the error) takes the path's error code place and is also in the body.
     */
    public void reportError(String baseUrl, String token, String uid, String content, String appVersion, ApiCallback<BaseData> callback) {
        send(baseUrl, callback, api -> api.reportError(uid, channelId(), content, appId(), appVersion, hid(),
                body("token", token, "content", content)));
    }

    /**
     * Each cancelled call still reaches its callback's onFailure through Retrofit; by then the
     * list has been cleared, so the remove there changes nothing.
     */
    public void cancelAll() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    /**
     * Answers are handed over on the main thread, as Retrofit does by itself only on a device.
     */
    private ApiService api(String baseUrl) {
        // A new Retrofit instance per call lets each request use its own base URL; Retrofit
        // rejects, with IllegalArgumentException, a base URL that is empty or whose path does not
        // end in '/'.
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(Retrofit2ConverterFactory.create()).build().create(ApiService.class);
    }

    /**
     * Picks the endpoint and its arguments once the ApiService for the base URL exists.
     */
    private interface Request<T> {
        Call<T> on(ApiService api);
    }

    /**
     * Builds the request before sending it, so that an empty base URL or a null path value calls
     * onException instead of reaching onFailure.
     */
    private <T> void send(String baseUrl, ApiCallback<T> callback, Request<T> request) {
        Call<T> call;
        // Only IllegalArgumentException is caught; any other exception while building propagates
        // out of the public method, and nothing is added to calls.
        try {
            call = request.on(api(baseUrl));
            call.request();
        } catch (IllegalArgumentException e) {
            callback.onException();
            return;
        }
        enqueue(call, callback);
    }

    private <T> void enqueue(Call<T> call, final Callback<T> callback) {
        // The call is added before enqueue, so cancelAll can reach it even if it is answered at
        // once.
        calls.add(call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                calls.remove(call);
                JSONObject error = null;
                // A 2xx answer goes to onResponse untouched even when its JSON status is not 0, so
                // callers must read BaseData.status themselves.
                if (!response.isSuccessful()) {
                    try {
                        // Example: HTTP 401 with body {"status":1002,"desc":"expired"} becomes
                        // ApiException code 1002 with message expired. A body without a status
                        // key, or one that is not JSON, passes on as the unsuccessful response,
                        // whose error body has already been read.
                        error = JSON.parseObject(response.errorBody().string());
                    } catch (Exception e) {
                        // not JSON: the answer goes to onResponse as it is
                    }
                }
                if (error != null && error.containsKey("status")) {
                    callback.onFailure(call, new ApiException(error.getIntValue("status"), error.getString("desc")));
                } else {
                    callback.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                calls.remove(call);
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * Takes alternating keys and values, so its length must be even; e.g.
     * body("uid","7","token","t") sends a JSON object with uid 7 and token t.
     */
    private static RequestBody body(String... keyValues) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            object.put(keyValues[i], keyValues[i + 1]);
        }
        return RequestBody.create(JSON_TYPE, object.toJSONString());
    }

    private String channelId() {
        return AppConfig.getInstance().getChannelId();
    }

    private String appId() {
        return AppConfig.getInstance().getAppId();
    }

    /**
     * hid is the device's MAC, as DeviceInfo.getDeviceId returns it, and it is read again on every
     * call.
     */
    private String hid() {
        return DeviceInfo.getDeviceId(context);
    }
}
