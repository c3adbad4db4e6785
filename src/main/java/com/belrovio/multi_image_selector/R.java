package com.belrovio.multi_image_selector;

public final class R {
    public static final class layout {
        public static final int activity_default=0x7f030009;
        public static final int cmp_customer_actionbar=0x7f030039;
        public static final int fragment_multi_image=0x7f030055;
        public static final int list_item_camera=0x7f030072;
        public static final int list_item_folder=0x7f030073;
        public static final int list_item_image=0x7f030074;
    }
    public static final class drawable {
        public static final int action_btn=0x7f020000;
        public static final int asv=0x7f02000d;
        public static final int asy=0x7f02000e;
        public static final int btn_back=0x7f02001e;
        public static final int btn_selected=0x7f02002c;
        public static final int btn_unselected=0x7f02002e;
        public static final int default_check=0x7f020063;
        public static final int default_check_s=0x7f020064;
        public static final int default_error=0x7f020065;
        public static final int ic_menu_back=0x7f0200cc;
        public static final int selector_indicator=0x7f020199;
        public static final int text_indicator=0x7f0201cb;
    }
    public static final class id {
        public static final int btn_back=0x7f0b0156;
        public static final int category_btn=0x7f0b01d6;
        public static final int checkmark=0x7f0b025b;
        public static final int commit=0x7f0b0157;
        public static final int cover=0x7f0b0256;
        public static final int footer=0x7f0b01d5;
        public static final int grid=0x7f0b00ca;
        public static final int image=0x7f0b0259;
        public static final int image_grid=0x7f0b006a;
        public static final int indicator=0x7f0b0257;
        public static final int mask=0x7f0b025a;
        public static final int name=0x7f0b0150;
        public static final int preview=0x7f0b01d7;
        public static final int size=0x7f0b0258;
        public static final int timeline_area=0x7f0b01d4;
    }

    public static final class color {
        public static final int default_text_color=0x7f080156;
        public static final int folder_text_color=0x7f080157;
    }

    public static final class string {
        public static final int app_name=0x7f070097;
        public static final int folder_all=0x7f070098;
        public static final int msg_amount_limit=0x7f07009b;
        public static final int msg_no_camera=0x7f07009a;
        public static final int preview=0x7f070099;
    }
    public static final class dimen {
        public static final int folder_cover_size=0x7f0a0002;
        public static final int image_size=0x7f0a0000;
        public static final int space_size=0x7f0a0001;
    }
}
