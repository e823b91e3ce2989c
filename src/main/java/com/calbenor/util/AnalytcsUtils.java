/*
 * Sends screen views and events to both Google Analytics and Localytics. getInstance must be
 * called first: it builds the static Google Analytics tracker from the tracking id resource.
 * sendScreen and sendEvent send to Google Analytics only while that tracker exists, and log
 * otherwise. Localytics is called through static methods, so it does not depend on getInstance.
 * The Screen and Event enums supply the names that are sent, and each Google Analytics send is
 * followed by an immediate dispatch of queued hits.
 */
package com.calbenor.util;

import android.content.Context;
import android.util.Log;

import androidsource.dashboard.R;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.localytics.android.Localytics;

import java.util.HashMap;

/**
 * 類別描述：整合GoogleAnalysis套件，並負責所有事件、按鍵、畫面建立或呼叫的動作
 */
public class AnalytcsUtils
{

    /**
     * 私有變數 : 紀錄log的TAG、<br />
     * 相關的static變數是為了讓AnalytcsUtils這個實體產生之後唯一存在。
     * */
    private static  GoogleAnalytics                                   mGaInstance   = null;
    /**
     * Tracker shared by every call; it stays null until getInstance has run, and sendScreen and
     * sendEvent check it before sending.
     */
    private static Tracker mGaTracker = null;
    /**
     * The single instance handed out by getInstance; it is created together with the tracker.
     */
    private static AnalytcsUtils analytcs    = null;
    
    /**
     * Log tag used when a send finds no tracker.
     */
    private String                                                    CLASS_TAG     = "AnalytcsUtils";
    
    /**
     * 類別描述：紀錄Screen相關資料 <br />
     */
    public enum Screen
    {
        /**
         * Each constant's string is the name reported for that screen, and it can differ from the
         * constant's own name; for example, PRIZE_LIST_BOOKMARK_ITEMS reports
         * "PrizeListFavoriteItems".
         */
        HOME("Home"), LOGIN("Login"), RECOVER_PASSWORD("RecoverPassword"), SIGNUP("Signup"),
        SOCIAL_DATA_CONFIRMATION("SocialDataConfirmation"), MENU("Menu"), MY_PROFILE("MyProfile"),
        FRIEND_PROFILE("FriendProfile"), QUIZ_CATEGORIES("QuizCategories"), PLAY("Play"), PLAY_MP("PlayMp"),
        PLAY_DAILY("PlayDaily"), REPORT_QUESTION("ReportQuestion"), PRIZE_LIST("PrizeList"),
        PRIZE_LIST_CATEGORIES("PrizeListCategories"), PRIZE_LIST_CATEGORY_ITEMS("PrizeListCategoryItems"),
        PRIZE_LIST_HIGHLIGHTS("PrizeListHighlights"), PRIZE_LIST_NEWS("PrizeListNews"), PRIZE_DETAIL("PrizeDetail"),
        SHOPPING("Shopping"), SHOPPING_PURCHASE("ShoppingPurchase"), ACTIVE_PREMIUM_ADVANTAGES("ActivePremiumAdvantages"),
        ACTIVE_PREMIUM_CCARD("ActivePremiumCCard"), ACTIVE_PREMIUM_SMS_REQUEST("ActivePremiumSMSRequest"),
        ACTIVE_PREMIUM_SMS_CONFIRM("ActivePremiumSMSConfirm"), SEND_QUESTION("SendQuestion"), SETTINGS("Settings"),
        GENERAL_INFO("GeneralInfo"), REDEEM_INFO("RedeemInfo"), CHANGE_PASSWORD("ChangePassword"), PREFERENCES("Preferences"), ABOUT("About"),
        PRIVACY_POLICY("PrivacyPolicy"), USAGE_TERMS("UsageTerms"), CONTACT("Contact"), TUTORIAL("Tutorial"),
        LINK_SMS_ACCOUNT_REQUEST("LinkSMSAccountRequest"), LINK_SMS_ACCOUNT_CONFIRM("LinkSMSAccountConfirm"),
        PRIZE_LIST_BOOKMARK_ITEMS("PrizeListFavoriteItems"), PRIZE_LIST_PREMIUM("PrizeListPremium"),
        PRIZE_LIST_REDEEMABLE("PrizeListRedeemable"), PRIZE_LIST_SEARCH("PrizeListSearch"), MULTIPLAYER_QUIZ_CATEGORIES("MultiplayerQuizCategories"),
        MULTIPLAYER_QUIZ_SUB_CATEGORIES("MultiplayerQuizSubCategories"),
        SINGPLAYER_QUIZ_SUB_CATEGORIES("SingleplayerQuizSubCategories"),
        FRIENDS_OF_FRIENDS_ALL("FriendsOfFriendsAll"), FRIENDS_OF_FRIENDS_MUTUAL("FriendsOfFriendsMutual"),
        FRIENDS("Friends"), FRIENDS_LIST("FriendsList"), NOTIFICATION("Notification"), CHAT_PEER_TO_PEER("ChatPeerToPeer"), ACHIEVEMENTS(
                "Achievements"), CHALLENGE_LIST("ChallengeList"), CHAT_CONVERSATIONS("ChatConversations"), CHALLENGE_GAME_RESULT("ChallengeGameResult"),
        NEW_MESSAGE("NewMessage"), RIO_REGULATION("RioRegulation"), QUIZ_RIO_CATEGORIES("RioCategories");
        
        /**
         * 私有變數 : 名字
         * */
        private String name;
        
        /**
         * 建構子 : 初始化這個類別的名字
         * 
         * @param name
         *            - 名字
         * */
        Screen(String name)
        {
            this.name = name;
        }
        
        /* Getters */
        public String getName()
        {
            return name;
        }
        
        /**
         * Returns the reported name rather than the constant name, so logging or concatenating a
         * Screen gives "Home" and not "HOME".
         */
        public String toString()
        {
            return name;
        }
    }
    
    /**
     * 類別描述：紀錄Event相關資料 <br />
     */
    public enum Event
    {
        /**
         * These strings become the Google Analytics event action and the Localytics event name
         * exactly as written. Casing varies between constants, for example "toShopping" and
         * "ShowPrize".
         */
        TO_SHOPPING("toShopping"), CALL_SYNCHRONIZATION("callSynchronization"), CALL_OTHER_PRIZES("callOtherPrizes"),
        CALL_TRANSFER_QIS("callTransferQis"), CALL_TRANSFER_QIS_CONFIRMATION("callTransferQisConfirmation"),
        TO_CALBENOR("toCalbenor"), TO_CALBENOR_APP("toCalbenorApp"), TO_GOOGLE_PLAY("toGooglePlay"), SHOW_PRIZE("ShowPrize"),
        CALL_REDEEM_PRIZE("callRedeemPrize"), CALL_REDEEM_PRIZE_CONFIRMATION("callRedeemPrizeConfirmation"), ANSWER("Answer"),
        HELP_ELIMINATE_ONE("helpEliminateOne"), HELP_ELIMINATE_ALL("helpEliminateAll"), DESIST("Desist"), CONFIRM("Confirm"), LOGOUT(
                "Logout"), DOWNLOAD("Download"), FEEDBACK("feedback"), CONTACT_SUPORT_EMAIL("ContactSuportEmail"), CONTACT_SUPORT_WHATSAPP("ContactSuportWhatsApp"), UPDATE("Update"),
        SEARCH_PRIZES("SearchPrizes"), VISUALIZE("Visualize"), SEARCH_PLAYERS("SearchPlayers"), START_CONVERSATION("StartConversation"),
        CHAT_LIST_CONVERSATION("ChatListConversations"), CHAT_SEE_INFO_USER("ChatSeeInfoUser"), CHAT_SEE_INFO_FRIEND("ChatSeeInfoFirend"), SEND_MESSAGE("SendMessage");
        
        /**
         * 私有變數 : 名字
         * */
        private String name;
        
        /**
         * 建構子 : 初始化這個類別的名字
         * 
         * @param name
         *            - 名字
         * */
        Event(String name)
        {
            this.name = name;
        }
        
        /* Getters */
        public String getName()
        {
            return name;
        }
        
        /**
         * Returns the reported name rather than the constant name, in the same way as
         * Screen.toString.
         */
        public String toString()
        {
            return name;
        }
    }
    
    /**
     * 類別描述：紀錄Label相關資料 <br />
     */
    public enum Label
    {
        /**
         * sendEvent takes its label as a plain String, so callers pass getLabel() of one of these
         * constants.
         */
        SUCCESS("success"), PHOTO("photo"), PROFILE("profile"), CHALLENGE("challenge"), RETRY("retry");
        
        private String label;
        
        Label(String label)
        {
            this.label = label;
        }
        
        public String getLabel()
        {
            return label;
        }
    }
    
    /**
     * 方法描述：單例模式，取得唯一實體
     * 
     * @param context
     *            - Context
     * @return 自己
     * */
    public static AnalytcsUtils getInstance(Context context)
    {
        // Setup runs only while both static fields are null. After that, every call returns the
        // same instance whatever context is passed, so only the first context supplies the
        // tracking id.
        if (analytcs == null && mGaInstance == null)
        {
            mGaInstance = GoogleAnalytics.getInstance(context);
            mGaTracker = mGaInstance.getTracker(context.getString(R.string.tracking_id));
            
            // Sets the local dispatch period to one second, so queued hits are also flushed on a
            // timer between the explicit dispatches after each send.
            GAServiceManager.getInstance().setLocalDispatchPeriod(1);
            mGaInstance.setDefaultTracker(mGaTracker);
            
            analytcs = new AnalytcsUtils();
        }

        return analytcs;
    }
    
    /**
     * 方法描述：針對每個screen進行紀錄
     * 
     * @param screen
     *            - 畫面
     * */
    public void sendScreen(Screen screen)
    {
        if (mGaTracker != null) {
            // Sends an app-view hit with the screen name in the "&cd" field, then dispatches at
            // once instead of waiting for the timer.
            mGaTracker.send(MapBuilder.createAppView().set("&cd", screen.getName()).build());
            GAServiceManager.getInstance().dispatchLocalHits();
        }
        else
        {
            Log.i(CLASS_TAG, "Objeto mGaTracker é nulo !!! ");
        }
        
        // Localytics
        if(screen != null){
            Localytics.tagScreen(screen.getName());
        }
    }
    
    /**
     * 方法描述：針對每個event進行紀錄
     * 
     * @param screen
     *            - 畫面
     * @param event
     *            - 事件
     * @param label
     *            - 記錄標籤
     * */
    public void sendEvent(Screen screen, Event event, String label)
    {
        if (mGaTracker != null) {
            // The screen name becomes the event category, the event name the action and the label
            // the label. The numeric value is left null.
            mGaTracker.send(MapBuilder.createEvent(screen.getName(), event.getName(), label, null).build());
            GAServiceManager.getInstance().dispatchLocalHits();
        }
        else
        {
            Log.i(CLASS_TAG, "Objeto mGaTracker é nulo !!! ");
        }
        
        // Localytics
        HashMap<String, String> attributes = new HashMap<String, String>(0);
        if(screen != null && screen.getName() != null && !screen.getName().isEmpty()){
            attributes.put("Screen", screen.getName());
        }
        if(label != null && !label.isEmpty()){
            attributes.put("Label", label);
        }
        
        // A Localytics event is sent only if at least one attribute was added. Example:
        // sendEvent(HOME, ANSWER, null) produces {"Screen": "Home"} and tags "Answer".
        if(!attributes.isEmpty()){
            Localytics.tagEvent(event.getName(), attributes);
        }
    }

}
