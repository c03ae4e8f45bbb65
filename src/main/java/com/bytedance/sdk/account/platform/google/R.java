package com.bytedance.sdk.account.platform.google;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int buttonSize = 2130903157;
        public static final int circleCrop = 2130903203;
        public static final int colorScheme = 2130903245;
        public static final int font = 2130903463;
        public static final int fontProviderAuthority = 2130903465;
        public static final int fontProviderCerts = 2130903466;
        public static final int fontProviderFetchStrategy = 2130903467;
        public static final int fontProviderFetchTimeout = 2130903468;
        public static final int fontProviderPackage = 2130903469;
        public static final int fontProviderQuery = 2130903470;
        public static final int fontStyle = 2130903471;
        public static final int fontWeight = 2130903473;
        public static final int imageAspectRatio = 2130903509;
        public static final int imageAspectRatioAdjust = 2130903510;
        public static final int scopeUris = 2130903794;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131034193;
        public static final int common_google_signin_btn_text_dark_default = 2131034194;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034195;
        public static final int common_google_signin_btn_text_dark_focused = 2131034196;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034197;
        public static final int common_google_signin_btn_text_light = 2131034198;
        public static final int common_google_signin_btn_text_light_default = 2131034199;
        public static final int common_google_signin_btn_text_light_disabled = 2131034200;
        public static final int common_google_signin_btn_text_light_focused = 2131034201;
        public static final int common_google_signin_btn_text_light_pressed = 2131034202;
        public static final int common_google_signin_btn_tint = 2131034203;
        public static final int notification_action_color_filter = 2131034420;
        public static final int notification_icon_bg_color = 2131034421;
        public static final int notification_material_background_media_default_color = 2131034422;
        public static final int primary_text_default_material_dark = 2131034428;
        public static final int ripple_material_light = 2131034434;
        public static final int secondary_text_default_material_dark = 2131034435;
        public static final int secondary_text_default_material_light = 2131034436;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099759;
        public static final int compat_button_inset_vertical_material = 2131099760;
        public static final int compat_button_padding_horizontal_material = 2131099761;
        public static final int compat_button_padding_vertical_material = 2131099762;
        public static final int compat_control_corner_material = 2131099763;
        public static final int notification_action_icon_size = 2131100136;
        public static final int notification_action_text_size = 2131100137;
        public static final int notification_big_circle_margin = 2131100138;
        public static final int notification_content_margin_start = 2131100139;
        public static final int notification_large_icon_height = 2131100140;
        public static final int notification_large_icon_width = 2131100141;
        public static final int notification_main_column_padding_top = 2131100142;
        public static final int notification_media_narrow_margin = 2131100143;
        public static final int notification_right_icon_size = 2131100144;
        public static final int notification_right_side_padding_top = 2131100145;
        public static final int notification_small_icon_background_padding = 2131100146;
        public static final int notification_small_icon_size_as_large = 2131100147;
        public static final int notification_subtext_size = 2131100148;
        public static final int notification_top_pad = 2131100149;
        public static final int notification_top_pad_large_text = 2131100150;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165317;
        public static final int common_google_signin_btn_icon_dark = 2131165318;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165319;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165320;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131165321;
        public static final int common_google_signin_btn_icon_disabled = 2131165322;
        public static final int common_google_signin_btn_icon_light = 2131165323;
        public static final int common_google_signin_btn_icon_light_focused = 2131165324;
        public static final int common_google_signin_btn_icon_light_normal = 2131165325;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131165326;
        public static final int common_google_signin_btn_text_dark = 2131165327;
        public static final int common_google_signin_btn_text_dark_focused = 2131165328;
        public static final int common_google_signin_btn_text_dark_normal = 2131165329;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131165330;
        public static final int common_google_signin_btn_text_disabled = 2131165331;
        public static final int common_google_signin_btn_text_light = 2131165332;
        public static final int common_google_signin_btn_text_light_focused = 2131165333;
        public static final int common_google_signin_btn_text_light_normal = 2131165334;
        public static final int common_google_signin_btn_text_light_normal_background = 2131165335;
        public static final int googleg_disabled_color_18 = 2131165344;
        public static final int googleg_standard_color_18 = 2131165345;
        public static final int notification_action_background = 2131165450;
        public static final int notification_bg = 2131165451;
        public static final int notification_bg_low = 2131165452;
        public static final int notification_bg_low_normal = 2131165453;
        public static final int notification_bg_low_pressed = 2131165454;
        public static final int notification_bg_normal = 2131165455;
        public static final int notification_bg_normal_pressed = 2131165456;
        public static final int notification_icon_background = 2131165457;
        public static final int notification_template_icon_bg = 2131165458;
        public static final int notification_template_icon_low_bg = 2131165459;
        public static final int notification_tile_bg = 2131165460;
        public static final int notify_panel_notification_icon_bg = 2131165462;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131230774;
        public static final int action_container = 2131230783;
        public static final int action_divider = 2131230785;
        public static final int action_image = 2131230786;
        public static final int action_text = 2131230795;
        public static final int actions = 2131230798;
        public static final int adjust_height = 2131230802;
        public static final int adjust_width = 2131230803;
        public static final int async = 2131230819;
        public static final int auto = 2131230820;
        public static final int blocking = 2131230830;
        public static final int cancel_action = 2131230873;
        public static final int chronometer = 2131230892;
        public static final int dark = 2131230929;
        public static final int end_padder = 2131230973;
        public static final int forever = 2131230997;
        public static final int icon = 2131231027;
        public static final int icon_group = 2131231029;
        public static final int icon_only = 2131231030;
        public static final int info = 2131231051;
        public static final int italic = 2131231055;
        public static final int light = 2131231074;
        public static final int line1 = 2131231076;
        public static final int line3 = 2131231077;
        public static final int media_actions = 2131231133;
        public static final int none = 2131231178;
        public static final int normal = 2131231179;
        public static final int notification_background = 2131231180;
        public static final int notification_main_column = 2131231181;
        public static final int notification_main_column_container = 2131231182;
        public static final int right_icon = 2131231243;
        public static final int right_side = 2131231244;
        public static final int standard = 2131231312;
        public static final int status_bar_latest_event_content = 2131231319;
        public static final int text = 2131231340;
        public static final int text2 = 2131231341;
        public static final int time = 2131231357;
        public static final int title = 2131231360;
        public static final int wide = 2131231500;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296260;
        public static final int google_play_services_version = 2131296266;
        public static final int status_bar_notification_info_maxnum = 2131296279;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427481;
        public static final int notification_action_tombstone = 2131427482;
        public static final int notification_media_action = 2131427484;
        public static final int notification_media_cancel_action = 2131427485;
        public static final int notification_template_big_media = 2131427488;
        public static final int notification_template_big_media_custom = 2131427489;
        public static final int notification_template_big_media_narrow = 2131427490;
        public static final int notification_template_big_media_narrow_custom = 2131427491;
        public static final int notification_template_custom_big = 2131427492;
        public static final int notification_template_icon_group = 2131427493;
        public static final int notification_template_lines_media = 2131427494;
        public static final int notification_template_media = 2131427495;
        public static final int notification_template_media_custom = 2131427496;
        public static final int notification_template_part_chronometer = 2131427497;
        public static final int notification_template_part_time = 2131427498;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755055;
        public static final int common_google_play_services_enable_button = 2131755093;
        public static final int common_google_play_services_enable_text = 2131755094;
        public static final int common_google_play_services_enable_title = 2131755095;
        public static final int common_google_play_services_install_button = 2131755096;
        public static final int common_google_play_services_install_text = 2131755097;
        public static final int common_google_play_services_install_title = 2131755098;
        public static final int common_google_play_services_notification_channel_name = 2131755099;
        public static final int common_google_play_services_notification_ticker = 2131755100;
        public static final int common_google_play_services_unknown_issue = 2131755101;
        public static final int common_google_play_services_unsupported_text = 2131755102;
        public static final int common_google_play_services_update_button = 2131755103;
        public static final int common_google_play_services_update_text = 2131755104;
        public static final int common_google_play_services_update_title = 2131755105;
        public static final int common_google_play_services_updating_text = 2131755106;
        public static final int common_google_play_services_wear_update_text = 2131755107;
        public static final int common_open_on_phone = 2131755108;
        public static final int common_signin_button_text = 2131755109;
        public static final int common_signin_button_text_long = 2131755110;
        public static final int status_bar_notification_info_overflow = 2131755511;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820915;
        public static final int TextAppearance_Compat_Notification_Info = 2131820916;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820917;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820918;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820919;
        public static final int TextAppearance_Compat_Notification_Media = 2131820920;
        public static final int TextAppearance_Compat_Notification_Time = 2131820921;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820922;
        public static final int TextAppearance_Compat_Notification_Title = 2131820923;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820924;
        public static final int Widget_Compat_NotificationActionContainer = 2131821161;
        public static final int Widget_Compat_NotificationActionText = 2131821162;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130903472, R.attr.fontWeight, 2130903992};
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};

        private styleable() {
        }
    }
}
