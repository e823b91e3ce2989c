/*
 * Runs one JSON web-service call as an Android AsyncTask and turns the outcome into dialogs and
 * handler callbacks. The constructor locks the activity orientation, onPreExecute may show a
 * progress dialog, and doInBackground records connectivity and runs WSConnection.getJSONObject on
 * its own thread under a five-minute TimeoutController limit. onPostExecute dismisses the progress
 * dialog and either shows a no-connection, timeout or generic error dialog when no usable JSON
 * came back, or reads the error, messages and data keys and calls the handler. The background step
 * hands its results to onPostExecute through the fields jObject, hasInternet and hadTimeout.
 */
package com.calbenor.webserviceconnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.calbenor.R;
import com.calbenor.model.Bountie;
import com.calbenor.util.DeviceUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.httpclient.util.TimeoutController;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WSRequest extends AsyncTask<Void, Void, Void> {

	private Context mContext;
	private ProgressDialog pDialog;
	private HttpClient httpClient;
	/**
	 * Written by the worker thread; null or empty means the call failed and onPostExecute shows an
	 * error dialog.
	 */
	private JSONObject jObject;
	private URI uri;
	private List<NameValuePair> params;
	private MultipartEntity paramsMultpart;
	private WSResponseHandler responseHandler;
	private AlertDialog.Builder alertBuilder;
	private AlertDialog alert;
	private Thread serverThread;
	private boolean showProgressDialog;
	/**
	 * When false, back presses on the progress dialog are ignored and onCancelled does nothing.
	 */
	private boolean cancelable;
	/**
	 * Only consulted when no usable response came back; false selects the no-connection dialog
	 * over the timeout and generic ones.
	 */
	private boolean hasInternet;
	/**
	 * Set only when TimeoutController gives up on the worker thread.
	 */
	private boolean hadTimeout;

	/**
	 * Every other constructor ends here. handler may be null, in which case dialogs still appear
	 * but no result reaches a callback; a non-null paramsMultpart selects the multipart form of
	 * the call.
	 */
	public WSRequest(Context context, WSResponseHandler handler, URI url,
			MultipartEntity paramsMultpart, List<NameValuePair> params,
			boolean showProgressDialog, boolean cancelable) {
		super();

		if (context == null) {
			throw new IllegalArgumentException(
					WSRequest.class.getName() + ":: Context cannot be null");
		}
		// Requests the current orientation for the length of the call. onPostExecute, or cancelling
		// the progress dialog, sets it back to unspecified.
		if (context instanceof Activity) {
			// A landscape configuration maps to SCREEN_ORIENTATION_LANDSCAPE, portrait to
			// SCREEN_ORIENTATION_PORTRAIT, and any other value to UNSPECIFIED, which leaves
			// rotation free.
			int configOrientation = context.getResources().getConfiguration().orientation;
			((Activity) context).setRequestedOrientation(
					configOrientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: configOrientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		// A string url that urlToURI could not parse arrives here as null, so malformed strings
		// also end in this exception.
		if (url == null) {
			throw new IllegalArgumentException(WSRequest.class.getName()
					+ ":: URI or url cannot be null");
		}

		this.mContext = context;
		this.responseHandler = handler;
		this.uri = url;
		this.paramsMultpart = paramsMultpart;
		this.params = params;
		this.showProgressDialog = showProgressDialog;
		this.cancelable = cancelable;
	}

	/**
	 * Constructor without MultipartEntity object
	 */

	public WSRequest(Context context, WSResponseHandler responseHandler, URI url, List<NameValuePair> params) {
		// No progress dialog, and the request is cancelable.
		this(context, responseHandler, url, null, params, false, true);
	}

	public WSRequest(Context context, WSResponseHandler responseHandler, String url, List<NameValuePair> params, boolean showProgressDialog, boolean cancelable) {
		this(context, responseHandler, urlToURI(url), null, params, showProgressDialog, cancelable);
	}

	/**
	 * String form of the four-argument constructor, with the same defaults.
	 */
	public WSRequest(Context context, WSResponseHandler responseHandler, String url, List<NameValuePair> params) {
		this(context, responseHandler, urlToURI(url), null, params, false, true);
	}

	public WSRequest(Context context, WSResponseHandler responseHandler, String url, MultipartEntity multipartEntity, List<NameValuePair> params) {
		this(context, responseHandler, urlToURI(url), multipartEntity, params, false, true);
	}

	// Convert url string to URI object. Returns null for a malformed url
	private static URI urlToURI(String url) {
		URI baseUrl = null;
		try {
			baseUrl = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			new Exception("Wrong url");
		}
		return baseUrl;
	}

	private boolean checkInternetConnection() {
		return DeviceUtils.isNetworkConnected(mContext);
	}

	/**
	 * Returns false when mContext is not an activity, because the failed cast throws and the
	 * exception is swallowed. Callers use it to keep error dialogs off an activity that is
	 * closing.
	 */
	private boolean isFinishing() {
		try {
			if (((Activity) mContext).isFinishing())
				return true;
		} catch (Exception e) {
		}

		try {
			if (((FragmentActivity) mContext).isFinishing())
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Neither button calls the handler: retry hands the callback to the new task, and opening
	 * settings reports nothing. Only cancelling the dialog calls onError, with an empty JSONObject
	 * and null data.
	 */
	private void showInternetWarning() {
		alertBuilder = new AlertDialog.Builder(mContext);
		alertBuilder.setMessage(mContext.getString(R.string.no_connection))
			.setCancelable(true)
			.setPositiveButton(mContext.getString(R.string.try_again_button),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// An AsyncTask runs only once, so a retry needs a new task. It keeps
							// the multipart body, the progress dialog and the cancelable flag of
							// the original request.
							new WSRequest(mContext, responseHandler, uri, paramsMultpart,
									params, showProgressDialog, cancelable).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[0]);
							dialog.dismiss();
						}
					})
			.setNeutralButton(mContext.getString(R.string.configure_button),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							mContext.startActivity(new Intent(
									Settings.ACTION_WIFI_SETTINGS));
							dialog.dismiss();
						}
					});
		alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// This dialog appears only after onPostExecute has run, so cancel(true) cannot
				// stop any work; the handler call is what the caller sees.
				cancel(true); 
				if(responseHandler!=null)
					responseHandler.onError(new JSONObject(), null);
			}
		});
		alert = alertBuilder.create();
		alert.show();
	}

	/**
	 * Generic failure dialog, shown when the device had a connection and no timeout occurred. OK
	 * and cancel both report onError with an empty JSONObject and null data.
	 */
	private void showMesageError() {
		alertBuilder = new AlertDialog.Builder(mContext);
		alertBuilder.setMessage(mContext.getString(R.string.error_try_again))
			.setCancelable(true)
			.setNeutralButton(mContext.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							if(responseHandler!=null)
								responseHandler.onError(new JSONObject(), null);
							dialog.dismiss();
						}
					});
		alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true); 
				if(responseHandler!=null)
					responseHandler.onError(new JSONObject(), null);
			}
		});
		alert = alertBuilder.create();
		alert.show();
	}

	/**
	 * Same layout and callbacks as showMesageError, with the timeout message.
	 */
	private void showTimeoutWarning() {
		alertBuilder = new AlertDialog.Builder(mContext);
		alertBuilder.setMessage(mContext.getString(R.string.timeout_try_again))
			.setCancelable(true)
			.setNeutralButton(mContext.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							if(responseHandler!=null)
								responseHandler.onError(new JSONObject(), null);
							dialog.dismiss();
						}
					});
		alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true); 
				if(responseHandler!=null)
					responseHandler.onError(new JSONObject(), null);
			}
		});
		alert = alertBuilder.create();
		alert.show();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgressDialog) {
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage(mContext.getString(R.string.progress_dialog_loading)
					+ "...");
			pDialog.setIndeterminate(true);
			// The dialog flag and the check in its listener both follow cancelable, so a
			// non-cancelable request ignores back presses.
			pDialog.setCancelable(this.cancelable);
			pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (cancelable) {
						cancel(true);
						if (mContext instanceof Activity) {
							((Activity) mContext)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
						}
						if (responseHandler != null) {
							// Unlike the error dialogs, this path passes null messages rather than
							// an empty JSONObject, so handlers must accept null.
							responseHandler.onError(null, null);
						}
					}
				}
			});
			pDialog.show();
		}
	}

	@Override
	protected Void doInBackground(Void... param) {
		// Taken before the call so onPostExecute can tell a missing connection from a server
		// failure.
		hasInternet = checkInternetConnection();
		// The call gets its own thread so TimeoutController can wait on it with a limit and report
		// when the limit passes.
		serverThread = new Thread(new Runnable() {
			public void run() {
				try {
					if (paramsMultpart != null) {
						jObject = WSConnection.getJSONObject(uri,
								paramsMultpart, params);
					} else {
						jObject = WSConnection.getJSONObject(uri, params);
					}
				} catch (Exception e) {
					// Any failure leaves jObject null, which onPostExecute turns into an error
					// dialog.
					e.printStackTrace();
					jObject = null;
				}
			}
		});
		try {
			// give up after 5 minutes
			TimeoutController.execute(serverThread, 300000);
		} catch (TimeoutController.TimeoutException e) {
			if (serverThread.isAlive()) {
				serverThread.interrupt();
				serverThread = null;
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
					httpClient = null;
				}
			}
			e.printStackTrace();
			// With a connection present, this makes onPostExecute show the timeout dialog instead
			// of the generic one.
			hadTimeout = true;
		}

		return null;
	}

	/**
	 * Runs in place of onPostExecute once the task is cancelled, so the orientation reset there
	 * does not happen; the progress-dialog cancel path resets it itself.
	 */
	@Override
	protected void onCancelled() {
		if (cancelable) {
			super.onCancelled();
			if (serverThread != null && serverThread.isAlive()) {
				serverThread.interrupt();
				serverThread = null;
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {

		try {
			// Guarded so a failed dismiss cannot stop the handler callback below.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
				pDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts true, so if the error key cannot be read the response still goes to onError.
		boolean error = true;
		if (jObject == null || Validator.isNullOrEmpty(jObject)) {
			if(!isFinishing()) {
				if (!hasInternet) {
					showInternetWarning();
				} else {
					if (hadTimeout) {
						showTimeoutWarning();
					} else {
						showMesageError();
					}
				}
			}
		} else {
			JSONObject wsMessages = null;
			JSONObject wsData = null;
			try {
				error = jObject.getBoolean("error");
				wsMessages = jObject.getJSONObject("messages");
				JSONObject wsLocalizedMessages = jObject.optJSONObject("localized_messages");
				// With both keys present, handlers get a wrapper of the form {"messages": {...},
				// "localized_messages": {...}}; with only messages they get that object directly,
				// and a missing messages key leaves it null after the toast.
				if (wsMessages != null && wsLocalizedMessages != null) {
					HashMap<String, JSONObject> messagesMap = new HashMap<String, JSONObject>();
					messagesMap.put("messages", wsMessages);
					messagesMap.put("localized_messages", wsLocalizedMessages);
					wsMessages = new JSONObject(messagesMap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, mContext.getString(R.string.internal_error), Toast.LENGTH_LONG).show();
			}

			try {
				// Read in its own try so a failure above does not skip it; a missing data key
				// leaves wsData null and shows the toast.
				wsData = jObject.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, mContext.getString(R.string.internal_error), Toast.LENGTH_LONG).show();
			}

			if (responseHandler != null) {
				if (error) {
					responseHandler.onError(wsMessages, wsData);
				} else {
					try {
						// A success may carry data.achievement.mission, which is registered as a
						// bounty first. Any failure here, including a null wsData, is ignored so
						// onSuccess still runs.
						Bountie bounty = new Bountie(wsData.getJSONObject("achievement").getJSONObject("mission"));
						AchievementsManager.addBounty(bounty);
					} catch (Exception ex) {}

					responseHandler.onSuccess(wsData);
				}
			} else {
				new Exception("The class must implements the interface HandleWSResponse.");
			}
		}
		// Releases the orientation lock on every path through this method, including the error
		// dialogs.
		if (mContext != null && mContext instanceof Activity) {
			((Activity) mContext)
			.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
}
