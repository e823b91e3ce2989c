package com.calbenor.Filters;

import com.calbenor.model.Plans;

/**
 * Verifica se o sku do plano corresponde a um dos ids especificados
 * pelo filtro.
 */
public class FilterNeuroPlans implements Filter<Plans.NeuroPlan> {

	private String[] idPlans;

	public FilterNeuroPlans(String... idPlans) {
		this.idPlans = idPlans;
	}

	/**
	 * Case-insensitive SKU match against any given id; an empty id list matches no plan.
	 */
	@Override
	public boolean match(Plans.NeuroPlan candidate) {
		boolean retorno = false;
		for (String item : idPlans) {
			if(item.equalsIgnoreCase(candidate.getSku())) {
				retorno = true;
				break;
			}
		}
		return retorno;
	}
 
	
}
