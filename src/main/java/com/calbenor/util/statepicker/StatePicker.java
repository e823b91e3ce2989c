/*
 * A dialog fragment: newInstance stores the title and country code in the arguments Bundle, while
 * the listener and an optional ready-made state list are plain fields set before the view is
 * built. onCreateView shows the given list, or loads the country's states when none was set, and
 * forwards taps to the listener.
 */
package com.calbenor.util.statepicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Dialog listing states by name; a tap hands the state to the listener, which dismisses it.
 */
public class StatePicker extends DialogFragment {

    private StatePickerListener listener;
    /**
     * Null until setStateList; onCreateView fills it from State.getAllStates when it is still
     * null.
     */
    private List<State> stateList;

    /**
     * @param countryISO country whose states are listed when setStateList was not called
     */
    public static StatePicker newInstance(String dialogTitle, String countryISO) {
        StatePicker picker = new StatePicker();
        Bundle args = new Bundle();
        args.putString("dialogTitle", dialogTitle);
        args.putString("countryISO", countryISO);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(StatePickerListener listener) {
        this.listener = listener;
    }

    public void setStateList(List<State> stateList) {
        this.stateList = stateList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getArguments().getString("dialogTitle"));
        // An explicitly set list wins even when empty, so in that case no states are loaded by
        // country.
        if (stateList == null) {
            stateList = State.getAllStates(getActivity(), getArguments().getString("countryISO"));
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<State>(getActivity(), android.R.layout.simple_list_item_1, stateList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Indexing stateList by position works because the adapter was built on this
                    // same list.
                    listener.onSelectState(stateList.get(position));
                }
            }
        });
        return listView;
    }
}
