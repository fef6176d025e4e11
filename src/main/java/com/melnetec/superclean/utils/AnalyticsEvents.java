/*
 * Defines string constants for analytics events, with no methods or state. Every value is the
 * lowercase form of its own constant name, spelled letter for letter as the name is, so IN_X_Y
 * holds "in_x_y". The constants come in families that share a prefix: a feature's card, detail
 * page, animation, results page and back, news or video icon clicks. Home page and notification
 * bar states come as _TRUE/_FALSE pairs. Because each field is a static final String set from a
 * literal, it is a compile-time constant that javac copies into every class that refers to it.
 */
package com.melnetec.superclean.utils;

/**
 * Holds only public constants, so a changed value reaches a referencing class only after that
 * class is recompiled too, as the literal is inlined there. Changing a value changes the key that
 * referencing code passes on, while renaming only the Java field leaves that key as it was.
 * Callers comparing two of these with equals see two constants as one event whenever their values
 * match, so a new constant needs a value none of the others uses.
 */
public class AnalyticsEvents {

    /**
     * HOME_CLICK_OPEN_A_KEY_TEST starts with the full value of HOME_CLICK_OPEN, so a prefix match
     * such as startsWith("home_click_open") accepts both strings. Code that must tell them apart
     * has to compare the whole value.
     */
    public static final String HOME_CLICK_OPEN = "home_click_open";
    public static final String HOME_CLICK_OPEN_A_KEY_TEST = "home_click_open_a_key_test";
    /**
     * The notification bar set holds show, news click, short video click, clean click and view
     * more, and all of them start with "notification_bar_". The _TRUE/_FALSE pairs further down
     * share this prefix, so a filter on it alone mixes both groups.
     */
    public static final String NOTIFICATION_BAR_SHOW = "notification_bar_show";
    public static final String NOTIFICATION_BAR_CLICK_NEWS = "notification_bar_click_news";
    public static final String NOTIFICATION_BAR_CLICK_SHORT_VIDEO = "notification_bar_click_short_video";
    public static final String MENU_CLICK = "menu_click";
    public static final String SHORT_VIDEO_CLICK = "short_video_click";
    public static final String NEWS_TAB_CLICK = "news_tab_click";
    public static final String NOTIFICATION_BAR_CLEAN_CLICK = "notification_bar_clean_click";
    public static final String NOTIFICATION_BAR_VIEW_MORE = "notification_bar_view_more";
    /**
     * The security check set has a show event, a results page show and news and video icon clicks
     * on that results page, but no click-back event, unlike the power saving, cooling and speed-up
     * sets below.
     */
    public static final String SECURITY_CHECK_SHOW = "security_check_show";
    public static final String SECURITY_CHECK_RESULTS_PAGE_SHOW = "security_check_results_page_show";
    public static final String SECURITY_CHECK_RESULTS_PAGE_CLICK_NEWS_ICON = "security_check_results_page_click_news_icon";
    public static final String SECURITY_CHECK_RESULTS_PAGE_CLICK_VIDEO_ICON = "security_check_results_page_click_video_icon";
    /**
     * The value spells "scaning" exactly as the name does, and INSTANT_COOLING_SCANING below uses
     * the same spelling. A search for "scanning" with two n's matches neither, so copy the
     * existing string when adding a related event.
     */
    public static final String POWER_SAVING_ANIMATION_SCANING = "power_saving_animation_scaning";
    public static final String POWER_SAVING_ANIMATION_DURING = "power_saving_animation_during";
    /**
     * Power saving has the fullest results page set in this group: page, back, news icon and video
     * icon. Instant cooling below has page and back only, and network speed-up has page, during
     * and back.
     */
    public static final String POWER_SAVING_RESULTS_PAGE = "power_saving_results_page";
    public static final String POWER_SAVING_RESULTS_PAGE_CLICK_BACK = "power_saving_results_page_click_back";
    public static final String POWER_SAVING_RESULTS_PAGE_CLICK_NEWS_ICON = "power_saving_results_page_click_news_icon";
    public static final String POWER_SAVING_RESULTS_PAGE_CLICK_VIDEO_ICON = "power_saving_results_page_click_video_icon";
    public static final String INSTANT_COOLING_SCANING = "instant_cooling_scaning";
    public static final String INSTANT_COOLING_RESULTS_PAGE = "instant_cooling_results_page";
    public static final String INSTANT_COOLING_DURING = "instant_cooling_during";
    public static final String INSTANT_COOLING_RESULTS_PAGE_CLICK_BACK = "instant_cooling_results_page_click_back";
    /**
     * WIFI_LIST_CLICK and USER_WIFI_OK share no prefix, so grouping them by string needs both
     * values listed explicitly.
     */
    public static final String WIFI_LIST_CLICK = "wifi_list_click";
    public static final String USER_WIFI_OK = "user_wifi_ok";
    public static final String NETWORK_SPEED_UP_RESULTS_PAGE = "network_speed_up_results_page";
    public static final String NETWORK_SPEED_UP_DURING = "network_speed_up_during";
    public static final String NETWORK_SPEED_UP_RESULTS_PAGE_CLICK_BACK = "network_speed_up_results_page_click_back";
    /**
     * BLACKLIST_IS_OK stands alone, and no other constant shares its "blacklist_" prefix.
     */
    public static final String BLACKLIST_IS_OK = "blacklist_is_ok";
    /**
     * The push-to-pass family runs parallel to the one-click-clear family below: card, detail
     * page, go clean, confirm quit, quit, click clean, click back, results page, results back,
     * news icon and video icon. Push-to-pass adds a detection animation and a detail-page speed-up
     * animation. One-click-clear has an animation process and animation end instead.
     */
    public static final String PUSH_TO_PASS_CARD = "push_to_pass_card";
    public static final String PUSH_TO_PASS_DETECTION_ANIMATION = "push_to_pass_detection_animation";
    public static final String PUSH_TO_PASS_DETAIL_PAGE = "push_to_pass_detail_page";
    public static final String PUSH_TO_PASS_DETAIL_PAGE_SPEED_UP_ANIMATION = "push_to_pass_detail_page_speed_up_animation";
    public static final String PUSH_TO_PASS_DETAIL_PAGE_GO_CLEAN = "push_to_pass_detail_page_go_clean";
    public static final String PUSH_TO_PASS_DETAIL_PAGE_CONFIRM_QUIT = "push_to_pass_detail_page_confirm_quit";
    public static final String PUSH_TO_PASS_DETAIL_PAGE_QUIT = "push_to_pass_detail_page_quit";
    public static final String PUSH_TO_PASS_DETAIL_PAGE_CLICK_CLEAN = "push_to_pass_detail_page_click_clean";
    public static final String PUSH_TO_PASS_DETAIL_PAGE_CLICK_BACK = "push_to_pass_detail_page_click_back";
    public static final String PUSH_TO_PASS_RESULTS_PAGE = "push_to_pass_results_page";
    public static final String PUSH_TO_PASS_RESULTS_PAGE_CLICK_BACK = "push_to_pass_results_page_click_back";
    public static final String PUSH_TO_PASS_RESULTS_PAGE_CLICK_NEWS_ICON = "push_to_pass_results_page_click_news_icon";
    public static final String PUSH_TO_PASS_RESULTS_PAGE_CLICK_VIDEO_ICON = "push_to_pass_results_page_click_video_icon";
    /**
     * Keep this family aligned with the push-to-pass one above. Each detail page and results page
     * event there has a counterpart here with the prefix "one_click_clear_" in place of
     * "push_to_pass_".
     */
    public static final String ONE_CLICK_CLEAR_CARD = "one_click_clear_card";
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE = "one_click_clear_detail_page";
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_GO_CLEAN = "one_click_clear_detail_page_go_clean";
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_CONFIRM_QUIT = "one_click_clear_detail_page_confirm_quit";
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_QUIT = "one_click_clear_detail_page_quit";
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_CLICK_CLEAN = "one_click_clear_detail_page_click_clean";
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_CLICK_BACK = "one_click_clear_detail_page_click_back";
    public static final String ONE_CLICK_CLEAR_ANIMATION_PROCESS = "one_click_clear_animation_process";
    public static final String ONE_CLICK_CLEAR_ANIMATION_END = "one_click_clear_animation_end";
    public static final String ONE_CLICK_CLEAR_RESULTS_PAGE = "one_click_clear_results_page";
    public static final String ONE_CLICK_CLEAR_RESULTS_PAGE_CLICK_NEWS_ICON = "one_click_clear_results_page_click_news_icon";
    public static final String ONE_CLICK_CLEAR_RESULTS_PAGE_CLICK_VIDEO_ICON = "one_click_clear_results_page_click_video_icon";
    public static final String ONE_CLICK_CLEAR_RESULTS_PAGE_CLICK_BACK = "one_click_clear_results_page_click_back";
    /**
     * These two card values complete the card set begun by PUSH_TO_PASS_CARD and
     * ONE_CLICK_CLEAR_CARD, and all four end in "_card".
     */
    public static final String INSTANT_COOLING_CARD = "instant_cooling_card";
    public static final String POWER_SAVING_CARD = "power_saving_card";
    /**
     * The "_ok" suffix is shared here with USER_WIFI_OK and BLACKLIST_IS_OK, so a filter on the
     * suffix alone spans three unrelated prefixes.
     */
    public static final String HOME_PAGE_CLICK_USER_POSITIONING = "home_page_click_user_positioning";
    public static final String USER_POSITIONING_OK = "user_positioning_ok";
    /**
     * This TRUE/FALSE pair is declared apart from the home page pairs further down, though it uses
     * the same "home_page_" prefix and suffix scheme.
     */
    public static final String HOME_PAGE_A_KEY_TO_CLEAN_TRUE = "home_page_a_key_to_clean_true";
    public static final String HOME_PAGE_A_KEY_TO_CLEAN_FALSE = "home_page_a_key_to_clean_false";
    /**
     * These two values differ from PRIVACY_POLICY_VIEW, PRIVACY_POLICY_CLICK and
     * USER_AGREEMENT_CLICK below, so code expecting either form has to test both.
     */
    public static final String USER_AGREEMENT_ON_EARTH = "user_agreement_on_earth";
    public static final String PRIVACY_POLICY_ON_EARTH = "privacy_policy_on_earth";
    /**
     * Red quick has results page, during and back events, plus HOME_RED_QUICK and
     * HOME_RED_QUICK_TRUE with no matching _FALSE constant.
     */
    public static final String RED_QUICK_RESULTS_PAGE = "red_quick_results_page";
    public static final String HOME_RED_QUICK = "home_red_quick";
    public static final String RED_QUICK_DURING = "red_quick_during";
    public static final String RED_QUICK_RESULTS_PAGE_CLICK_BACK = "red_quick_results_page_click_back";
    public static final String HOME_RED_QUICK_TRUE = "home_red_quick_true";
    /**
     * The WeChat clean set covers the results page and its back click, and the detail page show,
     * clean click and back click. The per-media detail pages follow.
     */
    public static final String WECHAT_CLEAN_RESULTS_PAGE = "wechat_clean_results_page";
    public static final String WECHAT_CLEAN_RESULTS_PAGE_CLICK_BACK = "wechat_clean_results_page_click_back";
    public static final String WECHAT_DETAIL_PAGE_CLICK_CLEAN = "wechat_detail_page_click_clean";
    public static final String WECHAT_DETAIL_PAGE_SHOW = "wechat_detail_page_show";
    public static final String WECHAT_DETAIL_PAGE_CLICK_BACK = "wechat_detail_page_click_back";
    /**
     * Image, vido, file and voice detail pages each get a show event and a show-then-back event.
     * The "=" here has no space before the literal, which does not change the value.
     */
    public static final String WECHAT_IMAGE_DETAIL_PAGE_SHOW ="wechat_image_detail_page_show";
    public static final String WECHAT_IMAGE_DETAIL_PAGE_SHOW_CLICK_BACK ="wechat_image_detail_page_show_click_back";
    public static final String WECHAT_VIDO_DETAIL_PAGE_SHOW = "wechat_vido_detail_page_show";
    public static final String WECHAT_VIDO_DETAIL_PAGE_SHOW_CLICK_BACK ="wechat_vido_detail_page_show_click_back";
    public static final String WECHAT_FILE_DETAIL_PAGE_SHOW = "wechat_file_detail_page_show";
    public static final String WECHAT_FILE_DETAIL_PAGE_SHOW_CLICK_BACK ="wechat_file_detail_page_show_click_back";
    public static final String WECHAT_VOICE_DETAIL_PAGE_SHOW = "wechat_voice_detail_page_show";
    public static final String WECHAT_VOICE_DETAIL_PAGE_SHOW_CLICK_BACK ="wechat_voice_detail_page_show_click_back";
    /**
     * The film click and save click events exist only for image and vido. Delete dialog and ok
     * delete events below exist for all four media kinds.
     */
    public static final String WECHAT_IMAGE_DETAIL_PAGE_FILM_CLICK = "wechat_image_detail_page_film_click";
    public static final String WECHAT_VIDO_DETAIL_PAGE_FILM_CLICK = "wechat_vido_detail_page_film_click";
    public static final String WECHAT_IMAGE_DETAIL_PAGE_SAVE_CLICK="wechat_image_detail_page_save_click";
    public static final String WECHAT_VIDO_DETAIL_PAGE_SAVE_CLICK="wechat_vido_detail_page_save_click";
    public static final String WECHAT_IMAGE_DETAIL_PAGE_DELETE_DIALOG = "wechat_image_detail_page_delete_dialog";
    public static final String WECHAT_VIDO_DETAIL_PAGE_DELETE_DIALOG="wechat_vido_detail_page_delete_dialog";
    public static final String WECHAT_VOICE_DETAIL_PAGE_DELETE_DIALOG = "wechat_voice_detail_page_delete_dialog";
    public static final String WECHAT_FILE_DETAIL_PAGE_DELETE_DIALOG = "wechat_file_detail_page_delete_dialog";
    public static final String WECHAT_IMAGE_DETAIL_PAGE_OK_DELETE ="wechat_image_detail_page_ok_delete";
    public static final String WECHAT_VIDO_DETAIL_PAGE_OK_DELETE = "wechat_vido_detail_page_ok_delete";
    public static final String WECHAT_VOICE_DETAIL_PAGE_OK_DELETE = "wechat_voice_detail_page_ok_delete";
    public static final String WECHAT_FILE_DETAIL_PAGE_OK_DELETE = "wechat_file_detail_page_ok_delete";
    /**
     * Deep clean has results page, back, during and detail page events. Photo, video file and
     * audio then mirror its detail page set: show, show click back, delete dialog and ok delete.
     */
    public static final String DEEP_CLEAN_RESULTS_PAGE = "deep_clean_results_page";
    public static final String DEEP_CLEAN_RESULTS_PAGE_CLICK_BACK = "deep_clean_results_page_click_back";
    public static final String DEEP_CLEAN_DURING = "deep_clean_during";
    public static final String DEEP_CLEAN_DETAIL_PAGE_SHOW = "deep_clean_detail_page_show";
    public static final String DEEP_CLEAN_DETAIL_PAGE_SHOW_CLICK_BACK = "deep_clean_detail_page_show_click_back";
    public static final String DEEP_CLEAN_DETAIL_PAGE_CLEAN_CLICK = "deep_clean_detail_page_clean_click";
    public static final String PHOTO_DETAIL_PAGE_SHOW = "photo_detail_page_show";
    public static final String PHOTO_DETAIL_PAGE_SHOW_CLICK_BACK = "photo_detail_page_show_click_back";
    public static final String VIDEO_FILE_DETAIL_PAGE_SHOW = "video_file_detail_page_show";
    public static final String VIDEO_FILE_DETAIL_PAGE_SHOW_CLICK_BACK = "video_file_detail_page_show_click_back";
    public static final String AUDIO_DETAIL_PAGE_SHOW = "audio_detail_page_show";
    public static final String AUDIO_DETAIL_PAGE_SHOW_CLICK_BACK = "audio_detail_page_show_click_back";
    public static final String DEEP_CLEAN_DETAIL_PAGE_DELETE_DIALOG = "deep_clean_detail_page_delete_dialog";
    public static final String PHOTO_DETAIL_PAGE_DELETE_DIALOG = "photo_detail_page_delete_dialog";
    public static final String VIDEO_FILE_DETAIL_PAGE_DELETE_DIALOG = "video_file_detail_page_delete_dialog";
    public static final String AUDIO_DETAIL_PAGE_DELETE_DIALOG = "audio_detail_page_delete_dialog";
    public static final String DEEP_CLEAN_DETAIL_PAGE_OK_DELETE = "deep_clean_detail_page_ok_delete";
    public static final String PHOTO_DETAIL_PAGE_OK_DELETE = "photo_detail_page_ok_delete";
    public static final String VIDEO_FILE_DETAIL_PAGE_OK_DELETE = "video_file_detail_page_ok_delete";
    public static final String AUDIO_DETAIL_PAGE_OK_DELETE = "audio_detail_page_ok_delete";
    /**
     * The start page button values use "startpage" as one word, while START_PAGE_SHOW,
     * START_PAGE_LOADING and START_PAGE_EXIT below use "start_page". A prefix filter written for
     * one form misses the other.
     */
    public static final String PRIVACY_POLICY_VIEW = "privacy_policy_view";
    public static final String PRIVACY_POLICY_CLICK = "privacy_policy_click";
    public static final String USER_AGREEMENT_CLICK = "user_agreement_click";
    public static final String STARTPAGE_BUTTON_DISAGREE = "startpage_button_disagree";
    public static final String STARTPAGE_BUTTON_AGREE = "startpage_button_agree";
    /**
     * The first-start viewpager has show, click and back events. SUCCESSFULLY_SET_OK and
     * SUCCESSFULLY_SET_NO form an ok/no pair rather than a true/false pair.
     */
    public static final String VIEWPAGER_FIRST_START_UP_SHOW = "viewpager_first_start_up_show";
    public static final String VIEWPAGER_FIRST_START_UP_CLICK = "viewpager_first_start_up_click";
    public static final String VIEWPAGER_FIRST_START_UP_BACK = "viewpager_first_start_up_back";
    public static final String SUCCESSFULLY_SET_OK = "successfully_set_ok";
    public static final String SUCCESSFULLY_SET_NO = "successfully_set_no";
    public static final String START_PAGE_SHOW = "start_page_show";
    public static final String START_PAGE_LOADING = "start_page_loading";
    public static final String START_PAGE_EXIT = "start_page_exit";
    /**
     * The four PHONE_ values carry no page or action suffix, unlike the rest of this class.
     */
    public static final String PHONE_COOLING = "phone_cooling";
    public static final String PHONE_TO_SPEED_UP = "phone_to_speed_up";
    public static final String PHONE_SAVE_ELECTRICITY = "phone_save_electricity";
    public static final String PHONE_CLEAN = "phone_clean";
    /**
     * Home page status pairs begin here: one-click clear, push-to-pass, power saving, instant
     * cooling, network speed-up, cleanram, storage clean, battery cooling and dump energy. Each
     * has a _true and a _false value.
     */
    public static final String HOME_PAGE_SHOW = "home_page_show";
    public static final String HOME_PAGE_ONE_CLICK_CLEAR_TRUE = "home_page_one_click_clear_true";
    public static final String HOME_PAGE_ONE_CLICK_CLEAR_FALSE = "home_page_one_click_clear_false";
    public static final String HOME_PAGE_PUSH_TO_PASS_TRUE = "home_page_push_to_pass_true";
    public static final String HOME_PAGE_PUSH_TO_PASS_FALSE = "home_page_push_to_pass_false";
    public static final String HOME_PAGE_POWER_SAVING_TRUE = "home_page_power_saving_true";
    public static final String HOME_PAGE_POWER_SAVING_FALSE = "home_page_power_saving_false";
    public static final String HOME_PAGE_INSTANT_COOLING_TRUE = "home_page_instant_cooling_true";
    public static final String HOME_PAGE_INSTANT_COOLING_FALSE = "home_page_instant_cooling_false";
    /**
     * These two values start with "home_pange_", not "home_page_", and one ends in "_ture". A
     * filter on "home_page_" or "_true" therefore misses both, so add them to any such list by
     * hand.
     */
    public static final String HOME_PANGE_NETWORK_SPEED_UP_FALSE = "home_pange_network_speed_up_false";
    public static final String HOME_PANGE_NETWORK_SPEED_UP_TURE = "home_pange_network_speed_up_ture";
    public static final String HOME_PAGE_CLEANRAM_TRUE = "home_page_cleanram_true";
    public static final String HOME_PAGE_CLEANRAM_FALSE = "home_page_cleanram_false";
    /**
     * The audio value is "home_page_audio_file_click" in the singular, while photo and video use
     * "files". Build these strings by copying, not from a pattern.
     */
    public static final String HOME_PAGE_PHOTO_FILES_CLICK = "home_page_photo_files_click";
    public static final String HOME_PAGE_AUDIO_FILE_CLICK = "home_page_audio_file_click";
    public static final String HOME_PAGE_VIDEO_FILES_CLICK = "home_page_video_files_click";
    public static final String HOME_PAGE_WECHAT_CLEAN_CLICK = "home_page_wechat_clean_click";
    public static final String HOME_PAGE_DEEP_CLEAN_CLICK = "home_page_deep_clean_click";
    /**
     * In these pairs the FALSE constant is declared before the TRUE one for storage clean and
     * battery cooling, and after it for dump energy. The values are unaffected by the order.
     */
    public static final String HOME_PAGE_STORAGE_CLEAN_FALSE = "home_page_storage_clean_false";
    public static final String HOME_PAGE_STORAGE_CLEAN_TRUE = "home_page_storage_clean_true";
    public static final String HOME_PAGE_BATTERY_COOLING_FALSE = "home_page_battery_cooling_false";
    public static final String HOME_PAGE_BATTERY_COOLING_TRUE = "home_page_battery_cooling_true";
    public static final String HOME_PAGE_DUMP_ENERGY_TRUE = "home_page_dump_energy_true";
    public static final String HOME_PAGE_DUMP_ENERGY_FALSE = "home_page_dump_energy_false";
    /**
     * The notification bar pairs cover a-key-to-clean, push-to-pass, save electricity, instant
     * cooling and deep clean. Each has a _true and a _false value, mirroring the home page pairs
     * in form.
     */
    public static final String NOTIFICATION_BAR_A_KEY_TO_CLEAN_TRUE = "notification_bar_a_key_to_clean_true";
    public static final String NOTIFICATION_BAR_A_KEY_TO_CLEAN_FALSE = "notification_bar_a_key_to_clean_false";
    public static final String NOTIFICATION_BAR_PUSH_TO_PASS_TRUE = "notification_bar_push_to_pass_true";
    public static final String NOTIFICATION_BAR_PUSH_TO_PASS_FALSE = "notification_bar_push_to_pass_false";
    public static final String NOTIFICATION_BAR_SAVE_ELECTRICITY_TRUE = "notification_bar_save_electricity_true";
    public static final String NOTIFICATION_BAR_SAVE_ELECTRICITY_FALSE = "notification_bar_save_electricity_false";
    public static final String NOTIFICATION_BAR_INSTANT_COOLING_TRUE = "notification_bar_instant_cooling_true";
    public static final String NOTIFICATION_BAR_INSTANT_COOLING_FALSE = "notification_bar_instant_cooling_false";
    public static final String NOTIFICATION_BAR_DEEP_CLEAN_TRUE = "notification_bar_deep_clean_true";
    public static final String NOTIFICATION_BAR_DEEP_CLEAN_FALSE = "notification_bar_deep_clean_false";
}
