package com.google.android.gms.appindexing;

public final class R
{

    public static final class attr
    {

        public static final int circleCrop = 0x7f0100b2;
        public static final int imageAspectRatio = 0x7f0100b1;
        public static final int imageAspectRatioAdjust = 0x7f0100b0;
    }


    public static final class color
    {

        public static final int common_action_bar_splitter = 0x7f090022;
        public static final int common_signin_btn_dark_text_default = 0x7f090023;
        public static final int common_signin_btn_dark_text_disabled = 0x7f090024;
        public static final int common_signin_btn_dark_text_focused = 0x7f090025;
        public static final int common_signin_btn_dark_text_pressed = 0x7f090026;
        public static final int common_signin_btn_default_background = 0x7f090027;
        public static final int common_signin_btn_light_text_default = 0x7f090028;
        public static final int common_signin_btn_light_text_disabled = 0x7f090029;
        public static final int common_signin_btn_light_text_focused = 0x7f09002a;
        public static final int common_signin_btn_light_text_pressed = 0x7f09002b;
        public static final int common_signin_btn_text_dark = 0x7f090072;
        public static final int common_signin_btn_text_light = 0x7f090073;
    }


    public static final class drawable
    {

        public static final int common_full_open_on_phone = 0x7f020066;
        public static final int common_ic_googleplayservices = 0x7f020067;
    }


    public static final class id
    {

        public static final int adjust_height = 0x7f0b0021;
        public static final int adjust_width = 0x7f0b0022;
        public static final int none = 0x7f0b0013;
        public static final int normal = 0x7f0b000f;
        public static final int wrap_content = 0x7f0b0018;
    }


    public static final class integer
    {

        public static final int google_play_services_version = 0x7f0c0004;
    }


    public static final class raw
    {
    }


    public static final class string
    {

        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0d0018;
        public static final int auth_google_play_services_client_google_display_name = 0x7f0d0019;
        public static final int common_android_wear_notification_needs_update_text = 0x7f0d0030;
        public static final int common_android_wear_update_text = 0x7f0d0031;
        public static final int common_android_wear_update_title = 0x7f0d0032;
        public static final int common_google_play_services_api_unavailable_text = 0x7f0d0033;
        public static final int common_google_play_services_enable_button = 0x7f0d0034;
        public static final int common_google_play_services_enable_text = 0x7f0d0035;
        public static final int common_google_play_services_enable_title = 0x7f0d0036;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f0d0037;
        public static final int common_google_play_services_install_button = 0x7f0d0038;
        public static final int common_google_play_services_install_text_phone = 0x7f0d0039;
        public static final int common_google_play_services_install_text_tablet = 0x7f0d003a;
        public static final int common_google_play_services_install_title = 0x7f0d003b;
        public static final int common_google_play_services_invalid_account_text = 0x7f0d003c;
        public static final int common_google_play_services_invalid_account_title = 0x7f0d003d;
        public static final int common_google_play_services_needs_enabling_title = 0x7f0d003e;
        public static final int common_google_play_services_network_error_text = 0x7f0d003f;
        public static final int common_google_play_services_network_error_title = 0x7f0d0040;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f0d0041;
        public static final int common_google_play_services_notification_ticker = 0x7f0d0042;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f0d0043;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f0d0044;
        public static final int common_google_play_services_unknown_issue = 0x7f0d0045;
        public static final int common_google_play_services_unsupported_text = 0x7f0d0046;
        public static final int common_google_play_services_unsupported_title = 0x7f0d0047;
        public static final int common_google_play_services_update_button = 0x7f0d0048;
        public static final int common_google_play_services_update_text = 0x7f0d0049;
        public static final int common_google_play_services_update_title = 0x7f0d004a;
        public static final int common_google_play_services_updating_text = 0x7f0d004b;
        public static final int common_google_play_services_updating_title = 0x7f0d004c;
        public static final int common_open_on_phone = 0x7f0d004d;
    }


    public static final class style
    {
    }


    public static final class styleable
    {

        public static final int LoadingImageView[] = {
            0x7f0100b0, 0x7f0100b1, 0x7f0100b2
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }

}
