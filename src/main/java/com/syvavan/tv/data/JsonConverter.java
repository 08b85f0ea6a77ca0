/*
 * Flattens the app's model beans into JSON strings with org.json, one static method per bean type,
 * each building fresh JSONObject and JSONArray values and returning their toString(). Every method
 * catches JSONException, logs it and returns an empty string, so callers get "" both for an error
 * and, where a method checks for it, for missing input. channelsToJson walks nested data in order,
 * category by category and then channel by channel. The product methods take either every list
 * entry or only the first one. No state is kept between calls apart from the constant log tag.
 */
package com.syvavan.tv.data;

import com.syvavan.tv.model.bean.ChildrenBean;
import com.syvavan.tv.model.bean.LiveDataBean;
import com.syvavan.tv.model.bean.LiveInfo;
import com.syvavan.tv.model.bean.PlayUrlInfo;
import com.syvavan.tv.model.bean.ProductBean;
import com.syvavan.tv.model.bean.ProductInfo;
import com.syvavan.tv.model.bean.ProductInfos;
import com.syvavan.tv.model.bean.ProductsInfo;
import com.syvavan.tv.model.bean.ProgramInfo;
import com.syvavan.tv.utils.DateUtils;
import com.syvavan.tv.utils.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类，用于将Model转为Json格式
 */
public class JsonConverter {
    private static final String TAG = JsonConverter.class.getSimpleName();

    /**
     * 将频道信息列表转为json
     * @param liveInfo 实时播放信息
     * @return json
     */
    public static String channelsToJson(LiveInfo liveInfo)
    {
        JSONObject object;
        JSONObject assort;
        JSONObject channel;
        JSONArray assorts;
        JSONArray channels;
        String result;

        // A null liveInfo yields "" rather than an empty document, while a non-null one with no
        // categories still yields {"data":[]}.
        if (liveInfo != null) {
            try {
                List<LiveDataBean> assortList = liveInfo.getData();
                object = new JSONObject();
                assorts = new JSONArray();

                // The null check sits in the loop condition, so a null category list is treated as
                // empty instead of throwing. Example: two categories, the first with three
                // channels and the second with none, give {"data":[{...,"children":[three
                // objects]},{...,"children":[]}]}.
                for (int i = 0; assortList != null && i < assortList.size(); i++) {
                    assort = new JSONObject();
                    LiveDataBean assortBean = assortList.get(i);
                    // org.json's put removes the key when the value is null, so if a getter
                    // returns null the category or channel simply lacks that key in the output.
                    assort.put("assort_id", assortBean.getAl_id());
                    assort.put("assort_name", assortBean.getText());

                    List<ChildrenBean> children = assortBean.getChildren();
                    channels = new JSONArray();

                    for(int j = 0; children != null && j < children.size();j++)
                    {
                        ChildrenBean bean = children.get(j);
                        channel = new JSONObject();
                        channel.put("channel_id", bean.getAl_id());
                        channel.put("tv_no", bean.getTv_no());
                        channel.put("channel_name", bean.getText());

                        channels.put(channel);
                    }
                    // The channels array is recreated for each category, so channels never carry
                    // over from one category into the next.
                    assort.put("children", channels);
                    assorts.put(assort);
                }
                object.put("data", assorts);

                LogUtil.debug(TAG + " channelsToJson -->" + object.toString());
                // The tree is serialized here for the result; the log line above has already
                // serialized it once.
                result = object.toString();

            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.debug(TAG + " channelsToJson JSONException-->" + e.getMessage());
                result = "";
            }
        }else{
            LogUtil.debug(TAG + " channelsToJson liveInfo null");
            result = "";
        }

        return result;
    }

    /**@param programInfo
     * 把包含所有的节目信息实体类装换成json
     * */
    public static String programsToJson(ProgramInfo programInfo) {

        JSONObject dataJson;
        JSONArray programs;
        String result;
        try {
            // programInfo and its program list must be non-null: there is no null check here, and
            // a NullPointerException is not caught.
            List<ProgramInfo.ProgramBean> programList = programInfo.getProgram();
            programs = new JSONArray();
            for (int i = 0; i < programList.size(); i++) {
                dataJson = new JSONObject();
                ProgramInfo.ProgramBean programBean = programList.get(i);
                dataJson.put("program_name", programBean.getText());
                // getTime() must hold text that parses as a long, which DateUtils formats as
                // "yyyy-MM-dd HH:mm:ss"; a NumberFormatException from the parse is outside the
                // JSONException catch and reaches the caller.
                String startTime = DateUtils.formatDate(Long.parseLong(programBean.getTime()), "yyyy-MM-dd HH:mm:ss");
                dataJson.put("startTime", startTime);

                programs.put(dataJson);
            }

            LogUtil.debug(TAG + " programsToJson -->" + programs.toString());
            // The result is a bare JSON array of {program_name, startTime} objects, with no
            // wrapping "data" key as in channelsToJson; an empty program list gives "[]".
            result = programs.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.debug(TAG + " programsToJson JSONException-->" + e.getMessage());
            result = "";
        }

        return result;
    }

    /**
     * 将当前播放的频道信息转为json
     * @param info 实时播放信息
     * @return json
     */
    public static String playUrlInfoToJson(PlayUrlInfo info, String playUrl, String previewTime)
    {
        JSONObject object;
        String result;
        try {
            object = new JSONObject();

            // info must be non-null; play_url and previewTime come from the parameters, not from
            // info, so the caller supplies those two values.
            object.put("need_pay",info.getNeed_pay());
            object.put("p_id",info.getP_id());
            object.put("play_url",playUrl);
            object.put("expirce",info.getExpirce());
            object.put("act_id",info.getAct_id());
            object.put("previewTime",previewTime);
            LogUtil.debug(TAG + " playUrlInfoToJson -->" + object.toString());
            result = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.debug(TAG + " playUrlInfoToJson JSONException-->" + e.getMessage());
            result = "";
        }

        return result;
    }

    /**
     * Serializes one product's name, real and original price, pay URL and order number into a flat
     * object; info must be non-null.
     */
    public static String productInfoToJson(ProductInfo info)
    {
        JSONObject object;
        String result;
        try {
            object = new JSONObject();

            object.put("p_name",info.getP_name());
            object.put("p_real_price",info.getP_real_price());
            object.put("p_orig_price",info.getP_orig_price());
            object.put("pay_url",info.getPay_url());
            object.put("order_no",info.getOrder_no());
            LogUtil.debug(TAG + " productInfoToJson -->" + object.toString());
            result = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.debug(TAG + " productInfoToJson JSONException-->" + e.getMessage());
            result = "";
        }

        return result;
    }
    public static String productInfosToJson(List<ProductInfos.DataBean> productInfo)
    {
        JSONObject object;

        String result;
        try {
            // A null or empty list returns "" rather than "[]", so by the string alone a caller
            // cannot tell "no products" from a JSON error.
            if(productInfo == null || productInfo.size() == 0)
                return "";

            JSONArray products = new JSONArray();

            // Each list entry becomes one object with the same five keys as productInfoToJson,
            // kept in list order and logged as it is built.
            for(int i = 0; i < productInfo.size(); i++)
            {
                object = new JSONObject();
                object.put("p_name",productInfo.get(i).getP_name());
                object.put("p_real_price",productInfo.get(i).getP_real_price());
                object.put("p_orig_price",productInfo.get(i).getP_orig_price());
                object.put("pay_url",productInfo.get(i).getPay_url());
                object.put("order_no",productInfo.get(i).getOrder_no());
                LogUtil.debug(TAG + " productInfosToJson -->" + object.toString());
                products.put(object);
            }

            result = products.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.debug(TAG + " productInfosToJson JSONException-->" + e.getMessage());
            result = "";
        }

        return result;
    }
    public static String orderProductsToJson(ProductsInfo info, long sysDate)
    {
        JSONObject object;

        String result;
        try {
            // info must be non-null; only its product list is read, and from that list only the
            // first product.
            List<ProductBean> productBeans=info.getProducts();

            if(productBeans==null || productBeans.size()<=0){
                LogUtil.debug(TAG + " orderProductsToJson fail productBeans is null");
                return "";
            }

            object = new JSONObject();
            // Any further products are ignored. sysDate is put as a number, while the start and
            // end times are passed through as the bean returns them.
            object.put("p_name",productBeans.get(0).getP_name());
            object.put("p_startTime", productBeans.get(0).getStart_time());
            object.put("p_endTime",productBeans.get(0).getEnd_time());
            object.put("sysDate", sysDate);
            LogUtil.debug(TAG + " orderProductsToJson -->" + object.toString());
            result = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.debug(TAG + " orderProductsToJson JSONException-->" + e.getMessage());
            result = "";
        }

        return result;
    }
}
