package com.quanevan.lsmoderesourcebase;

public final class R
{
    private R()
    {
    }

    public static final class drawable
    {
        public static final int art_icon_practice = 2131231133;
        public static final int art_ls_check_in_activity_cover = 2131231134;
        public static final int art_ls_icon_read_speak = 2131231135;
        public static final int art_ls_main_icon_message_center = 2131231136;
        public static final int art_ls_main_icon_message_center_admin = 2131231137;
        public static final int art_ls_main_icon_system_applet = 2131231138;
        public static final int art_ls_main_icon_system_inst_moment = 2131231139;
        public static final int art_ls_main_icon_system_inst_moment_admin = 2131231140;
        public static final int art_ls_main_icon_system_setting = 2131231141;
        public static final int art_ls_main_icon_system_setting_admin = 2131231142;
        public static final int art_ls_main_icon_system_switch_role = 2131231143;
        public static final int art_ls_main_icon_system_switch_role_admin = 2131231144;
        public static final int art_ls_main_icon_system_tyty_mall = 2131231145;
        public static final int art_ls_main_icon_tag_style2 = 2131231146;
        public static final int art_ls_main_icon_tag_style2_nine = 2131231147;
        public static final int art_ls_report_cover = 2131231148;
        public static final int career_education_bg_popup_window_flower = 2131232185;
        public static final int career_education_bg_popup_window_star = 2131232186;
        public static final int chess_icon_practice = 2131232452;
        public static final int chess_ls_icon_read_speak = 2131232453;
        public static final int dance_icon_practice = 2131232520;
        public static final int drama_ls_check_in_activity_cover = 2131232586;
        public static final int drama_ls_main_icon_message_center = 2131232587;
        public static final int drama_ls_main_icon_message_center_admin = 2131232588;
        public static final int drama_ls_main_icon_system_applet = 2131232589;
        public static final int drama_ls_main_icon_system_inst_moment = 2131232590;
        public static final int drama_ls_main_icon_system_inst_moment_admin = 2131232591;
        public static final int drama_ls_main_icon_system_setting = 2131232592;
        public static final int drama_ls_main_icon_system_setting_admin = 2131232593;
        public static final int drama_ls_main_icon_system_switch_role = 2131232594;
        public static final int drama_ls_main_icon_system_switch_role_admin = 2131232595;
        public static final int drama_ls_main_icon_system_tyty_mall = 2131232596;
        public static final int drama_ls_main_icon_tag_style2 = 2131232597;
        public static final int drama_ls_main_icon_tag_style2_nine = 2131232598;
        public static final int drama_ls_report_cover = 2131232599;
        public static final int english_ls_check_in_activity_cover = 2131232708;
        public static final int english_ls_main_icon_message_center = 2131232709;
        public static final int english_ls_main_icon_message_center_admin = 2131232710;
        public static final int english_ls_main_icon_system_applet = 2131232711;
        public static final int english_ls_main_icon_system_inst_moment = 2131232712;
        public static final int english_ls_main_icon_system_inst_moment_admin = 2131232713;
        public static final int english_ls_main_icon_system_switch_role = 2131232714;
        public static final int english_ls_main_icon_system_switch_role_admin = 2131232715;
        public static final int english_ls_main_icon_system_tyty_mall = 2131232716;
        public static final int english_ls_main_icon_tag_style2 = 2131232717;
        public static final int img_course_tool_brush = 2131233331;
        public static final int img_course_tool_brush_sel = 2131233332;
        public static final int img_course_tool_cancel = 2131233333;
        public static final int img_course_tool_clear = 2131233334;
        public static final int img_course_tool_click = 2131233335;
        public static final int img_course_tool_click_sel = 2131233336;
        public static final int img_course_tool_clickread = 2131233337;
        public static final int img_course_tool_clickread_sel = 2131233338;
        public static final int img_course_tool_control = 2131233339;
        public static final int img_course_tool_eraser = 2131233340;
        public static final int img_course_tool_eraser_sel = 2131233341;
        public static final int img_course_tool_listen_sel = 2131233343;
        public static final int img_course_tool_more = 2131233344;
        public static final int img_course_tool_student = 2131233346;
        public static final int img_course_tool_whiteboard = 2131233352;
        public static final int img_course_tool_whiteboard_sel = 2131233353;
        public static final int ls_default_teaching_load_fail = 2131234343;
        public static final int music_icon_practice = 2131236121;
        public static final int music_ls_icon_read_speak = 2131236122;
        public static final int program_icon_practice = 2131236206;
        public static final int robot_icon_practice = 2131236253;
        public static final int sinology_ls_main_icon_message_center = 2131236498;
        public static final int sinology_ls_main_icon_message_center_admin = 2131236499;
        public static final int sinology_ls_main_icon_system_applet = 2131236500;
        public static final int sinology_ls_main_icon_system_inst_moment = 2131236501;
        public static final int sinology_ls_main_icon_system_inst_moment_admin = 2131236502;
        public static final int sinology_ls_main_icon_system_setting = 2131236503;
        public static final int sinology_ls_main_icon_system_setting_admin = 2131236504;
        public static final int sinology_ls_main_icon_system_switch_role = 2131236505;
        public static final int sinology_ls_main_icon_system_switch_role_admin = 2131236506;
        public static final int sinology_ls_main_icon_system_tyty_mall = 2131236507;
        public static final int sinology_ls_main_icon_tag_style2 = 2131236508;
        public static final int sinology_ls_main_icon_tag_style2_nine = 2131236509;
        public static final int watermelon_ls_head = 2131236899;

        private drawable()
        {
        }
    }
}
