package com.google.android.gms.measurement;

public final class R {

    public static final class attr {
        public static final int ambientEnabled = 2130771988;
        public static final int buttonSize = 2130771989;
        public static final int cameraBearing = 2130771973;
        public static final int cameraTargetLat = 2130771974;
        public static final int cameraTargetLng = 2130771975;
        public static final int cameraTilt = 2130771976;
        public static final int cameraZoom = 2130771977;
        public static final int circleCrop = 2130771971;
        public static final int colorScheme = 2130771990;
        public static final int imageAspectRatio = 2130771970;
        public static final int imageAspectRatioAdjust = 2130771969;
        public static final int liteMode = 2130771978;
        public static final int mapType = 2130771972;
        public static final int scopeUris = 2130771991;
        public static final int uiCompass = 2130771979;
        public static final int uiMapToolbar = 2130771987;
        public static final int uiRotateGestures = 2130771980;
        public static final int uiScrollGestures = 2130771981;
        public static final int uiTiltGestures = 2130771982;
        public static final int uiZoomControls = 2130771983;
        public static final int uiZoomGestures = 2130771984;
        public static final int useViewLifecycle = 2130771985;
        public static final int zOrderOnTop = 2130771986;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131296297;
        public static final int common_google_signin_btn_text_dark = 2131296359;
        public static final int common_google_signin_btn_text_dark_default = 2131296298;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296299;
        public static final int common_google_signin_btn_text_dark_focused = 2131296300;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296301;
        public static final int common_google_signin_btn_text_light = 2131296360;
        public static final int common_google_signin_btn_text_light_default = 2131296302;
        public static final int common_google_signin_btn_text_light_disabled = 2131296303;
        public static final int common_google_signin_btn_text_light_focused = 2131296304;
        public static final int common_google_signin_btn_text_light_pressed = 2131296305;
        public static final int common_plus_signin_btn_text_dark = 2131296361;
        public static final int common_plus_signin_btn_text_dark_default = 2131296306;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131296307;
        public static final int common_plus_signin_btn_text_dark_focused = 2131296308;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131296309;
        public static final int common_plus_signin_btn_text_light = 2131296362;
        public static final int common_plus_signin_btn_text_light_default = 2131296310;
        public static final int common_plus_signin_btn_text_light_disabled = 2131296311;
        public static final int common_plus_signin_btn_text_light_focused = 2131296312;
        public static final int common_plus_signin_btn_text_light_pressed = 2131296313;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837542;
        public static final int common_google_signin_btn_icon_dark = 2130837543;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837544;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837545;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837546;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837547;
        public static final int common_google_signin_btn_icon_light = 2130837548;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837549;
        public static final int common_google_signin_btn_icon_light_focused = 2130837550;
        public static final int common_google_signin_btn_icon_light_normal = 2130837551;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837552;
        public static final int common_google_signin_btn_text_dark = 2130837553;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837554;
        public static final int common_google_signin_btn_text_dark_focused = 2130837555;
        public static final int common_google_signin_btn_text_dark_normal = 2130837556;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837557;
        public static final int common_google_signin_btn_text_light = 2130837558;
        public static final int common_google_signin_btn_text_light_disabled = 2130837559;
        public static final int common_google_signin_btn_text_light_focused = 2130837560;
        public static final int common_google_signin_btn_text_light_normal = 2130837561;
        public static final int common_google_signin_btn_text_light_pressed = 2130837562;
        public static final int common_ic_googleplayservices = 2130837563;
        public static final int common_plus_signin_btn_icon_dark = 2130837564;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837565;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837566;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837567;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837568;
        public static final int common_plus_signin_btn_icon_light = 2130837569;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837570;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837571;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837572;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837573;
        public static final int common_plus_signin_btn_text_dark = 2130837574;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837575;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837576;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837577;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837578;
        public static final int common_plus_signin_btn_text_light = 2130837579;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837580;
        public static final int common_plus_signin_btn_text_light_focused = 2130837581;
        public static final int common_plus_signin_btn_text_light_normal = 2130837582;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837583;
        public static final int powered_by_google_dark = 2130837660;
        public static final int powered_by_google_light = 2130837661;
    }

    public static final class id {
        public static final int adjust_height = 2131623945;
        public static final int adjust_width = 2131623946;
        public static final int auto = 2131623955;
        public static final int dark = 2131623956;
        public static final int hybrid = 2131623948;
        public static final int icon_only = 2131623952;
        public static final int light = 2131623957;
        public static final int none = 2131623947;
        public static final int normal = 2131623949;
        public static final int satellite = 2131623950;
        public static final int standard = 2131623953;
        public static final int terrain = 2131623951;
        public static final int wide = 2131623954;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427328;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131034112;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131099689;
        public static final int auth_google_play_services_client_google_display_name = 2131099690;
        public static final int common_android_wear_notification_needs_update_text = 2131099648;
        public static final int common_android_wear_update_text = 2131099649;
        public static final int common_android_wear_update_title = 2131099650;
        public static final int common_google_play_services_api_unavailable_text = 2131099651;
        public static final int common_google_play_services_enable_button = 2131099652;
        public static final int common_google_play_services_enable_text = 2131099653;
        public static final int common_google_play_services_enable_title = 2131099654;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131099655;
        public static final int common_google_play_services_install_button = 2131099656;
        public static final int common_google_play_services_install_text_phone = 2131099657;
        public static final int common_google_play_services_install_text_tablet = 2131099658;
        public static final int common_google_play_services_install_title = 2131099659;
        public static final int common_google_play_services_invalid_account_text = 2131099660;
        public static final int common_google_play_services_invalid_account_title = 2131099661;
        public static final int common_google_play_services_needs_enabling_title = 2131099662;
        public static final int common_google_play_services_network_error_text = 2131099663;
        public static final int common_google_play_services_network_error_title = 2131099664;
        public static final int common_google_play_services_notification_needs_update_title = 2131099665;
        public static final int common_google_play_services_notification_ticker = 2131099666;
        public static final int common_google_play_services_sign_in_failed_text = 2131099667;
        public static final int common_google_play_services_sign_in_failed_title = 2131099668;
        public static final int common_google_play_services_unknown_issue = 2131099669;
        public static final int common_google_play_services_unsupported_text = 2131099670;
        public static final int common_google_play_services_unsupported_title = 2131099671;
        public static final int common_google_play_services_update_button = 2131099672;
        public static final int common_google_play_services_update_text = 2131099673;
        public static final int common_google_play_services_update_title = 2131099674;
        public static final int common_google_play_services_updating_text = 2131099675;
        public static final int common_google_play_services_updating_title = 2131099676;
        public static final int common_open_on_phone = 2131099677;
        public static final int common_signin_button_text = 2131099678;
        public static final int common_signin_button_text_long = 2131099679;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.liteMode, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop, R.attr.uiMapToolbar, R.attr.ambientEnabled};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
    }
}
