/*
 * Collects the app resource ids that the player uses into six nested holders, one per resource
 * kind: drawables, colors, strings, layouts, view ids and styles. Each field copies the R field of
 * the same name, so player code reads these holders instead of R. A resource renamed or removed in
 * the app must be changed here too, or this class no longer compiles.
 */
package com.syvavan.vlive;

import com.syvavan.tv.R;

/**
 * The player's resource ids, grouped by kind, so the player code does not name the app's R.
 */
public class AppResources {

    /**
     * Each name matches its R.drawable name one to one. Pairs such as channle_focus and
     * channle_focus_zbc are separate drawables, and the code that reads them picks one.
     */
    public static class DrawableIds {
        public static final int arrow_down = R.drawable.arrow_down;
        public static final int buffer_bg = R.drawable.buffer_bg;
        public static final int channle_focus = R.drawable.channle_focus;
        public static final int channle_focus_zbc = R.drawable.channle_focus_zbc;
        public static final int cs_left_arrow = R.drawable.cs_left_arrow;
        public static final int cs_menu_3 = R.drawable.cs_menu_3;
        public static final int cs_right_arrow = R.drawable.cs_right_arrow;
        public static final int cs_up_arrow = R.drawable.cs_up_arrow;
        public static final int foces_selected = R.drawable.foces_selected;
        public static final int foces_selected_zbc = R.drawable.foces_selected_zbc;
        public static final int menu_info_arrow = R.drawable.menu_info_arrow;
        public static final int pay_foot = R.drawable.pay_foot;
        public static final int playing = R.drawable.playing;
        public static final int playing_indicator = R.drawable.playing_indicator;
        public static final int progress_wait = R.drawable.progress_wait;
        public static final int warn = R.drawable.warn;
    }

    /**
     * These are resource ids, not ARGB values: callers must resolve them through Resources before
     * painting.
     */
    public static class ColorIds {
        public static final int white = R.color.white;
        public static final int color_FFE64A = R.color.color_FFE64A;
        public static final int color_525ADC = R.color.color_525ADC;
        public static final int exit_button_unfocus = R.color.exit_button_unfocus;
    }

    /**
     * String resource ids, to be resolved with getString on a Context.
     */
    public static class StringIds {
        public static final int none_program = R.string.none_program;
        public static final int date = R.string.date;
        public static final int vip_title = R.string.vip_title;
        public static final int hit = R.string.hit;
        public static final int wx_play = R.string.wx_play;
        public static final int please_switch = R.string.please_switch;
    }

    public static class LayoutIds {
        public static final int menu_left_info = R.layout.menu_left_info;
        public static final int menu_left_info_select = R.layout.menu_left_info_select;
        public static final int layout_viewpager = R.layout.layout_viewpager;
    }

    /**
     * View ids, for findViewById on inflated layouts.
     */
    public static class IdIds {
        public static final int left = R.id.left;
        public static final int id_arrow = R.id.id_arrow;
        public static final int id_arrow2 = R.id.id_arrow2;
        public static final int id_btn = R.id.id_btn;
        public static final int id_btn2 = R.id.id_btn2;
        public static final int id_vp = R.id.id_vp;
    }

    /**
     * A style resource id, of the kind a Dialog constructor takes as its theme.
     */
    public static class StyleIds {
        public static final int MyDialog = R.style.MyDialog;
    }
}
