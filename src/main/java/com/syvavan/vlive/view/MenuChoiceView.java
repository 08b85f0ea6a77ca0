/*
 * Builds a settings overlay for a TV player: a row of five top-level items, with a panel below
 * that shows either an HTML info text or a two-button selector. Each key press rebuilds the whole
 * view tree. The handler clears it with removeAllViews, and buildMenu regenerates it from the
 * shared state selectedIndex and inSubMenu plus the option index passed in, so handlers update
 * that state before calling it. While the user browses, the auto-start and picture-ratio choices
 * are held in pendingOption; they are written to Preferences only on confirm, and the ratio choice
 * also resizes the player's video view. show fills the info texts and requests ordered products;
 * each handled key restarts the base-class timer, whose timeout notifies the FinishListener.
 */
package com.syvavan.vlive.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavan.tv.data.LiveManager2;
import com.syvavan.tv.OnLiveOrderProductsListener;
import com.syvavan.tv.model.bean.ProductBean;
import com.syvavan.tv.model.bean.ProductsInfo;
import com.syvavan.tv.utils.LogUtil;
import com.syvavan.vlive.AppResources;
import com.syvavan.vlive.model.config.AppConfig;
import com.syvavan.vlive.contract.FinishListener;
import com.syvavan.vlive.util.DateUtil;
import com.syvavan.vlive.util.Logger;
import com.syvavan.tv.utils.DeviceInfo;
import com.syvavan.vlive.util.Preferences;
import com.syvavan.vlive.util.ScreenAdapter;
import com.syvavan.vlive.util.SettingsHelper;
import com.syvavan.vlive.view.base.TimerRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys it does not handle are forwarded to the PlayerView given at construction.
 */
public class MenuChoiceView extends TimerRelativeLayout {

    /**
     * May stay null, so onTimeout checks it before notifying.
     */
    private FinishListener listener = null;
    private int pendingOption = 0; //当前一级菜单项的二级菜单的选择项索引，0表示第一项，1表示第二项
    /**
     * Index into menuItems of the highlighted top item. onKeyDown keeps it in 0..4 by stopping at
     * 0 on left and wrapping from 4 back to 0 on right; show resets it to 2.
     */
    private int selectedIndex = 0;

    String[] menuItems = {   //一级菜单列表
            "开机启动","画面比例","客服信息","订购信息","用户信息"
    };
    String[] switchOptions = {   //二级菜单的开关
            "开启","关闭"
    };
    String[] ratioOptions = {   //二级菜单的比例
            "4:3","16:9"
    };
    /**
     * Default text for the order item; replaced when productsInfo holds a product and the order
     * item is built, and never reset afterwards.
     */
    String orderText = "您尚未订购服务";
    /**
     * HTML text for the service item, rebuilt by buildServiceInfo on each show and empty before
     * that.
     */
    String serviceInfo = "";
    /**
     * Initial user-info text built at construction; show replaces it with one that also carries
     * the version and a stored IP.
     */
    String infoText = "<font color='#fffab0'>渠道ID：</font>"+ AppConfig.getInstance().getChannelId()
            + " ;&nbsp&nbsp&nbsp<font color='#fffab0'>IP地址：</font>"+ DeviceInfo.getIpAddress()
            + " ;&nbsp&nbsp&nbsp<font color='#fffab0'>MAC地址：</font>"+ LiveManager2.getInstance().getMacAddress();
    private PlayerView player = null ;
    /**
     * Assigned only by the ordered-products callback in show, so it stays null until a response
     * with code 7 has been parsed.
     */
    private ProductsInfo productsInfo = null;
    LinearLayout menuList;
    LinearLayout bottomPanel;
    RelativeLayout infoContainer;
    private Context context;
    /**
     * True while left/right move between the two selector buttons instead of the top items;
     * buildMenu and buildSelector read it to decide whether arrows are drawn.
     */
    private boolean inSubMenu = false;
    private boolean flagT = false;
    private int autoStartIndex; //标识开机启动，0是开机启动，1是关闭开机启动
    private int ratioIndex; //标识画面比例状态，0表示4:3,1表示16:9

    public MenuChoiceView(Context context, PlayerView player) {
        super(context);
        this.context = context;
        // The stored autostart flag is the reverse of the option index: "0" (off, also the
        // default) maps to index 1, the right button, and any other number maps to index 0. A
        // non-numeric stored value makes parseInt throw.
        if (Integer.parseInt(Preferences.getInstance().getString("autostart", "0")) == 0)
            this.autoStartIndex = 1;
        else
            this.autoStartIndex = 0;
        // useRatio stores the option index directly, defaulting to 1 (16:9).
        this.ratioIndex = Integer.parseInt(Preferences.getInstance().getString("useRatio", "1"));
        // The first build has selectedIndex 0, so it shows the auto-start selector with the stored
        // choice highlighted; buildMenu does not read player, which is assigned afterwards.
        buildMenu(this.autoStartIndex);
        this.player = player;
    }
    //计时结束时通知监听者
    @Override
    protected void onTimeout() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void setMenuChoiceListener(FinishListener listener) {
        this.listener = listener;
    }
    /**
     * Builds the top row and the lower panel for selectedIndex. index chooses the highlighted
     * selector button (1 is right, any other value left) and is ignored for info panels. Each path
     * adds infoContainer again, so callers clear the old views first.
     */
    private void buildMenu(int index) {
        LayoutInflater inflater = LayoutInflater.from(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        // infoContainer holds the inflated top row and is pinned to the parent bottom at a scaled
        // height of 110.
        infoContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, scaleWidth(110));
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        infoContainer.setLayoutParams(containerParams);
        infoContainer.setId(90000);

        View menuItem = inflater.inflate(AppResources.LayoutIds.menu_left_info, null);
        LinearLayout.LayoutParams menuInfoLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        menuInfoLayoutParams.bottomMargin = scaleWidth(25);
        infoContainer.addView(menuItem, menuInfoLayoutParams);
        menuList = (LinearLayout) menuItem.findViewById(AppResources.IdIds.left);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        menuList.setLayoutParams(linearLayoutParams);
        // Only the item at selectedIndex gets the larger white text and background. Outside the
        // sub menu it also gets the arrow drawable above its text, marking that up opens a choice.
        for (int i = 0; i < menuItems.length; i++) {
            TextView text = new TextView(context);
            LogUtil.debug("index ="+this.selectedIndex);
            if (i == this.selectedIndex) {
                // A negative padding pulls the arrow 50 pixels toward the text.
                text.setCompoundDrawablePadding(-50);
                text.setId(90001);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        0, LayoutParams.MATCH_PARENT, 1f);

                text.setLayoutParams(textParams);
                text.setTextSize(scaleTextSize(28));
                text.setTextColor(Color.WHITE);
                text.setBackgroundResource(AppResources.DrawableIds.cs_menu_3);
                if (!inSubMenu) {
                        Drawable drawableBottom = getResources().getDrawable(AppResources.DrawableIds.menu_info_arrow);
                        drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
                        text.setCompoundDrawables(null, drawableBottom, null, null);
                } else {
                    text.setCompoundDrawables(null,null,null,null);
                }
            } else {
                text.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                text.setTextSize(scaleTextSize(24));
                text.setTextColor(Color.parseColor("#ccffffff"));
                text.setCompoundDrawables(null, null, null, null);
            }
            text.setText(menuItems[i]);
            text.setGravity(Gravity.CENTER);
            menuList.addView(text);
        }
        // With selectedIndex in 0..4, selectedIndex+2 runs 2..6 and picks the panel: 0→2
        // auto-start selector, 1→3 ratio selector, 2→4 service info, 3→5 order info, 4→6 user
        // info, matching the order of menuItems.
        if (selectedIndex + 2 == 0 ||selectedIndex + 2 == 5){
            // Only the first product is shown, with its end time formatted as a date-time string.
            if (productsInfo != null&&productsInfo.getProducts().size()!=0){
                List<ProductBean> products = productsInfo.getProducts();
                ProductBean productBean = products.get(0);
                orderText = "<font color='#fffab0'>您订购的产品名称：</font>"
                        +productBean.getP_name()
                        +" ;&nbsp&nbsp&nbsp<font color='#fffab0'>有效期至：</font>"
                        +DateUtil.formatTime(productBean.getEnd_time(),"yyyy-MM-dd HH:mm:ss");
            }
                bottomPanel = buildInfoPanel(orderText);
        } else if (selectedIndex+2 == 1 || selectedIndex+2 == 6) {
            bottomPanel = buildInfoPanel(infoText);
        } else if (selectedIndex+2 == 2 || selectedIndex+2 == 7 || selectedIndex+2 ==-3) {
            //选择器自行添加到布局中，直接返回
            bottomPanel = buildSelector(switchOptions, index);
            return;
        } else if (selectedIndex+2 == 3 || selectedIndex+2 == -2) {
            bottomPanel = buildSelector(ratioOptions, index);
            return;
        } else if (selectedIndex+2 == 4 || selectedIndex+2 == -1) {
            bottomPanel = buildInfoPanel(serviceInfo);
        }
        // Info panels sit at the parent top with the same scaled height of 110; infoContainer is
        // added before the panel.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, scaleWidth(110));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(infoContainer);
        bottomPanel.setBackgroundResource(AppResources.DrawableIds.cs_menu_3);
        this.addView(bottomPanel, bottomParams);
    }

    @SuppressLint("RtlHardcoded")
    private LinearLayout buildSelector(String[] options, int index) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams bottomPanelLayout = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, scaleWidth(110));
        View menuItem = inflater.inflate(AppResources.LayoutIds.menu_left_info_select, null);
        ImageView arrowLeftView =  (ImageView)menuItem.findViewById(AppResources.IdIds.id_arrow);
        ImageView arrowRightView =  (ImageView)menuItem.findViewById(AppResources.IdIds.id_arrow2);
        Button leftView =  (Button)menuItem.findViewById(AppResources.IdIds.id_btn);
        Button rightView =  (Button)menuItem.findViewById(AppResources.IdIds.id_btn2);
        leftView.setText(options[0]);
        rightView.setText(options[1]);
        leftView.setTextSize(scaleTextSize(28));
        rightView.setTextSize(scaleTextSize(28));
        if (index == 1) {
            leftView.setBackgroundColor(Color.TRANSPARENT);
            leftView.setTextColor(Color.WHITE);
            // The "zbc" flavor uses its own highlight drawable; every other flavor uses the
            // default one.
            if(SettingsHelper.getFlavor(this.context).equalsIgnoreCase("zbc"))
                rightView.setBackgroundResource(AppResources.DrawableIds.foces_selected_zbc);
            else rightView.setBackgroundResource(AppResources.DrawableIds.foces_selected);
            rightView.setTextColor(Color.parseColor("#F8E81C"));
            if (inSubMenu){
                arrowLeftView.setVisibility(View.INVISIBLE);
                arrowRightView.setVisibility(View.VISIBLE);
            }else {
                arrowLeftView.setVisibility(View.INVISIBLE);
                arrowRightView.setVisibility(View.INVISIBLE);
            }
        } else {
            if(SettingsHelper.getFlavor(this.context).equalsIgnoreCase("zbc"))
                leftView.setBackgroundResource(AppResources.DrawableIds.foces_selected_zbc);
            else  leftView.setBackgroundResource(AppResources.DrawableIds.foces_selected);
            leftView.setTextColor(Color.parseColor("#F8E81C"));
            rightView.setBackgroundColor(Color.TRANSPARENT);
            rightView.setTextColor(Color.WHITE);
            if (inSubMenu){
                arrowRightView.setVisibility(View.INVISIBLE);
                arrowLeftView.setVisibility(View.VISIBLE);
            } else {
                arrowLeftView.setVisibility(View.INVISIBLE);
                arrowRightView.setVisibility(View.INVISIBLE);
            }
        }
        this.addView(infoContainer);
        this.addView(menuItem, bottomPanelLayout);
        return null;
    }

    @SuppressLint("RtlHardcoded")
    private LinearLayout buildInfoPanel(String info) {
        LinearLayout indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        TextView indicatorLabel = new TextView(context);
        indicatorLabel.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, scaleWidth(110)));
        indicatorLabel.setText(Html.fromHtml(info));
        indicatorLabel.setGravity(Gravity.CENTER);
        indicatorLabel.setTextSize(scaleTextSize(28));
        indicatorLabel.setTextColor(Color.WHITE);
        indicator.addView(indicatorLabel);
        return indicator;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every handled key restarts the timer, so the menu stays open while in use; only keys in
        // the default branch return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (selectedIndex == 0) { //光标在开机启动菜单按向上键，出现二级菜单
                    this.removeAllViews();
                    inSubMenu = true;
                    // Seeding pendingOption with the stored index makes left/right start from the
                    // current setting.
                    this.pendingOption = autoStartIndex;
                    buildMenu(autoStartIndex);
                    this.postInvalidate();
                }
                else if (selectedIndex == 1) {  //光标在画面比例菜单按向上键，出现二级菜单
                    this.removeAllViews();
                    inSubMenu = true;
                    this.pendingOption = ratioIndex;
                    buildMenu(ratioIndex);
                    this.postInvalidate();
                }
                stopTimer();
                startTimer();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if(selectedIndex == 0 || selectedIndex == 1) { //只有开机启动和画面比例有二级菜单，按向下键回到一级菜单
                    inSubMenu = false;
                    this.removeAllViews();
                    // Rebuilds with pendingOption, so the last browsed choice stays highlighted
                    // even though it is saved only on confirm.
                    buildMenu(pendingOption);
                    this.postInvalidate();
                }
                stopTimer();
                startTimer();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (inSubMenu) { //在二级菜单下选中左边按钮
                    this.removeAllViews();
                    // Left always means option 0 (on, or 4:3) in whichever selector is open.
                    this.pendingOption = 0;
                    buildMenu(pendingOption);
                    this.postInvalidate();
                } else if (selectedIndex != 0) { //一级菜单光标左移，第一项时不再移动
                    selectedIndex--;
                    this.removeAllViews();
                    // Items 0 and 1 are the selectors and need their stored index; buildMenu
                    // ignores the value for items 2 to 4, so ratioIndex matters here only for item
                    // 1.
                    if (selectedIndex == 0)
                        buildMenu(autoStartIndex);
                    else
                        buildMenu(ratioIndex);
                    this.postInvalidate();
                }
                stopTimer();
                startTimer();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (inSubMenu) { //在二级菜单下选中右边按钮
                    this.removeAllViews();
                    this.pendingOption = 1;
                    buildMenu(pendingOption);
                    this.postInvalidate();
                } else { //一级菜单光标右移，最后一项之后回到第一项
                    selectedIndex++;
                    // Wraps after the fifth item: pressing right from index 4 goes to 0.
                    if (selectedIndex == 5)
                        selectedIndex = 0;
                    this.removeAllViews();
                    if (selectedIndex == 0)
                        buildMenu(autoStartIndex);
                    else
                        buildMenu(ratioIndex);
                    this.postInvalidate();
                }
                stopTimer();
                startTimer();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The item is identified by its displayed title, read back from the row that
                // buildMenu last placed in menuList.
                TextView title = (TextView) menuList.getChildAt(selectedIndex);
                String menuTitle = title.getText().toString();
                Logger.info("---------------"+menuTitle);
                if (menuTitle.equals(menuItems[0])) { //按确定键回到一级菜单，有两种情况打开开机启动和关开机启动，且修改值
                    // pendingOption is applied as it stands, whether or not the sub menu was
                    // opened. Option 0 turns auto-start on by storing "1", which the constructor
                    // later maps back to index 0.
                    if (pendingOption == 0) {
                        Preferences.getInstance().putString("autostart", "1") ;
                        autoStartIndex = 0;
                        LogUtil.info("devuser---Turn on start ");
                    } else if (pendingOption == 1) {
                        autoStartIndex = 1;
                        Preferences.getInstance().putString("autostart", "0") ;
                        LogUtil.info("devuser---Turn off start ");
                    }
                } else if (menuTitle.equals(menuItems[1])) { //按确定键回到一级菜单，有两种情况出现画面比例，且修改值
                    // Option 0 selects 4:3 and option 1 selects 16:9. The preference stores the
                    // index, and the player view is resized at once.
                    if (pendingOption == 0) {
                        ratioIndex = 0;
                        Preferences.getInstance().putString("useRatio", "0") ;
                        updateVideoLayout(true);
                    } else if (pendingOption == 1) {
                        ratioIndex = 1;
                        Preferences.getInstance().putString("useRatio", "1") ;
                        updateVideoLayout(false);
                    }
                }
                // The menu is rebuilt with the confirmed choice and then hidden.
                this.removeAllViews();
                buildMenu(pendingOption);//重新生成一级菜单
                this.postInvalidate();
                hide();
                stopTimer();
                startTimer();
                return true;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_ESCAPE:
                Logger.info("菜单页面返回键操作");
                hide();
                inSubMenu = false;
                stopTimer();
                startTimer();
                return true;
            default:
                // false lets the event keep travelling after the player has seen it.
                player.onKeyDown(keyCode, event);
                return false;
        }
    }
    /**
     * Resizes the player's media view, centred in its parent. For 4:3 the view keeps the full
     * screen height and derives the width: a height of 1080 gives 1080*4/3 = 1440. For 16:9 it
     * keeps the full width: a width of 1920 gives 1920*9/16 = 1080. Integer division drops any
     * fraction.
     */
    public void updateVideoLayout(boolean is43) {
        RelativeLayout.LayoutParams params;
        if (is43) {
            int videoViewHeight = ScreenAdapter.getInstance().getScreenHeight();
            int videoViewWidth = videoViewHeight * 4 / 3;
            params = new RelativeLayout.LayoutParams(videoViewWidth, videoViewHeight);

        } else {
            int videoViewWidth = ScreenAdapter.getInstance().getScreenWidth();
            int videoViewHeight = videoViewWidth * 9 / 16;
            params = new RelativeLayout.LayoutParams(videoViewWidth, videoViewHeight);

        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        player.getMironoMediaPlayer().setLayoutParams(params);
    }
    /**
     * Opens the menu on the service-info item. It refreshes the ratio index and the user-info and
     * service texts, rebuilds the view, makes it visible and focused, then requests ordered
     * products. The station arguments are not read. context must be an Activity, because its
     * preferences supply the IP.
     */
    public void show(String station, String preStation) {
        selectedIndex = 2;
        this.ratioIndex = Integer.parseInt(Preferences.getInstance().getString("useRatio", "1"));
        LogUtil.info("devuser--set index ==2   screems_flag"+ ratioIndex);
        String buildVersion = "V"+AppConfig.getInstance().getVersionName();
        // The IP comes from the Activity's private preference "stbip", falling back to the device
        // address when that key is absent.
        String ip = ((Activity)context).getPreferences(Context.MODE_PRIVATE).getString("stbip", DeviceInfo.getIpAddress());
        infoText = "<font color='#fffab0'>渠道ID：</font>"+ AppConfig.getInstance().getChannelId()
                + " ;&nbsp&nbsp&nbsp<font color='#fffab0'>IP地址：</font>"+ ip
                + " ;&nbsp&nbsp&nbsp<font color='#fffab0'>MAC地址：</font>"+ LiveManager2.getInstance().getMacAddress()
                + " ;&nbsp&nbsp&nbsp<font color='#fffab0'>版本号：</font>"+ buildVersion;
        buildServiceInfo();
        // selectedIndex was just set to 2, so selectedIndex+2 is 4 and neither of these branches
        // matches. The last branch runs, clearing inSubMenu and rebuilding with pendingOption.
        if(selectedIndex+2 == 1 || selectedIndex+2 == 6) {
            this.removeAllViews();
            buildMenu(Integer.parseInt(Preferences.getInstance().getString("useRatio", "1")));
            this.postInvalidate();
        } else if(selectedIndex+2 == 2 || selectedIndex+2 == 7 || selectedIndex+2 ==-3) {
            this.removeAllViews();
            if (Integer.parseInt(Preferences.getInstance().getString("autostart", "0")) == 0)
                this.pendingOption = 0;
            else
                this.pendingOption = 1;
            buildMenu(this.pendingOption);
            this.postInvalidate();
        } else {
            LogUtil.info("devuser--set index ==2 ");
            this.removeAllViews();
            inSubMenu = false;
            buildMenu(pendingOption);
            this.postInvalidate();
        }
        // Focus is requested only when the view was not already visible.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            this.requestFocus();
        }
        // The response arrives after the menu is built, so the order item reflects it only on a
        // later rebuild. Only status code 7 is parsed, into a one-product list that replaces
        // productsInfo; a JSON error leaves the previous value in place.
        LiveManager2.getInstance().getOrderedProducts(new OnLiveOrderProductsListener() {
            @Override
            public void onOrderProducts(int code, String json) {
                Logger.info("MenuChoiceView--getOrderProducts--status :"+code);
                if (code == 7){
                    Logger.info("MenuChoiceView--getOrderProducts--orderProducts :"+json);
                    try {
                        JSONObject orderJsonObj = new JSONObject(json);
                        ProductBean product = new ProductBean();
                        product.setP_name(orderJsonObj.optString("p_name"));
                        product.setStart_time(orderJsonObj.optLong("p_startTime"));
                        product.setEnd_time(orderJsonObj.optLong("p_endTime"));

                        ArrayList<ProductBean> products = new ArrayList<ProductBean>();
                        products.add(product);
                        productsInfo = new ProductsInfo();
                        productsInfo.setProducts(products);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Joins the three non-empty contact fields from AppConfig in a fixed order, putting the
     * separator only between entries. If only the second and third are set, the result is the
     * second label and value, the separator, then the third; if none are set, it stays empty.
     */
    private void buildServiceInfo() {
        serviceInfo ="";
        if (!TextUtils.isEmpty(AppConfig.getInstance().getServiceQq())) {
            serviceInfo = "<font color='#fffab0'>客服QQ：</font>"+AppConfig.getInstance().getServiceQq();
        }
        if (!TextUtils.isEmpty(AppConfig.getInstance().getServiceWechat())) {
            if (TextUtils.isEmpty(serviceInfo)) {
                serviceInfo = "<font color='#fffab0'>客服微信：</font>"+AppConfig.getInstance().getServiceWechat();
            } else {
                serviceInfo = serviceInfo +" ;&nbsp&nbsp&nbsp<font color='#fffab0'>客服微信：</font>"+AppConfig.getInstance().getServiceWechat();
            }
        }
        if (!TextUtils.isEmpty(AppConfig.getInstance().getServicePhone())) {
            if (TextUtils.isEmpty(serviceInfo)) {
                serviceInfo = "<font color='#fffab0'>客服电话：</font>"+AppConfig.getInstance().getServicePhone();
            } else {
                serviceInfo = serviceInfo +" ;&nbsp&nbsp&nbsp<font color='#fffab0'>客服电话：</font>"+AppConfig.getInstance().getServicePhone();
            }
        }
    }
    /**
     * Does nothing when already hidden. Otherwise it leaves the sub menu, hides the view with GONE
     * so it takes no space, and stops the timer.
     */
    public void hide(){
        if(this.getVisibility() == View.VISIBLE)
        {
            inSubMenu = false;
            this.setVisibility(View.GONE);
            stopTimer();
        }
    }
    /**
     * Design-size lengths go through ScreenAdapter so the layout follows the screen size.
     */
    protected int scaleWidth(int sourceLen){
        return ScreenAdapter.getInstance().scaleSize(sourceLen);
    }

    protected int scaleTextSize(int size){
        return ScreenAdapter.getInstance().scaleTextSize(size);
    }

}
