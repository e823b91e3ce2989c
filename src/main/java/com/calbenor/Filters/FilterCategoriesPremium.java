package com.calbenor.Filters;

import com.calbenor.model.QuestionCategory;

/**
 * Verifica se a categoria de perguntas é premium.
 * 
 */
public class FilterCategoriesPremium implements Filter<QuestionCategory> {

	/**
	 * Matches exactly the categories whose isPremium returns true.
	 */
	@Override
	public boolean match(QuestionCategory candidate) {
		boolean retorno = false;
		retorno = candidate.isPremium();
		return retorno;
	}
	
}
