/*
 * Holds invite results: the data object carries a list of InviteeItem entries, each with a user id
 * and invalid and resend flags, which getters expose beside the error state inherited from
 * WsError.
 */
package com.calbenor.model;

import java.util.List;

public class WSFriendsInvite extends WsError {
    InviteData data;

    public InviteData getData() {
        return data;
    }

    public static class InviteData {
        private List<InviteeItem> result;

        public List<InviteeItem> getResult() {
            return result;
        }
    }

    public static class InviteeItem
    {
        int idUser;
        boolean isInvalid;
        boolean isResend;

        public boolean isInvalid() {
            return isInvalid;
        }

        public boolean isResend() {
            return isResend;
        }

        public int getIdUser() {
            return idUser;
        }
    }
}
