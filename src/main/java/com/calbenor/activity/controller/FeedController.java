/*
 * Sends a notification to the screen it concerns. redirect maps the notification's code string to
 * a FeedType, then builds either an Intent for an activity or a fragment that MenuHelper shows
 * when the caller is a MenuActivity. Category notifications instead run a verifier check that,
 * when passed, fetches the category from the web service and starts a single-player or multiplayer
 * quiz flow. After an intent or fragment is actually shown for a Feed, a local broadcast tells
 * listeners that feed item was read.
 */
package com.calbenor.activity.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.calbenor.activity.CalendarFragment;
import com.calbenor.activity.ChallengeGameResultActivity;
import com.calbenor.activity.ChatConversationsListFragment;
import com.calbenor.activity.MenuActivity;
import com.calbenor.activity.MenuHelper;
import com.calbenor.activity.PrizeActivity;
import com.calbenor.activity.ProfileActivity;
import com.calbenor.activity.ShoppingActivity;
import com.calbenor.activity.interfaces.OnCategoryDetailsReceived;
import com.calbenor.activity.interfaces.VerifierActionListener;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.Feed;
import com.calbenor.model.NotificationGeneric;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.helper.QuizPlayCategoryFlowHelper;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Holds only static members and is never instantiated.
 */
public abstract class FeedController {

    /**
     * idReference means something different for each group of types: a friend id, a room id, a
     * prize id, a category id or a chat sender id.
     */
    public static void redirect(final Activity activity, final NotificationGeneric notificationGeneric) {
        final String idReference = notificationGeneric.getIdReference();

        FeedType feedType = FeedType.fromCode(notificationGeneric.getCode());
        Intent intentObject = null;
        Fragment fragmentScreen = null;
        // Types with no case here, such as TYPE_QUI_CONS or TYPE_UNKNOWN, leave both intent and
        // fragment null, so the method returns without navigating or broadcasting.
        switch (feedType) {
            case TYPE_AMI_SOLIC:
            case TYPE_AMI_CONF:
            case TYPE_RAN_NOVA:
            case TYPE_RAN_DESC:
            case TYPE_RAN_SUB: {
                intentObject = new Intent(activity, ProfileActivity.class);
                intentObject.putExtra(Tag.ID_AMIGO.getDescription(), idReference);
                break;
            }

            case TYPE_DES_SOLIC:
            case TYPE_DES_FIN:
            case TYPE_DES_NEG:
            case TYPE_DES_CANCEL: {
                intentObject = new Intent(activity, ChallengeGameResultActivity.class);
                intentObject.putExtra(Tag.ID_ROOM.getDescription(), idReference);
                break;
            }

            case TYPE_PRE_NOVO:
            case TYPE_PRE_FDISP:
            case TYPE_PRE_DISP:
            case TYPE_PRE_RESG: {
                intentObject = new Intent(activity, PrizeActivity.class);
                // Prize ids are sent as a Long, not a String; a non-numeric reference makes
                // Long.valueOf throw NumberFormatException.
                intentObject.putExtra(Tag.ID_PRIZE.getDescription(), Long.valueOf(idReference));
                break;
            }

            case TYPE_CAT_NOVA:
            case TYPE_CAT_PERG:
            case TYPE_CAT_NOVA_SP:
            case TYPE_CAT_PERG_SP: {
                // Category cases set neither intent nor fragment, so redirect returns right after
                // the switch with no read broadcast; navigation happens later, inside the verifier
                // callback.
                VerifierActionListener singlePlayerActionListener = new VerifierActionListener() {
                    @Override
                    public void onVerify(VerifierStatus verifierStatus) {
                        if (verifierStatus.isVerified()) {
                            getCategoryDetailsById(activity, idReference, Tag.GAME_TYPE_SINGLE_PLAYER.getDescription(), new OnCategoryDetailsReceived() {
                                @Override
                                public void onCategoryDetailsReceived(QuestionCategory questionCategory) {
                                    QuizPlayCategoryFlowHelper helper = new QuizPlayCategoryFlowHelper(activity);
                                    helper.startSinglePlayerFlow(questionCategory);
                                }
                            });
                        }
                    }
                };

                // The listener is registered under this action code before verify runs so the
                // verifier has a callback to invoke.
                VerifierController verifierController = VerifierControllerFactory.getInstance();
                ActionCode actionCode = new ActionCode(Code.SINGLE_PLAYER, verifierController);
                verifierController.addVerifierAction(actionCode, singlePlayerActionListener);
                verifierController.verify(activity, actionCode);
                break;
            }

            case TYPE_CAT_NOVA_MP:
            case TYPE_CAT_PERG_MP: {
                VerifierActionListener multiPlayerActionListener = new VerifierActionListener() {
                    @Override
                    public void onVerify(VerifierStatus verifierStatus) {
                        if (verifierStatus.isVerified()) {
                            getCategoryDetailsById(activity, idReference, Tag.GAME_TYPE_MULTI_PLAYER.getDescription(), new OnCategoryDetailsReceived() {
                                @Override
                                public void onCategoryDetailsReceived(QuestionCategory questionCategory) {
                                    QuizPlayCategoryFlowHelper helper = new QuizPlayCategoryFlowHelper(activity);
                                    helper.startMultiplayerFlow(questionCategory, null);
                                }
                            });
                        }
                    }
                };

                VerifierController verifierController = VerifierControllerFactory.getInstance();
                ActionCode actionCode = new ActionCode(Code.MULTI_PLAYER, verifierController);
                verifierController.addVerifierAction(actionCode, multiPlayerActionListener);
                verifierController.verify(activity, actionCode);
                break;
            }

            case TYPE_PER_DIA: {
                fragmentScreen = new CalendarFragment();
                break;
            }
            case TYPE_NEU_COMPRA: {
                intentObject = new Intent(activity, ShoppingActivity.class);
                break;
            }
            // The sender id is parsed as a long, wrapped in a ChatMessage with Parceler and passed
            // to the conversations list under KEY_CHAT.
            case TYPE_MSG_NOVA: {
                Bundle bundle = new Bundle();
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setIdSender(Long.parseLong(notificationGeneric.getIdReference()));
                bundle.putParcelable(Tag.KEY_CHAT.getDescription(), Parcels.wrap(chatMessage));
                fragmentScreen = new ChatConversationsListFragment();
                fragmentScreen.setArguments(bundle);

                AnalytcsUtils.getInstance(activity).sendEvent(AnalytcsUtils.Screen.NOTIFICATION, AnalytcsUtils.Event.START_CONVERSATION, null);
                break;
            }
        }

        // An intent takes priority; a fragment is shown only when the caller is a MenuActivity.
        // For example, a TYPE_PER_DIA notification opened from another activity shows nothing and
        // sends no broadcast.
        if (intentObject != null)
            activity.startActivity(intentObject);

        else if ((fragmentScreen != null) && (activity instanceof MenuActivity))
            MenuHelper.switchContent(fragmentScreen);

        else
            return;

        // Reached only after something was shown, so an unhandled notification stays unread.
        if (notificationGeneric instanceof Feed)
            sendStatusFeedReadBroadcast(activity, (Feed) notificationGeneric);
    }

    /**
     * Looks the category up with the shared user's id and language. The callback runs only on
     * success; onError is empty, so on a web-service error the caller hears nothing.
     */
    public static void getCategoryDetailsById(final Activity activity, String id, String category, final OnCategoryDetailsReceived onCategoryDetailsReceived) {
        WSFunctions wsFunctions = new WSFunctions(activity, true, true, 0);
        User user = User.getSharedUser();
        wsFunctions.categoriesGet(user.getId(), user.getLanguage(), id, category, new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject wsData) {
                QuestionCategory questionCategory = null;
                try {
                    // If the response cannot be built into a QuestionCategory, null is still
                    // passed to the callback.
                    questionCategory = new QuestionCategory(wsData);
                } catch (Exception ex) {
                }

                if (onCategoryDetailsReceived != null)
                    onCategoryDetailsReceived.onCategoryDetailsReceived(questionCategory);
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
            }
        });
    }

    /**
     * The broadcast carries the feed id and message mode; LocalBroadcastManager delivers it only
     * within this app's process.
     */
    private static void sendStatusFeedReadBroadcast(Activity activity, Feed feed) {
        Intent messageIntent = new Intent(Tag.EVENT_UPDATE_FEED_READ_STATUS.getDescription());
        messageIntent.putExtra(Tag.ID_FEED.getDescription(), feed.getId());
        messageIntent.putExtra(Tag.MESSAGE_MODE.getDescription(), feed.getMessageMode());

        LocalBroadcastManager messageManager = LocalBroadcastManager.getInstance(activity);
        messageManager.sendBroadcast(messageIntent);
    }

    /**
     * Maps the server's notification code strings to constants that redirect switches on.
     */
    public enum FeedType {
        TYPE_AMI_SOLIC("AMI_SOLIC"),
        TYPE_AMI_CONF("AMI_CONF"),

        TYPE_DES_SOLIC("DES_SOLIC"),
        TYPE_DES_FIN("DES_FIN"),
        TYPE_DES_NEG("DES_NEG"),
        TYPE_DES_CANCEL("DES_CANCEL"),

        TYPE_PRE_NOVO("PRE_NOVO"),
        TYPE_PRE_DISP("PRE_DISP"),
        TYPE_PRE_FDISP("PRE_FDISP"),
        TYPE_PRE_RESG("PRE_RESG"),

        TYPE_CAT_NOVA("CAT_NOVA"),
        TYPE_CAT_PERG("CAT_PERG"),
        TYPE_CAT_NOVA_SP("CAT_NOVA_SP"),
        TYPE_CAT_PERG_SP("CAT_PERG_SP"),
        TYPE_CAT_NOVA_MP("CAT_NOVA_MP"),
        TYPE_CAT_PERG_MP("CAT_PERG_MP"),

        TYPE_PER_DIA("PER_DIA"),

        TYPE_RAN_NOVA("RAN_NOVA"),
        TYPE_RAN_DESC("RAN_DESC"),
        TYPE_RAN_SUB("RAN_SUB"),

        TYPE_QUI_CONS("QUI_CONS"),
        TYPE_BAD_NOVA("BAD_NOVA"),
        TYPE_BAD_AMIGO("BAD_AMIGO"),
        TYPE_LOG_BONIF("LOG_BONIF"),

        TYPE_ASS_VENC("ASS_VENC"),
        TYPE_ASS_BENEF("ASS_BENEF"),

        TYPE_NEU_COMPRA("NEU_COMPRA"),
        TYPE_MSG_NOVA("MSG_NOVA"),
        TYPE_MSG_NOVA_GRP("MSG_NOVA_GRP"),

        TYPE_VID_EXIBIR("VID_EXIBIR"),
        /**
         * Fallback returned by fromCode when no value matches.
         */
        TYPE_UNKNOWN("TYPE_UNKNOWN");

        private String value;

        FeedType(String type) {
            this.value = type;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Linear, case-sensitive scan of every constant: "PRE_NOVO" gives TYPE_PRE_NOVO, while
         * "pre_novo" or null matches nothing and gives TYPE_UNKNOWN.
         */
        public static FeedType fromCode(String value) {
            for (FeedType type : FeedType.values()) {
                if (type.getValue().equals(value))
                    return type;
            }

            return FeedType.TYPE_UNKNOWN;
        }
    }
}
