package com.dalsaria.libinstaller;

public final class R {
    public static final class xml {
        public static final int provider_paths = 0x7f070001;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157};
        public static final int FontFamilyFont_font = 1;
        public static final int[] FontFamilyFont = new int[]{2130772158, 2130772159, 2130772160};
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427470;
        public static final int TextAppearance_Compat_Notification = 2131427468;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427608;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427607;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427473;
        public static final int TextAppearance_Compat_Notification_Media = 2131427471;
        public static final int Widget_Compat_NotificationActionText = 2131427486;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427475;
        public static final int TextAppearance_Compat_Notification_Info = 2131427469;
        public static final int TextAppearance_Compat_Notification_Time = 2131427472;
        public static final int TextAppearance_Compat_Notification_Title = 2131427474;
        public static final int Widget_Compat_NotificationActionContainer = 2131427485;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131296317;
        public static final int app_name = 2131296318;
    }

    public static final class layout {
        public static final int notification_template_media_custom = 2130903182;
        public static final int notification_action_tombstone = 2130903171;
        public static final int notification_media_cancel_action = 2130903173;
        public static final int notification_template_icon_group = 2130903179;
        public static final int notification_template_big_media_narrow_custom = 2130903177;
        public static final int notification_action = 2130903170;
        public static final int notification_template_part_time = 2130903184;
        public static final int notification_template_custom_big = 2130903178;
        public static final int notification_media_action = 2130903172;
        public static final int notification_template_big_media_custom = 2130903175;
        public static final int notification_template_lines_media = 2130903180;
        public static final int notification_template_media = 2130903181;
        public static final int notification_template_big_media_narrow = 2130903176;
        public static final int notification_template_big_media = 2130903174;
        public static final int notification_template_part_chronometer = 2130903183;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131492901;
        public static final int cancel_button_image_alpha = 2131492868;
    }

    public static final class id {
        public static final int action_text = 2131755458;
        public static final int end_padder = 2131755473;
        public static final int right_icon = 2131755472;
        public static final int notification_main_column = 2131755465;
        public static final int action_container = 2131755456;
        public static final int action_divider = 2131755463;
        public static final int normal = 2131755045;
        public static final int media_actions = 2131755462;
        public static final int notification_background = 2131755469;
        public static final int status_bar_latest_event_content = 2131755461;
        public static final int text = 2131755037;
        public static final int line1 = 2131755032;
        public static final int actions = 2131755470;
        public static final int blocking = 2131755062;
        public static final int icon_group = 2131755471;
        public static final int notification_main_column_container = 2131755464;
        public static final int text2 = 2131755038;
        public static final int forever = 2131755063;
        public static final int chronometer = 2131755468;
        public static final int line3 = 2131755033;
        public static final int info = 2131755084;
        public static final int action0 = 2131755459;
        public static final int async = 2131755061;
        public static final int title = 2131755039;
        public static final int cancel_action = 2131755460;
        public static final int right_side = 2131755466;
        public static final int time = 2131755467;
        public static final int icon = 2131755103;
        public static final int italic = 2131755064;
        public static final int action_image = 2131755457;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838213;
        public static final int notification_icon_background = 2130838220;
        public static final int notify_panel_notification_icon_bg = 2130838222;
        public static final int notification_bg_normal_pressed = 2130838219;
        public static final int notification_template_icon_bg = 2130838538;
        public static final int notification_bg_low = 2130838215;
        public static final int notification_bg_low_normal = 2130838216;
        public static final int notification_bg_low_pressed = 2130838217;
        public static final int notification_tile_bg = 2130838221;
        public static final int notification_bg = 2130838214;
        public static final int notification_template_icon_low_bg = 2130838539;
        public static final int notification_bg_normal = 2130838218;
    }

    public static final class dimen {
        public static final int notification_top_pad = 2131362123;
        public static final int notification_large_icon_height = 2131362117;
        public static final int compat_button_inset_vertical_material = 2131361870;
        public static final int compat_button_padding_horizontal_material = 2131361871;
        public static final int notification_right_side_padding_top = 2131361809;
        public static final int compat_button_padding_vertical_material = 2131361872;
        public static final int notification_subtext_size = 2131362122;
        public static final int notification_content_margin_start = 2131361811;
        public static final int notification_right_icon_size = 2131362119;
        public static final int compat_button_inset_horizontal_material = 2131361869;
        public static final int notification_media_narrow_margin = 2131361813;
        public static final int notification_small_icon_background_padding = 2131362120;
        public static final int compat_control_corner_material = 2131361873;
        public static final int notification_big_circle_margin = 2131362116;
        public static final int notification_action_text_size = 2131362115;
        public static final int notification_large_icon_width = 2131362118;
        public static final int notification_small_icon_size_as_large = 2131362121;
        public static final int notification_top_pad_large_text = 2131362124;
        public static final int notification_main_column_padding_top = 2131361812;
        public static final int notification_action_icon_size = 2131362114;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131623936;
        public static final int notification_material_background_media_default_color = 2131624041;
        public static final int notification_icon_bg_color = 2131624040;
        public static final int primary_text_default_material_dark = 2131624048;
        public static final int ripple_material_light = 2131624053;
        public static final int secondary_text_default_material_dark = 2131624055;
        public static final int secondary_text_default_material_light = 2131624056;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131558400;
    }

    public static final class attr {
        public static final int font = 2130772159;
        public static final int fontProviderCerts = 2130772155;
        public static final int fontProviderAuthority = 2130772152;
        public static final int fontProviderPackage = 2130772153;
        public static final int fontProviderQuery = 2130772154;
        public static final int fontProviderFetchStrategy = 2130772156;
        public static final int fontProviderFetchTimeout = 2130772157;
        public static final int fontStyle = 2130772158;
        public static final int fontWeight = 2130772160;
    }
}
