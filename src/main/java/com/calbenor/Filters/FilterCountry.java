package com.calbenor.Filters;

import com.countrypicker.Country;

/**
 * Verifica se o isoCode do {@linkplain Country} corresponde a um isoCode especificado
 * pelo filtro.
 * 
 */
public class FilterCountry implements Filter<Country> {

	private String[] country;


	public FilterCountry(String... countryISO) {
		this.country = countryISO;
	}

	/**
	 * Case-insensitive ISO code match, so "br" matches "BR"; an empty code list matches no
	 * country.
	 */
	@Override
	public boolean match(Country candidate) {
		boolean retorno = false;
		for (String item : country) {
			if(item.equalsIgnoreCase(candidate.getCode())) {
				retorno =true;
				break;
			}
		}
		return retorno;
	}
 
	
}
