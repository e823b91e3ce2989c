package com.calbenor.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calbenor.R;
import com.calbenor.util.Utils;

/**
 * Caracterizador de bonus
 * 
 *
 */
public enum BonusType {

	NEURO("N"), QI("Q");

	/** valor da operacao */
	private String bonusType;

	/** icon do bonus */
	private Drawable drawable;
	
	/**
	 * Construtor
	 * 
	 * @param operation
	 */
	private BonusType(final String operation) {
		bonusType = operation;
	}

	/**
	 * Recupera o valor da operacao
	 * 
	 * @return valor da operacao
	 * 
	 */
	public String getValue() {
		return bonusType;
	}

	/**
	 * Recupera o icone do bonus, criado e colorido na primeira chamada
	 * 
	 * @return icone do bonus
	 */
	public Drawable getIcon(Context context) {

		// The icon is cached on the enum constant and shared app-wide. The color filter is applied
		// only on first creation, using the first caller's context.
		if (drawable == null) {

			// This calls the equals(BonusType) overload below, which compares codes rather than
			// identity.
			if (equals(NEURO)) {
				drawable = context.getResources().getDrawable(R.drawable.neuro_primary);
				Utils.setColorFilter(drawable, context.getResources().getColor(R.color.question_answer_background));
			}
			if (equals(QI)) {
				drawable = context.getResources().getDrawable(R.drawable.qi_primary);
				Utils.setColorFilter(drawable, context.getResources().getColor(R.color.question_answer_background_pressed));
			}

		}

		return drawable;

	}

	/**
	 * Verifica a igualdade do tipo com o valor da operacao
	 * 
	 * @param operation
	 *            valor da operacao
	 * 
	 * @return true se forem iguais
	 */
	public boolean equals(BonusType operation) {
		if (operation == null) {
			return false;
		} else {
			// Compares the one-letter codes ignoring case. Null is never equal.
			return bonusType.equalsIgnoreCase(operation.getValue());
		}
	}

	/**
	 * Converte o texto no tipo de bonus
	 * 
	 * @param bonusType
	 *            valor do tipo de bonus
	 * @return tipo de bonus ou null se nao reconhecido
	 * */
	public static final BonusType parseBonusType(String bonusType) {
		// Case-insensitive, so "n" gives NEURO. Null or unrecognized text returns null.
		if (NEURO.getValue().equalsIgnoreCase(bonusType))
			return NEURO;
		else if (QI.getValue().equalsIgnoreCase(bonusType))
			return QI;
		return null;
	}

}
