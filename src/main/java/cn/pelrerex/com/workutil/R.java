package cn.pelrerex.com.workutil;

public final class R {

    public static final class anim {
        public static final int activity_slide_in_left = 2131034122;
        public static final int activity_slide_in_right = 2131034123;
        public static final int activity_slide_out_left = 2131034124;
        public static final int activity_slide_out_right = 2131034125;
        public static final int anim_dialog_hide = 2131034128;
        public static final int anim_dialog_show = 2131034129;
        public static final int push_bottom_in = 2131034132;
        public static final int push_bottom_out = 2131034133;
        public static final int push_left_in = 2131034134;
        public static final int push_left_out = 2131034135;
        public static final int reverse_anim = 2131034136;
        public static final int rotating = 2131034137;
    }

    public static final class attr {
        public static final int border_inside_color = 2130772226;
        public static final int border_outside_color = 2130772225;
        public static final int border_thickness = 2130772227;
        public static final int dividerThickness = 2130772143;
        public static final int dividerWidth = 2130772139;
        public static final int grid_divider = 2130772184;
        public static final int grid_vertical = 2130772185;
        public static final int num_columns = 2130772183;
    }

    public static final class color {
        public static final int black = 2131296267;
        public static final int black_hyaline = 2131296268;
        public static final int translucent_shielding_layer = 2131296341;
        public static final int transparent = 2131296342;
        public static final int txt_color = 2131296343;
        public static final int txt_title_dsc = 2131296344;
        public static final int white = 2131296358;
        public static final int white_hyaline = 2131296359;
    }

    public static final class drawable {
        public static final int allview_load_failed = 2130837579;
        public static final int allview_load_succeed = 2130837580;
        public static final int allview_loading = 2130837581;
        public static final int allview_pull_icon_big = 2130837582;
        public static final int allview_pullup_icon_big = 2130837583;
        public static final int allview_refresh_failed = 2130837584;
        public static final int allview_refresh_succeed = 2130837585;
        public static final int allview_refreshing = 2130837586;
        public static final int icon_refresh = 2130837668;
        public static final int progress_bg = 2130837707;
        public static final int progress_circle_shape = 2130837708;
        public static final int round_select = 2130837709;
        public static final int round_unselect = 2130837710;
        public static final int ssdk_oks_ptr_ptr = 2130837713;
        public static final int white_round = 2130837840;
        public static final int wheel_bg = 2130837838;
        public static final int wheel_val = 2130837839;
    }

    public static final class id {
        public static final int content_view = 2131427487;
        public static final int head_lastUpdatedTextView = 2131427565;
        public static final int head_view = 2131427474;
        public static final int imageCountView_pager = 2131427490;
        public static final int imageView_ads_icon = 2131427611;
        public static final int listView_pull = 2131427507;
        public static final int loading_icon = 2131427471;
        public static final int loadmore_view = 2131427469;
        public static final int loadstate_iv = 2131427473;
        public static final int loadstate_tv = 2131427472;
        public static final int ll_tip = 2131427562;
        public static final int mivideo_headergv = 2131427505;
        public static final int pop_layout = 2131427532;
        public static final int progressBar1 = 2131427459;
        public static final int pull_icon = 2131427475;
        public static final int pull_refresh_view = 2131427504;
        public static final int pull_to_load_image = 2131427559;
        public static final int pull_to_load_progress = 2131427558;
        public static final int pull_to_load_text = 2131427560;
        public static final int pull_to_refresh_header = 2131427557;
        public static final int pull_to_refresh_image = 2131427563;
        public static final int pull_to_refresh_progress = 2131427561;
        public static final int pull_to_refresh_text = 2131427564;
        public static final int pullup_icon = 2131427470;
        public static final int refresh_view = 2131427486;
        public static final int refreshing_icon = 2131427476;
        public static final int relate_loading = 2131427488;
        public static final int state_iv = 2131427478;
        public static final int state_tv = 2131427477;
        public static final int textView_title = 2131427516;
        public static final int tv_nodata = 2131427506;
        public static final int viewpager_ads = 2131427489;
    }

    public static final class layout {
        public static final int allview_load_more = 2130968608;
        public static final int allview_refresh_head = 2130968609;
        public static final int cutom_refresh_item = 2130968614;
        public static final int first_loading = 2130968615;
        public static final int item_gridrefresh = 2130968621;
        public static final int item_refresh = 2130968622;
        public static final int loading_item = 2130968626;
        public static final int refresh_footer = 2130968647;
        public static final int refresh_header = 2130968648;
        public static final int test = 2130968654;
        public static final int viewpager_item = 2130968667;
    }

    public static final class string {
        public static final int list_view_no_data = 2131558508;
        public static final int load_fail = 2131558509;
        public static final int load_succeed = 2131558510;
        public static final int loading = 2131558511;
        public static final int pull_to_refresh = 2131558525;
        public static final int pull_to_refresh_footer_pull_label = 2131558526;
        public static final int pull_to_refresh_footer_refreshing_label = 2131558527;
        public static final int pull_to_refresh_footer_release_label = 2131558528;
        public static final int pull_to_refresh_pull_label = 2131558529;
        public static final int pull_to_refresh_refreshing_label = 2131558530;
        public static final int pull_to_refresh_release_label = 2131558531;
        public static final int pullup_to_load = 2131558533;
        public static final int refresh_fail = 2131558534;
        public static final int refresh_succeed = 2131558535;
        public static final int refreshing = 2131558536;
        public static final int release_to_load = 2131558537;
        public static final int release_to_refresh = 2131558538;
    }

    public static final class style {
        public static final int AnimBottom = 2131623939;
        public static final int Animation_RightInRightOutActivity = 2131623942;
        public static final int PopupAnimation = 2131624096;
        public static final int RightInRightOutAnim = 2131624097;
        public static final int mProgress_circle = 2131624269;
    }

    public static final class styleable {
        public static final int HorizontalListView_android_divider = 1;
        public static final int HorizontalListView_android_fadingEdgeLength = 0;
        public static final int HorizontalListView_android_requiresFadingEdge = 2;
        public static final int HorizontalListView_dividerWidth = 3;
        public static final int LinearListView_android_entries = 0;
        public static final int LinearListView_dividerThickness = 1;
        public static final int SuperGridView_grid_divider = 1;
        public static final int SuperGridView_grid_vertical = 2;
        public static final int SuperGridView_num_columns = 0;
        public static final int[] HorizontalListView = {16842976, 16843049, 16843685, R.attr.dividerWidth};
        public static final int[] LinearListView = {16842930, R.attr.dividerThickness};
        public static final int[] SuperGridView = {R.attr.num_columns, R.attr.grid_divider, R.attr.grid_vertical};
        public static final int roundedimageview_border_outside_color = 0;
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_thickness = 2;
        public static final int[] roundedimageview = {R.attr.border_outside_color, R.attr.border_inside_color, R.attr.border_thickness};
    }

    public static final class xml {
        public static final int third_party_config = 2131099648;
    }
}
