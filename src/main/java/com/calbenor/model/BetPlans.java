package com.calbenor.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe que abstrai os planos de apostas
 * 
 * 
 */
public class BetPlans {

	private final String TAG_CLASS = Plans.class.getCanonicalName();

	String[] levels;
	String[] numQuestion;
	String[] qis;
	DefaultPlan defaultPlan;

	/**
	 * Classe que abstrai os planos de apostas default
	 * 
	 */
	public class DefaultPlan {
		
		private int level;
		private int numQuestion;
		private String qis;
		private boolean userPreference;
		
		/**
		 * level, num_question and qis are required and throw JSONException if absent.
		 */
		public DefaultPlan(JSONObject jDefault) throws JSONException {
			level = jDefault.getInt("level");
			numQuestion = jDefault.getInt("num_question");
			qis = jDefault.getString("qis");
			userPreference = ModelGeneric.getAttributeValueBoolean(jDefault, "user_preference");
		}

		public int getNumQuestion() {
			return numQuestion;
		}

		public int getLevel() {
			return level;
		}

		public String getQis() {
			return qis;
		}

	}

	/**
	 * Efetua o preenchimento dos dados dos planos de apostas com base em um
	 * objeto Json
	 * 
	 * @param data
	 *            objeto Json com os planos de apostas
	 */
	public BetPlans(JSONObject data) {
		// Each section is parsed independently. A failure is logged and leaves only that field
		// null or partial while the rest still fill.
		try {
			JSONObject jLevel = data.getJSONObject("level");
			levels = new String[jLevel.length()];
			// Keys are expected to be "0" through "n-1", so {"0":"a","1":"b"} gives ["a","b"]. A
			// missing index throws after the array is assigned, leaving it partly null.
			for (int i = 0; i < jLevel.length(); i++)
				levels[i] = jLevel.getString(String.valueOf(i));
		} catch (JSONException e) {
			Log.e(TAG_CLASS, "Não foi possivel construir Plano de level: " + e.getMessage());
		}
		try {
			JSONObject jNumQuestion = data.getJSONObject("num_question");
			numQuestion = new String[jNumQuestion.length()];
			for (int i = 0; i < jNumQuestion.length(); i++)
				numQuestion[i] = jNumQuestion.getString(String.valueOf(i));
		} catch (JSONException e) {
			Log.e(TAG_CLASS, "Não foi possivel construir Num Question: " + e.getMessage());
		}
		try {
			JSONObject jQis = data.getJSONObject("qis");
			qis = new String[jQis.length()];
			for (int i = 0; i < jQis.length(); i++)
				qis[i] = jQis.getString(String.valueOf(i));
		} catch (JSONException e) {
			Log.e(TAG_CLASS, "Não foi possivel construir Qi$: " + e.getMessage());
		}
		try {
			defaultPlan = new DefaultPlan(data.getJSONObject("default"));
		} catch (JSONException e) {
			Log.e(TAG_CLASS, "Não foi possivel construir Default Plan: " + e.getMessage());
		}
	}

	/**
	 * Recupera o numero de questoes
	 * 
	 * @return numero de questoes
	 */
	public String[] getNumQuestion() {
		return numQuestion;
	}

	/**
	 * Recupera os qis do plano de apostas
	 * 
	 * @return qis do plano de apostas
	 */
	public String[] getQis() {
		return qis;
	}

	/**
	 * Recupera o plano de apostas defaut
	 * 
	 * @return objeto plano de default
	 */
	public DefaultPlan getDefaultPlan() {
		return defaultPlan;
	}

}
