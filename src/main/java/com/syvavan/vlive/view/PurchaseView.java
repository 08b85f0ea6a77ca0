/*
 * Builds a full-screen purchase screen for a TV remote: a background, a trial banner, a pager of
 * product cards, a row of price items, a title and hint lines. setProducts fills everything from a
 * product list, loading one card per pay URL and storing names and prices by index. The left and
 * right keys then move vipItemIndex through the products, and each move updates the pager page,
 * the card scaling, the "(n/total)" label and the prices shown in the first price item. Other keys
 * are passed on to the PlayerView, and reset hides the screen and returns to the first product.
 */
package com.syvavan.vlive.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavan.tv.utils.LogUtil;
import com.syvavan.tv.model.bean.ProductInfo;
import com.syvavan.vlive.AppResources;
import com.syvavan.vlive.util.BitmapUtil;
import com.syvavan.vlive.util.Logger;
import com.syvavan.vlive.util.PriceFormatter;
import com.syvavan.vlive.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class PurchaseView extends RelativeLayout {

    private static final String TAG = PurchaseView.class.getSimpleName();
    private Context context;
    private ImageView backgroundImage;
    private TextView trialText;
    private ArrayList<String> payUrls;
    private TextView channelTitle;
    /**
     * One price item per product, rebuilt by initVipItems whenever the product count changes.
     */
    private VIPItemView[] vipItemViews;
    private LinearLayout vipItemsContainer;
    private ViewPager viewPager;
    private CardPagerAdapter adapter;

    /**
     * Length of vipItemViews; when it is 0, the left and right keys do nothing.
     */
    private int vipItemCount = 0;

    /**
     * Zero-based index of the selected product, kept between 0 and vipItemCount - 1 by onKeyDown.
     */
    private int vipItemIndex = 0;
    private String[] productNames = new String[10];
    /**
     * Shared by all instances; setProducts sets it to the size of the latest list, and it is the
     * total shown in the "(n/total)" label.
     */
    private static int productCount = 10;
    private TextView priceTitle;
    /**
     * The "(n/total)" suffix appended to the price title and the hint, with n counted from 1.
     */
    private String indexLabel = "";
    /**
     * Real and original prices per product, read by index whenever the selection moves.
     */
    ArrayList<PriceInfo> prices = new ArrayList<PriceInfo>();
    private PlayerView playerView;
    private TextView hintText;

    public PurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets context and playerView and builds the children; the two
     * attribute-set constructors only call super.
     */
    @SuppressWarnings("deprecation")
    public PurchaseView(Context context, PlayerView playerView) {
        super(context);
        this.context = context;
        this.playerView = playerView;
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        backgroundImage=new ImageView(context);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundImage.setImageResource(AppResources.DrawableIds.pay_foot);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(backgroundImage,lp);
         trialText=new TextView(context);
         // All sizes and margins are passed through ScreenAdapter scaling rather than used as raw
         // pixels.
         LayoutParams trailLayoutParams = new LayoutParams(scaleWidth(200),scaleHeight(47));
        trialText.setLayoutParams(trailLayoutParams);
        trialText.setGravity(Gravity.CENTER);
        trialText.setTextSize(scaleTextSize(20));
         trialText.setTextColor(android.graphics.Color.WHITE);
        trailLayoutParams.topMargin = scaleHeight(13);
        trailLayoutParams.leftMargin = scaleWidth(40);
        trialText.setBackgroundColor(getResources().getColor(AppResources.ColorIds.color_525ADC));
        addView(trialText);
        // Items are created for the default count of 10 before any product is known; setProducts
        // replaces them with one item per product.
        initVipItems(productCount);
        initViewPager();

        channelTitle=new TextView(context);
        channelTitle.setText("");
        channelTitle.setTextSize(scaleTextSize(25));
        channelTitle.setPadding(100,100,0,0);
        addView(channelTitle);
         priceTitle=new TextView(getContext());
        RelativeLayout.LayoutParams priceLp=new RelativeLayout.LayoutParams(scaleWidth(380),scaleHeight(65));
        priceLp.topMargin=scaleHeight(282);
        priceLp.leftMargin=scaleWidth(685);
        // indexLabel is still empty at this point, so the title first shows only the vip_title
        // string.
        priceTitle.setText(context.getString(AppResources.StringIds.vip_title)+indexLabel);
        priceTitle.setTextColor(Color.WHITE);
        priceTitle.setTextSize(scaleTextSize(28));
        priceTitle.setSingleLine();
        priceTitle.setLayoutParams(priceLp);
        priceTitle.setGravity(Gravity.CENTER);
        addView(priceTitle);

        TextView hitText=new TextView(context);
        RelativeLayout.LayoutParams pointLp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,scaleHeight(287));
        pointLp.topMargin=scaleHeight(600);
        hitText.setLayoutParams(pointLp);
        hitText.setText(AppResources.StringIds.hit);
        hitText.setGravity(Gravity.CENTER);
        Spannable wordtoSpan = new SpannableString(hitText.getText());
        // Colours the first five characters of the hit text yellow; the string must have at least
        // five characters for this span.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hitText.setText(wordtoSpan);
        hitText.setTextSize(scaleTextSize(22));
        addView(hitText);

        hintText=new TextView(context);
        RelativeLayout.LayoutParams hintLp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,scaleHeight(287));
        hintLp.topMargin=scaleHeight(550);
        hintLp.leftMargin=scaleWidth(170);
        hintText.setTextSize(scaleTextSize(25));
        // Both lines start with two full-width spaces as an indent; the same string is rebuilt
        // with indexLabel appended whenever the selection changes.
        hintText.setText("　　"+context.getString(AppResources.StringIds.wx_play)+"\n"+context.getString(AppResources.StringIds.please_switch));
        hintText.setLayoutParams(hintLp);
        addView(hintText);
    }

    private void initViewPager() {
        // Inflated without a parent, so its layout params are set in code below before it is
        // added.
        View vpContainer = LayoutInflater.from(context).inflate(AppResources.LayoutIds.layout_viewpager,null);
        LayoutParams params=new LayoutParams(scaleWidth(575),scaleHeight(325));
        params.topMargin=scaleHeight(218);
        vpContainer.setLayoutParams(params);
        addView(vpContainer);
        viewPager = (ViewPager) vpContainer.findViewById(AppResources.IdIds.id_vp);
        viewPager.setPadding(scaleWidth(120), 0, scaleWidth(120), 0);
        // The adapter is attached to the pager later, in loadCard, once it holds cards.
        adapter = new CardPagerAdapter();
    }

    private void initVipItems(int count) {
        this.vipItemCount=count;
        vipItemsContainer=new LinearLayout(context);
        LayoutParams vpContainerlayoutParams=new LayoutParams(scaleWidth(787),scaleHeight(267));
        vipItemsContainer.setPadding(scaleWidth(15),0,scaleWidth(15),0);
        vpContainerlayoutParams.topMargin=scaleHeight(370);
        vpContainerlayoutParams.leftMargin=scaleWidth(760);

        vipItemsContainer.setOrientation(LinearLayout.HORIZONTAL);
        vipItemsContainer.setLayoutParams(vpContainerlayoutParams);
        // vipItemIndex must be below count here, because the item at that index is enlarged right
        // after the loop.
        vipItemViews=new VIPItemView[vipItemCount];

        for(int index=0;index<vipItemCount;index++){
             vipItemViews[index]=new VIPItemView(context);

            vipItemsContainer.addView(vipItemViews[index]);
        }
        android.util.Log.e("##qkmin", "vipItemViews" + vipItemViews.length + "vip_item_index---" + vipItemIndex+"--------count--------"+count);
        vipItemViews[vipItemIndex].resizeLayout();
        addView(vipItemsContainer);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Logger.debug(TAG + " onKeyDown--" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.debug(TAG + " onKeyDown--KEYCODE_DPAD_LEFT-vip_item_ccount:" + vipItemCount + ",,vip_item_index:" + vipItemIndex);
                if (vipItemCount > 0) {
                    if (vipItemIndex > 0) {
                        LogUtil.log("qkmin---index " + vipItemIndex);
                        // Built before the decrement: from index 2 the label reads "(2/total)",
                        // which is the 1-based position of the new index 1.
                        indexLabel = "(" + vipItemIndex  + "/" +  productCount+ ")";
                        vipItemViews[--vipItemIndex].resizeLayout();
                        priceTitle.setText(productNames[vipItemIndex] + indexLabel);
                        // Only the first item view is reused to show the selected product's
                        // prices, so prices must hold an entry for every index.
                        vipItemViews[0].setSelectOne(prices.get(vipItemIndex));
                        hintText.setText("　　"+context.getString(AppResources.StringIds.wx_play)+"\n"+context.getString(AppResources.StringIds.please_switch)+indexLabel);
                    } else {
                        vipItemIndex = 0;
                    }
                    // Also runs at the edges, so the pager page and the scaling are applied again
                    // even when the index did not change.
                    viewPager.setCurrentItem(vipItemIndex);
                    setSelectAnimation(vipItemIndex);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.debug(TAG + " onKeyDown--KEYCODE_DPAD_RIGHT-vip_item_ccount:" + vipItemCount + ",,vip_item_index:" + vipItemIndex);
                if (vipItemCount > 0) {
                    if (vipItemIndex < vipItemCount - 1) {
                        vipItemViews[++ vipItemIndex].resizeLayout();
                        // After the increment, index + 1 is the 1-based position; for example,
                        // moving from index 0 to 1 gives the label "(2/total)".
                        int index = vipItemIndex + 1;
                        LogUtil.log("qkmin---index " + index);
                        indexLabel = "(" + index  + "/" +  productCount+ ")";
                        priceTitle.setText(productNames[vipItemIndex] + indexLabel);
                        hintText.setText("　　"+context.getString(AppResources.StringIds.wx_play)+"\n"+context.getString(AppResources.StringIds.please_switch)+indexLabel);
                        vipItemViews[0].setSelectOne(prices.get(vipItemIndex));
                    } else {
                        vipItemIndex = vipItemCount - 1;
                    }

                    viewPager.setCurrentItem(vipItemIndex);
                    setSelectAnimation(vipItemIndex);
                }
                break;
            default:
                // keys not handled here go to the player; report them as unhandled
                playerView.onKeyDown(keyCode,event);
                return false;
        }
        // Left and right are reported as handled even when nothing moved or the list is empty.
        return true;
    }
    /**
     * Animates the pager child at the given index to 1.2 scale and all other children back to 1.0.
     * It stops at the first missing child, so the children after it are left untouched.
     */
    private void setSelectAnimation(int index) {
        Logger.debug("setDefaultAnimation:" + index +  "VIP_ITEM_RCOUNT:" + vipItemCount);
        for (int i = 0; i < vipItemCount; i++) {
            View view = viewPager.getChildAt(i);
            if (view == null) {
                Logger.debug("setDefaultAnimation:view is null");
                return;
            }
            if (i == index) {
                Logger.debug("setDefaultAnimation i= vip:");
                view.animate().scaleY(1.2f);
                view.animate().scaleX(1.2f);
            } else {
                Logger.debug("setDefaultAnimation i != vip:");
                view.animate().scaleY(1.0f);
                view.animate().scaleX(1.0f);
            }
        }
    }
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Logger.debug(TAG + " onFocusChanged--gainFocus :" + gainFocus);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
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


    public void setBg(String backgroundUrl){
        // Falls back to the built-in pay_foot image if the URL cannot be loaded.
        Glide.with(context).load(backgroundUrl).error(AppResources.DrawableIds.pay_foot).into(backgroundImage);
    }
    /**
     * Rebuilds the price items for the new list, fills the cards, names and prices in list order,
     * and then shows the screen. It must run on a thread with a Looper, because it creates a
     * Handler.
     */
    public void setProducts(List<ProductInfo> productsList, String trailTime){
        removeView(vipItemsContainer);
        // initVipItems runs before productCount is updated, but it only uses the count passed to
        // it.
        initVipItems(productsList.size());
        productCount= productsList.size();
        payUrls = new ArrayList<String>();
        adapter.clear();
        for(int i=0;i<productsList.size();i++){
            ProductInfo productInfo=productsList.get(i);
            // If reading or formatting a product throws, its name and price entry are skipped, but
            // its pay URL is still collected and its card is still loaded, so there is still one
            // card per product.
            try {
                vipItemViews[i].setVip_CPrice(PriceFormatter.format(productInfo.getP_real_price()));
                vipItemViews[i].setVip_OPrice(PriceFormatter.format(productInfo.getP_orig_price()));
                productNames[i]=productInfo.getP_name();
                // Set on every pass but always points at the first product; for example, three
                // products give "(1/3)".
                indexLabel = "(1/" +  productsList.size() + ")";
                priceTitle.setText(productNames[0]+indexLabel);
                hintText.setText("　　"+context.getString(AppResources.StringIds.wx_play)+"\n"+context.getString(AppResources.StringIds.please_switch)+indexLabel);
                 PriceInfo priceInfo = new PriceInfo(PriceFormatter.format(productInfo.getP_real_price()), PriceFormatter.format(productInfo.getP_orig_price()));
                prices.add(i,priceInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }
            payUrls.add(productInfo.getPay_url());
            Logger.debug("initCardView");
            loadCard(payUrls.get(i));
        }
        // The trial banner is shown only when the trail time is non-empty and not "0"; otherwise
        // it is removed from the layout.
        if(!TextUtils.isEmpty(trailTime)&&!"0".equals(trailTime)){
            trialText.setText("试看"+trailTime+"分钟时间已到");
        }else{
            trialText.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        // Delayed 200 ms so the pager has time to create its page views, because
        // setSelectAnimation stops at any child that is not there yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectAnimation(0);
            }
        },200);
    }

    private void loadCard(String url) {
        // Requests the card image sized to 287 by 287 scaled units.
        Bitmap bitmap = BitmapUtil.loadBitmap(url, scaleWidth(287), scaleHeight(287));
        adapter.addCardItem(new BitmapHolder(bitmap));
        ShadowTransformer shadowTransformer = new ShadowTransformer(viewPager, adapter);
        shadowTransformer.setScaled(false);
        // Setting the adapter again after each added card lets the pager see the new card count.
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(false,shadowTransformer);
        // Keeps up to ten pages on each side of the current one alive, so setSelectAnimation can
        // reach their views through getChildAt.
        viewPager.setOffscreenPageLimit(10);

    }

    /**
     * Hides the screen and returns the selection to the first product; the price title then shows
     * the first product name with "(1/count)".
     */
    public void reset(){
        setVisibility(GONE);
        vipItemViews[0].resizeLayout();
        vipItemIndex=0;
        hintText.setText("　　"+context.getString(AppResources.StringIds.wx_play)+"\n"+context.getString(AppResources.StringIds.please_switch)+indexLabel);
        indexLabel = "(1/" +  vipItemCount+ ")";
        priceTitle.setText(productNames[vipItemIndex]+indexLabel);
    }

    public void setTextTitle(String titleText){
        Logger.debug("当前频道"+titleText);
        channelTitle.setText(titleText);

    }

    /**
     * Lets callers check whether setProducts has shown the screen or reset has hidden it.
     */
    public int currentVisibility(){
        return getVisibility();

    }
}
