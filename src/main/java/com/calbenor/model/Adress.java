/*
 * Read-only holder of five address fields, with getters for four of them and a toString that joins
 * all five, cep included, as labelled pairs.
 */
package com.calbenor.model;

public class Adress {

	private String bairro;
	private String cep;
	private String localidade;
	private String logradouro;
	private String uf;

	public String getBairro() {
		return bairro;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public String getUf() {
		return uf;
	}

	public String getLocalidade() {
		return localidade;
	}

	@Override
	public String toString() {
		// A null field is appended as the text null rather than skipped.
		StringBuilder sb = new StringBuilder();
		sb.append("bairro: ").append(bairro);
		sb.append(", logradouro: ").append(logradouro);
		sb.append(", cep: ").append(cep);
		sb.append(", uf: ").append(uf);
		sb.append(", localidade: ").append(localidade);
		return sb.toString();
	}

}
