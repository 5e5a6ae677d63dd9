package com.belvetec.libs;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int border_color = 2130968640;
        public static final int border_width = 2130968641;
        public static final int coordinatorLayoutStyle = 2130968689;
        public static final int corner_radius = 2130968690;
        public static final int font = 2130968738;
        public static final int fontProviderAuthority = 2130968740;
        public static final int fontProviderCerts = 2130968741;
        public static final int fontProviderFetchStrategy = 2130968742;
        public static final int fontProviderFetchTimeout = 2130968743;
        public static final int fontProviderPackage = 2130968744;
        public static final int fontProviderQuery = 2130968745;
        public static final int fontStyle = 2130968746;
        public static final int fontWeight = 2130968747;
        public static final int keylines = 2130968776;
        public static final int layout_anchor = 2130968780;
        public static final int layout_anchorGravity = 2130968781;
        public static final int layout_behavior = 2130968782;
        public static final int layout_dodgeInsetEdges = 2130968785;
        public static final int layout_insetEdge = 2130968789;
        public static final int layout_keyline = 2130968790;
        public static final int mutate_background = 2130968819;
        public static final int oval = 2130968824;
        public static final int pstsDividerColor = 2130968845;
        public static final int pstsDividerPadding = 2130968846;
        public static final int pstsIndicatorColor = 2130968847;
        public static final int pstsIndicatorHeight = 2130968848;
        public static final int pstsScrollOffset = 2130968849;
        public static final int pstsShouldExpand = 2130968850;
        public static final int pstsTabBackground = 2130968851;
        public static final int pstsTabPaddingLeftRight = 2130968852;
        public static final int pstsTextAllCaps = 2130968853;
        public static final int pstsUnderlineColor = 2130968854;
        public static final int pstsUnderlineHeight = 2130968855;
        public static final int statusBarBackground = 2130968891;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int background_tab_pressed = 2131099678;
        public static final int notification_action_color_filter = 2131099788;
        public static final int notification_icon_bg_color = 2131099789;
        public static final int ripple_material_light = 2131099802;
        public static final int secondary_text_default_material_light = 2131099807;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165271;
        public static final int compat_button_inset_vertical_material = 2131165272;
        public static final int compat_button_padding_horizontal_material = 2131165273;
        public static final int compat_button_padding_vertical_material = 2131165274;
        public static final int compat_control_corner_material = 2131165275;
        public static final int divider_padding;
        public static final int notification_action_icon_size = 2131165340;
        public static final int notification_action_text_size = 2131165341;
        public static final int notification_big_circle_margin = 2131165342;
        public static final int notification_content_margin_start = 2131165343;
        public static final int notification_large_icon_height = 2131165344;
        public static final int notification_large_icon_width = 2131165345;
        public static final int notification_main_column_padding_top = 2131165346;
        public static final int notification_media_narrow_margin = 2131165347;
        public static final int notification_right_icon_size = 2131165348;
        public static final int notification_right_side_padding_top = 2131165349;
        public static final int notification_small_icon_background_padding = 2131165350;
        public static final int notification_small_icon_size_as_large = 2131165351;
        public static final int notification_subtext_size = 2131165352;
        public static final int notification_top_pad = 2131165353;
        public static final int notification_top_pad_large_text = 2131165354;

        static {
            divider_padding = 2131165319;
        }

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int background_tab;
        public static final int clickable = 2131230855;
        public static final int divider;
        public static final int ic_launcher = 2131230922;
        public static final int notification_action_background = 2131230972;
        public static final int notification_bg = 2131230973;
        public static final int notification_bg_low = 2131230974;
        public static final int notification_bg_low_normal = 2131230975;
        public static final int notification_bg_low_pressed = 2131230976;
        public static final int notification_bg_normal = 2131230977;
        public static final int notification_bg_normal_pressed = 2131230978;
        public static final int notification_icon_background = 2131230979;
        public static final int notification_template_icon_bg = 2131230980;
        public static final int notification_template_icon_low_bg = 2131230981;
        public static final int notification_tile_bg = 2131230982;
        public static final int notify_panel_notification_icon_bg = 2131230983;

        static {
            background_tab = 2131230812;
            divider = 2131230881;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int async = 2131296294;
        public static final int blocking = 2131296304;
        public static final int bottom = 2131296306;
        public static final int chronometer = 2131296380;
        public static final int end = 2131296451;
        public static final int fgelv_tag_changed_visibility;
        public static final int forever = 2131296482;
        public static final int icon = 2131296571;
        public static final int icon_group = 2131296572;
        public static final int info = 2131296578;
        public static final int italic = 2131296579;
        public static final int left = 2131296585;
        public static final int line1 = 2131296588;
        public static final int line3 = 2131296589;
        public static final int none = 2131296617;
        public static final int normal = 2131296618;
        public static final int notification_background = 2131296619;
        public static final int notification_main_column = 2131296620;
        public static final int notification_main_column_container = 2131296621;
        public static final int progress_bar;
        public static final int right = 2131296662;
        public static final int right_icon = 2131296663;
        public static final int right_side = 2131296664;
        public static final int start = 2131296761;
        public static final int tag_transition_group = 2131296778;
        public static final int text = 2131296785;
        public static final int text2 = 2131296786;
        public static final int time = 2131296793;
        public static final int title = 2131296803;
        public static final int top = 2131296809;
        public static final int view_rich_text_editor_bold;
        public static final int view_rich_text_editor_bullet;
        public static final int view_rich_text_editor_italic;
        public static final int view_rich_text_editor_list;
        public static final int view_rich_text_editor_strike_through;
        public static final int view_rich_text_editor_underline;

        static {
            fgelv_tag_changed_visibility = 2131296473;
            progress_bar = 2131296642;
            view_rich_text_editor_bold = 2131296840;
            view_rich_text_editor_bullet = 2131296841;
            view_rich_text_editor_italic = 2131296842;
            view_rich_text_editor_list = 2131296843;
            view_rich_text_editor_strike_through = 2131296844;
            view_rich_text_editor_underline = 2131296845;
        }

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361803;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427446;
        public static final int notification_action_tombstone = 2131427447;
        public static final int notification_template_custom_big = 2131427448;
        public static final int notification_template_icon_group = 2131427449;
        public static final int notification_template_part_chronometer = 2131427450;
        public static final int notification_template_part_time = 2131427451;
        public static final int view_load_more_footer;
        public static final int view_rich_text_editor_bar;

        static {
            view_load_more_footer = 2131427506;
            view_rich_text_editor_bar = 2131427517;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int rich_text_editor_bold = 2131624440;
        public static final int rich_text_editor_bullet = 2131624441;
        public static final int rich_text_editor_italic = 2131624442;
        public static final int rich_text_editor_list = 2131624443;
        public static final int rich_text_editor_strike_through = 2131624444;
        public static final int rich_text_editor_underline = 2131624445;
        public static final int status_bar_notification_info_overflow = 2131624473;

        private string() {
        }
    }

    public static final class style {
        public static final int RichEditorButton = 2131689705;
        public static final int TextAppearance_Compat_Notification = 2131689776;
        public static final int TextAppearance_Compat_Notification_Info = 2131689777;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689778;
        public static final int TextAppearance_Compat_Notification_Time = 2131689779;
        public static final int TextAppearance_Compat_Notification_Title = 2131689780;
        public static final int Widget_Compat_NotificationActionContainer = 2131689901;
        public static final int Widget_Compat_NotificationActionText = 2131689902;
        public static final int Widget_Support_CoordinatorLayout = 2131689914;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int PagerSlidingTabStrip_pstsDividerColor;
        public static final int PagerSlidingTabStrip_pstsDividerPadding;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight;
        public static final int PagerSlidingTabStrip_pstsScrollOffset;
        public static final int PagerSlidingTabStrip_pstsShouldExpand;
        public static final int PagerSlidingTabStrip_pstsTabBackground;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight;
        public static final int RoundedImageView_android_scaleType;
        public static final int RoundedImageView_border_color;
        public static final int RoundedImageView_border_width;
        public static final int RoundedImageView_corner_radius;
        public static final int RoundedImageView_mutate_background;
        public static final int RoundedImageView_oval;
        public static final int[] CoordinatorLayout = {2130968776, 2130968891};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130968780, 2130968781, 2130968782, 2130968785, 2130968789, 2130968790};
        public static final int[] FontFamily = {2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968738, 2130968746, 2130968747};
        public static final int[] PagerSlidingTabStrip = {2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855};
        public static final int[] RoundedImageView = {16843037, 2130968640, 2130968641, 2130968690, 2130968819, 2130968824};

        static {
            PagerSlidingTabStrip_pstsDividerColor = 0;
            PagerSlidingTabStrip_pstsDividerPadding = 1;
            PagerSlidingTabStrip_pstsIndicatorColor = 2;
            PagerSlidingTabStrip_pstsIndicatorHeight = 3;
            PagerSlidingTabStrip_pstsScrollOffset = 4;
            PagerSlidingTabStrip_pstsShouldExpand = 5;
            PagerSlidingTabStrip_pstsTabBackground = 6;
            PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
            PagerSlidingTabStrip_pstsTextAllCaps = 8;
            PagerSlidingTabStrip_pstsUnderlineColor = 9;
            PagerSlidingTabStrip_pstsUnderlineHeight = 10;
            RoundedImageView_android_scaleType = 0;
            RoundedImageView_border_color = 1;
            RoundedImageView_border_width = 2;
            RoundedImageView_corner_radius = 3;
            RoundedImageView_mutate_background = 4;
            RoundedImageView_oval = 5;
        }

        private styleable() {
        }
    }
}
