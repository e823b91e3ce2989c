package com.calbenor.activity.interfaces;

/**
 * Requests implementing this supply their own cache lifetime and cache key.
 */
public interface SpringAndroidSpiceRequestInterface {
	/**
	 * Define o tempo que o resultado de uma requisicao ficara em cache
	 * @return duracao.
	 */
	public long getTimeCache();
	
	/**
	 * Cria a chave de identificacao do cache.
	 * @return String.
	 */
	public String createCacheKey();
}
