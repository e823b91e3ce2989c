/*
 * Looks up an address for a postal code over HTTP on a background thread and reports the parsed
 * result, or any exception raised on the way, through a listener. The first constructor call
 * builds one HttpClient with 10-second connect and read timeouts, and every later instance shares
 * it. Each getPostalCodeInfo call starts its own thread, which builds the URL, runs a GET through
 * execGETRequest, reads the body as a string and maps it to Adress with Gson.
 */
package com.calbenor.webserviceconnect;

import com.google.gson.Gson;
import com.calbenor.model.Adress;
import com.calbenor.webserviceconnect.handler.WSListener;
import com.calbenor.webserviceconnect.handler.WSListenerHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WSOFunctions {

	private Gson gson;
	/**
	 * Static, built once by the first WSOFunctions and shared by every instance; its connection
	 * manager is thread safe, so concurrent calls can use it.
	 */
	private static HttpClient httpClient;
	
	public WSOFunctions() {
		// Locks on the class so two constructors running at once cannot both see null and build
		// two clients.
		synchronized (WSOFunctions.class) {
			if (httpClient == null) {
				HttpParams httpParams = configHeaders();
				// This DefaultHttpClient is built only to lend its default scheme registry to the
				// thread-safe manager.
				ClientConnectionManager baseManager = new DefaultHttpClient(httpParams).getConnectionManager();
				httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, baseManager.getSchemeRegistry()), httpParams);
			}
		}
		gson = new Gson();
	}
	
	public void getPostalCodeInfo(final String postalCode, final WSListener<Adress> listener){
		final WSListenerHandler<Adress> mListener = new WSListenerHandler<Adress>(listener);
		Thread correiosThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The host comes from the calbenor.cep.host system property or a built-in
					// default, and the code is used as is, so "12345678" becomes
					// <host>/12345678.json.
					String url = String.format(System.getProperty("calbenor.cep.host", "http://cep.correiocontrol.com.br") + "/%s.json", postalCode);
					HttpEntity httpEntity = execGETRequest(url);
					// A response with no entity makes EntityUtils throw, and that ends in onError
					// like a network or parse failure.
					String sResponse = EntityUtils.toString(httpEntity);
					Adress adress = gson.fromJson(sResponse, Adress.class);
					
					mListener.onSuccess(adress);
				} catch (Exception e) {
					mListener.onError(e);
				}
			}
		});
		correiosThread.start();
	}
	
	/**
	 * Returns the entity unread; the caller consumes it by reading it to a string.
	 */
	private HttpEntity execGETRequest(String url) throws IOException{
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpGet);
        HttpEntity entity = httpResponse.getEntity();
        return entity;
	}
	
	private HttpParams configHeaders(){
		HttpParams httpParams = new BasicHttpParams();	
		int timeOutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeOutConnection);
		int timeOutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParams, timeOutSocket);
		return httpParams;
	}
}
