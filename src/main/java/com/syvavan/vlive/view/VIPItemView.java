/*
 * Displays one membership offer as a vertical block: a real price, an original price with a line
 * through it, and a product name. initViews builds the three text views inside a fixed-size
 * content block at the smaller default sizes. resizeLayout replaces their layout params with
 * larger ones and uses bigger text. The setters fill in the text, setSelectOne copies both prices
 * from a PriceInfo at once, and all sizes pass through ScreenAdapter scaling.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavan.vlive.util.ScreenAdapter;

public class VIPItemView extends LinearLayout {

    /**
     * Kept in fields so that resizeLayout can swap them for larger ones.
     */
    private LinearLayout.LayoutParams rootParams, priceParams, origParams, nameParams, coverParams;
    private Context context;
    private TextView cPriceView;
    private TextView oPriceView;
    private TextView pNameView;

    private LinearLayout contentLayout;

    public VIPItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VIPItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VIPItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The root is 900 scaled units wide and fills the parent's height.
        rootParams = new LinearLayout.LayoutParams(scaleWidth(900), LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(rootParams);
        setGravity(Gravity.LEFT);
        setOrientation(VERTICAL);
        contentLayout = new LinearLayout(context);
        // The content block starts at 160 by 174 scaled units; resizeLayout widens it to the full
        // width and makes it 197 high.
        coverParams = new LayoutParams(scaleWidth(160), scaleHeight(174));
        contentLayout.setLayoutParams(coverParams);
        contentLayout.setOrientation(VERTICAL);
        addView(contentLayout);
        //实际价格
        cPriceView = new TextView(context);
        priceParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(44));
        priceParams.topMargin = scaleHeight(28);
        cPriceView.setGravity(Gravity.LEFT);
        cPriceView.setLayoutParams(priceParams);
        cPriceView.setTextSize(scaleTextSize(28));
        cPriceView.setTextColor(Color.parseColor("#563914"));
        contentLayout.addView(cPriceView);
        //原始价格
        oPriceView = new TextView(context);
        origParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(22));
        origParams.topMargin = scaleWidth(20);
        origParams.leftMargin = scaleWidth(20);
        oPriceView.setLayoutParams(origParams);
        oPriceView.setGravity(Gravity.LEFT);
        oPriceView.setTextSize(scaleTextSize(20));
        // Draws a line through the original price.
        oPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oPriceView.setTextColor(Color.parseColor("#dcdcdc"));
        contentLayout.addView(oPriceView);
        //会员名称
        pNameView = new TextView(context);
        nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(28));
        pNameView.setLayoutParams(nameParams);
        // Set after setLayoutParams, but nameParams is the same object the view holds, so the
        // margin still applies at the next layout.
        nameParams.topMargin = scaleHeight(30);
        pNameView.setGravity(Gravity.LEFT);
        pNameView.setTextSize(scaleTextSize(20));
        pNameView.setTextColor(Color.parseColor("#75470A"));
        contentLayout.addView(pNameView);
    }

    public void setVip_CPrice(String vip_cPrice) {
        // Also turns the real price white, replacing the brown set in initViews.
        cPriceView.setTextColor(Color.WHITE);
        cPriceView.setText("惊爆价:" + vip_cPrice);
    }

    public void setVip_OPrice(String vip_oPrice) {
        // Html.fromHtml renders the price in the same light grey as the view's text colour and
        // ends it with a line break.
        oPriceView.setText(Html.fromHtml("原价：<font color=\"#dcdcdc\">" + vip_oPrice + "</font><br>"));
    }

    public void setVip_PName(String vip_pName) {
        pNameView.setText(vip_pName);
    }

    /**
     * Switches to the larger sizes: price text from 28 to 40 and height from 44 to 56, original
     * price height from 22 to 27, and name text from 20 to 24 and height from 28 to 32, all in
     * scaled units. Calling it again gives the same result.
     */
    public void resizeLayout() {
        coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(197));
        contentLayout.setLayoutParams(coverParams);

        //实际价格
        cPriceView.setTextSize(scaleTextSize(40));
        priceParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(56));
        cPriceView.setLayoutParams(priceParams);
        // As with nameParams, the margin is set on the object that is already attached, so it
        // applies at the next layout.
        priceParams.topMargin = scaleHeight(28);

        //原始价格
        oPriceView.setTextSize(scaleTextSize(20));
        origParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(27));
        origParams.topMargin = scaleHeight(20);
        origParams.leftMargin = scaleWidth(20);
        oPriceView.setLayoutParams(origParams);

        //会员名称
        pNameView.setTextSize(scaleTextSize(24));
        nameParams = new LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(32));
        pNameView.setLayoutParams(nameParams);
        nameParams.topMargin = scaleHeight(30);

    }


    private int scaleWidth(int width) {
        return ScreenAdapter.getInstance().scaleWidth(width);
    }
    private int scaleHeight(int height) {
        return ScreenAdapter.getInstance().scaleHeight(height);
    }

    private int scaleTextSize(int size) {
        return ScreenAdapter.getInstance().scaleTextSize(size);
    }

    /**
     * Expects a non-null PriceInfo, whose real and original prices replace whatever this item
     * showed before.
     */
    public void setSelectOne(PriceInfo priceInfo) {
        Log.e("qkmin","getprice"+priceInfo.getOrigPrice()+"---"+priceInfo.getRealPrice());
        setVip_CPrice(priceInfo.getRealPrice());
        setVip_OPrice(priceInfo.getOrigPrice());
    }

}
