/*
 * Models a selectable state as a display name plus an ISO code, and builds lists of them from
 * paired Android string-array resources. getAllStates turns two parallel arrays into State
 * objects, and findStateInCountry searches that list by code, ignoring case. equals and hashCode
 * both use the name and ISO pair, so states can serve as map keys and in list lookups.
 */
package com.calbenor.util.statepicker;

import android.content.Context;

import com.calbenor.Filters.Filter;
import com.calbenor.R;
import com.calbenor.util.JCollections;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class State implements Serializable {

    private String name;
    private String iso;

    public State(){}

    public State(String stateName, String stateISO) {
        name = stateName;
        iso = stateISO;
    }

    public String getName() {
        return name;
    }

    public String getISO() {
        return iso;
    }

    @Override
    public String toString() {
        // Returns the name alone, so any adapter that relies on toString shows the state name.
        return name;
    }


    /**
     * A null country code yields an empty list. Each name at index i pairs with the value at the
     * same index, so the values array needs at least as many entries as the names array.
     */
    public static final List<State> getAllStates(Context context, String pCountryISO){

        List<State> states = null;


        if(pCountryISO == null){
            states = new ArrayList<>();
        }else {

            String[] arrayState = new String[0];
            String[] arrayStateValue = new String[0];

            if (pCountryISO.equalsIgnoreCase("br") || pCountryISO.equalsIgnoreCase("brasil")) {
                arrayState = context.getResources().getStringArray(R.array.arrays_digiteum_us_states);
                arrayStateValue = context.getResources().getStringArray(R.array.arrays_digiteum_us_states_values);
            } else {
                arrayState = context.getResources().getStringArray(R.array.arrays_digiteum_us_states);
                arrayStateValue = context.getResources().getStringArray(R.array.arrays_digiteum_us_states_values);
            }

            states = new ArrayList<>();

            for (int i = 0; i < arrayState.length; i++) {
                states.add(new State(arrayState[i], arrayStateValue[i]));
            }

        }
        return states;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if(obj instanceof State){
            State state = (State) obj;
            // Both fields must match exactly, case included, unlike findStateInCountry, which
            // compares codes ignoring case.
            result = getISO().equals(state.getISO()) && getName().equals(state.getName());
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Combines iso and name with the usual 31 multiplier and treats null as 0, matching the
        // two fields that equals compares.
        int result = iso != null ? iso.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    public static int resIdFromCode(Context ctx, String code) {
        int id;
        // The code is lowercased with Locale.US, so "SP" gives "state_flag_sp" whatever the device
        // locale; code must not be null.
        String name = "state_flag_" + code.toLowerCase(Locale.US);

        id = Utils.getImageResource(ctx, name);

        return id;
    }

    public static State findStateInCountry(Context pContext, final String pStateCode, String pCountryCode) {

        State state = null;

        // Returns null when either code is null or empty, or when no state matches.
        if (!Validator.isNullOrEmpty(pStateCode) && !Validator.isNullOrEmpty(pCountryCode)) {

            List<State> countries = State.getAllStates(pContext, pCountryCode);
            Filter countryFilter = new Filter() {
                @Override
                public boolean match(Object obj) {
                    // Both sides are lowercased with Locale.US, so "sp" matches a state whose ISO
                    // is "SP".
                    return ((State) obj).getISO().toLowerCase(Locale.US)
                            .equals(pStateCode.toLowerCase(Locale.US));
                }
            };

            state = JCollections.findFirstItemFilter(countries, countryFilter);
        }

        return state;
    }

}
