package com.artifex.mupdfdemo;

public final class R {
    public static final class animator {
        public static final int info = 2131034112;
    }

    public static final class color {
        public static final int busy_indicator = 2131230723;
        public static final int button_normal = 2131230724;
        public static final int button_pressed = 2131230725;
        public static final int canvas = 2131230720;
        public static final int page_indicator = 2131230722;
        public static final int seek_progress = 2131230732;
        public static final int seek_thumb = 2131230731;
        public static final int text_border_focused = 2131230730;
        public static final int text_border_normal = 2131230728;
        public static final int text_border_pressed = 2131230729;
        public static final int text_normal = 2131230726;
        public static final int text_pressed = 2131230727;
        public static final int toolbar = 2131230721;
    }

    public static final class drawable {
        public static final int busy = 2130837667;
        public static final int button = 2130837668;
        public static final int darkdenim3 = 2130837709;
        public static final int ic_annot = 2130837798;
        public static final int ic_annotation = 2130837799;
        public static final int ic_arrow_left = 2130837802;
        public static final int ic_arrow_right = 2130837803;
        public static final int ic_arrow_up = 2130837804;
        public static final int ic_cancel = 2130837806;
        public static final int ic_check = 2130837807;
        public static final int ic_clipboard = 2130837808;
        public static final int ic_dir = 2130837812;
        public static final int ic_doc = 2130837814;
        public static final int ic_highlight = 2130837826;
        public static final int ic_launcher = 2130837839;
        public static final int ic_link = 2130837842;
        public static final int ic_list = 2130837843;
        public static final int ic_magnifying_glass = 2130837846;
        public static final int ic_more = 2130837858;
        public static final int ic_pen = 2130837863;
        public static final int ic_print = 2130837882;
        public static final int ic_reflow = 2130837884;
        public static final int ic_select = 2130837891;
        public static final int ic_share = 2130837892;
        public static final int ic_strike = 2130837899;
        public static final int ic_trash = 2130837905;
        public static final int ic_underline = 2130837911;
        public static final int ic_updir = 2130837912;
        public static final int page_num = 2130838048;
        public static final int search = 2130838128;
        public static final int seek_progress = 2130838129;
        public static final int seek_thumb = 2130838130;
        public static final int tiled_background = 2130838188;
    }

    public static final class id {
        public static final int acceptButton = 2131755168;
        public static final int annotType = 2131755167;
        public static final int cancelAcceptButton = 2131755166;
        public static final int cancelAnnotButton = 2131755151;
        public static final int cancelDeleteButton = 2131755157;
        public static final int cancelMoreButton = 2131755161;
        public static final int cancelSearch = 2131755146;
        public static final int copyTextButton = 2131755163;
        public static final int deleteButton = 2131755159;
        public static final int deleteLabel = 2131755158;
        public static final int docNameText = 2131755139;
        public static final int editAnnotButton = 2131755164;
        public static final int highlightButton = 2131755152;
        public static final int icon = 2131755680;
        public static final int info = 2131755172;
        public static final int inkButton = 2131755155;
        public static final int linkButton = 2131755140;
        public static final int lowerButtons = 2131755169;
        public static final int moreButton = 2131755144;
        public static final int name = 2131755681;
        public static final int outlineButton = 2131755142;
        public static final int page = 2131755677;
        public static final int pageNumber = 2131755171;
        public static final int pageSlider = 2131755170;
        public static final int printButton = 2131755162;
        public static final int reflowButton = 2131755141;
        public static final int searchBack = 2131755148;
        public static final int searchButton = 2131755143;
        public static final int searchForward = 2131755149;
        public static final int searchText = 2131755147;
        public static final int strikeOutButton = 2131755154;
        public static final int switcher = 2131755137;
        public static final int title = 2131755262;
        public static final int topBar0Main = 2131755138;
        public static final int topBar1Search = 2131755145;
        public static final int topBar2Annot = 2131755150;
        public static final int topBar3Delete = 2131755156;
        public static final int topBar4More = 2131755160;
        public static final int topBar5Accept = 2131755165;
        public static final int underlineButton = 2131755153;
        public static final int webview = 2131755682;
    }

    public static final class layout {
        public static final int buttons = 2130903077;
        public static final int main = 2130903182;
        public static final int outline_entry = 2130903202;
        public static final int picker_entry = 2130903204;
        public static final int print_dialog = 2130903205;
        public static final int textentry = 2130903246;
    }

    public static final class string {
        public static final int accept = 2131296304;
        public static final int app_name = 2131296308;
        public static final int cancel = 2131296259;
        public static final int cannot_open_buffer = 2131296297;
        public static final int cannot_open_document = 2131296294;
        public static final int cannot_open_document_Reason = 2131296295;
        public static final int cannot_open_file_Path = 2131296296;
        public static final int choose_value = 2131296300;
        public static final int copied_to_clipboard = 2131296289;
        public static final int copy = 2131296272;
        public static final int copy_text = 2131296305;
        public static final int copy_text_to_the_clipboard = 2131296302;
        public static final int delete = 2131296274;
        public static final int dismiss = 2131296281;
        public static final int document_has_changes_save_them_ = 2131296293;
        public static final int draw_annotation = 2131296291;
        public static final int edit_annotations = 2131296277;
        public static final int enter_password = 2131296265;
        public static final int entering_reflow_mode = 2131296285;
        public static final int fill_out_text_field = 2131296298;
        public static final int format_currently_not_supported = 2131296306;
        public static final int highlight = 2131296275;
        public static final int ink = 2131296278;
        public static final int leaving_reflow_mode = 2131296286;
        public static final int more = 2131296303;
        public static final int no = 2131296284;
        public static final int no_further_occurrences_found = 2131296269;
        public static final int no_media_hint = 2131296258;
        public static final int no_media_warning = 2131296257;
        public static final int no_text_selected = 2131296290;
        public static final int not_supported = 2131296301;
        public static final int nothing_to_save = 2131296292;
        public static final int okay = 2131296299;
        public static final int outline_title = 2131296264;
        public static final int parent_directory = 2131296282;
        public static final int picker_title_App_Ver_Dir = 2131296263;
        public static final int print = 2131296280;
        public static final int print_failed = 2131296287;
        public static final int save = 2131296279;
        public static final int search = 2131296271;
        public static final int search_backwards = 2131296260;
        public static final int search_document = 2131296262;
        public static final int search_forwards = 2131296261;
        public static final int searching_ = 2131296267;
        public static final int select = 2131296270;
        public static final int select_text = 2131296288;
        public static final int strike_out = 2131296273;
        public static final int text_not_found = 2131296266;
        public static final int toggle_links = 2131296268;
        public static final int toggle_reflow_mode = 2131296307;
        public static final int underline = 2131296276;
        public static final int version = 2131296256;
        public static final int yes = 2131296283;
    }

    public static final class style {
        public static final int AppTheme = 2131361792;
    }
}
