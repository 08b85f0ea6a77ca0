/*
 * Drives live playback from a TV remote. Channel data arrives through setChannelData and
 * setKTData. play asks LiveManager2 for the current channel's play URL; the answer either starts
 * the VideoView or, for a channel that must be paid for, leads to the purchase overlay, at once or
 * after the preview minutes. While the overlay shows, a 3-second loop asks the server about each
 * product's order, and a paid result hides the overlay and runs play again. All timers share one
 * main-looper handler, and a channel switch clears every pending one.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvavan.tv.OnLivePayListener;
import com.syvavan.tv.OnLivePlayUrlListener;
import com.syvavan.tv.data.LiveManager2;
import com.syvavan.tv.model.bean.ProductInfo;
import com.syvavan.vlive.contract.FinishListener;
import com.syvavan.vlive.model.entity.Category;
import com.syvavan.vlive.model.entity.Channel;
import com.syvavan.vlive.model.entity.ChannelListResponse;
import com.syvavan.vlive.model.entity.ChannelParser;
import com.syvavan.vlive.model.message.ErrorMessageManager;
import com.syvavan.vlive.util.Logger;
import com.syvavan.vlive.util.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The live player: the video view with the buffering and error views, the channel list, the
 * purchase overlay and the menu above it. It holds the focus and so gets the remote's keys while
 * neither the menu nor the purchase overlay has them.
 */
public class PlayerView extends RelativeLayout {
    /**
     * The channel list hides after 5 s without a key; onUserAction and showList restart that
     * count.
     */
    private static final long LIST_HIDE_DELAY = 5000;
    private static final long PAY_POLL_PERIOD = 3000;

    /**
     * One handler serves the list timer, the payment loop and the preview timer, so
     * removeCallbacksAndMessages(null) cancels all three at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;
    private TVBufferView bufferView;
    private ErrorView errorView;
    private ChannelListView channelListView;
    private PurchaseView purchaseView;
    private MenuChoiceView menuView;

    private List<Category> categories = new ArrayList<Category>();
    /**
     * The categories' channels flattened in category order; playingIndex and the list view's
     * positions both index into this list.
     */
    private List<Channel> channels = new ArrayList<Channel>();
    /**
     * Index in channels of the channel playing or about to play; -1 before channel data.
     */
    private int playingIndex = -1;
    /**
     * The URL handed to the video view, or "" when stopped. startVideo skips a URL equal to it, so
     * the same stream is not restarted.
     */
    private String playingUrl = "";
    /**
     * The channel and start time of the play not yet reported; reportPlayEnded sends them once and
     * then clears the channel.
     */
    private Channel reportedChannel = null;
    private long playStartTime = 0;
    /**
     * The products last shown in the overlay; the payment loop checks the order number of each
     * one.
     */
    private List<ProductInfo> products = new ArrayList<ProductInfo>();

    private final Runnable hideList = new Runnable() {
        @Override
        public void run() {
            channelListView.setVisibility(GONE);
        }
    };

    private final Runnable pollPayResult = new Runnable() {
        @Override
        public void run() {
            for (ProductInfo product : products) {
                LiveManager2.getInstance().checkPayResult(product.getOrder_no());
            }
            // The loop posts itself again every 3 s and has no end of its own: only hidePurchase
            // or a handler-wide removal stops it.
            handler.postDelayed(this, PAY_POLL_PERIOD);
        }
    };

    public PlayerView(Context context) {
        super(context);
        // The view is focusable in touch mode too, so requestFocus succeeds and onKeyDown receives
        // the remote's keys.
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Children stack in the order they are added: the video at the bottom, then buffering,
        // error, purchase overlay, channel list, and the menu on top.
        videoView = new VideoView(context);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, videoParams);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The buffering view shows from startVideo until the stream is prepared.
                bufferView.setVisibility(GONE);
            }
        });

        bufferView = new TVBufferView(context);
        bufferView.setVisibility(GONE);
        addView(bufferView, centered());

        errorView = new ErrorView(context);
        errorView.hide();
        addView(errorView, centered());

        purchaseView = new PurchaseView(context, this);
        purchaseView.setVisibility(GONE);
        addView(purchaseView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        channelListView = new ChannelListView(context);
        channelListView.setBackgroundColor(0xCC101020);
        channelListView.setVisibility(GONE);
        addView(channelListView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        menuView = new MenuChoiceView(context, this);
        menuView.setVisibility(GONE);
        menuView.setMenuChoiceListener(new FinishListener() {
            @Override
            public void onFinish() {
                menuView.hide();
            }
        });
        addView(menuView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // A menu or overlay that hides leaves the window without focus: the player takes it back.
        getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus == null) {
                    requestFocus();
                }
            }
        });
    }

    private RelativeLayout.LayoutParams centered() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focus is taken on attach so that keys reach onKeyDown from the start.
        requestFocus();
    }

    public VideoView getMironoMediaPlayer() {
        return videoView;
    }

    /**
     * Fills the channel list. The channel numbered channelId (its tv_no) starts, else the first;
     * a channel already playing keeps playing when it is still in the list.
     */
    public void setChannelData(ChannelListResponse response, String channelId) {
        // The playing channel is read before setChannels replaces the list, because playingIndex
        // points into the old list.
        Channel playing = playingIndex >= 0 ? channels.get(playingIndex) : null;
        setChannels(response);
        // The match is by tvNo, not by object, since a new response holds new Channel objects.
        // This path returns early and leaves the list's playing mark as it was.
        if (playing != null && indexOf(playing) >= 0) {
            playingIndex = indexOf(playing);
            return;
        }
        // channelId is looked up as a sequence number across the categories; an empty id skips the
        // lookup, and the first channel starts.
        Channel start = TextUtils.isEmpty(channelId) ? null
                : ChannelParser.getInstance().findChannelBySequence(channelId, categories);
        playingIndex = start == null ? 0 : channels.indexOf(start);
        channelListView.setPlayingChannel(channels.get(playingIndex));
    }

    /**
     * New channel data after the date changed: the list is refreshed, playback goes on.
     */
    public void setKTData(ChannelListResponse response) {
        // Ignored until first channel data has set playingIndex.
        if (response == null || playingIndex < 0) {
            return;
        }
        Channel playing = channels.get(playingIndex);
        setChannels(response);
        // If the playing channel has left the new list, indexOf returns -1 and Math.max turns it
        // into 0, the first channel.
        playingIndex = Math.max(0, indexOf(playing));
    }

    private void setChannels(ChannelListResponse response) {
        categories = response.getCategories();
        channels = new ArrayList<Channel>();
        for (Category category : categories) {
            channels.addAll(category.getChannels());
        }
        channelListView.setChannelData(channels, categories, channels.size());
    }

    private int indexOf(Channel channel) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getTvNo().equals(channel.getTvNo())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Plays the current channel: its play URL is asked and, decrypted, handed to the video view.
     * The URL already in the video view is not started again.
     */
    public void play() {
        if (playingIndex < 0 || channels.isEmpty()) {
            return;
        }
        final Channel channel = channels.get(playingIndex);
        channelListView.setPlayingChannel(channel);
        errorView.hide();
        LiveManager2.getInstance().getPlayUrl(channel.getChannelId(), new OnLivePlayUrlListener() {
            @Override
            public void onPlayUrl(int code, String json) {
                // Any code other than 4 is shown as an ErrorMessageManager message, for example
                // the text for 3011 with the code appended.
                if (code != 4) {
                    showError(ErrorMessageManager.getInstance().getMessage(code + ""));
                    return;
                }
                JSONObject info = JSON.parseObject(json);
                // previewTime is read twice: as text for the overlay and as a whole number of
                // minutes for the timer.
                String previewTime = info.getString("previewTime");
                int previewMinutes = info.getIntValue("previewTime");
                boolean mustPay = info.getIntValue("need_pay") == 1;
                // A channel that must be paid for and has no preview minutes (0, negative or
                // missing) goes straight to the overlay and never starts the video.
                if (mustPay && previewMinutes <= 0) {
                    showPurchase(channel, info.getString("p_id"), previewTime);
                    return;
                }
                startVideo(channel, info.getString("play_url"));
                // With a preview, the video starts first and the overlay follows once the preview
                // ends; for example, previewTime 5 gives 5 * 60 * 1000 = 300000 ms. Only
                // playChannel or release cancels this timer.
                if (mustPay) {
                    final String productId = info.getString("p_id");
                    final String trialTime = previewTime;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showPurchase(channel, productId, trialTime);
                        }
                    }, previewMinutes * 60 * 1000L);
                }
            }
        });
    }

    private void startVideo(Channel channel, String url) {
        if (url.equals(playingUrl)) {
            return;
        }
        // The previous play, if any, is reported before its channel and start time are
        // overwritten.
        reportPlayEnded();
        reportedChannel = channel;
        playStartTime = System.currentTimeMillis();
        playingUrl = url;
        // The layout follows the saved useRatio setting, which counts as "1" when unset; only "0"
        // passes true.
        menuView.updateVideoLayout("0".equals(Preferences.getInstance().getString("useRatio", "1")));
        bufferView.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private void stopVideo() {
        reportPlayEnded();
        // Cleared so that a later startVideo with the same URL plays again instead of being
        // skipped.
        playingUrl = "";
        videoView.stopPlayback();
        bufferView.setVisibility(GONE);
    }

    private void reportPlayEnded() {
        if (reportedChannel != null) {
            LiveManager2.getInstance().reportPlay(reportedChannel.getChannelId(), reportedChannel.getChannelId(), playStartTime);
            // Cleared so that two stops in a row, or a stop followed by startVideo, report the
            // play only once.
            reportedChannel = null;
        }
    }

    /**
     * The preview is over or there is none: playback stops and the products of the channel's
     * package show; the overlay stays until the server says one of their orders is paid.
     */
    private void showPurchase(final Channel channel, String productId, final String trialTime) {
        // Playback stops before the products load, so the preview ends even if the product request
        // then fails.
        stopVideo();
        LiveManager2.getInstance().pollPayment(productId, new OnLivePayListener() {
            @Override
            public void onProduct(int code, String json) {
                // Any code other than 5 shows as an error instead of the product list.
                if (code != 5) {
                    showError(ErrorMessageManager.getInstance().getMessage(code + ""));
                    return;
                }
                products = JSON.parseArray(json, ProductInfo.class);
                purchaseView.setProducts(products, trialTime);
                purchaseView.setTextTitle(channel.getName());
                purchaseView.requestFocus();
                // Removing the loop first keeps a single payment loop even if products arrive more
                // than once.
                handler.removeCallbacks(pollPayResult);
                handler.postDelayed(pollPayResult, PAY_POLL_PERIOD);
            }

            @Override
            public void onPayResult(int code) {
                // Code 6 is acted on only while the overlay is visible, so results that arrive
                // after a channel switch are ignored.
                if (code == 6 && purchaseView.getVisibility() == VISIBLE) {
                    hidePurchase();
                    play();
                }
            }
        });
    }

    private void hidePurchase() {
        // Stops the payment loop and gives focus back to the player, so keys reach onKeyDown
        // again.
        handler.removeCallbacks(pollPayResult);
        purchaseView.reset();
        requestFocus();
    }

    public void showError(String msg) {
        // Buffering is hidden here, since a channel that failed never reaches onPrepared.
        bufferView.setVisibility(GONE);
        errorView.setTipInfo(msg);
    }

    /**
     * A key was pressed: the channel list stays up a while longer.
     */
    public void onUserAction() {
        // Only a visible list gets its 5 s count restarted; a hidden list stays hidden.
        if (channelListView.getVisibility() == VISIBLE) {
            handler.removeCallbacks(hideList);
            handler.postDelayed(hideList, LIST_HIDE_DELAY);
        }
    }

    /**
     * The network came back or went: a channel that failed is asked again.
     */
    public void onNetStateChanged() {
        // Only a channel whose error view shows is retried; play hides that view before asking for
        // the URL again.
        if (playingIndex >= 0 && errorView.getVisibility() == VISIBLE) {
            play();
        }
    }

    /**
     * Keys of the remote while the player has them; the menu and the purchase overlay hand on the
     * keys they don't use.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without channel data every key, Back included, goes on to the activity.
        if (channels.isEmpty()) {
            return false;
        }
        // Any key, handled or not, keeps a visible list up.
        onUserAction();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The menu opens only while no purchase overlay shows, but the key is consumed
                // either way.
                if (purchaseView.getVisibility() != VISIBLE) {
                    channelListView.setVisibility(GONE);
                    menuView.show(channels.get(playingIndex).getName(), "");
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The first press both opens the list at the playing channel and moves the
                // selection one step.
                if (channelListView.getVisibility() != VISIBLE) {
                    showList();
                }
                moveSelection(keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (channelListView.getVisibility() != VISIBLE) {
                    showList();
                } else {
                    handler.removeCallbacks(hideList);
                    channelListView.setVisibility(GONE);
                    int chosen = channelListView.currentChannelIndex;
                    // Confirming the playing channel does nothing unless the overlay shows; then
                    // the same channel is played again, which asks for its URL anew.
                    if (chosen != playingIndex || purchaseView.getVisibility() == VISIBLE) {
                        playChannel(chosen);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (channelListView.getVisibility() == VISIBLE) {
                    handler.removeCallbacks(hideList);
                    channelListView.setVisibility(GONE);
                    return true;
                }
                // Back with no list open goes on to the activity.
                return false;
            default:
                return false;
        }
    }

    private void showList() {
        channelListView.setVisibility(VISIBLE);
        // The list always opens at the playing channel, not at the last selection.
        channelListView.setChannelPosition(playingIndex, System.currentTimeMillis(), false);
        channelListView.setItemSelected(channelListView.currentViewIndex, true);
        handler.removeCallbacks(hideList);
        handler.postDelayed(hideList, LIST_HIDE_DELAY);
    }

    /**
     * Past the last channel the list goes on at the first, and before the first at the last.
     */
    private void moveSelection(boolean down) {
        int last = channels.size() - 1;
        // The selection wraps around: with 10 channels, last is 9, so Down at 9 goes to 0 and Up
        // at 0 goes to 9.
        if (down && channelListView.isAtEnd(last)) {
            channelListView.setChannelPosition(0, System.currentTimeMillis(), true);
            channelListView.setItemSelected(channelListView.currentViewIndex, true);
        } else if (!down && channelListView.isAtStart(0)) {
            channelListView.setChannelPosition(last, System.currentTimeMillis(), true);
            channelListView.setItemSelected(channelListView.currentViewIndex, true);
        } else if (down) {
            channelListView.selectNextChannel();
        } else {
            channelListView.selectPreviousChannel();
        }
    }

    private void playChannel(int index) {
        // Clears every timer, including the list timer, the payment loop and any pending preview
        // end, so the old channel's overlay cannot appear over the new one.
        handler.removeCallbacksAndMessages(null);
        if (purchaseView.getVisibility() == VISIBLE) {
            hidePurchase();
        }
        // Stopping first reports the old play and clears playingUrl, so play starts the new stream
        // even if its URL is the same.
        stopVideo();
        playingIndex = index;
        play();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        // Cleared so that a later play starts the stream again, even with the same URL.
        playingUrl = "";
        videoView.stopPlayback();
    }
}
