/*
 * Each constant carries the string actually used as the map key, read through getDescription.
 * Several constant names do not match their strings, so writer and reader must use the same
 * constant rather than rebuilding the string from the name.
 */
package com.calbenor.util;

/**
 * Chaves usadas nos mapas,
 * onde [KEY_] é o parcial para todas as chaves.
 */
public enum Key {

    KEY_CHAT("key_chat"),
    KEY_SCREEN_TITLE("key_screen_title"),
    KEY_ID_USER("key_id_user"),
    KEY_PAGE("key_page"),
    KEY_SOUND("key_sound"),
    KEY_PLANS("key_plans"),
    KEY_PLANS_VALUE("key_plans_value"),
    KEY_LOAD_MORE("key_load_more"),
    KEY_LIST("key_list"),
    KEY_SECOND_LIST("key_second_list"),
    KEY_CATEGORIES("key_categories"),
    KEY_CATEGORY("key_category"),
    /**
     * The stored key is "key_category_selected", not a string built from the constant name.
     */
    KEY_CATEGORY_POSITION("key_category_selected"),
    KEY_POSITION("key_position"),
    KEY_LANGUAGE_POSITION("key_language_selected"),
    KEY_LANGUAGE_CODE("key_language_code"),

    /**
     * Chat
     **/
    KEY_CHAT_LIST_CONVERSATION("key_chat_list_conversation"),
    KEY_CURRENT_CHAT_MESSAGE("key_current_chat_message"),
    KEY_SHOW_EMPTY_LIST("key_show_empty_list"),
    KEY_CHAT_MESSAGES("key_chat_messages"),
    /**
     * The stored key is "key_chat_deleted_messages".
     */
    KEY_CHAT_SELECTED_MESSAGES("key_chat_deleted_messages"),
    KEY_USER_STATUS("key_user_status"),
    KEY_LOADING_HIST("key_loading_hist"),
    KEY_MESSAGES_PENDING("key_list_messages_pending"),
    KEY_DISCONNECTED("key_disconnected"),
    KEY_ALERT_MESSAGE("key_alert_message"),
    KEY_ALERT_SENT("key_alert_sent"),
    /**
     * This constant stores under "key_is_friends", while KEY_IS_FRIENDS on the next line stores
     * under "key_id_menu".
     */
    KEY_ID_MENU("key_is_friends"),
    KEY_IS_FRIENDS("key_id_menu"),
    KEY_CHAT_USER("key_chat_user"),
    KEY_URI_IMAGE("key_uri_image"),
    KEY_FEED_LIST("key_feed_list"),

    /**
     * key of User
     * */
    KEY_USER("key_user"),
    KEY_IS_USER("key_is_user"),
    KEY_RANKING_TYPE("key_ranking_type"),
    KEY_RANKING_LIST("key_ranking_list"),
    KEY_RANKING_USER("key_ranking_user"),
    KEY_HIDE("key_hide"),
    KEY_FRIENDS_COUNT("key_friends_count"),
    KEY_REQUEST_COUNT("key_request_count"),
    KEY_PENDENT_COUNT("key_pendent_count"),
    KEY_FRIEND("key_friend"),

    /**
     * key of quiz
     * */
    KEY_TEXT("key_text"),
    KEY_QUESTION("key_question"),
    KEY_QUESTION_NEXT("key_question_next"),
    KEY_QUIZ_MODEL("key_quiz_model"),
    KEY_QUIZ_HELP_VISIBLE("key_quiz_help_visible"),
    KEY_LOAD_NEXT_QUESTION("key_load_next_question"),
    KEY_QUESTION_DATE("key_question_date"),

    /**
     * key on initial dialog.
     * */
    KEY_SHOWED_MESSAGE("key_showed_message"),
    KEY_QUESTION_LIST("key_question_list"),
    KEY_CURRENT_TIME("key_current_time"),
    KEY_MAX_TIME("key_max_time"),
    KEY_MIN_TIME("key_min_time"),
    KEY_PREMIUM_ACTIVATED("key_premium_activated"),

    /**
     * key of menu.
     * */
    KEY_SHOW_TABS("key_show_tabs"),
    /**
     * The constant is spelled KEY_EDTIION, but its stored string is "key_edition".
     */
    KEY_EDTIION("key_edition"),
    KEY_ID("key_socia\u00e7_id"),
    KEY_EMAIL("key_email"),
    KEY_FIRST_NAME("key_first_name"),
    KEY_LAST_NAME("key_last_name"),
    KEY_GENDER("key_gender"),
    KEY_PROFILE_PICTURE("key_picture"),
    KEY_BIRTHDAY("key_birthday"),
    KEY_LOCALE("key_locale"),
    KEY_COUNTRY("key_country"),

    /**
     * shared preferences key
     * */
    KEY_FACEBOOK_LOGIN("key_facebook_login"),
    /**
     * The stored string is "key_google_ogin", so any reader must use this constant rather than a
     * retyped string.
     */
    KEY_GOOGLE_LOGIN("key_google_ogin"),
    KEY_PREFS_AUTO_LOGIN_TYPE("key_prefs_auto_login_type"),
    KEY_AUTO_LOGIN_TYPE("key_auto_login_type"),
    KEY_CITIES_LIST("key_cities_list");

    private String description;

    private Key(String descricao) {

        this.description = descricao;
    }

    /**
     * Returns the string that is put into or looked up in the map.
     */
    public String getDescription() {
        return this.description;
    }

}
