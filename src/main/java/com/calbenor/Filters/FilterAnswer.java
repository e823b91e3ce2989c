package com.calbenor.Filters;

import com.calbenor.model.Answer;

/**
 * Verifica se o número da {@linkplain Answer} corresponde a um número especificado
 * pelo filtro.
 */
public class FilterAnswer implements Filter<Answer> {

	private Integer[] idAnswers;

	public FilterAnswer(Integer... idAnswers) {
		this.idAnswers = idAnswers;
	}

	/**
	 * True when the candidate id equals any given id; an empty id list matches nothing.
	 */
	@Override
	public boolean match(Answer candidate) {
		boolean retorno = false;
		for (Integer item : idAnswers) {
			if(item.intValue() == candidate.getId()) {
				retorno = true;
				break;
			}
		}
		return retorno;
	}
 
	
}
