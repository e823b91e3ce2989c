package com.calbenor.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

/**
 * Classe que abstrai a resposta de uma questao
 * 
 *
 */
@Parcel
public class Answer extends ModelGeneric {

	/**
	 * id da resposta
	 */
	int id;
	/**
	 * Resposta 
	 */
	String answer;
	/**
	 * ID de Servidor
	 */
	String sId;

	/**
	 * Construtor vazio
	 */
	public Answer() {
	}

	/**
	 * Cria um objeto de resposta
	 * 
	 * @param sId
	 *            identificador de resposta do servidor
	 * @param answer
	 *            resposta da questao
	 */
	public Answer(String sId, String answer) {
		this();
		this.sId = sId;
		this.answer = answer;
		// Derives the numeric id from the digits in sId, so "answer3" gives id 3.
		configId(sId);
	}

	/**
	 * Recupera o identificador
	 * 
	 * @return identificador do objeto
	 */
	public int getId() {
		return id;
	}

	/**
	 * Atualiza o identificador do objeto
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Recupera o identificador de servidor da resposta
	 * 
	 * @return identificador de servidor da resposta
	 */
	public String getsId() {
		return sId;
	}

	/**
	 * Atualiza o identificador de servidor da resposta
	 * 
	 * @param sId
	 */
	public void setsId(String sId) {
		this.sId = sId;
	}

	/**
	 * Recupera a resposta da questao
	 * 
	 * @return resposta da questao
	 */
	public String getAnswer() {
		return answer;
	}

	/**
	 * Atualiza a resposta para uma questao
	 * 
	 * @param answer
	 *            resposta da questao
	 */
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * Constroi uma lista de respostas a partir do objeto jSon
	 * 
	 * @param answer_obj
	 *            objeto Json com as respostas (no máximo 5)
	 * @return lista com as respostas
	 */
	public static final List<Answer> parseToList(JSONObject answer_obj) {
		List<Answer> answerList = new ArrayList<Answer>(0);
		// A null object yields an empty list. Otherwise there are always five entries, answer1 to
		// answer5 with ids 1 to 5, even if keys are absent.
		if (answer_obj != null) {
			// Question Service
			answerList.add(new Answer("answer1", getAttributeValueString(answer_obj, "answer1")));
			answerList.add(new Answer("answer2", getAttributeValueString(answer_obj, "answer2")));
			answerList.add(new Answer("answer3", getAttributeValueString(answer_obj, "answer3")));
			answerList.add(new Answer("answer4", getAttributeValueString(answer_obj, "answer4")));
			answerList.add(new Answer("answer5", getAttributeValueString(answer_obj, "answer5")));
		}
		return answerList;
	}
	
	/**
	 * Constroi uma lista de respostas para Question SMS a partir do objeto jSon
	 * 
	 * @param answer_obj
	 *            objeto Json com as respostas
	 * @return lista com as respostas
	 */
	public static final List<Answer> parseToListSMS(JSONObject answer_obj) {
		List<Answer> answerList = new ArrayList<Answer>(0);
		// A null object yields an empty list. Otherwise there are always three entries with ids 1
		// to 3, parsed from "sms_answer1" and the others.
		if (answer_obj != null) {
			// SMS Question Service
			answerList.add(new Answer("sms_answer1", getAttributeValueString(answer_obj, "sms_answer1")));
			answerList.add(new Answer("sms_answer2", getAttributeValueString(answer_obj, "sms_answer2")));
			answerList.add(new Answer("sms_answer3", getAttributeValueString(answer_obj, "sms_answer3")));
		}
		return answerList;
	}

	/**
	 * Nao faz nada
	 * 
	 * @param answer_obj
	 *            objeto Json
	 */
	public void update(JSONObject answer_obj) {

	}

	/**
	 * Recupera a resposta em forma de objeto Json
	 * 
	 * @return objeto da resposta em Json
	 */
	public JSONObject getJSONObject() {
		JSONObject object = new JSONObject();
		try {
			// The result is a single-key object of the form {sId: answer}, for example {"answer2":
			// text}. On JSONException the trace is printed and the object comes back empty.
			object.put(sId, answer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Configura o identificador a partir dos digitos do sId
	 * 
	 * @param s
	 */
	private void configId(String s) {
		try {
			// Keeps digits, whitespace and '+', so "sms_answer2" becomes "2". If no digits remain
			// or s is null, the exception is caught and id keeps its previous value.
			id = Integer.parseInt(s.replaceAll("[^0-9\\s+]", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
