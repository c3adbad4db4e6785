package com.fenvino.activity;

/**
 * Generated resource class R. The nested style, styleable and xml holders declare
 * the resource identifiers for styles, styleable attribute indexes and xml resources.
 */
public final class R {
	
	
	
	public static final class style {
		public static final int tae_sdk_login_qr_activity_style = 0x7f090000;
		public static final int CalendarTitle = 0x7f090001;
		public static final int CalendarCell = 0x7f090002;
		public static final int CalendarCell_DayHeader = 0x7f090003;
		public static final int CalendarCell_CalendarDate = 0x7f090004;
		public static final int transparentDialog = 0x7f090005;
		public static final int chat_content_date_style = 0x7f090006;
		public static final int My = 0x7f090007;
		public static final int chat_item_layout = 0x7f090008;
		public static final int chat_item_inner_layout = 0x7f090009;
		public static final int chat_item_inner_left_layout = 0x7f09000a;
		public static final int chat_item_inner_right_layout = 0x7f09000b;
		public static final int My_ImageView = 0x7f09000d;
		public static final int AppBaseTheme = 0x7f09000e;
		public static final int play_btn = 0x7f09000c;
		public static final int My_ImageView_Photo_Middle = 0x7f090016;
		public static final int chat_text_name_style = 0x7f090017;
		public static final int AnimStyle2 = 0x7f090018;
		public static final int ActionBarStyle = 0x7f09001b;
		public static final int ActionBarTitleStyle = 0x7f09001a;
		
		public static final int Register_Edit = 0x7f090010;
		public static final int Animations_GrowFromBottom = 0x7f090012;
		public static final int myspace_left_text = 0x7f09001d;
		public static final int Avatar = 0x7f09001c;
		public static final int group_detail_base_left_style = 0x7f09001e;
		public static final int AppTheme = 0x7f09001f;
		public static final int ActionBarTitle = 0x7f09000f;
		public static final int alert = 0x7f090015;
		public static final int TextAppearance = 0x7f090013;
		public static final int TextAppearance_DialogWindowTitle = 0x7f090014;
		
		public static final int MyDialogStyleTop = 0x7f090019;
		
		public static final int Animations = 0x7f090011;
		
		public static final int JS_Base_Button = 0x7f090020;
		public static final int JSButtonOrange = 0x7f090021;
		public static final int JSEditText = 0x7f090022;
		public static final int JSApplyButton = 0x7f090023;
		public static final int TitleBar = 0x7f090024;
		public static final int TitleBarArrrowTitleView = 0x7f090026;
		public static final int TitleBarSubTitleView = 0x7f090027;
		public static final int TitleBarTitleView = 0x7f090025;
		public static final int NovaLightButtonTheme = 0x7f090028;
		public static final int NovaTuanLightButton = 0x7f090029;
		public static final int NovaLightButton = 0x7f09002a;
		public static final int NovaWeightButton = 0x7f09002c;
		
		public static final int dialog_fullscreen = 0x7f09002d;
		public static final int app_pop = 0x7f09002e;
		public static final int DialogWindowTitle = 0x7f090030;
		public static final int dialog_tran = 0x7f090031;
		public static final int dialog_untran = 0x7f090032;
		public static final int dialog_btn = 0x7f090033;
		public static final int drop_down_list_header_progress_bar_style = 0x7f090034;
		public static final int drop_down_list_footer_progress_bar_style = 0x7f090035;
		public static final int drop_down_list_header_font_style = 0x7f090036;
		public static final int drop_down_list_header_second_font_style = 0x7f090037;
		public static final int drop_down_list_footer_font_style = 0x7f090038;
		public static final int NovaWeightButtonTheme = 0x7f09002b;
		
		public static final int ActionSheet = 0x7f090042;
		public static final int ActionSheetAnimation = 0x7f090040;
		public static final int ActionSheetAnimationShare = 0x7f090041;
		
	    public static final int Theme_Dialog_From_Bottom = 0x7f09003e;

		public static final int PopupAnimation = 0x7f090039;
		public static final int PopupAnimation1 = 0x7f09003a;
		public static final int MyDialogStyle = 0x7f09003b;
		public static final int bottom_navi_btn = 0x7f09002f;
		public static final int dialog = 0x7f09003d;
		public static final int dialog_animation = 0x7f09003f;
		
		public static final int setting_text_style = 0x7f09003c;

		public static final int umeng_socialize_action_bar_itemlayout = 0x7f090043;
		public static final int umeng_socialize_action_bar_item_im = 0x7f090044;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f090045;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f090046;
		public static final int umeng_socialize_popup_dialog = 0x7f090047;
		public static final int umeng_socialize_dialog_animations = 0x7f090048;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f090049;
		public static final int umeng_socialize_shareboard_animation = 0x7f09004a;
		public static final int Theme_UMDialog = 0x7f09004b;
		public static final int Theme_UMDefault = 0x7f09004c;
		public static final int umeng_socialize_divider = 0x7f09004d;
		public static final int umeng_socialize_list_item = 0x7f09004e;
		public static final int umeng_socialize_edit_padding = 0x7f09004f;
	}
	public static final class styleable {
			public static final int[] CalendarPickerView = { 0x010100d4, 0x7f010029, 
				0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e };
			public static final int[] CardContainer = { 0x010100af, 0x7f010000 };
			public static final int[] CircleImageView = { 0x7f01001f, 0x7f010020 };
			public static final int[] CoverFlow = { 0x7f010021, 0x7f010022, 
				0x7f010023, 0x7f010024, 0x7f010025 };
			public static final int[] PlayBtn = { 0x7f010038 };
			public static final int[] PullToRefresh = { 0x7f010001, 0x7f010002, 0x7f010003, 
				0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 
				0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 
				0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 
				0x7f010013 };
			public static final int[] RoundAngleImageView = { 0x7f01002f, 0x7f010030 };
			
			public static final int[] StaggeredGridView = { 0x7f010045, 0x7f010046 };
			public static final int[] accordion = { 0x7f010039, 0x7f01003a, 
				0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 
				0x7f010040, 0x7f010041 };
			public static final int[] calendar_cell = { 0x7f010031, 0x7f010032, 
				0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037 };
			public static final int[] drop_down_list_attr={
				 0x7f010026,0x7f010027,0x7f010028
			};
			public static final int drop_down_list_attr_isDropDownStyle=0;
			public static final int drop_down_list_attr_isOnBottomStyle=1;
			public static final int drop_down_list_attr_isAutoLoadOnBottom=2;
			
			public static final int[] image_labeled_button = {
				 0x7f010042,0x7f010043
			};
			public static final int image_labeled_button_icon_resource=0;
			public static final int image_labeled_button_icon_label=1;
			
			public static final int[] toggle_image_labeled_button={
				0x7f010044
			};
			public static final int toggle_image_labeled_button_icon_resource_off=0;
			public static final int CalendarPickerView_android_background = 0;
			public static final int CalendarPickerView_dividerColor = 1;
			public static final int CalendarPickerView_dayBackground = 2;
			public static final int CalendarPickerView_dayTextColor = 3;
			public static final int CalendarPickerView_titleTextColor = 4;

			public static final int CalendarPickerView_displayHeader = 5;
			public static final int CalendarPickerView_headerTextColor = 6;
			public static final int CardContainer_android_gravity = 0;
			public static final int CardContainer_orientation = 1;
			
			public static final int CircleImageView_border_width = 0;
			public static final int CircleImageView_border_color = 1;
			public static final int CoverFlow_imageWidth = 0;
			public static final int CoverFlow_imageHeight = 1;
			public static final int CoverFlow_withReflection = 2;
			public static final int CoverFlow_reflectionGap = 3;
			public static final int CoverFlow_imageReflectionRatio = 4;
			public static final int PlayBtn_left = 0;
			public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

			public static final int PullToRefresh_ptrHeaderBackground = 1;
			public static final int PullToRefresh_ptrHeaderTextColor = 2;
			public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
			public static final int PullToRefresh_ptrMode = 4;

			public static final int PullToRefresh_ptrShowIndicator = 5;
			public static final int PullToRefresh_ptrDrawable = 6;
			public static final int PullToRefresh_ptrDrawableStart = 7;
			public static final int PullToRefresh_ptrDrawableEnd = 8;

			public static final int PullToRefresh_ptrOverScroll = 9;

			public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
			public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
			public static final int PullToRefresh_ptrAnimationStyle = 12;
			public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

			public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
			public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
			public static final int PullToRefresh_ptrAdapterViewBackground = 16;

			public static final int PullToRefresh_ptrDrawableTop = 17;
			public static final int PullToRefresh_ptrDrawableBottom = 18;
			public static final int RoundAngleImageView_roundWidth = 0;

			public static final int RoundAngleImageView_roundHeight = 1;

			public static final int calendar_cell_state_selectable = 0;
			public static final int calendar_cell_state_current_month = 1;
			public static final int calendar_cell_state_today = 2;
			public static final int calendar_cell_state_range_first = 3;
			
			public static final int calendar_cell_state_range_middle = 4;
			public static final int calendar_cell_state_range_last = 5;
			public static final int calendar_cell_state_highlighted = 6;
			public static final int StaggeredGridView_drawSelectorOnTop = 0;

			public static final int StaggeredGridView_numColumns = 1;
			public static final int accordion_header_layout_id = 0;

			public static final int accordion_header_layout_fold_button_id = 1;
			public static final int accordion_header_layout_label_id = 2;
			public static final int accordion_custom_font = 3;
			public static final int accordion_section_headers = 4;
			public static final int accordion_section_container = 5;
			public static final int accordion_section_container_parent = 6;

			public static final int accordion_section_bottom = 7;
			public static final int accordion_section_visibility = 8;
			
			public static final int[] titleView={
				0x7f010014,0x7f010015,0x7f010016,0x7f010017,0x7f010018,0x7f010019,
				0x7f01001a,0x7f01001b,0x7f01001c,0x7f01001d,0x7f01001e
			};
			public static final int titleView_isShowBack=0;
			public static final int titleView_leftContent=1;
			public static final int titleView_titleContent=2;
			public static final int titleView_isShowRightPrompt=3;
			public static final int titleView_rightPrompt=4;
			public static final int titleView_isShowRightIcon=5;
			public static final int titleView_isShowSearchBar=6;
			public static final int titleView_rightSecondIcon=7;
			public static final int titleView_isShowRightSecondIcon=8;
			public static final int titleView_rightIcon=9;
			public static final int titleView_leftIcon=10;
			
	}
	public static final class xml {
			public static final int alarm_prefs = 0x7f050000;
	}
}
