/*
 * Holds named int constants in two nested groups, layouts in Layout and view identifiers in Id,
 * with no methods and no instance state. Every member is a static final int. Most are compile-time
 * constants, but a few are blank finals set in each nested class's static block, which changes how
 * callers see them. Within each group every value is distinct. Names appear in character-code
 * order, and values rise with them. A new constant must be slotted in by name with a value that
 * keeps both orders.
 */
package com.telvazo.ads;

/**
 * Final and without instance members, it serves only as a namespace for the two static nested
 * classes.
 */
public final class AdResources {
    /**
     * The sequence has gaps, such as abc_select_dialog_material at 2131427353 followed by dialog
     * at 2131427371, so a value cannot be derived as a neighbour's value plus one, and code must
     * not enumerate these constants by walking a numeric range.
     */
    public static final class Layout {
        /**
         * As a compile-time constant, its value is copied by javac into every class that reads it,
         * so changing it here has no effect on already-compiled callers until they are recompiled
         * too.
         */
        public static final int abc_action_bar_title_item = 2131427328;

        public static final int abc_action_bar_up_container = 2131427329;

        public static final int abc_action_menu_item_layout = 2131427330;

        public static final int abc_action_menu_layout = 2131427331;

        public static final int abc_action_mode_bar = 2131427332;

        public static final int abc_action_mode_close_item_material = 2131427333;

        public static final int abc_activity_chooser_view = 2131427334;

        public static final int abc_activity_chooser_view_list_item = 2131427335;

        public static final int abc_alert_dialog_button_bar_material = 2131427336;

        public static final int abc_alert_dialog_material = 2131427337;

        public static final int abc_alert_dialog_title_material = 2131427338;

        public static final int abc_dialog_title_material = 2131427339;

        public static final int abc_expanded_menu_layout = 2131427340;

        public static final int abc_list_menu_item_checkbox = 2131427341;

        public static final int abc_list_menu_item_icon = 2131427342;

        public static final int abc_list_menu_item_layout = 2131427343;

        public static final int abc_list_menu_item_radio = 2131427344;

        public static final int abc_popup_menu_header_item_layout = 2131427345;

        public static final int abc_popup_menu_item_layout = 2131427346;

        public static final int abc_screen_content_include = 2131427347;

        public static final int abc_screen_simple = 2131427348;

        public static final int abc_screen_simple_overlay_action_mode = 2131427349;

        public static final int abc_screen_toolbar = 2131427350;

        public static final int abc_search_dropdown_item_icons_2line = 2131427351;

        public static final int abc_search_view = 2131427352;

        public static final int abc_select_dialog_material = 2131427353;

        public static final int dialog = 2131427371;

        /**
         * A blank final with no initializer is not a compile-time constant, so callers read the
         * field at run time and it cannot serve as a switch case label. Its value exists only once
         * Layout's static initializer has run. Its value of 2131427378 keeps the ascending order
         * between dialog and notification_action.
         */
        public static final int interstitial;

        public static final int notification_action = 2131427385;

        public static final int notification_action_tombstone = 2131427386;

        public static final int notification_media_action = 2131427387;

        public static final int notification_media_cancel_action = 2131427388;

        public static final int notification_template_big_media = 2131427389;

        public static final int notification_template_big_media_custom = 2131427390;

        public static final int notification_template_big_media_narrow = 2131427391;

        public static final int notification_template_big_media_narrow_custom = 2131427392;

        public static final int notification_template_custom_big = 2131427393;

        public static final int notification_template_icon_group = 2131427394;

        public static final int notification_template_lines_media = 2131427395;

        public static final int notification_template_media = 2131427396;

        public static final int notification_template_media_custom = 2131427397;

        public static final int notification_template_part_chronometer = 2131427398;

        public static final int notification_template_part_time = 2131427399;

        public static final int select_dialog_item_material = 2131427405;

        public static final int select_dialog_multichoice_material = 2131427406;

        public static final int select_dialog_singlechoice_material = 2131427407;

        public static final int support_simple_spinner_dropdown_item = 2131427409;

        static {
            // A blank final may be assigned exactly once, and only in a static initializer.
            // Deleting this line or adding a second assignment fails to compile. Java runs this
            // block on first use of Layout.
            interstitial = 2131427378;
        }
    }

    /**
     * These view identifiers lie in a range wholly below Layout's, so no value here equals a
     * Layout value. Nine of them are blank finals filled in by the static block at the end rather
     * than compile-time constants.
     */
    public static final class Id {
        public static final int action0 = 2131230727;

        public static final int action_bar = 2131230728;

        public static final int action_bar_activity_content = 2131230729;

        public static final int action_bar_container = 2131230730;

        public static final int action_bar_root = 2131230731;

        public static final int action_bar_spinner = 2131230732;

        public static final int action_bar_subtitle = 2131230733;

        public static final int action_bar_title = 2131230734;

        public static final int action_container = 2131230735;

        public static final int action_context_bar = 2131230736;

        public static final int action_divider = 2131230737;

        public static final int action_image = 2131230738;

        public static final int action_menu_divider = 2131230739;

        public static final int action_menu_presenter = 2131230740;

        public static final int action_mode_bar = 2131230741;

        public static final int action_mode_bar_stub = 2131230742;

        public static final int action_mode_close_button = 2131230743;

        public static final int action_text = 2131230744;

        public static final int actions = 2131230745;

        public static final int activity_chooser_view_content = 2131230746;

        public static final int add = 2131230747;

        public static final int alertTitle = 2131230750;

        public static final int async = 2131230753;

        public static final int blocking = 2131230757;

        public static final int buttonPanel = 2131230783;

        /**
         * Like Layout.interstitial, this is a blank final; its value 2131230784 falls between
         * buttonPanel at 2131230783 and cancel_action at 2131230785.
         */
        public static final int button_close;

        public static final int cancel_action = 2131230785;

        public static final int checkbox = 2131230791;

        public static final int chronometer = 2131230792;

        public static final int contentPanel = 2131230798;

        public static final int custom = 2131230800;

        public static final int customPanel = 2131230801;

        public static final int decor_content_parent = 2131230803;

        public static final int default_activity_button = 2131230804;

        public static final int edit_query = 2131230814;

        public static final int end_padder = 2131230816;

        public static final int expand_activities_button = 2131230820;

        public static final int expanded_menu = 2131230821;

        public static final int forever = 2131230826;

        /**
         * This starts the goplayAds run from 2131230829 to 2131230837. Only this field and
         * goplayAds_card_view are compile-time constants; the other seven are set in the static
         * block, so reads of those seven go through Id's fields at run time.
         */
        public static final int goplayAds_ad_asset_holder = 2131230829;

        public static final int goplayAds_app_icon;

        public static final int goplayAds_card_view = 2131230831;

        public static final int goplayAds_cta;

        public static final int goplayAds_description;

        public static final int goplayAds_header_image;

        public static final int goplayAds_price;

        public static final int goplayAds_rating;

        public static final int goplayAds_title;

        public static final int home = 2131230842;

        public static final int icon = 2131230844;

        public static final int icon_group = 2131230845;

        /**
         * This is another blank final; 2131230848 sits between icon_group at 2131230845 and info
         * at 2131230852.
         */
        public static final int image;

        public static final int info = 2131230852;

        public static final int italic = 2131230854;

        public static final int line1 = 2131230874;

        public static final int line3 = 2131230875;

        public static final int listMode = 2131230876;

        public static final int list_item = 2131230877;

        public static final int media_actions = 2131230882;

        public static final int message = 2131230883;

        public static final int multiply = 2131230912;

        public static final int none = 2131230915;

        public static final int normal = 2131230916;

        public static final int notification_background = 2131230917;

        public static final int notification_main_column = 2131230918;

        public static final int notification_main_column_container = 2131230919;

        public static final int parentPanel = 2131230923;

        public static final int progress_circular = 2131230927;

        public static final int progress_horizontal = 2131230928;

        public static final int radio = 2131230930;

        public static final int right_icon = 2131230933;

        public static final int right_side = 2131230934;

        public static final int screen = 2131230938;

        public static final int scrollIndicatorDown = 2131230940;

        public static final int scrollIndicatorUp = 2131230941;

        public static final int scrollView = 2131230942;

        public static final int search_badge = 2131230944;

        public static final int search_bar = 2131230945;

        public static final int search_button = 2131230946;

        public static final int search_close_btn = 2131230947;

        public static final int search_edit_frame = 2131230948;

        public static final int search_go_btn = 2131230949;

        public static final int search_mag_icon = 2131230950;

        public static final int search_plate = 2131230951;

        public static final int search_src_text = 2131230952;

        public static final int search_voice_btn = 2131230953;

        public static final int select_dialog_listview = 2131230954;

        public static final int shortcut = 2131230955;

        public static final int spacer = 2131230965;

        public static final int split_action_bar = 2131230966;

        public static final int src_atop = 2131230969;

        public static final int src_in = 2131230970;

        public static final int src_over = 2131230971;

        public static final int status_bar_latest_event_content = 2131230974;

        public static final int submenuarrow = 2131230975;

        public static final int submit_area = 2131230976;

        public static final int tabMode = 2131230977;

        public static final int text = 2131230979;

        public static final int text2 = 2131230980;

        public static final int textSpacerNoButtons = 2131230981;

        public static final int textSpacerNoTitle = 2131230982;

        public static final int time = 2131230986;

        public static final int title = 2131230987;

        public static final int titleDividerNoCustom = 2131230988;

        public static final int title_template = 2131230989;

        public static final int topPanel = 2131230991;

        public static final int uniform = 2131231004;

        public static final int up = 2131231005;

        public static final int wrap_content = 2131231014;

        static {
            // Each of the nine blank finals declared above gets exactly one assignment here.
            // Adding a blank final to Id needs a matching line, or compilation fails on an
            // unassigned final. For example, goplayAds_app_icon at 2131230830 is one above
            // goplayAds_ad_asset_holder.
            button_close = 2131230784;
            goplayAds_app_icon = 2131230830;
            goplayAds_cta = 2131230832;
            goplayAds_description = 2131230833;
            goplayAds_header_image = 2131230834;
            goplayAds_price = 2131230835;
            goplayAds_rating = 2131230836;
            goplayAds_title = 2131230837;
            image = 2131230848;
        }
    }
}
