package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130968654;
        public static final int circleCrop = 2130968667;
        public static final int colorScheme = 2130968688;
        public static final int imageAspectRatio = 2130968790;
        public static final int imageAspectRatioAdjust = 2130968791;
        public static final int scopeUris = 2130968872;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099723;
        public static final int common_google_signin_btn_text_dark = 2131099724;
        public static final int common_google_signin_btn_text_dark_default = 2131099725;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099726;
        public static final int common_google_signin_btn_text_dark_focused = 2131099727;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099728;
        public static final int common_google_signin_btn_text_light = 2131099729;
        public static final int common_google_signin_btn_text_light_default = 2131099730;
        public static final int common_google_signin_btn_text_light_disabled = 2131099731;
        public static final int common_google_signin_btn_text_light_focused = 2131099732;
        public static final int common_google_signin_btn_text_light_pressed = 2131099733;
        public static final int common_plus_signin_btn_text_dark = 2131099734;
        public static final int common_plus_signin_btn_text_dark_default = 2131099735;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131099736;
        public static final int common_plus_signin_btn_text_dark_focused = 2131099737;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131099738;
        public static final int common_plus_signin_btn_text_light = 2131099739;
        public static final int common_plus_signin_btn_text_light_default = 2131099740;
        public static final int common_plus_signin_btn_text_light_disabled = 2131099741;
        public static final int common_plus_signin_btn_text_light_focused = 2131099742;
        public static final int common_plus_signin_btn_text_light_pressed = 2131099743;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230895;
        public static final int common_google_signin_btn_icon_dark = 2131230896;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131230897;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230898;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230899;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131230900;
        public static final int common_google_signin_btn_icon_light = 2131230901;
        public static final int common_google_signin_btn_icon_light_disabled = 2131230902;
        public static final int common_google_signin_btn_icon_light_focused = 2131230903;
        public static final int common_google_signin_btn_icon_light_normal = 2131230904;
        public static final int common_google_signin_btn_icon_light_pressed = 2131230905;
        public static final int common_google_signin_btn_text_dark = 2131230906;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230907;
        public static final int common_google_signin_btn_text_dark_focused = 2131230908;
        public static final int common_google_signin_btn_text_dark_normal = 2131230909;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230910;
        public static final int common_google_signin_btn_text_light = 2131230911;
        public static final int common_google_signin_btn_text_light_disabled = 2131230912;
        public static final int common_google_signin_btn_text_light_focused = 2131230913;
        public static final int common_google_signin_btn_text_light_normal = 2131230914;
        public static final int common_google_signin_btn_text_light_pressed = 2131230915;
        public static final int common_ic_googleplayservices = 2131230916;
        public static final int common_plus_signin_btn_icon_dark = 2131230917;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131230918;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131230919;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131230920;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131230921;
        public static final int common_plus_signin_btn_icon_light = 2131230922;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131230923;
        public static final int common_plus_signin_btn_icon_light_focused = 2131230924;
        public static final int common_plus_signin_btn_icon_light_normal = 2131230925;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131230926;
        public static final int common_plus_signin_btn_text_dark = 2131230927;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131230928;
        public static final int common_plus_signin_btn_text_dark_focused = 2131230929;
        public static final int common_plus_signin_btn_text_dark_normal = 2131230930;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131230931;
        public static final int common_plus_signin_btn_text_light = 2131230932;
        public static final int common_plus_signin_btn_text_light_disabled = 2131230933;
        public static final int common_plus_signin_btn_text_light_focused = 2131230934;
        public static final int common_plus_signin_btn_text_light_normal = 2131230935;
        public static final int common_plus_signin_btn_text_light_pressed = 2131230936;
    }

    public static final class id {
        public static final int adjust_height = 2131296320;
        public static final int adjust_width = 2131296321;
        public static final int auto = 2131296330;
        public static final int dark = 2131296393;
        public static final int icon_only = 2131296541;
        public static final int light = 2131296837;
        public static final int none = 2131297016;
        public static final int normal = 2131297017;
        public static final int standard = 2131297290;
        public static final int wide = 2131297688;
        public static final int wrap_content = 2131297692;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361799;
    }

    public static final class string {
        public static final int accept = 2131623968;
        public static final int auth_google_play_services_client_facebook_display_name = 2131623980;
        public static final int auth_google_play_services_client_google_display_name = 2131623981;
        public static final int common_google_play_services_api_unavailable_text = 2131623990;
        public static final int common_google_play_services_enable_button = 2131623991;
        public static final int common_google_play_services_enable_text = 2131623992;
        public static final int common_google_play_services_enable_title = 2131623993;
        public static final int common_google_play_services_install_button = 2131623994;
        public static final int common_google_play_services_install_text_phone = 2131623995;
        public static final int common_google_play_services_install_text_tablet = 2131623996;
        public static final int common_google_play_services_install_title = 2131623997;
        public static final int common_google_play_services_invalid_account_text = 2131623998;
        public static final int common_google_play_services_invalid_account_title = 2131623999;
        public static final int common_google_play_services_network_error_text = 2131624000;
        public static final int common_google_play_services_network_error_title = 2131624001;
        public static final int common_google_play_services_notification_ticker = 2131624002;
        public static final int common_google_play_services_restricted_profile_text = 2131624003;
        public static final int common_google_play_services_restricted_profile_title = 2131624004;
        public static final int common_google_play_services_sign_in_failed_text = 2131624005;
        public static final int common_google_play_services_sign_in_failed_title = 2131624006;
        public static final int common_google_play_services_unknown_issue = 2131624007;
        public static final int common_google_play_services_unsupported_text = 2131624008;
        public static final int common_google_play_services_unsupported_title = 2131624009;
        public static final int common_google_play_services_update_button = 2131624010;
        public static final int common_google_play_services_update_text = 2131624011;
        public static final int common_google_play_services_update_title = 2131624012;
        public static final int common_google_play_services_updating_text = 2131624013;
        public static final int common_google_play_services_updating_title = 2131624014;
        public static final int common_google_play_services_wear_update_text = 2131624015;
        public static final int common_open_on_phone = 2131624016;
        public static final int common_signin_button_text = 2131624017;
        public static final int common_signin_button_text_long = 2131624018;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{2130968667, 2130968790, 2130968791};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{2130968654, 2130968688, 2130968872};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
