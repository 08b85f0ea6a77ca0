/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method returns an unexecuted
 * Call that runs only on execute() or enqueue(). Its relative URL is built by putting the String
 * arguments into the {placeholders} of the annotation path, and the response is converted into the
 * named bean type. Only getEntrance and getAuthToken are GETs without a body; the other thirteen
 * are POSTs that send a caller-built RequestBody labelled as UTF-8 JSON. Every path ends with the
 * hid segment. Retrofit URL-encodes each path value, so a slash inside an argument stays within
 * its own segment.
 */
package com.syvavan.tv.netUtils;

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

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    /**
     * Takes no uid; the three values fill entrance/{channel_id}/{app_id}/{hid} in that order, and
     * the reply becomes a UrlBaseInfo.
     */
    @GET("entrance/{channel_id}/{app_id}/{hid}")
    Call<UrlBaseInfo> getEntrance(@Path("channel_id") String channelId,
                                  @Path("app_id") String appId,
                                  @Path("hid") String hid);

    /**
     * GET with five segments in the order uid, channel, app, mac, hid; the mac value is sent as
     * its own URL segment, not in a body.
     */
    @GET("auth/getToken/{uid}/{channel_id}/{app_id}/{mac}/{hid}")
    Call<BootAuthEnticationInfo> getAuthToken(@Path("uid") String uid,
                                              @Path("channel_id") String channelId,
                                              @Path("app_id") String appId,
                                              @Path("mac") String mac,
                                              @Path("hid") String hid);

    /**
     * app_version sits between app_id and mac in the path; the JSON body is posted as the caller
     * encoded it.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("upgrade/{uid}/{channel_id}/{app_id}/{app_version}/{mac}/{hid}")
    Call<UpdateInfo> checkUpgrade(@Path("uid") String uid,
                                  @Path("channel_id") String channelId,
                                  @Path("app_id") String appId,
                                  @Path("app_version") String appVersion,
                                  @Path("mac") String mac,
                                  @Path("hid") String hid,
                                  @Body RequestBody body);

    /**
     * al_id is the fourth segment, just before hid, and the reply is mapped to ProgramInfo.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("program/{uid}/{channel_id}/{app_id}/{al_id}/{hid}")
    Call<ProgramInfo> getProgram(@Path("uid") String uid,
                                 @Path("channel_id") String channelId,
                                 @Path("app_id") String appId,
                                 @Path("al_id") String alId,
                                 @Path("hid") String hid,
                                 @Body RequestBody body);

    /**
     * Same uid, channel, app, hid shape as the other list calls, returning a LiveInfo.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("actlist/{uid}/{channel_id}/{app_id}/{hid}")
    Call<LiveInfo> getActList(@Path("uid") String uid,
                         @Path("channel_id") String channelId,
                         @Path("app_id") String appId,
                         @Path("hid") String hid,
                         @Body RequestBody body);

    /**
     * The path has no fixed leading word, so the URL is the base followed directly by
     * datetime/cdn_key/hid.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("{datetime}/{cdn_key}/{hid}")
    Call<PlayUrlInfo> getPlayUrl(@Path("datetime") String datetime,
                                @Path("cdn_key") String cdnKey,
                                @Path("hid") String hid,
                                @Body RequestBody body);

    /**
     * pic_use and size come between app_id and hid; both are plain strings chosen by the caller.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("pic/{uid}/{channel_id}/{app_id}/{pic_use}/{size}/{hid}")
    Call<PosterInfo> getPoster(@Path("uid") String uid,
                                 @Path("channel_id") String channelId,
                                 @Path("app_id") String appId,
                                 @Path("pic_use") String pic_use,
                                 @Path("size") String size,
                                 @Path("hid") String hid,
                                 @Body RequestBody body);
    /**
     * The product id comes first, before uid, under the product/ prefix that queryProducts extends
     * with queryProducts/.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("product/{p_id}/{uid}/{channel_id}/{app_id}/{hid}")
    Call<ProductInfo> getProduct(@Path("p_id") String product_id,
                               @Path("uid") String uid,
                               @Path("channel_id") String channelId,
                               @Path("app_id") String appId,
                               @Path("hid") String hid,
                               @Body RequestBody body);
    /**
     * Has no uid segment; cdn_key is third, and the reply is an AccountInfo.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("account/login/{channel_id}/{app_id}/{cdn_key}/{hid}")
    Call<AccountInfo> login(@Path("channel_id") String channelId,
                               @Path("app_id") String appId,
                               @Path("cdn_key") String cdnKey,
                               @Path("hid") String hid,
                               @Body RequestBody body);

    /**
     * act_id sits between channel_id and app_id, and only a BaseData comes back.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("report/{uid}/{channel_id}/{act_id}/{app_id}/{app_version}/{hid}")
    Call<BaseData> reportAction(@Path("uid") String uid,
                                @Path("channel_id") String channelId,
                                @Path("act_id") String actId,
                                @Path("app_id") String appId,
                                @Path("app_version") String appVersion,
                                @Path("hid") String hid,
                                @Body RequestBody body);

    /**
     * Same argument order as getProduct, but the reply is the plural ProductInfos.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("product/queryProducts/{p_id}/{uid}/{channel_id}/{app_id}/{hid}")
    Call<ProductInfos> queryProducts(@Path("p_id") String product_id,
                                     @Path("uid") String uid,
                                     @Path("channel_id") String channelId,
                                     @Path("app_id") String appId,
                                     @Path("hid") String hid,
                                     @Body RequestBody body);

    /**
     * Path order is channel, app, uid, unlike the uid-first endpoints; since every argument is a
     * String, swapped arguments would still compile.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("auth/quit/{channel_id}/{app_id}/{uid}/{hid}")
    Call<BaseData> quit(@Path("channel_id") String channelId,
                        @Path("app_id") String appId,
                        @Path("uid") String uid,
                        @Path("hid") String hid,
                        @Body RequestBody body);

    /**
     * The errorCode argument fills the act_id placeholder, giving the same path shape as
     * reportAction under errreport/.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("errreport/{uid}/{channel_id}/{act_id}/{app_id}/{app_version}/{hid}")
    Call<BaseData> reportError(@Path("uid") String uid,
                               @Path("channel_id") String channelId,
                               @Path("act_id") String errorCode,
                               @Path("app_id") String appId,
                               @Path("app_version") String appVersion,
                               @Path("hid") String hid,
                               @Body RequestBody body);

    /**
     * order_no is the fourth segment; the reply carries only the BaseData fields.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("userorder/{channel_id}/{app_id}/{uid}/{order_no}/{hid}")
    Call<BaseData> submitOrder(@Path("channel_id") String channelId,
                               @Path("app_id") String appId,
                               @Path("uid") String uid,
                               @Path("order_no") String order_no,
                               @Path("hid") String hid,
                               @Body RequestBody body);

    /**
     * The path starts with getUserOrder, and the reply is a ProductsInfo.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("getUserOrder/{channel_id}/{app_id}/{uid}/{hid}")
    Call<ProductsInfo> getUserOrders(@Path("channel_id") String channelId,
                                     @Path("app_id") String appId,
                                     @Path("uid") String uid,
                                     @Path("hid") String hid,
                                     @Body RequestBody body);

}
