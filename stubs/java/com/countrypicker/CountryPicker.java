// Stand-in for CountryPicker's CountryPicker (com.countrypicker): a dialog listing country names;
// a tap tells the listener the picked country's name and code.
package com.countrypicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CountryPicker extends DialogFragment {

	private static final String ARG_TITLE = "dialogTitle";

	private ArrayList<Country> countries;
	private CountryPickerListener listener;

	public static CountryPicker newInstance(String title) {
		CountryPicker picker = new CountryPicker();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		picker.setArguments(args);
		return picker;
	}

	public void setCountryList(ArrayList<Country> countries) {
		this.countries = countries;
	}

	public void setListener(CountryPickerListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(getArguments().getString(ARG_TITLE));
		final List<Country> list = countries != null ? countries : allCountries();
		// Unlike the library's picker, this stub shows no search field above the list, so the
		// plain list is the whole dialog view.
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<Country>(getActivity(), android.R.layout.simple_list_item_1, list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					Country country = list.get(position);
					listener.onSelectCountry(country.getName(), country.getCode());
				}
			}
		});
		return listView;
	}

	/** Every ISO 3166 country, named in the device language and sorted by name. */
	private static List<Country> allCountries() {
		List<Country> all = new ArrayList<Country>();
		for (String code : Locale.getISOCountries()) {
			all.add(new Country(new Locale("", code).getDisplayCountry(), code));
		}
		Collections.sort(all, new Comparator<Country>() {
			@Override
			public int compare(Country a, Country b) {
				return a.getName().compareTo(b.getName());
			}
		});
		return all;
	}
}
