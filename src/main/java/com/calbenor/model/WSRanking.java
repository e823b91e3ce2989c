/*
 * Holds a ranking response as a DataRanking payload added to what WsError carries; the nested
 * DataRanking holds a total, a single me entry and a ranking list. Both classes are marked
 * @Parcel, and their package-private fields are assigned directly by the Parcelable wrappers in
 * the same package.
 */
package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class WSRanking extends WsError {

    DataRanking data;

    public DataRanking getData() {
        return data;
    }

    @Parcel
    public static class DataRanking {

        /**
         * total is set independently of ranking, so it need not equal the size of the list.
         */
        int total; // total de listado
        UserRanking me;
        List<UserRanking> ranking;

        public UserRanking getMe() {
            return me;
        }

        public void setMe(UserRanking me) {
            this.me = me;
        }

        /**
         * A null list comes back as a new empty ArrayList, so callers can iterate without a null
         * check, but adding to that list does not change this object.
         */
        public List<UserRanking> getRanking() {
            return ranking == null ? new ArrayList<UserRanking>(0) : ranking;
        }

        public void setRanking(List<UserRanking> ranking) {
            this.ranking = ranking;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }


}
