/*
 * Holds one chat message: sender ID, text, timestamp, two integer type codes and an image flag,
 * each with a getter and setter. Equality and hashing use only sender, text and timestamp, and
 * ChatControlView's duplicate check relies on them; the type codes and image flag play no part.
 */
package com.bralador.pqbos.topsmartatom.messengerhelper;

import java.util.Objects;

public class MessengerTalk {

    private String userID;
    private String message;
    private String timeStamp;

    private int messageDisplayType;
    private int messageType;
    private boolean isImage = false;

    /**
     * Leaves the strings null and both type codes 0 until setters fill them.
     */
    public MessengerTalk() {
    }

    public MessengerTalk(String userID, String message, String timeStamp, int messageDisplayType, int messageType, boolean isImage) {
        this.userID = userID;
        this.message = message;
        this.timeStamp = timeStamp;
        this.messageDisplayType = messageDisplayType;
        this.messageType = messageType;
        this.isImage = isImage;
    }

    public String getuserID() {
        return userID;
    }

    public void setuserID(String userID) {
        this.userID = userID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getMessageDisplayType() {
        return messageDisplayType;
    }

    public void setMessageDisplayType(int messageDisplayType) {
        this.messageDisplayType = messageDisplayType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    /**
     * Built from the same three fields as equals, so equal messages always share a hash.
     */
    @Override
    public int hashCode() {
        // Objects.hash takes the fields in order and null fields without throwing.
        return Objects.hash(userID, message, timeStamp);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails instanceof and yields false.
        if (obj instanceof MessengerTalk) {
            // Compares the three fields themselves, so swapped values or equal hashes of other
            // texts do not make two messages equal.
            MessengerTalk other = (MessengerTalk) obj;
            return Objects.equals(userID, other.userID) && Objects.equals(message, other.message) && Objects.equals(timeStamp, other.timeStamp);
        }
        return false;
    }
}
