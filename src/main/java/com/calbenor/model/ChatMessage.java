/*
 * Plain data holder for one chat message, with sender, destination, text, room and timing fields
 * plus local flags such as read, selected and failed send. ChatMessage$$Parcelable reads and sets
 * its package-private fields directly. Because of that, they must not become private, and the
 * no-argument constructor it calls must remain available. Identifiers and times are boxed Long so
 * they can be absent, while getIdSender and getIdDestiny expose them as primitive long.
 */
package com.calbenor.model;

import org.parceler.Parcel;

@Parcel
public class ChatMessage extends ChatModelAbstract{

    String dateReceivedByServer;
    String type;
    String message;
    String idUser;
    String socketRoom;
    String nameSender;
    String referenceImage;

    /**
     * Boxed so an unset value is null; the parcel wrapper writes a -1 marker for each null one.
     */
    Long referenceQi;
    Long idSender;
    Long idDestiny;
    Long timeSend;
    Long idMessage;

    /**
     * Boxed Boolean, unlike the other flags, so it can also be unknown (null).
     */
    Boolean isFriend;
    boolean read;
    boolean isSelected;
    boolean userSender;
    boolean failedSend;
    String messageHash;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    /**
     * Unboxes idSender, so calling it while the field is null throws NullPointerException; use it
     * only after a sender id has been set.
     */
    public long getIdSender() {
        return idSender;
    }

    public void setIdSender(long idSender) {
        this.idSender = idSender;
    }

    public String getNameSender() {
        return nameSender;
    }

    public void setNameSender(String nameSender) {
        this.nameSender = nameSender;
    }

    /**
     * Same unboxing rule as getIdSender: a null idDestiny throws NullPointerException.
     */
    public long getIdDestiny() {
        return idDestiny;
    }

    public void setIdDestiny(long idDestiny) {
        this.idDestiny = idDestiny;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getReferenceQi() {
        return referenceQi;
    }

    public void setReferenceQi(Long referenceQi) {
        this.referenceQi = referenceQi;
    }

    public String getSocketRoom() {
        return socketRoom;
    }

    public void setSocketRoom(String socketRoom) {
        this.socketRoom = socketRoom;
    }

    public Long getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(Long idMessage) {
        this.idMessage = idMessage;
    }

    public String getMessageHash() {
        return messageHash;
    }

    public void setMessageHash(String messageHash) {
        this.messageHash = messageHash;
    }

    public String getDateReceivedByServer() {
        return dateReceivedByServer;
    }

    public void setDateReceivedByServer(String dateReceivedByServer) {
        this.dateReceivedByServer = dateReceivedByServer;
    }

    public String getReferenceImage() {
        return referenceImage;
    }

    public void setReferenceImage(String referenceImage) {
        this.referenceImage = referenceImage;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * This overload, unlike setIdSender(long), accepts null to clear the sender id.
     */
    public void setIdSender(Long idSender) {
        this.idSender = idSender;
    }

    public void setIdDestiny(Long idDestiny) {
        this.idDestiny = idDestiny;
    }


    public boolean isUserSender() {
        return userSender;
    }

    public void setUserSender(boolean userSender) {
        this.userSender = userSender;
    }

    public boolean isFailedSend() {
        return failedSend;
    }

    public void setFailedSend(boolean failedSend) {
        this.failedSend = failedSend;
    }

    public Long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(Long timeSend) {
        this.timeSend = timeSend;
    }

    /**
     * May return null when isFriend was never set; unboxing the result in a boolean context would
     * then throw.
     */
    public Boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(Boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
