/*
 * Maps result codes, kept as strings, to messages for the viewer. The table is filled once by the
 * private constructor of the single instance. getMessage looks the code up and falls back to one
 * generic message for any code not in the table. It always appends the code in brackets, so even
 * an unknown code reaches the screen.
 */
package com.syvavan.vlive.model.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the codes that the SDK and the app send into messages a viewer understands, with the code
 * after them for the service line.
 */
public class ErrorMessageManager {
    private static final ErrorMessageManager instance = new ErrorMessageManager();
    /**
     * Several codes share one text, such as 1011 to 1013 and 3016 to 3018, so only the appended
     * code tells them apart.
     */
    private final Map<String, String> messages = new HashMap<String, String>();

    private ErrorMessageManager() {
        messages.put("1002", "账号登录失败，请稍后重试");
        messages.put("1007", "本设备暂未开通直播服务");
        messages.put("1011", "设备鉴权未通过，请联系客服");
        messages.put("1012", "设备鉴权未通过，请联系客服");
        messages.put("1013", "设备鉴权未通过，请联系客服");
        messages.put("3001", "连接服务器失败，请检查网络");
        messages.put("3002", "服务器暂时无法提供服务");
        messages.put("3003", "账号登录失败，请检查网络");
        messages.put("3004", "账号登录失败，请稍后重试");
        messages.put("3005", "设备鉴权失败，请稍后重试");
        messages.put("3006", "设备鉴权失败，请检查网络");
        messages.put("3008", "获取频道列表失败，请检查网络");
        messages.put("3009", "获取频道列表失败，请稍后重试");
        messages.put("3010", "获取播放地址失败，请检查网络");
        messages.put("3011", "获取播放地址失败，请稍后重试");
        messages.put("3013", "获取产品信息失败，请稍后重试");
        messages.put("3014", "获取产品信息失败，请检查网络");
        messages.put("3015", "网络未连接，请检查网络设置");
        messages.put("3016", "登录已失效，请重新打开应用");
        messages.put("3017", "登录已失效，请重新打开应用");
        messages.put("3018", "登录已失效，请重新打开应用");
        messages.put("3019", "查询支付结果失败，请检查网络");
        messages.put("3020", "暂无可播放的频道");
        messages.put("3021", "无法获取设备MAC地址");
    }

    public static ErrorMessageManager getInstance() {
        return instance;
    }

    public String getMessage(String code) {
        String message = messages.get(code);
        if (message == null) {
            message = "服务异常，请稍后重试";
        }
        // For example, "3011" gives its own text and "9999" gives the generic one, each followed
        // by its code. A null code finds no entry and prints as null in the suffix.
        return message + "（错误码：" + code + "）";
    }
}
