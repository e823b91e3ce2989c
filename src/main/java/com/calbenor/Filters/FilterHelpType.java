package com.calbenor.Filters;

import com.calbenor.model.HelpPlayer;
import com.calbenor.model.HelpType;

/**
 * Verifica se o tipo de ajuda do {@linkplain HelpPlayer} corresponde ao tipo especificado
 * pelo filtro.
 */
public class FilterHelpType implements Filter<HelpPlayer> {

	private HelpType helpType;

	public FilterHelpType(HelpType helpType) {
		this.helpType = helpType;
	}

	/**
	 * Types are compared by their getDesciption string, not identity; the candidate's help type
	 * must be non-null.
	 */
	@Override
	public boolean match(HelpPlayer candidate) {
		boolean retorno = false;
		if(helpType.getDesciption().equals(candidate.getHelpType().getDesciption())) {
			retorno = true;
		} 
 
		return retorno;
	}
}
