// Stand-in for CountryPicker's Country (com.countrypicker): a country's name and ISO code.
package com.countrypicker;

import android.content.Context;

import java.util.Locale;

public class Country {

	private String name;
	private String code;

	public Country(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	/** The name, as the picker's list shows it. */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * The flag drawable of the code, e.g. "BR" gives R.drawable.flag_br; 0 when there is none.
	 */
	public static int resIdFromCode(Context context, String code) {
		return context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.US), "drawable",
				context.getPackageName());
	}
}
