/*
 * Checks, by exact strings, how JsonConverter turns the fastjson beans into the JSON the player
 * reads, how LiveInfoHolder looks channels up by id, and how ChannelParser reads that JSON back.
 * The LIVE sample feeds all three: it has a category name with spaces, a channel without a name
 * and the id 7 in two categories, so key order, dropped null keys, first-match lookup and trimming
 * can all be seen. Empty, null and unreadable inputs are checked for each part as well.
 */
package com.syvavan.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSON;
import com.syvavan.tv.model.bean.LiveInfo;
import com.syvavan.tv.model.bean.PlayUrlInfo;
import com.syvavan.tv.model.bean.ProductInfos;
import com.syvavan.tv.model.bean.ProductsInfo;
import com.syvavan.tv.model.bean.ProgramInfo;
import com.syvavan.vlive.model.entity.Category;
import com.syvavan.vlive.model.entity.Channel;
import com.syvavan.vlive.model.entity.ChannelListResponse;
import com.syvavan.vlive.model.entity.ChannelParser;
import com.syvavan.vlive.model.entity.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rules of the SDK's JSON (JsonConverter), its channel holder (LiveInfoHolder) and the
 * player's reading of that JSON (ChannelParser).
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertersTest {
    /**
     * Two categories; channel 8 has no text and al_id 7 is in both. Every channel has a play_url,
     * yet none appears in the converted JSON.
     */
    private static final String LIVE = "{\"status\":0,\"data\":["
            + "{\"al_id\":\"1\",\"text\":\" News \",\"children\":[{\"al_id\":\"7\",\"tv_no\":\"001\",\"text\":\"One\",\"play_url\":\"p1\"},"
            + "{\"al_id\":\"8\",\"tv_no\":\"002\",\"play_url\":\"p2\"}]},"
            + "{\"al_id\":\"2\",\"text\":\"Film\",\"children\":[{\"al_id\":\"7\",\"tv_no\":\"003\",\"text\":\"Dup\",\"play_url\":\"p3\"}]}]}";
    /**
     * Shared instance, so every test uses the same parser.
     */
    private final ChannelParser parser = ChannelParser.getInstance();

    @Test
    public void channelsJsonKeepsOrderAndDropsNullKeys() {
        // Keys are renamed (al_id to assort_id or channel_id, text to assort_name or
        // channel_name), order follows the input, channel 8's missing text leaves no key, play_url
        // is left out and the spaces in " News " are kept.
        String json = JsonConverter.channelsToJson(JSON.parseObject(LIVE, LiveInfo.class));
        assertEquals("{\"data\":[{\"assort_id\":\"1\",\"assort_name\":\" News \",\"children\":["
                + "{\"channel_id\":\"7\",\"tv_no\":\"001\",\"channel_name\":\"One\"},{\"channel_id\":\"8\",\"tv_no\":\"002\"}]},"
                + "{\"assort_id\":\"2\",\"assort_name\":\"Film\",\"children\":[{\"channel_id\":\"7\",\"tv_no\":\"003\","
                + "\"channel_name\":\"Dup\"}]}]}", json);
        // A null LiveInfo gives an empty string, not a JSON document.
        assertEquals("", JsonConverter.channelsToJson(null));
    }

    @Test
    public void programsAreDatedFromMilliseconds() {
        ProgramInfo info = JSON.parseObject("{\"program\":[{\"text\":\"Noon\",\"time\":\"43200000\"}]}", ProgramInfo.class);
        String json = JsonConverter.programsToJson(info);
        // time is read as milliseconds, 43200000 being 12 hours after the epoch; the expected date
        // is built with the same DateUtils pattern.
        assertEquals("[{\"program_name\":\"Noon\",\"startTime\":\""
                + com.syvavan.tv.utils.DateUtils.formatDate(43200000, "yyyy-MM-dd HH:mm:ss") + "\"}]", json);
        Channel channel = parser.parsePrograms(new Channel(), json);
        // Parsing the date back gives the same millisecond value, so format and parse agree.
        assertEquals(43200000, channel.getPrograms().get(0).getStartMillis());
        List<Program> before = channel.getPrograms();
        // Unreadable JSON leaves the programs alone: the same list object comes back.
        assertSame(before, parser.parsePrograms(channel, "not json").getPrograms());
    }

    @Test
    public void playUrlJsonTakesUrlAndPreviewFromArguments() {
        PlayUrlInfo info = JSON.parseObject("{\"need_pay\":1,\"p_id\":\"12-0\",\"play_url\":\"secret\",\"act_id\":\"7\"}", PlayUrlInfo.class);
        // The url and preview arguments replace the bean's play_url and are added last as
        // previewTime; the other fields keep their input order.
        assertEquals("{\"need_pay\":1,\"p_id\":\"12-0\",\"play_url\":\"u1\",\"act_id\":\"7\",\"previewTime\":\"5\"}",
                JsonConverter.playUrlInfoToJson(info, "u1", "5"));
    }

    @Test
    public void productJsonRules() {
        ProductInfos infos = JSON.parseObject("{\"data\":[{\"p_name\":\"M\",\"p_real_price\":1,\"p_orig_price\":2,"
                + "\"pay_url\":\"u\",\"order_no\":\"o\"}]}", ProductInfos.class);
        String one = "{\"p_name\":\"M\",\"p_real_price\":1,\"p_orig_price\":2,\"pay_url\":\"u\",\"order_no\":\"o\"}";
        // The list form is a JSON array of the single-item form, but an empty list gives an empty
        // string, not [].
        assertEquals("[" + one + "]", JsonConverter.productInfosToJson(infos.getData()));
        assertEquals(one, JsonConverter.productInfoToJson(infos.getData().get(0)));
        assertEquals("", JsonConverter.productInfosToJson(new ArrayList<ProductInfos.DataBean>()));

        ProductsInfo ordered = JSON.parseObject("{\"products\":[{\"p_name\":\"A\",\"start_time\":1,\"end_time\":2},"
                + "{\"p_name\":\"B\"}]}", ProductsInfo.class);
        // Only the first product is written, start_time and end_time become p_startTime and
        // p_endTime, and the second argument is added as sysDate, 9 here; null products give an
        // empty string.
        assertEquals("{\"p_name\":\"A\",\"p_startTime\":1,\"p_endTime\":2,\"sysDate\":9}", JsonConverter.orderProductsToJson(ordered, 9));
        ordered.setProducts(null);
        assertEquals("", JsonConverter.orderProductsToJson(ordered, 9));
    }

    @Test
    public void holderFindsTheFirstChannelWithTheId() {
        LiveInfoHolder holder = LiveInfoHolder.getInstance();
        holder.setLiveInfo(JSON.parseObject(LIVE, LiveInfo.class));
        // Id 7 is in both categories; the first match wins, p1 and One rather than p3 and Dup, and
        // an unknown id gives "".
        assertEquals("p1", holder.getPlayUrl("7"));
        assertEquals("One", holder.getChannelName("7"));
        assertEquals("", holder.getPlayUrl("9"));
        assertEquals("", holder.getChannelName("9"));
        holder.setLiveInfo(JSON.parseObject("{\"data\":[]}", LiveInfo.class));
        // An empty data list gives null for a name, while a LiveInfo without data, a category
        // without children and a null LiveInfo all give "".
        assertNull(holder.getChannelName("7"));
        LiveInfo bare = JSON.parseObject("{\"status\":0}", LiveInfo.class);
        holder.setLiveInfo(bare);
        assertEquals("", holder.getPlayUrl("7"));
        // Missing data is written as an empty array, and a category without children gets an empty
        // children array and no assort_name key, since its text is absent.
        assertEquals("{\"data\":[]}", JsonConverter.channelsToJson(bare));
        LiveInfo noChildren = JSON.parseObject("{\"data\":[{\"al_id\":\"1\"}]}", LiveInfo.class);
        holder.setLiveInfo(noChildren);
        assertEquals("", holder.getPlayUrl("7") + holder.getChannelName("7"));
        assertEquals("{\"data\":[{\"assort_id\":\"1\",\"children\":[]}]}", JsonConverter.channelsToJson(noChildren));
        holder.setLiveInfo(null);
        assertEquals("", holder.getChannelName("7"));
    }

    @Test
    public void parserReadsCategoriesAndFindsChannels() {
        ChannelListResponse list = parser.parseCategories(JsonConverter.channelsToJson(JSON.parseObject(LIVE, LiveInfo.class)));
        assertEquals("0", list.getMessage());
        // Names match after trimming, so "Film " finds index 1; an unknown name gives 0, not -1.
        assertEquals(1, parser.indexOfCategory("Film ", list.getCategories()));
        assertEquals(0, parser.indexOfCategory("Sport", list.getCategories()));
        List<Channel> news = list.getCategories().get(0).getChannels();
        // indexOfChannel matches the tv_no: "002" is channel 8.
        assertEquals("8", news.get(parser.indexOfChannel("002", news)).getChannelId());
        // Lookups by tv_no find 003 in the second category and its channel Dup; a null number
        // finds nothing.
        assertEquals(1, parser.indexOfCategoryByChannel("003", list.getCategories()));
        assertEquals("Dup", parser.findChannelBySequence("003", list.getCategories()).getName());
        assertNull(parser.findChannelBySequence(null, list.getCategories()));
        // Empty text, JSON without data and a category without children all give empty lists
        // rather than null.
        assertEquals(Collections.emptyList(), parser.parseCategories("").getCategories());
        assertEquals(Collections.emptyList(), parser.parseCategories("{}").getCategories());
        List<Category> bare = parser.parseCategories("{\"data\":[{\"assort_name\":\"A\"}]}").getCategories();
        assertEquals(Collections.emptyList(), bare.get(0).getChannels());
    }
}
