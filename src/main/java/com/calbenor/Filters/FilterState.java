package com.calbenor.Filters;

import com.calbenor.util.statepicker.State;

/**
 * Verifica se o ISO do {@linkplain State} corresponde a um ISO especificado
 * pelo filtro.
 */
public class FilterState implements Filter<State> {

	private String state;

	public FilterState(String state) {
		this.state = state;
	}

	/**
	 * Exact, case-sensitive ISO comparison; the candidate's ISO must be non-null.
	 */
	@Override
	public boolean match(State candidate) {
		boolean retorno = false;
		if(candidate.getISO().equals(this.state)) {
			retorno = true;
		}
		return retorno;
	}
}
