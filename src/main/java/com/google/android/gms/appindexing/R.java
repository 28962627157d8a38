package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772461;
        public static final int circleCrop = 2130772368;
        public static final int colorScheme = 2130772462;
        public static final int imageAspectRatio = 2130772367;
        public static final int imageAspectRatioAdjust = 2130772366;
        public static final int scopeUris = 2130772463;
    }

    public static final class color {
        public static final int common_plus_signin_btn_text_light_default = 2131493078;
        public static final int common_google_signin_btn_text_dark_default = 2131493065;
        public static final int common_plus_signin_btn_text_light_pressed = 2131493081;
        public static final int common_plus_signin_btn_text_light_disabled = 2131493079;
        public static final int common_plus_signin_btn_text_dark = 2131493311;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131493077;
        public static final int common_plus_signin_btn_text_dark_focused = 2131493076;
        public static final int common_google_signin_btn_text_light_disabled = 2131493070;
        public static final int common_google_signin_btn_text_dark_pressed = 2131493068;
        public static final int common_google_signin_btn_text_dark_disabled = 2131493066;
        public static final int common_google_signin_btn_text_light_default = 2131493069;
        public static final int common_google_signin_btn_text_light = 2131493310;
        public static final int common_plus_signin_btn_text_light = 2131493312;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131493075;
        public static final int common_google_signin_btn_text_light_focused = 2131493071;
        public static final int common_google_signin_btn_text_dark = 2131493309;
        public static final int common_google_signin_btn_text_dark_focused = 2131493067;
        public static final int common_plus_signin_btn_text_light_focused = 2131493080;
        public static final int common_google_signin_btn_text_light_pressed = 2131493072;
        public static final int common_action_bar_splitter = 2131493062;
        public static final int common_plus_signin_btn_text_dark_default = 2131493074;
    }

    public static final class drawable {
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837923;
        public static final int common_google_signin_btn_icon_light = 2130837924;
        public static final int common_google_signin_btn_text_light_pressed = 2130837938;
        public static final int common_google_signin_btn_text_dark = 2130837929;
        public static final int common_google_signin_btn_text_light_normal = 2130837937;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837930;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837925;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837946;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837959;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837956;
        public static final int common_plus_signin_btn_text_light_focused = 2130837957;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837947;
        public static final int common_google_signin_btn_text_dark_focused = 2130837931;
        public static final int common_google_signin_btn_icon_light_focused = 2130837926;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837948;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837941;
        public static final int common_google_signin_btn_text_light_disabled = 2130837935;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837949;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837942;
        public static final int common_full_open_on_phone = 2130837918;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837954;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837922;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837953;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837921;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837943;
        public static final int common_google_signin_btn_icon_dark = 2130837919;
        public static final int common_ic_googleplayservices = 2130837939;
        public static final int common_plus_signin_btn_text_light_normal = 2130837958;
        public static final int common_google_signin_btn_text_light = 2130837934;
        public static final int common_google_signin_btn_text_light_focused = 2130837936;
        public static final int common_google_signin_btn_icon_light_normal = 2130837927;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837920;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837928;
        public static final int common_plus_signin_btn_icon_dark = 2130837940;
        public static final int common_plus_signin_btn_icon_light = 2130837945;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837944;
        public static final int common_plus_signin_btn_text_dark = 2130837950;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837952;
        public static final int common_plus_signin_btn_text_light = 2130837955;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837951;
        public static final int common_google_signin_btn_text_dark_normal = 2130837932;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837933;
    }

    public static final class id {
        public static final int icon_only = 2131755176;
        public static final int standard = 2131755177;
        public static final int wrap_content = 2131755132;
        public static final int adjust_height = 2131755158;
        public static final int auto = 2131755143;
        public static final int dark = 2131755179;
        public static final int adjust_width = 2131755159;
        public static final int wide = 2131755178;
        public static final int light = 2131755180;
        public static final int none = 2131755104;
        public static final int normal = 2131755113;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131623946;
    }

    public static final class string {
        public static final int common_google_play_services_network_error_title = 2131296286;
        public static final int common_google_play_services_network_error_text = 2131296285;
        public static final int common_open_on_phone = 2131296301;
        public static final int common_google_play_services_restricted_profile_title = 2131296289;
        public static final int common_google_play_services_updating_title = 2131296299;
        public static final int common_google_play_services_install_text_phone = 2131296280;
        public static final int auth_google_play_services_client_google_display_name = 2131296430;
        public static final int common_google_play_services_invalid_account_text = 2131296283;
        public static final int common_google_play_services_update_text = 2131296296;
        public static final int common_google_play_services_install_text_tablet = 2131296281;
        public static final int common_google_play_services_update_title = 2131296297;
        public static final int common_google_play_services_restricted_profile_text = 2131296288;
        public static final int common_google_play_services_invalid_account_title = 2131296284;
        public static final int common_signin_button_text_long = 2131296303;
        public static final int common_google_play_services_install_title = 2131296282;
        public static final int common_google_play_services_unsupported_title = 2131296294;
        public static final int auth_google_play_services_client_facebook_display_name = 2131296429;
        public static final int common_google_play_services_unknown_issue = 2131296292;
        public static final int common_google_play_services_sign_in_failed_text = 2131296290;
        public static final int common_google_play_services_api_unavailable_text = 2131296275;
        public static final int common_google_play_services_unsupported_text = 2131296293;
        public static final int common_google_play_services_update_button = 2131296295;
        public static final int common_google_play_services_enable_button = 2131296276;
        public static final int common_google_play_services_enable_title = 2131296278;
        public static final int common_google_play_services_updating_text = 2131296298;
        public static final int common_google_play_services_sign_in_failed_title = 2131296291;
        public static final int common_google_play_services_enable_text = 2131296277;
        public static final int common_google_play_services_notification_ticker = 2131296287;
        public static final int common_signin_button_text = 2131296302;
        public static final int common_google_play_services_wear_update_text = 2131296300;
        public static final int common_google_play_services_install_button = 2131296279;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[] {2130772366, 2130772367, 2130772368};
        public static final int[] SignInButton = new int[] {2130772461, 2130772462, 2130772463};
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
    }
}
