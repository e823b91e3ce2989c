package com.calbenor.Filters;

import com.calbenor.model.Question;
import com.calbenor.util.JDateUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Cria um filtro para encontrar uma pergunta cuja data <code>getQuestionDate</code> esteja
 * no mês e ano especificados.
 */
public class FilterQuestionMonth implements Filter<Question> {
	private final int year;
	private int month;

	/**
	 * Construtor do FilterQuestionMonth
	 * 
	 * @param month Mês (campo {@link Calendar#MONTH}) que <code>match</code> irá verificar.
	 * @param year Ano que <code>match</code> irá verificar.
	 */
	public FilterQuestionMonth(int month, int year) {
		this.month = month;
		this.year = year;
	}

	@Override
	public boolean match(Question candidate) {
		boolean retorno = false;
		String date = candidate.getQuestionDate();
		// Questions without a date never match. The date is parsed as DATE_US in Locale.US and the
		// default zone.
		if(date != null) {
			retorno = true;
			
			Calendar cal = JDateUtils.parseCalendar(date, JDateUtils.Format.DATE_US, Locale.US, TimeZone.getDefault());
		
			if(cal.get(Calendar.MONTH) == month && cal.get(Calendar.YEAR) == year) {
				retorno = true;
			} else {
				retorno = false;
			}
			
		}
		return retorno;
	}
}
