package com.bytedance.ttgame.sdk.module.account.platform.api;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 0x7f0301a7;
        public static final int fontProviderAuthority = 0x7f0301a9;
        public static final int fontProviderCerts = 0x7f0301aa;
        public static final int fontProviderFetchStrategy = 0x7f0301ab;
        public static final int fontProviderFetchTimeout = 0x7f0301ac;
        public static final int fontProviderPackage = 0x7f0301ad;
        public static final int fontProviderQuery = 0x7f0301ae;
        public static final int fontStyle = 0x7f0301af;
        public static final int fontWeight = 0x7f0301b1;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;

        private bool() {
        }
    }

    public static final class color {
        public static final int gsdk_account_white = 0x7f0500a4;
        public static final int notification_action_color_filter = 0x7f050134;
        public static final int notification_icon_bg_color = 0x7f050135;
        public static final int ripple_material_light = 0x7f050142;
        public static final int secondary_text_default_material_light = 0x7f050144;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f06006f;
        public static final int compat_button_inset_vertical_material = 0x7f060070;
        public static final int compat_button_padding_horizontal_material = 0x7f060071;
        public static final int compat_button_padding_vertical_material = 0x7f060072;
        public static final int compat_control_corner_material = 0x7f060073;
        public static final int mohist_utility_large_pad_min_height = 0x7f06012f;
        public static final int mohist_utility_large_pad_min_width = 0x7f060130;
        public static final int notification_action_icon_size = 0x7f0601e8;
        public static final int notification_action_text_size = 0x7f0601e9;
        public static final int notification_big_circle_margin = 0x7f0601ea;
        public static final int notification_content_margin_start = 0x7f0601eb;

        private dimen() {
        }

        public static final int notification_large_icon_height = 0x7f0601ec;
        public static final int notification_large_icon_width = 0x7f0601ed;
        public static final int notification_main_column_padding_top = 0x7f0601ee;
        public static final int notification_media_narrow_margin = 0x7f0601ef;
        public static final int notification_right_icon_size = 0x7f0601f0;
        public static final int notification_right_side_padding_top = 0x7f0601f1;
        public static final int notification_small_icon_background_padding = 0x7f0601f2;
        public static final int notification_small_icon_size_as_large = 0x7f0601f3;
        public static final int notification_subtext_size = 0x7f0601f4;
        public static final int notification_top_pad = 0x7f0601f5;
        public static final int notification_top_pad_large_text = 0x7f0601f6;
    }

    public static final class drawable {
        public static final int close_popup_textpage = 0x7f07006d;
        public static final int notification_action_background = 0x7f07010a;
        public static final int notification_bg = 0x7f07010b;
        public static final int notification_bg_low = 0x7f07010c;
        public static final int notification_bg_low_normal = 0x7f07010d;
        public static final int notification_bg_low_pressed = 0x7f07010e;
        public static final int notification_bg_normal = 0x7f07010f;
        public static final int notification_bg_normal_pressed = 0x7f070110;
        public static final int notification_icon_background = 0x7f070111;
        public static final int notification_template_icon_bg = 0x7f070112;
        public static final int notification_template_icon_low_bg = 0x7f070113;
        public static final int notification_tile_bg = 0x7f070114;

        private drawable() {
        }

        public static final int notify_panel_notification_icon_bg = 0x7f070116;
    }

    public static final class id {
        public static final int action_container = 0x7f08003f;
        public static final int action_divider = 0x7f080041;
        public static final int action_image = 0x7f080042;
        public static final int action_text = 0x7f08004b;
        public static final int actions = 0x7f08004e;
        public static final int async = 0x7f080063;
        public static final int blocking = 0x7f08006e;
        public static final int chronometer = 0x7f0800ac;
        public static final int forever = 0x7f080115;
        private id() {
        }

        public static final int icon = 0x7f080133;
        public static final int icon_group = 0x7f080135;
        public static final int info = 0x7f08014b;
        public static final int italic = 0x7f08014f;
        public static final int line1 = 0x7f080164;
        public static final int line3 = 0x7f080165;
        public static final int normal = 0x7f0801cb;
        public static final int notification_background = 0x7f0801cc;
        public static final int notification_main_column = 0x7f0801cd;
        public static final int notification_main_column_container = 0x7f0801ce;
        public static final int right_icon = 0x7f08020b;
        public static final int right_side = 0x7f08020c;
        public static final int text = 0x7f08026c;
        public static final int text2 = 0x7f08026d;
        public static final int time = 0x7f08027d;
        public static final int title = 0x7f080280;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f090017;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_show_dialog = 0x7f0b0023;
        public static final int notification_action = 0x7f0b0099;
        public static final int notification_action_tombstone = 0x7f0b009a;
        public static final int notification_template_custom_big = 0x7f0b00a4;
        public static final int notification_template_icon_group = 0x7f0b00a5;
        public static final int notification_template_part_chronometer = 0x7f0b00a9;
        public static final int notification_template_part_time = 0x7f0b00aa;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10002f;
        public static final int config_api_error = 0x7f100067;
        public static final int gsdk_account_huoshan_version_low = 0x7f1000d9;
        public static final int gsdk_account_not_install_huoshan = 0x7f1000ec;
        public static final int hours_ago = 0x7f100186;
        public static final int invoke_api_error = 0x7f10018d;
        public static final int just_now = 0x7f10018f;
        public static final int minutes_ago = 0x7f1001a1;
        public static final int sdk_version_params_error = 0x7f1001d6;
        public static final int status_bar_notification_info_overflow = 0x7f1001f7;
        public static final int token_host_list_is_not_added = 0x7f1001f9;
        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f110173;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f110174;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110176;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110179;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f11017b;
        public static final int TransparentTheme = 0x7f11021d;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f110269;
        public static final int Widget_Compat_NotificationActionText = 0x7f11026a;
        private style() {
        }
    }
    public static final class styleable {
        public static final int[] FontFamily = {
                0x7f0301a9, 0x7f0301aa, 0x7f0301ab, 0x7f0301ac,
                0x7f0301ad, 0x7f0301ae
        };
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
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f0301a7, 0x7f0301af, 0x7f0301b0,
                0x7f0301b1, 0x7f0303b8
        };

        private styleable() {
        }
    }

}
