package com.calbenor.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidsource.dashboard.R;

import com.facebook.Session;
import com.calbenor.facebook.listener.FacebookFriendListener;
import com.calbenor.facebook.listener.FacebookInvitableFriendListener;
import com.calbenor.facebook.listener.FacebookInviteListener;
import com.calbenor.facebook.listener.FacebookLoginListener;
import com.calbenor.facebook.listener.FacebookPublishListener;
import com.calbenor.util.Tag;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnFriendsListener;
import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;

import java.util.List;

/**
 * Wraps SimpleFacebook for one Activity. It forwards each library callback to the listener the
 * caller set and hides the progress dialog on every terminal callback.
 */
public class FacebookManager {

	// Clas con etiqueta para debug
	private static final String		CLASS_TAG				= FacebookManager.class
																	.getCanonicalName();
	/**
	 * Permisos de login que el usuario debe aceptar
	 */
	private static final Permission[]	LOGIN_PERMISSIONS		= {
			Permission.EMAIL, Permission.USER_BIRTHDAY,
			Permission.USER_LOCATION, Permission.USER_FRIENDS,
			Permission.PUBLIC_PROFILE
	};
	private Activity					activity;
	private ProgressDialog				mProgress;
	private SimpleFacebook				mSimpleFacebook;

	private FacebookLoginListener		mOnLoginListener;
	private FacebookFriendListener		mOnFriendsListener;
	private FacebookPublishListener		mOnPublishListener;
	private FacebookInvitableFriendListener mOnInvitableFriendsListener;
	private FacebookInviteListener		 mOnInviteListener;

	/**
	 * Se crea un objeto facebook manager para poder manejar la conexion FB y la
	 * obtencion de datos del mismo
	 *
	 * @param activity
	 */
	public FacebookManager(Activity activity) {
		this.activity = activity;
		// The instance is bound to this activity. onResume fetches it again.
		this.mSimpleFacebook = SimpleFacebook.getInstance(activity);
	}

	/**
	 * Realiza el login en Facebook, obteniendo el perfil del usuario si el
	 * mismo accepta todos los permiso de lo contrario, colcara un mensaje con
	 * los permisos no aceptados. Para ello es necesario implementar un
	 * ListenerFacebook
	 */
	public void login() {
		// instanceof is false for null, so login always throws when no login listener has been
		// set.
		if (!(this.mOnLoginListener instanceof FacebookLoginListener)) {
			throw new ClassCastException(activity.toString()
					+ " must set FacebookLoginListener");
		}
		// Configuración de la app de Facebook con los permisos de login
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(this.activity.getString(R.string.facebook_app_id))
                .setNamespace(this.activity.getPackageName())
                .setPermissions(LOGIN_PERMISSIONS)
                .build();
        // The configuration is static and is set again on every login, before the login call that
        // reads it.
        SimpleFacebook.setConfiguration(configuration);
		// Se rliza el ligin insertando el listener
        mSimpleFacebook.login(onLoginListener);
    }

	/**
	 * Cierra sessión se FB
	 */
	public void logout() {
		mSimpleFacebook.logout(onLogoutListener);
	}

	/**
	 * Obtiene la lista de amigs de facebook
	 */
	public void getInvitableFriends() {
		// Throws unless an invitable-friends listener was set, the same way login() does.
		if (this.mOnInvitableFriendsListener instanceof FacebookInvitableFriendListener) {
			// Si ya hay una sesión activa entonces se solicitan los amigos
			if (this.mSimpleFacebook.getSession() != null && this.mSimpleFacebook.getSession().isOpened()){
				SharedPreferences    myPrefs = this.activity.getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
				myPrefs.contains(Tag.ID_USER_FACEBOOK.getDescription());
				this.mSimpleFacebook.getInvitableFriends(onInvitableFriendsListener);
				// The dialog is hidden right after the request is made. onInvitableFriendsListener
				// hides it again when the result arrives.
				this.hideDialog();
			}else{
			// Debido a que no hay sesion se requiere logear
			final FacebookLoginListener previousLoginListener = this.mOnLoginListener;
			this.mOnLoginListener = new FacebookLoginListener() {

				@Override
				public void onSuccess(Profile profile) {
					mOnLoginListener = previousLoginListener;
					getInvitableFriends();
				}

				@Override
				public void onError(String message) {
					mOnLoginListener = previousLoginListener;
					mOnInvitableFriendsListener.onError(message);
				}
			};
			this.login();
			}
		} else
			throw new ClassCastException(activity.toString()
					+ " must set FacebookFriendListener");
	}
	
	public void sendInvite(String user, String message){
	    // Results go to onInviteListener, which calls mOnInviteListener, so setOnInviteListener
	    // must be called first.
	    mSimpleFacebook.invite(user, message, onInviteListener, null);
	}

	/**
	 * Muestra un dialog con el mensaje de Facebook pidiendo que espere
	 */
	private void showDialog() {
		// The dialog is created on first use and shown again later if it was hidden.
		if (mProgress == null) {
			mProgress = ProgressDialog
					.show(activity, "Facebook", this.activity.getString(R.string.facebook_wait), true);
		} else if (!mProgress.isShowing()) {
			mProgress.show();
		}
	}

	/**
	 * Esconde un dialog con el mensaje de Facebook
	 */
	private void hideDialog() {
		if (mProgress != null) {
			if (mProgress.isShowing()) {
				// hide() keeps the dialog object, so isShowing can be checked on it later.
				mProgress.hide();
			}
		}
	}

	/**
	 * Listener donde se procesa la respuesta de una publicación en Facebook
	 */
	private OnPublishListener onPublishListener = new OnPublishListener() {
		@Override
		public void onComplete(String response) {
			hideDialog();
			mOnPublishListener.onSuccess(response);
		}

		@Override
		public void onException(Throwable throwable) {
			hideDialog();
			mOnPublishListener.onError();
		}

		@Override
		public void onFail(String reason) {
			hideDialog();
			mOnPublishListener.onError();
		}

		@Override
		public void onThinking() {
			showDialog();
		}
	};

	/**
	 * Listener donde se procesa la respuesta de Facebook
	 */
	private OnLoginListener onLoginListener = new OnLoginListener() {
		@Override
		public void onLogin() {
			// Login success is not reported yet. The profile is fetched first, and
			// onProfileListener passes it to mOnLoginListener.
			Log.i(FacebookManager.class.getCanonicalName(), "onLogin()");
			PictureAttributes pictureAttributes = Attributes
					.createPictureAttributes();
			// The picture is requested at 150 x 150 px.
			pictureAttributes.setHeight(150);
			pictureAttributes.setWidth(150);
			Log.i(CLASS_TAG, "Logged in");
			hideDialog();
			Profile.Properties properties = new Profile.Properties.Builder()
					.add("id").add("email")
					.add("locale").add("first_name")
					.add("last_name").add("gender")
					.add("birthday").add("location")
					.add("picture", pictureAttributes).build();

			mSimpleFacebook.getProfile(properties, onProfileListener);
		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			Log.w(FacebookManager.class.getCanonicalName(),
					String.format("You didn't accept %s permissions", type
							.name()));
            hideDialog();
            mOnLoginListener.onError(String.format("You didn't accept %s permissions", type
                    .name()));
		}

		@Override
		public void onThinking() {
            showDialog();
		}

		@Override
		public void onException(Throwable throwable) {
            Log.i(FacebookManager.class.getCanonicalName(),
                    String.valueOf(throwable.getLocalizedMessage()));
            hideDialog();
            mOnLoginListener.onError("");
		}

		@Override
		public void onFail(String reason) {
            Log.i(FacebookManager.class.getCanonicalName(), reason);
            hideDialog();
            mOnLoginListener.onError(reason);
		}
	};

	/**
	 * Logout results are only logged. No caller listener is notified.
	 */
	private OnLogoutListener onLogoutListener = new OnLogoutListener() {

		@Override
		public void onThinking() {
		}

		@Override
		public void onException(Throwable throwable) {
			throwable.printStackTrace();
		}

		@Override
		public void onFail(String reason) {
		}

		@Override
		public void onLogout() {
			Log.i(CLASS_TAG, "Just logout");
		}

	};

	/**
	 * Listener donde se procesa la obtensión del perfil de usuario desde
	 * Facebook
	 */
	private OnProfileListener	onProfileListener	= new OnProfileListener() {
														@Override
														public void onComplete(
																final Profile profile) {
                                                            // The dialog is hidden before calling back, so the
                                                            // caller's handler runs with the dialog gone.
                                                            hideDialog();
                                                            mOnLoginListener
                                                                    .onSuccess(profile);
														}

														@Override
														public void onException(
																Throwable throwable) {
															throwable
																	.printStackTrace();
                                                            hideDialog();
                                                            // Exceptions reach the caller as onError with an
                                                            // empty message, while failures pass on the
                                                            // library's reason.
                                                            mOnLoginListener
                                                                    .onError("");
														}

														@Override
														public void onFail(
																String reason) {
                                                            hideDialog();
                                                            mOnLoginListener
                                                                    .onError(reason);
														}

														@Override
														public void onThinking() {
															// show progress bar
															// or something to
															// the user while
															// fetching profile
                                                            showDialog();
														}
													};


        /**
         * Listener donde se procesa la respuesta de Facebook
         */
        private OnFriendsListener onFriendsListener = new OnFriendsListener() {
            @Override
            public void onComplete(List<Profile> friends) {
				hideDialog();
                mOnFriendsListener.onSuccess(friends);
            }

            @Override
            public void onThinking() {
                // show progress bar or something to the user while fetching
                // profile
				showDialog();
			}

            @Override
			public void onException(Throwable throwable) {

				hideDialog();
				mOnFriendsListener.onError("");

			}

            @Override
            public void onFail(String reason) {
				hideDialog();
				mOnFriendsListener.onError(reason);
            }
        };

    /**
     * Separate from onFriendsListener so invitable-friend results go to
     * mOnInvitableFriendsListener.
     */
    private OnFriendsListener onInvitableFriendsListener = new OnFriendsListener() {
        @Override
        public void onComplete(List<Profile> friends) {
            hideDialog();
            mOnInvitableFriendsListener.onSuccess(friends);
        }

        @Override
        public void onThinking() {
            // show progress bar or something to the user while fetching
            // profile
            showDialog();
        }

        @Override
        public void onException(Throwable throwable) {

			hideDialog();
			mOnInvitableFriendsListener.onError("");

		}

        @Override
        public void onFail(String reason) {
            hideDialog();
            mOnInvitableFriendsListener.onError(reason);
        }
    };

	private OnInviteListener onInviteListener = new OnInviteListener(){

		@Override
		public void onComplete(List<String> ids, String requestId) {
			hideDialog();
            mOnInviteListener.onSuccess(ids,requestId);
		}

		@Override
		public void onCancel() {
			hideDialog();
			mOnInviteListener.onError("");
		}

        @Override
        public void onException(Throwable throwable) {

			hideDialog();
			mOnInviteListener.onError("");

		}

        @Override
        public void onFail(String reason) {
            hideDialog();
            mOnInviteListener.onError(reason);
        }

	};

	/**
	 * Obtiene la session de Facebook
	 * 
	 * @return La session de FB
	 */
	public Session getSession() {
		return mSimpleFacebook.getSession();
	}

    /**
	 * Carga el objeto del Listener
	 * 
	 * @param listener
	 */
	public void setLoginListener(FacebookLoginListener listener) {
		this.mOnLoginListener = listener;
	}

	/**
	 * Carga el objeto del FriendsListener
	 */
	public void setFriendsListener(FacebookFriendListener friendlistener) {
        this.mOnFriendsListener = friendlistener;
    }
	
	public void setOnInvitableFriendsListener(FacebookInvitableFriendListener friendlistener){
		this.mOnInvitableFriendsListener = friendlistener;
	}
	
	public void setOnInviteListener(FacebookInviteListener listener){
		this.mOnInviteListener = listener;
	}

    /**
     * The hosting activity must forward its onActivityResult here so SimpleFacebook can finish the
     * login flow.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		android.util.Log.d("TAG", "FBMan = " + this.mSimpleFacebook + " Activiyt = " + activity);
        mSimpleFacebook.onActivityResult(this.activity,requestCode, resultCode, data);
    }

    /**
     * Fetches the SimpleFacebook instance again for this activity after it resumes.
     */
    public void onResume() {
        // Se crea
        this.mSimpleFacebook = SimpleFacebook.getInstance(this.activity);
    }

}
