package com.calbenor.util;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import com.countrypicker.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Validator {

	/**
	 * Retorna um identificador para cada bandeira
	 * 
	 * @param context
	 * @param creditCardNum
	 * @return int
	 */
	public static int getCreditCardFlag(Context context, String creditCardNum) {
		
		// Checks run in this order and the first match wins: 1 Visa, 2 Mastercard, 3 Diners, 4
		// Amex, -1 for none.
		int flagNum = -1;
		
		if (isVisaCC(context, creditCardNum)) {
			flagNum = 1;
			
		} else if (isMastercardCC(context, creditCardNum)) {
			flagNum = 2;
			
		} else if (isDinersCC(context, creditCardNum)) {
			flagNum = 3;
			
		} else if (isAMEXCC(context, creditCardNum)) {
			flagNum = 4;
		}
		
		return flagNum;
	}
	
	/**
	 * Verifica se o campo nao esta vazio (isNullOrEmpty) e esta no formato correto
	 * @param editText
	 * @param verifyEmptyField
	 * @return boolean
	 */
	public static boolean isCreditCardFormat(EditText editText, boolean verifyEmptyField) {
		
		Log.d("Validator" , "isCreditCardFormat()");
		
		boolean primeiroTeste = true;
		String stringAvaliada = editText.getText().toString().trim();
			
		if(stringAvaliada.length()==0) {
			primeiroTeste=false;
		}
		
		  // An error is shown only for an empty required field. An empty optional field still goes
		  // to the regex, and a format mismatch sets no error.
		  if(verifyEmptyField && !primeiroTeste){
			  editText.setError(editText.getResources().getString(R.string.txt_required_field));
			return false;
		}
		
		else{
			String numeroCartao =  editText.getText().toString().trim();
			
			String formatedCardNumber = Utils.getDigitsOnly(numeroCartao);
		
			String expressaoRegular = editText.getResources().getString(R.string.regex_credit_card_format);
		
			// Pattern.matches must match the whole digit string, and the regex comes from a string
			// resource.
			boolean resultadoValidacao = Pattern.matches(expressaoRegular, formatedCardNumber);
		   
			return resultadoValidacao;
		}
	}
	
	/**
	 * Verifica se a bandeira VISA
	 * @param context
	 * @param credicardNum
	 * @return boolean
	 */
	public static boolean isVisaCC(Context context, String credicardNum) {

		Log.d("Validator" , "isVisaCC()");
		
		String formatedCardNumber = Utils.getDigitsOnly(credicardNum);
		
		String expressaoRegular = context.getResources().getString(R.string.regex_visa_number);

	    // Only digits are matched, so spaces and dashes in the input are ignored.
	    return Pattern.matches(expressaoRegular, formatedCardNumber);
	}
	
	/**
	 * Verifica se a bandeira eh MasterCard
	 * @param context
	 * @param credicardNum
	 * @return boolean
	 */
	public static boolean isMastercardCC(Context context, String credicardNum) {

		Log.d("Validator" , "isMastercardCC()");
		
		String formatedCardNumber = Utils.getDigitsOnly(credicardNum);
		
		String expressaoRegular = context.getResources().getString(R.string.regex_master_card_number);

	    return Pattern.matches(expressaoRegular, formatedCardNumber);
	}
	
	/**
	 * Verifica se a bandeira eh diners
	 * @param context
	 * @param credicardNum
	 * @return boolean
	 */
	public static boolean isDinersCC(Context context, String credicardNum) {

		Log.d("Validator" , "isDinersCC()");
		
		String formatedCardNumber = Utils.getDigitsOnly(credicardNum);
		
		String expressaoRegular = context.getResources().getString(R.string.regex_diners_number);

	    return Pattern.matches(expressaoRegular, formatedCardNumber);
	}
	
	/**
	 * Verifica se a bandeira eh amex
	 * @param context
	 * @param credicardNum
	 * @return boolean
	 */
	public static boolean isAMEXCC(Context context, String credicardNum) {

		Log.d("Validator" , "isAMEXCC()");
		
		String formatedCardNumber = Utils.getDigitsOnly(credicardNum);
		
		String expressaoRegular = context.getResources().getString(R.string.regex_amex_number);

	    return Pattern.matches(expressaoRegular, formatedCardNumber);
	}
	
	/**
	 * Verifica se o object eh nulo ou vazio.
	 * 
	 * @param object
	 * @return boolean
	 */
	public static boolean isNullOrEmpty(Object object) {

		Log.d("Validator", "isNullOrEmpty()");
		
		boolean nullOrEmpty;
		
		// Null falls through to the final branch and counts as empty, and so does any unlisted
		// type. Strings are trimmed first, so whitespace counts as empty.
		if (object instanceof String) {
			String var = (String) object;
			nullOrEmpty = (var.trim().length() == 0);

		} else if (object instanceof Integer) {
			Integer var = (Integer) object;
			// Zero counts as empty for Integer.
			nullOrEmpty = (var == 0);

		} else if (object instanceof ArrayList<?>) {
			ArrayList<?> var = (ArrayList<?>) object;
			nullOrEmpty = (var.size() == 0);

		} else if (object instanceof JSONArray) {
			JSONArray var = (JSONArray) object;
			// The serialized forms "[]" and "{}" have length 2, so length 2 or less means empty.
			nullOrEmpty = (var.toString().length() > 2) ? false: true;
			
		} else if (object instanceof JSONObject) {
			JSONObject var = (JSONObject) object;
			nullOrEmpty = (var.toString().length() > 2) ? false: true;

		} else {
			nullOrEmpty = true;
		}

		return nullOrEmpty;
	}

}
