package com.calbenor.Filters;

/**
 * Define o filtro que deverá ser aplicas em um objeto. Para criar um filtro, 
 * <ol>
 * <li>Implemente a interface <code>Filter</code></li>
 * <li>No método <code>match</code> retorne {@linkplain true} se um dado objeto se enquadra no seu filtro, 
 * e retorne <code>false</code> se não.</li>
 * </ol>
 *
 */
public interface Filter<T> {
	/**
	 * @param object objeto para o qual o filtro será aplicado.
	 * @return <code>true</code> se o objeto corresponde ao critério, do contrário <code>false</code>
	 */
	boolean match(T object);
}
