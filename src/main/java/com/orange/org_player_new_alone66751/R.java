package com.orange.org_player_new_alone66751;

public final class R {
    public static final class anim {
        public static final int dialog_enter_anim=0x7f040000;
        public static final int dialog_enter_bottom_anim=0x7f040001;
        public static final int dialog_exit_anim=0x7f040002;
        public static final int dialog_exit_bottom_anim=0x7f040003;
        public static final int dync_in_from_right=0x7f040004;
        public static final int dync_out_to_left=0x7f040005;
        public static final int game_type_hide=0x7f040006;
        public static final int game_type_show=0x7f040007;
        public static final int in_from_down=0x7f040008;
        public static final int in_from_left=0x7f040009;
        public static final int in_from_right=0x7f04000a;
        public static final int in_from_up=0x7f04000b;
        public static final int menuhide=0x7f04000c;
        public static final int menushow=0x7f04000d;
        public static final int new_dync_in_from_right=0x7f04000e;
        public static final int new_dync_out_to_left=0x7f04000f;
        public static final int out_from_left=0x7f040010;
        public static final int out_from_right=0x7f040011;
        public static final int out_to_left=0x7f040012;
        public static final int out_to_right=0x7f040013;
        public static final int out_to_up=0x7f040014;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int app_start=0x7f020000;
        public static final int black=0x7f02000d;
        public static final int default_cover=0x7f020001;
        public static final int default_cover_2=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int loading_bg=0x7f020004;
        public static final int nil=0x7f020005;
        public static final int xml_dialog_theme_background=0x7f020006;
        public static final int xml_game_popwin_background=0x7f020007;
        public static final int xml_home_btn_bg=0x7f020008;
        public static final int xml_title_btn_left_bg=0x7f020009;
        public static final int xml_title_btn_right_bg=0x7f02000a;
        public static final int ltgray=0x7f02000b;
        public static final int ltyellow=0x7f02000c;
        public static final int transparent=0x7f02000e;
        public static final int widget_edit_block_bg_normal=0x7f02000f;
        public static final int transparent_background=0x7f020010;
        public static final int list_background=0x7f020011;
        public static final int namcard_picker_bkg_normal=0x7f020012;
        public static final int namcard_picker_bkg_hover=0x7f020013;
        public static final int gray=0x7f020014;
        public static final int orange=0x7f020015;
    }
    public static final class id {
        public static final int a_cencel=0x7f090002;
        public static final int a_exit=0x7f090003;
        public static final int a_title=0x7f090000;
        public static final int a_title_res=0x7f090001;
        public static final int action_settings=0x7f090005;
        public static final int zy_start_img=0x7f090004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int alone_exit_title=0x7f030001;
        public static final int app_start_org=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f080000;
        public static final int text=0x7f080001;
    }
    public static final class string {
        public static final int action_settings=0x7f060004;
        public static final int app_name=0x7f060000;
        public static final int flowers=0x7f060003;
        public static final int hello_world=0x7f060005;
        public static final int is_tv=0x7f060002;
        public static final int org_gindex=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int app_base=0x7f070001;
        public static final int down_button=0x7f070004;
        public static final int main_tab_bottom=0x7f070003;
        public static final int popwin_anim_style=0x7f070005;
        public static final int popwin_game_typeanim_style=0x7f070006;
        public static final int style0=0x7f070002;
        public static final int Dialog_Fullscreen=0x7f070007;
        public static final int FullScreenDialog=0x7f070008;
        public static final int Theme_dialog=0x7f070009;
        public static final int dialogWindowAnim=0x7f07000a;
        public static final int dialogWindowBottomAnim=0x7f07000b;
        public static final int loading_dialog=0x7f07000c;
    }
}
