/*
 * Turns JSON text into the channel model and searches it. parseCategories builds Category and
 * Channel objects from a "data" array, and parsePrograms attaches a Program list to an existing
 * channel. The index and find methods then locate a category or channel in those lists. The index
 * methods return 0 both for a match at the first position and for no match, so callers cannot tell
 * the two apart.
 */
package com.syvavan.vlive.model.entity;

import android.text.TextUtils;

import com.syvavan.vlive.util.DateUtil;
import com.syvavan.vlive.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelParser {
    /**
     * Eager and stateless; every method works only on its arguments.
     */
    private static ChannelParser instance = new ChannelParser();

    private ChannelParser() {
    }

    public static ChannelParser getInstance() {
        return instance;
    }

    /**
     * message is always "0". Malformed JSON text or a missing "data" array gives an empty category
     * list rather than null; a category without "children" gets no channels.
     */
    public ChannelListResponse parseCategories(String jsonStr) {
        ChannelListResponse response = new ChannelListResponse();
        response.setMessage("0");
        List<Category> categories = new ArrayList<Category>();
        try {
            // Only this constructor can throw JSONException here, because the opt accessors return
            // null or defaults; bad text therefore ends with the empty list created above.
            JSONObject json = new JSONObject(jsonStr);
            JSONArray jsonArray = json.optJSONArray("data");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                Category category = new Category();
                category.setName(obj.optString("assort_name"));
                category.setId(obj.optString("assort_id"));
                List<Channel> list = new ArrayList<Channel>();
                JSONArray children = obj.optJSONArray("children");
                for (int j = 0; children != null && j < children.length(); j++) {
                    Channel channel = new Channel();
                    JSONObject channelObj = children.optJSONObject(j);
                    channel.setChannelId(channelObj.optString("channel_id"));
                    channel.setTvNo(channelObj.optString("tv_no"));
                    // sequence copies tv_no, and findChannelBySequence compares against it.
                    channel.setSequence(channelObj.optString("tv_no"));
                    channel.setName(channelObj.optString("channel_name"));
                    list.add(channel);
                }
                category.setChannels(list);
                categories.add(category);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        response.setCategories(categories);
        return response;
    }

    public Channel parsePrograms(Channel channel, String jsonStr) {
        List<Program> list = new ArrayList<Program>();
        try {
            // The text must be a top-level JSON array, unlike parseCategories, which expects an
            // object.
            JSONArray jsonArray = new JSONArray(jsonStr);
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Program program = new Program();
                    JSONObject obj = jsonArray.optJSONObject(i);
                    program.setName(obj.optString("program_name"));
                    program.setStartTime(obj.optString("startTime"));
                    // startTime is parsed with the pattern yyyy-MM-dd HH:mm:ss, and the raw string
                    // is kept alongside the millisecond value.
                    program.setStartMillis(DateUtil.parseToMillis(obj.optString("startTime"), "yyyy-MM-dd HH:mm:ss"));
                    list.add(program);
                }
                // The programs are replaced only after the whole array is read; on a parse error
                // the old list stays and the same channel is returned.
                channel.setPrograms(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public int indexOfCategory(String categoryName, List<Category> categories) {
        int index = 0;
        if (!TextUtils.isEmpty(categoryName) && null != categories) {
            int i = 0, len = categories.size();
            for (; i < len; i++) {
                // Both names are trimmed, so " News " matches "News". The first match wins; no
                // match, an empty name or a null list all give 0.
                if (categoryName.trim().equals(categories.get(i).getName().trim())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public int indexOfChannel(String tvNo, List<Channel> channels) {
        int index = 0;
        // An empty tvNo or no exact match gives 0, the same as a match at the first channel.
        if (!TextUtils.isEmpty(tvNo)) {
            for (int i = 0, len = channels.size(); i < len; i++) {
                if (tvNo.equals(channels.get(i).getTvNo())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public int indexOfCategoryByChannel(String tvNo, List<Category> categories) {
        if (null != categories) {
            for (int i = 0, size = categories.size(); i < size; i++) {
                List<Channel> channels = categories.get(i).getChannels();
                for (int j = 0, len = channels.size(); j < len; j++) {
                    // The first category containing tvNo wins: if it appears in categories 1 and
                    // 2, the result is 1.
                    if (tvNo.equals(channels.get(j).getTvNo())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    public Channel findChannelBySequence(String sequence, List<Category> categories) {
        try {
            for (Category category : categories) {
                List<Channel> channels = category.getChannels();
                for (Channel channel : channels) {
                    // The comparison ignores case, so "a1" finds sequence "A1". Any exception,
                    // such as from a null list, is logged and gives null.
                    if (sequence.equalsIgnoreCase(channel.getSequence())) {
                        return channel;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("findChannelBySequence--->" + e.toString());
        }
        return null;
    }
}
