// Stand-in for Google Play services' GoogleApiClient (play-services-base): a client that never
// connects; connect() reports a failure with no resolution, so nobody is signed in.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final OnConnectionFailedListener connectionFailedListener;

	private GoogleApiClient(OnConnectionFailedListener connectionFailedListener) {
		this.connectionFailedListener = connectionFailedListener;
	}

	/** There are no Play services to connect to, so every attempt fails. */
	public void connect() {
		if (connectionFailedListener != null) {
			connectionFailedListener.onConnectionFailed(new ConnectionResult());
		}
	}

	public void disconnect() {
	}

	public boolean isConnected() {
		return false;
	}

	/**
	 * The client never connects, so the APIs, scopes and connection callbacks are not kept.
	 */
	public static final class Builder {

		private OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			this.connectionFailedListener = listener;
			return this;
		}

		public Builder addApi(String api, Object options) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(connectionFailedListener);
		}
	}
}
