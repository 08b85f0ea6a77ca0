/*
 * Sends playback reports and error reports to a server through ApiClient, as a single shared
 * instance with no state of its own. Each method builds its request from its arguments plus
 * app-wide AppConfig values and falls back to version "1" when the configured app version is
 * empty. It then hands a callback to ApiClient. The callbacks only log the response body, the
 * failure message or the exception. Nothing is returned to the caller, and a failed report is not
 * retried here.
 */
package com.syvavan.tv.data;

import android.content.Context;
import android.text.TextUtils;

import com.syvavan.vlive.model.config.AppConfig;
import com.syvavan.tv.model.ApiClient;
import com.syvavan.tv.model.bean.BaseData;
import com.syvavan.tv.model.bean.ReportInfo;
import com.syvavan.tv.netUtils.ApiCallback;
import com.syvavan.tv.utils.DateUtils;
import com.syvavan.tv.utils.DeviceInfo;
import com.syvavan.tv.utils.LogUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ReportManager
{
    private static ReportManager reportManager = new ReportManager();

    private ReportManager(){}

    public static ReportManager getInstance()
    {
        return reportManager;
    }

    /**
     * 上报播放信息
     *
     * @param id 用户id
     * @param actId 频道号
     * @param channelName 频道名
     */
    public void doReport(Context context, String id, String actId, String token, String channelName,
                         long startTime, long endTime, long playTime, String product, String baseUrl)
    {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setAct_name(channelName);

        reportInfo.setIp(DeviceInfo.getIpAddress());
        reportInfo.setMac(DeviceInfo.getMacAddress(context));
        // Both timestamps are formatted by DateUtils with the "yyyy-MM-dd HH:mm:ss" pattern, while
        // playTime is sent as its plain decimal string, e.g. 3600 becomes "3600".
        reportInfo.setStart_time(DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm:ss"));
        reportInfo.setEnd_time(DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss"));
        reportInfo.setPlay_time(playTime + "");
        //所属包为 0-0 时不是会员
        if("0-0".equals(product))
        {
            // The test is an exact match, so a null product or any other string, such as "0-1",
            // falls to the else branch and reports is_vip "1".
            reportInfo.setIs_vip("0");
        }else{
            reportInfo.setIs_vip("1");
        }

        reportInfo.setToken(token);

        // The AppConfig channel id and app id are only logged here; actId reaches the server as a
        // separate argument of report(), not through reportInfo.
        LogUtil.info("ReportManager doReport info--->uid:" + id +" ,channel_id:" + AppConfig.getInstance().getChannelId() + " ,act_id(频道号):" +actId);
        LogUtil.info("ReportManager doReport info--->app_id:" + AppConfig.getInstance().getAppId() + " ,app_version:" + AppConfig.getInstance().getAppVersion());
        LogUtil.info("ReportManager doReport info--->reportInfo:" + reportInfo.toString());

        // A null or empty configured version is replaced by "1", so the request always carries a
        // version value.
        String appVersion = AppConfig.getInstance().getAppVersion();
        if(TextUtils.isEmpty(appVersion))
            appVersion = "1";
        //id 作为uid传了
        ApiClient.getInstance().report(id, actId, appVersion, reportInfo, baseUrl, new ApiCallback<BaseData>()
        {
            @Override
            public void onResponse(Call<BaseData> call, Response<BaseData> response)
            {
                // The call is asynchronous, so doReport has already returned when this runs; a
                // null body, as Retrofit gives for an error status, is ignored without logging.
                if(response.body() != null)
                    LogUtil.info("ReportManager--onResponse--->"+response.body().toString());
            }

            @Override
            public void onFailure(Call<BaseData> call, Throwable t)
            {
                LogUtil.info("ReportManager--onFailure--->" + t.getMessage());
            }

            @Override
            public void onException()
            {
                LogUtil.info("ReportManager---onException-->");
            }
        });
    }

    /**
     * 上报错误信息
     */
    public void doErrorReport(String baseUrl, String token, String uid, String content)
    {
        // Uses the same "1" fallback as doReport; reportError takes baseUrl as its first argument,
        // unlike report, where it comes after reportInfo.
        String appVersion = AppConfig.getInstance().getAppVersion();
        if(TextUtils.isEmpty(appVersion))
            appVersion = "1";
        ApiClient.getInstance().reportError(baseUrl, token, uid, content, appVersion,new ApiCallback<BaseData>()
        {
            @Override
            public void onResponse(Call<BaseData> call, Response<BaseData> response)
            {
                if(response.body() != null)
                    LogUtil.info("ReportManager--doErrorReport onResponse--->"+response.body().toString());
            }

            @Override
            public void onFailure(Call<BaseData> call, Throwable t)
            {
                LogUtil.info("ReportManager--doErrorReport onFailure--->" + t.getMessage());
            }

            @Override
            public void onException()
            {
                LogUtil.info("ReportManager--doErrorReport onException-->");
            }
        });
    }
}
