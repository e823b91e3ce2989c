/*
 * Lists the web service endpoints as relative paths and turns each into a full address by putting
 * a host in front. getDescription and getUrl read the host from the calbenor.host system property
 * on every call and fall back to a built-in default. Setting the property therefore redirects
 * every endpoint without touching the constants.
 */
package com.calbenor.webserviceconnect;

public enum Url {
    /**
     * Paths are appended to the host as they stand, so each begins with a slash and the host must
     * not end with one, or the address carries a double slash.
     */
    ACCEPT_FRIENDSHIP("/rest/v1/app/friendship/accept"),
    ANSWER_IS_DAILY_ANSWERED("/rest/v1/app/answer/daily/answered"),
    ANSWER_QUESTION("/rest/v1/app/answer/default"),
    ANSWER_QUESTION_DAY("/rest/v1/app/answer/daily"),
    DAILY_LIST("/rest/v1/app/quiz/play/daily/list"),
    BADGE_LIST_ALL("/rest/v1/app/badge/list/user"),
    /**
     * These premium billing paths have no provider segment; the adyen variants further down live
     * under /billing/adyen/.
     */
    BILLING_PREMIUM_ACTIVE("/rest/v1/app/billing/premium/cc"),
    BILLING_PREMIUM_CANCEL("/rest/v1/app/billing/premium/cancel"),
    BILLING_PURCHASABLE_PLANS_PROJECT("/rest/v1/app/billing/plans/project"),
    BILLING_PURCHASABLE_PLANS_CALBENOR("/rest/v1/app/billing/plans/calbenor"),
    BILLING_HISTORY("/rest/v1/app/billing/history"),
    BILLING_PURCHASE_PLANS("/rest/v1/app/billing/purchase/cc"),
    /**
     * Has the same path as BILLING_ADYEN_PURCHASE_PLANS below, so both constants produce one
     * address; editing one does not change the other.
     */
    BILLING_ADRYEN_PURCHASE_PLANS("/rest/v1/app/billing/adyen/purchase/cc"),
    BILLING_PURCHASE_SINGLE("/rest/v1/app/billing/purchase/single"),
    CATEGORIES_PLAY_LIST("/rest/v1/app/categories/list"),
    SPECIAL_CATEGORIES_PLAY_LIST("/rest/v1/app/categories/special/list"),
    CATEGORIES_PRIZE_LIST("/rest/v1/app/categories/prize"),
    DOWNLOAD_QUESTIONS("/rest/v1/app/quiz/play/multiple"),
    /**
     * Ends with a slash and lies outside /rest/, so getDescription yields a folder-style prefix
     * rather than a service endpoint; IMAGES_BADGES below works the same way.
     */
    FOTOS_USUARIOS("/fotos_usuarios/"),
    FRIENDSHIP_REFUSE("/rest/v1/app/friendship/refuse"),

    /**
     * This group uses /friends/ paths, while ACCEPT_FRIENDSHIP and FRIENDSHIP_REFUSE above use
     * /friendship/, so the two accept and refuse pairs reach different routes.
     */
    FRIEND_GET_COUNT_FRIENDS_PENDENT("/rest/v1/app/friends/getcountfriendspendent"),
    FRIEND_REQUEST_FRIENDSHIP("/rest/v1/app/friends/requestfriendship"),
    FRIEND_CANCEL_REQUEST_FRIENDSHIP("/rest/v1/app/friends/cancelrequestfriendship"),
    FRIEND_GET_FRIENDS("/rest/v1/app/friends/getfriends"),
    FRIEND_GET_FRIENDS_PENDENT("/rest/v1/app/friends/getfriendspendent"),
    FRIEND_ACCEPT_FRIENDSHIP("/rest/v1/app/friends/acceptfriendship"),
    FRIEND_REFUSE_FRIENDSHIP("/rest/v1/app/friends/refusefriendship"),
    FRIEND_SEARCH_NEW_FRIENDS("/rest/v1/app/friends/searchnewfriends"),
    FRIEND_UNDO_FRIENDSHIP("/rest/v1/app/friends/undofriendship"),
    FRIEND_GET_FRIENDS_REQUEST("/rest/v1/app/friends/getfriendsrequest"),


    /**
     * HELP is the base help route; the quiz help constants sit under /quiz/help/, apart from the
     * per-mode help lists further down.
     */
    HELP("/rest/v1/app/help"),
    HELP_QUESTION_SINGLE("/rest/v1/app/quiz/help/question/single"),
    HELP_QUESTION_ALL("/rest/v1/app/quiz/help/question/all"),

    IMAGES_BADGES("/patentes/"),


    /**
     * ACTIVATION_CODE shares the /login/ route with the sign-in endpoints.
     */
    ACTIVATION_CODE("/rest/v1/app/login/activation/resend"),
    LOGIN_DEFAULT("/rest/v1/app/login/default"),
    LOGIN_FBLOGIN("/rest/v1/app/login/fblogin"),
    LOGIN_GOOGLE("/rest/v1/app/login/gplogin"),


    LOGOUT("/rest/v1/app/logout"),

    PRIZE_DETAIL("/rest/v1/app/prize/detail"),
    PRIZE_LIST_ALL("/rest/v1/app/prize/list/all"),
    PRIZE_LIST_BY_CATEGORY("/rest/v1/app/prize/list/category"),
    PRIZE_LIST_BY_TYPE("/rest/v1/app/prize/list/by/type"),
    PRIZE_LIST_HIGHLIGHTS("/rest/v1/app/prize/list/highlight"),
    PRIZE_LIST_REDEEMABLE("/rest/v1/app/prize/list/redeemable"),
    PRIZE_LIST_PREMIUM("/rest/v1/app/prize/list/premium"),
    PRIZE_LIST_BOOKMARKS("/rest/v1/app/prize/list/bookmarks"),
    PRIZE_ADD_BOOKMARK("/rest/v1/app/prize/bookmark"),
    PRIZE_UNDO_BOOKMARK("/rest/v1/app/prize/undobookmark"),
    PRIZE_REEDEM("/rest/v1/app/prize/redeem"),

    /**
     * Profile endpoints split into show, update and password routes; SMS_LINK_ACCOUNT_SMS_BY_ID
     * further down also lives under /profile/.
     */
    PROFILE_CHANGE_PASSWORD("/rest/v1/app/profile/password/change"),
    PROFILE_CHANGE_PHOTO("/rest/v1/app/profile/update/photo"),
    PROFILE_CREATE_PASSWORD("/rest/v1/app/profile/password/create"),
    PROFILE_DEFAULT("/rest/v1/app/profile/default"),
    PROFILE_FRIENDS("/rest/v1/app/profile/friends"),
    PROFILE_GENERAL_INFO("/rest/v1/app/profile/show/general"),
    PROFILE_INFO("/rest/v1/app/profile/show"),
    PROFILE_RECOVER_PASSWORD("/rest/v1/app/profile/password/forgot"),
    PROFILE_REQUESTS("/rest/v1/app/profile/requests"),
    PROFILE_RESCUE_INFO("/rest/v1/app/profile/show/redemption"),
    PROFILE_RESULTS("/rest/v1/app/profile/results"),
    PROFILE_UPDATE_GENERAL_INFO("/rest/v1/app/profile/update"),
    PROFILE_UPDATE_RESCUE_INFO("/rest/v1/app/profile/update/redeem"),
    PROFILE_UPDATE_OPTIONS("/rest/v1/app/profile/update/preferences"),
    PROFILE_UPDATE_EMAIL("/rest/v1/app/profile/update/email"),

    /**
     * The push paths sit under /rest/v1/mobile/ rather than /rest/v1/app/, just as the SMS paths
     * below sit under /rest/v1/sms/.
     */
    PUSH_GCM_REGISTER("/rest/v1/mobile/push/register"),
    PUSH_GCM_STATUS("/rest/v1/mobile/push/status"),

    QUESTION_REPORT("/rest/v1/app/question/report"),
    QUESTION_SEND("/rest/v1/app/question/send"),
    QUESTION_SKIP("/rest/v1/app/question/skip"),
    QUIZ_QUESTION_BY_CATEGORY("/rest/v1/app/quiz/play"),
    QUIZ_QUESTION_DAY("/rest/v1/app/quiz/play/daily"),
    QUIZ_NEXT_QUESTION("/rest/v1/app/quiz/play/daily/next"),

    SIGNUP("/rest/v1/app/signup/site"),
    /**
     * The SINC_ and SYNC_ prefixes both map to /sync/ routes; keep the names as declared, because
     * Enum.valueOf finds constants only by exact name.
     */
    SINC_CHALLENGE("/rest/v1/app/sync/challenge"),
    SINC_GET_FROM_USER_CATEGORY("/rest/v1/app/sync/challenge/user-category"),
    SINC_NEUROS("/rest/v1/app/sync/neuros"),
    SYNC_CREDIT_QIS_CALBENOR("/rest/v1/app/sync/creditsIqsQranio"),
    SYNC_TRANSFER_QIS("/rest/v1/app/sync/transferIqs"),

    //sms generic service
    SMS_GENERATE_PINCODE("/rest/v1/sms/generic/send-pincode"),
    SMS_CHECK_PINCODE("/rest/v1/sms/generic/check-pincode"),
    SMS_GENERIC_COMMAND("/rest/v1/sms/generic/command"),
    SMS_LINK_ACCOUNT_SMS_BY_ID("/rest/v1/app/profile/link-account-sms-by-id"),

    NOTIFICATIONS_LIST("/rest/v1/app/notifications/list"),

    MULTIPLAYER_LIST_PENDING_ROOMS("/rest/v1/app/multiplayer/listpendingrooms"),
    MULTIPLAYER_LIST_ANSWERED_ROOMS("/rest/v1/app/multiplayer/listansweredrooms"),
    MULTIPLAYER_DETAIL_ROOM("/rest/v1/app/multiplayer/detailroom"),
    MULTIPLAYER_CANCEL_CHALLENGE("/rest/v1/app/multiplayer/cancel"),

    /**
     * BILLING_ADYEN_PURCHASE_PLANS repeats the path of BILLING_ADRYEN_PURCHASE_PLANS. The premium
     * active, cancel and history entries here are adyen counterparts of the earlier non-adyen
     * billing paths.
     */
    BILLING_ADYEN_PURCHASE_PLANS("/rest/v1/app/billing/adyen/purchase/cc"),
    BILLING_ADYEN_PREMIUM_ACTIVE("/rest/v1/app/billing/adyen/premium/cc"),
    BILLING_ADYEN_PREMIUM_UPDATE("/rest/v1/app/billing/adyen/premium/update"),
    BILLING_ADYEN_PREMIUM_CANCEL("/rest/v1/app/billing/adyen/premium/cancel"),
    BILLING_ADYEN_HISTORY("/rest/v1/app/billing/adyen/history"),
    BILLING_ADYEN_PUBLIC_KEY("/rest/v1/app/billing/adyen/publicKey"),
    BILLING_GOOGLE_PURCHASE_OPEN("/rest/v1/app/billing/google/purchase/open"),
    BILLING_GOOGLE_PURCHASE_CONFIRM("/rest/v1/app/billing/google/purchase/confirm"),

    FEEDS_LIST("/rest/v1/app/feeds/list"),

    NOTIFICATIONS_UPDATE("/rest/v1/app/notifications/update"),
    NOTIFICATIONS_UPDATE_ALL("/rest/v1/app/notifications/update/all"),

    CATEGORIES_PLAY_MULTIPLAYER_LIST("/rest/v1/app/categories/multiplayerlist"),

    MULTIPLAYER_LIST_PLAYERS("/rest/v1/app/multiplayer/listplayers"),
    MULTIPLAYER_SEARCH_PLAYERS("/rest/v1/app/multiplayer/searchplayers"),
    MULTIPLAYER_RANDOM_PLAYER("/rest/v1/app/multiplayer/randomplayer"),
    MULTIPLAYER_LIST_ANSWERED_ROOMS_USER("/rest/v1/app/multiplayer/listansweredrooms/user"),
    MULTIPLAYER_CREATE("/rest/v1/app/multiplayer/create"),
    MULTIPLAYER_CREATE_FACEBOOK("/rest/v1/app/multiplayer/createfacebook"),
    MULTIPLAYER_BETPLANS("/rest/v1/app/multiplayer/betplans"),
    MULTIPLAYER_ANSWER("/rest/v1/app/multiplayer/answer"),
    MULTIPLAYER_CREATE_RANDOM("/rest/v1/app/multiplayer/createrandom"),
    MULTIPLAYER_CREATE_REMATCH("/rest/v1/app/multiplayer/createrematch"),
    MULTIPLAYER_PLAY("/rest/v1/app/multiplayer/play"),
    MULTIPLAYER_TIMEOUT_SPECIFIC_ROOM("/rest/v1/app/multiplayer/timeoutspecificroom"),

    FRIENDS_FACEBOOK_FRIENDSHIP_STATUS("/rest/v1/app/friends/facebook/friendshipstatus"),

    FRIEND_SUGGESTIONS("/rest/v1/app/friends/suggestion"),
    FRIEND_FACEBOOK_FRIENDSHIP_REQUEST("/rest/v1/app/friends/facebook/requestfriendship"),

    RANKING_GENERAL("/rest/v1/app/ranking/general"),
    RANKING_FRIENDS("/rest/v1/app/ranking/friends"),

    MULTIPLAYER_LIST_ANSWERED_ROOMS_PROFILE_FRIEND("/rest/v1/app/multiplayer/listansweredrooms/profilefriend"),

    FRIENDS_GET_FRIENDS_BY_FRIEND("/rest/v1/app/friends/getfriendsbyfriend"),

    LIST_MISSIONS("/rest/v1/app/reward/listmissions"),

    SUGGESTED_ROOMS("/rest/v1/app/multiplayer/suggestedrooms"),

    /**
     * Has the same path as FRIEND_FACEBOOK_FRIENDSHIP_REQUEST, with a double underscore in the
     * name; both give one address.
     */
    FRIEND_FACEBOOK__FRIENDSHIP_REQUEST("/rest/v1/app/friends/facebook/requestfriendship"),

    CATEGORIES_GET("/rest/v1/app/categories/get"),

    /**
     * Help is split per mode: multiplayer, single and daily each have a list path and a use path.
     */
    HELP_LIST("/rest/v1/app/help/multiplayer/list"),

    HELP_SINGLE_LIST("/rest/v1/app/help/single/list"),
    HELP_SINGLE_USE("/rest/v1/app/help/single/use"),
    HELP_USE("/rest/v1/app/help/multiplayer/use"),

    HELP_DAILY_LIST("/rest/v1/app/help/daily/list"),
    HELP_DAILY_USE("/rest/v1/app/help/daily/use"),

    CATEGORIES_LIST_SEND_QUESTION("/rest/v1/app/categories/list/send-question"),

    LIST_RESCUE_PRIZES("/rest/v1/app/prize/list/redeemed"),

    LIST_CONVERSATIONS("/rest/v1/app/chat/conversations"),
    LIST_MESSAGES_FRIEND("/rest/v1/app/chat/conversations/friend"),
    UPDATE_MESSAGES("/rest/v1/app/chat/update"),
    COUNT_UNREAD("/rest/v1/app/chat/countunread"),

    LOGIN_BOBS("/rest/v1/app/login/bobs"),

    NOTIFICATIONS_COUNT_ALL("/rest/v1/app/notifications/countall"),

    FRIENDS_INVITE("/rest/v1/app/friends/invite"),

    SPECIAL_CATEGORY_RULES("/rest/v1/app/help/special-category/rules"),
    SPECIAL_CATEGORY_RULES_ACCEPT("/rest/v1/app/categories/special/accept"),
    BRADESCO_RIO_2016_RANKING("/rest/v1/app/bradesco/rio2016/ranking"),
    BRADESCO_RIO_2016_CITIES_LIST("/rest/v1/app/bradesco/rio2016/cities/list"),
    BRADESCO_RIO_2016_CITIES_SELECT("/rest/v1/app/bradesco/rio2016/cities/select"),


    /**
     * The semicolon ends the constant list. Constants take ordinal values in declaration order, so
     * inserting one shifts the ordinal of every later constant, and renaming or removing one
     * breaks valueOf lookups by the old name.
     */
    MAISAD_REGISTER_PHONE("/rest/v1/app/maisad/register-phone");

    /**
     * Holds only the relative path; the host is never stored, so it can change at run time.
     */
    private String description;

    Url(String description) {
        this.description = description;
    }

    /**
     * Reads the property on each call, so a host set later applies to later calls. With the
     * property set to a host h, LOGOUT yields h followed by /rest/v1/app/logout.
     */
    public String getDescription() {
        return System.getProperty("calbenor.host", "https://api.service.example") + description;
    }

    /**
     * Returns the same string as getDescription: the host comes from the "calbenor.host" setting.
     */
    @Deprecated
    public String getUrl() {
        return System.getProperty("calbenor.host", "https://api.service.example") + description;
    }
}
