// Stand-in for CountryPicker's CountryPickerListener (com.countrypicker).
package com.countrypicker;

public interface CountryPickerListener {

	void onSelectCountry(String name, String code);
}
