/*
 * Calls LiveManager2's jobs directly against an ApiServer on port 18090 and checks each listener's
 * result code and JSON. Each test starts a fresh server, inits the manager with a Robolectric
 * activity and copies the app's CDN type into TvConfig; most jobs are called after login, and play
 * URLs and play reports after the channel list. await runs the main looper's pending tasks every
 * 20 ms until a Got holds a code. Success codes are per job: 1 login, 2 channels, 3 programs, 4
 * play URL, 5 products, 6 paid, 7 ordered products, 8 poster, 9 update; failures also have a code
 * per job.
 */
package com.syvavan.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvavan.stub.ApiServer;
import com.syvavan.tv.OnLiveAuthListener;
import com.syvavan.tv.OnLiveChannelsListener;
import com.syvavan.tv.OnLiveOrderProductsListener;
import com.syvavan.tv.OnLivePayListener;
import com.syvavan.tv.OnLivePlayUrlListener;
import com.syvavan.tv.OnLiveProgramsListener;
import com.syvavan.tv.PosterListener;
import com.syvavan.tv.config.TvConfig;
import com.syvavan.tv.utils.DateUtils;
import com.syvavan.tv.utils.PrefsStore;
import com.syvavan.vlive.model.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * The live SDK's jobs as the app calls them, against the API stand-in on 127.0.0.1:18090.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveManager2Test {
    /**
     * Shared instance, so init in setUp runs on the same object in every test.
     */
    private final LiveManager2 live = LiveManager2.getInstance();
    private ApiServer server;

    /** Every listener of the SDK: the last code and JSON it was given. */
    static class Got implements OnLiveAuthListener, OnLiveChannelsListener, OnLiveProgramsListener,
            OnLivePlayUrlListener, OnLivePayListener, OnLiveOrderProductsListener, PosterListener {
        /**
         * Null until a callback comes; await tests it for null, so a reused Got is set back to
         * null first.
         */
        Integer code;
        String json;

        /**
         * Callbacks that carry only a code store a null json.
         */
        public void onResultCode(int code) { onResult(code, null); }
        public void onChannelsResult(int code, String json) { onResult(code, json); }
        public void onPrograms(int code, String json) { onResult(code, json); }
        public void onPlayUrl(int code, String json) { onResult(code, json); }
        public void onProduct(int code, String json) { onResult(code, json); }
        public void onPayResult(int code) { onResult(code, null); }
        public void onOrderProducts(int code, String json) { onResult(code, json); }
        public void onResult(int code, String json) { this.code = code; this.json = json; }
    }

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        server.start(18090);
        live.init(Robolectric.buildActivity(Activity.class).setup().get());
        // The CDN type is taken from the app's AppConfig and set in TvConfig before any job runs.
        TvConfig.getInstance().setCdnType(AppConfig.getInstance().getCdnType());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Counts real time, not the looper clock, since the server answers over real sockets: it
        // sleeps 20 ms between runs of the main looper's tasks and fails once 10 s have passed.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Got await(Got got) throws InterruptedException {
        await(() -> got.code != null);
        return got;
    }

    /**
     * Returns only the code; 1 is success.
     */
    private int login() throws InterruptedException {
        Got got = new Got();
        live.login(got);
        return await(got).code;
    }

    private Got channels() throws InterruptedException {
        Got got = new Got();
        live.getChannels(got);
        return await(got);
    }

    private JSONObject playUrl(String channelId) throws InterruptedException {
        Got got = new Got();
        live.getPlayUrl(channelId, got);
        // 4 is the play URL success code; the JSON is parsed so fields can be checked.
        assertEquals(4, (int) await(got).code);
        return JSON.parseObject(got.json);
    }

    /**
     * The account name login keeps in PrefsStore, "" when there is none.
     */
    private static String saved() {
        return PrefsStore.getInstance().getString("userName", "");
    }

    @Test
    public void firstLoginCreatesAndSavesAnAccountTheNextReusesIt() throws Exception {
        // The first login finds no saved name and stores a new one; the second must reuse it
        // unchanged.
        assertEquals(1, login());
        String userName = saved();
        assertNotEquals("", userName);
        assertEquals(1, login());
        assertEquals(userName, saved());
    }

    @Test
    public void refusedLoginClearsTheAccountAndRetriesOnce() throws Exception {
        PrefsStore.getInstance().putString("userName", "gone");
        PrefsStore.getInstance().putString("pwd", "gone");
        // An account the server refuses is replaced by a new one, and login still ends with 1.
        assertEquals(1, login());
        assertNotEquals("gone", saved());

        // Refusal 1002 clears the saved name and is passed on as the code; refusal 1 gives 3004
        // instead.
        server.failLogin(1002);
        assertEquals(1002, login());
        assertEquals("", saved());
        server.failLogin(1);
        assertEquals(3004, login());
    }

    @Test
    public void channelsAreListedByCategory() throws Exception {
        login();
        Got got = channels();
        // 2 is the channels code; the first channel of the first category is checked as id, tv_no
        // and name joined with /.
        assertEquals(2, (int) got.code);
        JSONObject first = JSON.parseObject(got.json).getJSONArray("data").getJSONObject(0);
        assertEquals("央视", first.getString("assort_name"));
        JSONObject channel = first.getJSONArray("children").getJSONObject(0);
        assertEquals("101/001/CCTV-1 综合", channel.getString("channel_id") + "/" + channel.getString("tv_no")
                + "/" + channel.getString("channel_name"));

        server.setChannelsEmpty(true);
        // An empty list still gives {"data":[]}, not an empty string.
        assertEquals("{\"data\":[]}", channels().json);
    }

    @Test
    public void programsHaveNamesAndStartTimes() throws Exception {
        login();
        Got got = new Got();
        live.getPrograms("101", got);
        // 3 is the programs code; the first program is expected at 06:00:00 today in local time,
        // formatted with the same pattern.
        assertEquals(3, (int) await(got).code);
        Calendar six = Calendar.getInstance();
        six.set(Calendar.HOUR_OF_DAY, 6);
        six.set(Calendar.MINUTE, 0);
        six.set(Calendar.SECOND, 0);
        JSONObject first = JSON.parseArray(got.json).getJSONObject(0);
        assertEquals("朝闻天下", first.getString("program_name"));
        assertEquals(DateUtils.formatDate(six.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"), first.getString("startTime"));
    }

    @Test
    public void playUrlIsDecryptedToTheChannelsStream() throws Exception {
        // Expirce "2" comes back as the paid channel's previewTime.
        server.setExpirce("2");
        login();
        channels();
        // The free channel 101 gets need_pay 0 and channel 301 gets need_pay 1 with package 12-0;
        // both play_url values are stream addresses on the local server.
        JSONObject free = playUrl("101");
        assertEquals("http://127.0.0.1:18090/live/cctv1.m3u8", free.getString("play_url"));
        assertEquals(0, free.getIntValue("need_pay"));
        assertEquals("101", free.getString("act_id"));
        JSONObject paid = playUrl("301");
        assertEquals("http://127.0.0.1:18090/live/movie.m3u8", paid.getString("play_url"));
        assertEquals(1, paid.getIntValue("need_pay"));
        assertEquals("12-0", paid.getString("p_id"));
        assertEquals("2", paid.getString("previewTime"));
    }

    @Test
    public void posterNamesItsImage() throws Exception {
        login();
        Got got = new Got();
        live.getPoster("1", "1920*1080", got);
        // 8 is the poster code; pic_url is an array whose first entry is the image address.
        assertEquals(8, (int) await(got).code);
        assertEquals("http://127.0.0.1:18090/img/exit", JSON.parseObject(got.json).getJSONArray("pic_url").getString(0));
    }

    @Test
    public void productsOfAPackageAndTheirPayResult() throws Exception {
        login();
        Got one = new Got();
        live.queryOrder("12-0", one);
        // queryOrder answers one product with its order number, and pollPayment answers the
        // package's product list, both with code 5; the second product costs 12000.
        assertEquals(5, (int) await(one).code);
        assertEquals("精品包月", JSON.parseObject(one.json).getString("p_name"));
        assertEquals("ORD1201", JSON.parseObject(one.json).getString("order_no"));

        Got list = new Got();
        live.pollPayment("12-0", list);
        assertEquals(5, (int) await(list).code);
        assertEquals(12000, JSON.parseArray(list.json).getJSONObject(1).getIntValue("p_real_price"));

        // checkPayResult answers on the listener last given to pollPayment: 1 while unpaid, 6 once
        // the order is marked paid. code is reset before each wait so the old 5 isn't taken.
        live.checkPayResult("ORD1201");
        list.code = null;
        assertEquals(1, (int) await(list).code);
        server.setPaid("ORD1201");
        live.checkPayResult("ORD1201");
        list.code = null;
        assertEquals(6, (int) await(list).code);
    }

    @Test
    public void orderedProductsListThePaidOne() throws Exception {
        server.setPaid("ORD1202");
        login();
        Got got = new Got();
        live.getOrderedProducts(got);
        // 7 is the ordered products code; the paid package spans 365 days in milliseconds.
        assertEquals(7, (int) await(got).code);
        JSONObject ordered = JSON.parseObject(got.json);
        assertEquals("精品包年", ordered.getString("p_name"));
        assertEquals(365 * 86400000L, ordered.getLongValue("p_endTime") - ordered.getLongValue("p_startTime"));
    }

    @Test
    public void updateInfoCarriesTheNewestVersion() throws Exception {
        server.setVersionCode(2);
        login();
        Got got = new Got();
        // checkUpdate takes a two-argument callback, met here by got::onResult; version 2 on the
        // server comes back as version_code along with the apk address.
        live.checkUpdate(got::onResult);
        assertEquals(9, (int) await(got).code);
        assertEquals(2, JSON.parseObject(got.json).getIntValue("version_code"));
        assertEquals("http://127.0.0.1:18090/apk/live.apk", JSON.parseObject(got.json).getString("apk_url"));
    }

    @Test
    public void onlyPlaysOverSixtySecondsAreReported() throws Exception {
        login();
        channels();
        long now = System.currentTimeMillis();
        // Plays of 30 s and 61 s; only the longer is sent. The 200 ms sleep after the first report
        // leaves time for a second one to arrive before counting.
        live.reportPlay("101", "101", now - 30000);
        live.reportPlay("102", "102", now - 61000);
        await(() -> server.reports().size() > 0);
        Thread.sleep(200);
        assertEquals(1, server.reports().size());
        JSONObject report = server.reports().get(0);
        // The fourth path segment holds the channel id, and the body names the channel from the
        // loaded list, which is why channels() runs first.
        assertEquals("102", report.getJSONArray("path").getString(3));
        assertEquals("CCTV-5 体育", report.getJSONObject("body").getString("act_name"));
        assertTrue(report.getJSONObject("body").getLongValue("play_time") >= 61000);
    }

    @Test
    public void errorIsReported() throws Exception {
        login();
        // The event code is sent as the body's content.
        live.reportEvent("3010");
        await(() -> server.errorReports().size() > 0);
        assertEquals("3010", server.errorReports().get(0).getJSONObject("body").getString("content"));
    }

    @Test
    public void releaseEndsTheSession() throws Exception {
        login();
        live.releaseResource();
        // Loops while channels still answer 2, up to 50 tries, so the session may end after a
        // delay; then 3016 is expected.
        for (int i = 0; i < 50 && channels().code == 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(3016, (int) channels().code);
    }

    @Test
    public void cancelledRequestsAnswerNothing() throws Exception {
        login();
        channels();
        Got got = new Got();
        live.getPlayUrl("101", got);
        // Cancelled right after the request; after 300 ms and a drained main looper no callback
        // may have come.
        live.cancelRequests();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got.code);
    }

    @Test
    public void serverDownGivesEachCallsFailureCode() throws Exception {
        login();
        // With the server stopped after login, each job gives its own failure code, and a new
        // login gives 3001.
        server.stop();
        Got got = new Got();
        live.getChannels(got);
        assertEquals(3008, (int) await(got).code);
        live.getPlayUrl("101", got = new Got());
        assertEquals(3010, (int) await(got).code);
        live.getPrograms("101", got = new Got());
        assertEquals(-3, (int) await(got).code);
        live.queryOrder("12-0", got = new Got());
        assertEquals(3014, (int) await(got).code);
        // The pay check answers on got, the listener of the last queryOrder.
        live.checkPayResult("ORD1201");
        got.code = null;
        assertEquals(3019, (int) await(got).code);
        live.getOrderedProducts(got = new Got());
        assertEquals(-7, (int) await(got).code);
        live.getPoster("0", "1920*1080", got = new Got());
        assertEquals(-8, (int) await(got).code);
        live.checkUpdate((got = new Got())::onResult);
        assertEquals(-9, (int) await(got).code);
        assertEquals(3001, login());
    }

    @Test
    public void withoutBaseUrlsCallsFailAtOnce() throws Exception {
        // With the server down before any login, these calls answer inside the call itself, so
        // their codes are read without await.
        server.stop();
        assertEquals(3001, login());
        Got got = new Got();
        live.getChannels(got);
        assertEquals(3008, (int) got.code);
        live.getPlayUrl("101", got);
        assertEquals(3010, (int) got.code);
        live.pollPayment("12-0", got);
        assertEquals(3014, (int) got.code);
        live.getPoster("0", "1920*1080", got);
        assertEquals(-8, (int) got.code);
    }
}
