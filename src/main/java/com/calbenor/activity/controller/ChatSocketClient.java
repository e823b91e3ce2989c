/*
 * Wraps a Socket.IO client for chat between this user and the server. The constructor creates the
 * socket and binds handlers for connect, reconnect, disconnect, incoming messages and typing, and
 * connect() opens the socket only while the status field reads 0. Outgoing calls turn a
 * ChatMessage into Gson JSON, convert it to a JSONObject and emit a named event; some pass an ack
 * that parses the reply into a model object for the caller's listener. Incoming events are parsed
 * the same way and forwarded to listener fields that are read when each event arrives, so they may
 * be set before or after connecting.
 */
package com.calbenor.activity.controller;

import android.util.Log;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.calbenor.activity.interfaces.ChatEventListener;
import com.calbenor.activity.interfaces.ConnectionStatus;
import com.calbenor.activity.interfaces.SendEventChatListener;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.UserStatus;
import com.calbenor.model.WSChatMessage;
import com.calbenor.model.WSUserStatusMessage;
import com.calbenor.model.WsError;
import com.calbenor.util.JSONUtils;

import org.json.JSONObject;

public class ChatSocketClient {
    private static final String TAG = ChatSocketClient.class.getSimpleName();

    /**
     * Told about connect, reconnect and disconnect; may stay null, and each handler checks before
     * calling it.
     */
    private ConnectionStatus connectionStatusListener;

    /**
     * Set through the setters below; when one is null, the matching incoming event is parsed and
     * then dropped.
     */
    private ChatEventListener<WSChatMessage> receivedMessageListener;
    private ChatEventListener<ChatMessage> userTypingListener;
    private ChatEventListener<UserStatus> userSatusListener;

    /**
     * Created once in the constructor; every emit and handler registration goes through this
     * instance.
     */
    private Socket mSocket;
    private Gson gson;

    // 0 = disconnected, 1 = connected, 2 = reconnected
    private int connectionStatus;
    /**
     * Sent to the server in set_calbenor_id each time the connect handler runs.
     */
    private String idUser;

    /**
     * Only prepares the socket: nothing is sent until connect() is called. An exception from
     * IO.socket is printed, not rethrown.
     */
    public ChatSocketClient(String idUser,String url) {
        this.idUser = idUser;
        gson = JSONUtils.getCustomGson();
        connectionStatus = 0;

        try {
            mSocket = IO.socket(url);
            mSocket.on(Socket.EVENT_CONNECT, onConnectionSocketListener);
            mSocket.on(Socket.EVENT_RECONNECT, onReConnectionSocketListener);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnectSocketListener);
            mSocket.on("receive_message", onReceiveMessageSocketListener);
            mSocket.on("user_is_typing", onReceivedUserTypingSocketListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 1 or 2 skips the call, so repeated calls while connected do nothing. After
     * disconnect(), off() has removed every handler, so the missing connect handler is the sign to
     * bind the five standard handlers again before reconnecting.
     */
    public void connect() {
        if (connectionStatus == 0) {
            if (!mSocket.hasListeners(Socket.EVENT_CONNECT))
                registerSocketHandlers();
            mSocket.connect();
        }
    }

    /**
     * Same five bindings as the constructor; the server-named user-status event is not among them
     * and needs setUserStatusListener again.
     */
    private void registerSocketHandlers() {
        mSocket.on(Socket.EVENT_CONNECT, onConnectionSocketListener);
        mSocket.on(Socket.EVENT_RECONNECT, onReConnectionSocketListener);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnectSocketListener);
        mSocket.on("receive_message", onReceiveMessageSocketListener);
        mSocket.on("user_is_typing", onReceivedUserTypingSocketListener);
    }

    /**
     * off() runs before disconnect(), so the disconnect handler is already gone and will not
     * update the status or tell connectionStatusListener; the status is reset here instead so a
     * later connect() proceeds.
     */
    public void disconnect() {
        if (mSocket != null) {
            mSocket.off();
            mSocket.disconnect();
            connectionStatus = 0;
        }
    }

    /**
     * The server's ack carries the stored message; an ack with no arguments is ignored, otherwise
     * its first argument is parsed into a WSChatMessage for sendMessageListener, which must be
     * non-null by then.
     */
    public void sendMessage(ChatMessage message, final ChatEventListener<WSChatMessage> sendMessageListener) {
        final String JS_METHOD = "send_message";
        Ack ackMethod = new Ack() {
            @Override
            public void call(Object... args) {
                if (args != null && args.length > 0) {
                    JSONObject jsonObject = (JSONObject) args[0];
                    WSChatMessage wsChatMessage = gson.fromJson(jsonObject.toString(), WSChatMessage.class);
                    sendMessageListener.onChatEvent(wsChatMessage);
                }
            }
        };

        JSONObject jsonObj = getJsonObject(gson.toJson(message));
        mSocket.emit(JS_METHOD, jsonObj, ackMethod);
    }

    /**
     * Fire-and-forget: no ack is requested, so the caller gets no confirmation.
     */
    public void sendUserTyping(ChatMessage chatMessage) {
        final String JS_METHOD = "typing";

        JSONObject jsonObj = getJsonObject(gson.toJson(chatMessage));
        mSocket.emit(JS_METHOD, jsonObj);
    }

    /**
     * Listener comes first here, unlike sendMessage. The ack reports success or failure through
     * sendEventChatListener, never throwing back into the socket.
     */
    public void sendReceivedMessages(final SendEventChatListener<WSChatMessage> sendEventChatListener, ChatMessage chatMessage) {
        final String JS_METHOD = "received_message";
        Ack ackMethod = new Ack() {
            @Override
            public void call(Object... args) {
                WSChatMessage wsChatMessage;
                try {
                    JSONObject jsonObject = (JSONObject) args[0];
                    wsChatMessage = gson.fromJson(jsonObject.toString(), WSChatMessage.class);
                    // A reply that parses but carries the error flag goes to onEventFailure with
                    // the parsed message.
                    if (wsChatMessage.isError())
                        sendEventChatListener.onEventFailure(wsChatMessage);
                    else
                        sendEventChatListener.onEventSuccess(wsChatMessage);

                } catch (Exception e) {
                    // Any failure while reading the ack, such as no arguments, a non-JSONObject
                    // first argument or a Gson error, is reported as a fresh WsError.
                    sendEventChatListener.onEventFailure(new WsError());
                }
            }
        };

        JSONObject jsonObj = getJsonObject(gson.toJson(chatMessage));
        mSocket.emit(JS_METHOD, jsonObj, ackMethod);
    }

    public void setReceivedMessageListener(ChatEventListener<WSChatMessage> receivedMessageListener) {
        this.receivedMessageListener = receivedMessageListener;
    }

    public void setReceivedUserTypingListener(ChatEventListener<ChatMessage> userTypingListener) {
        this.userTypingListener = userTypingListener;
    }

    /**
     * The idUser parameter shadows the field: this asks about another user, sending the plain id
     * string rather than JSON. The ack delivers the current status, then subscribes to the event
     * name the server put in that status so later changes arrive through
     * onUserStatusSocketListener.
     */
    public void setUserStatusListener(final String idUser, final ChatEventListener<UserStatus> userSatusListener) {
        this.userSatusListener = userSatusListener;

        final String JS_METHOD = "get_user_status";
        Ack ackMethod = new Ack() {
            @Override
            public void call(Object... args) {
                if (args != null && args.length > 0) {
                    JSONObject jsonObject = (JSONObject) args[0];
                    WSUserStatusMessage wsUserStatusMessage = gson.fromJson(jsonObject.toString(), WSUserStatusMessage.class);
                    // The ack uses the parameter listener; later pushes read the field, which is
                    // the same object unless the setter is called again.
                    userSatusListener.onChatEvent(wsUserStatusMessage.getData());
                    // Clearing the event name first keeps a repeated call for the same user from
                    // binding the handler twice and delivering every update twice.
                    removeEvent(wsUserStatusMessage.getData().getEvent());
                    mSocket.on(wsUserStatusMessage.getData().getEvent(), onUserStatusSocketListener);
                }
            }
        };

        mSocket.emit(JS_METHOD, idUser, ackMethod);
    }

    public void setConnectionStatusListener(ConnectionStatus connectionStatusListener) {
        this.connectionStatusListener = connectionStatusListener;
    }

    /**
     * Removes every handler bound to that event name, not just one.
     */
    public void removeEvent(String event) {
        mSocket.off(event);
    }

    /**
     * Runs from the connect handler so the server can link this socket to idUser; the payload is a
     * ChatMessage with only the user id set, and the ack ignores the reply.
     */
    private void sendUserConnected() {
        final String JS_METHOD = "set_calbenor_id";
        Ack ackMethod = new Ack() {
            @Override
            public void call(Object... args) {

            }
        };

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setIdUser(idUser);

        JSONObject jsonObj = getJsonObject(gson.toJson(chatMessage));
        mSocket.emit(JS_METHOD, jsonObj, ackMethod);
    }

    /**
     * Bridges Gson output to the org.json objects that emit receives; a parse error is printed and
     * null is returned.
     */
    private JSONObject getJsonObject(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Status 1 marks the socket open so connect() will not reopen it; the user id is announced
     * before the listener hears of it.
     */
    private Emitter.Listener onConnectionSocketListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "Socket.EVENT_CONNECT");
            connectionStatus = 1;

            sendUserConnected();
            if (null != connectionStatusListener)
                connectionStatusListener.connected();
        }
    };

    /**
     * Unlike the connect handler, this neither resends set_calbenor_id nor changes anything but
     * the status and listener.
     */
    private Emitter.Listener onReConnectionSocketListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "Socket.EVENT_RECONNECT");
            // 2 still counts as connected for connect().
            connectionStatus = 2;

            if (null != connectionStatusListener)
                connectionStatusListener.reconnected();
        }
    };

    /**
     * Resetting to 0 lets the next connect() call open the socket again.
     */
    private Emitter.Listener onDisconnectSocketListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "Socket.EVENT_DISCONNECT");
            connectionStatus = 0;

            if (null != connectionStatusListener)
                connectionStatusListener.disconnected();
        }
    };

    /**
     * Parses the whole envelope into WSChatMessage and passes it on unchanged.
     */
    private Emitter.Listener onReceiveMessageSocketListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                JSONObject jsonObject = (JSONObject) args[0];
                WSChatMessage wsChatMessage = gson.fromJson(jsonObject.toString(), WSChatMessage.class);
                if (receivedMessageListener != null)
                    receivedMessageListener.onChatEvent(wsChatMessage);
            }
        }
    };

    /**
     * Typing events arrive in the same envelope as messages, but only its data part reaches the
     * listener.
     */
    private Emitter.Listener onReceivedUserTypingSocketListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                JSONObject jsonObject = (JSONObject) args[0];
                WSChatMessage wsChatMessage = gson.fromJson(jsonObject.toString(), WSChatMessage.class);
                if (userTypingListener != null)
                    userTypingListener.onChatEvent(wsChatMessage.getData());
            }
        }
    };

    /**
     * Bound only by setUserStatusListener's ack, under the event name the server chose, and
     * removed by disconnect().
     */
    private Emitter.Listener onUserStatusSocketListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                JSONObject jsonObject = (JSONObject) args[0];
                WSUserStatusMessage wsUserStatusMessage = gson.fromJson(jsonObject.toString(), WSUserStatusMessage.class);
                if (userSatusListener != null) {
                    wsUserStatusMessage.getData();
                    userSatusListener.onChatEvent(wsUserStatusMessage.getData());
                }
            }
        }
    };
}
