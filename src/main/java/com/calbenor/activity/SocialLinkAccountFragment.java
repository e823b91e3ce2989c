/*
 * Shows a form where a user coming from a Facebook or Google sign-in, whose email is already
 * known, types a password and sends it with the social login. onCreateView first reads the User
 * and the two login flags from the host activity's intent and sets up the image loader. It then
 * binds the views, fills the locked email field and avatar, and builds the password form, in that
 * order, because later steps use the fields and options set by earlier ones. A tap on the button
 * checks the network and the form, copies the password into the shared User and sends it through
 * LoginController. The answer is handled in socialRequestListener.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.LoginController;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.User;
import com.calbenor.model.WSLogin;
import com.calbenor.model.WsError;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSUtils;

import org.parceler.Parcels;

public class SocialLinkAccountFragment extends BaseFragment
{


	private ImageView ivPhoto;
	private EditText etEmail;
	private EditText etPassword;
	private Button btnLink;


	/**
	 * Unwrapped from the activity intent; setData reads it without a null check, so the intent
	 * must carry it, and startAccountLink writes the typed password into this same object before
	 * sending it.
	 */
	private User user;
	/**
	 * Both start as false; registerOnServer sends nothing when neither is set, and Facebook is
	 * chosen if both are true.
	 */
	private boolean isFacebookLogin;
	private boolean isGoogleLogin;

	private View view;

	private Form form;

	private LoginController loginController;
	private DisplayImageOptions imageRoundedOptions;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_social_link_account, container, false);

		// Must run before setData, which dereferences user and reads the login flags.
		recoveryDataExtras();
		// Must run before setData, which uses imageRoundedOptions and the initialised ImageLoader
		// singleton.
		setupImageLoader();

		loginController = new LoginController(getActivity(), getRequestController());

		setActionbarTitleCustomFont(getString(R.string.action_bar_title_login));
		setScreenComponents();
		setListeners();
		setData();
		setValidation();

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// While a restorable request's answer is still pending, the wait dialog is shown again on
		// resume.
		if (hasRestorableRequest())
		{
			getUiMessages().showProgressDialogLoad(getString(R.string.aguarde), false);
		}
	}

	public void setScreenComponents()
	{
		ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
		etEmail = (EditText) view.findViewById(R.id.et_email);
		etPassword = (EditText) view.findViewById(R.id.et_password);
		btnLink = (Button) view.findViewById(R.id.btn_link);
	}

	public void setListeners()
	{
		btnLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_link:
				startAccountLink();
				break;
		}
	}

	@Override
	public AbstractRequestListener[] getAllRestorableRequestListeners()
	{
		// Only socialRequestListener is offered to the base class as a listener it may restore,
		// the one listener registerOnServer passes on.
		return new AbstractRequestListener[]
				{
						socialRequestListener
				};
	}

	private void recoveryDataExtras()
	{
		Intent intent = getActivity().getIntent();
		user = Parcels.unwrap(intent.getParcelableExtra(Tag.USER.getDescription()));
		// The field's current value, false, is the default when the extra is absent.
		isFacebookLogin = intent.getBooleanExtra(Tag.FACEBOOK_LOGIN.getDescription(), isFacebookLogin);
		isGoogleLogin = intent.getBooleanExtra(Tag.GOOGLE_LOGIN.getDescription(), isGoogleLogin);
	}

	private void setupImageLoader()
	{
		//Definimos as configura??es padr?es
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		//Definimos as configura??es globais
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
				.defaultDisplayImageOptions(defaultOptions)
				.build();

		//Inicializamos a engine
		ImageLoader.getInstance().init(config);

		// Used only for the avatar: a missing or failing URL shows the default avatar drawable,
		// and the view is reset before loading so an earlier bitmap does not stay visible.
		imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_avatar)
				.showImageOnFail(R.drawable.ic_avatar)
				.displayer(new RoundedBitmapDisplayer(1000))
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.build();

	}

	private void setData()
	{
		etEmail.setText(user.getEmail());
		// The email is shown but locked, so only the password can be edited.
		etEmail.setEnabled(false);

		etPassword.requestFocus();

		ImageViewAware view = new ImageViewAware(ivPhoto);

		// With no image URL, the photo view is hidden instead of showing the placeholder.
		if (!TextUtils.isEmpty(user.getImage()))
		{
			ImageLoader.getInstance().displayImage(user.getImage(), view, imageRoundedOptions);
		}
		else
		{
			ivPhoto.setVisibility(View.GONE);
		}
	}

	private void setValidation()
	{
		form = new Form((LinearLayout) view.findViewById(R.id.ll_form),
				getResources().getColor(R.color.abs__holo_blue_light),
				getResources().getColor(R.color.tt_Validate));

		Validate vPassword = new Validate(etPassword, true);
		// The only rule: the password must not be empty; any non-empty text passes.
		vPassword.addValidator(new NotEmptyValidator(getActivity(), R.string.error_empty_password));
		form.addValidate(vPassword);
	}

	private void startAccountLink()
	{
		// Checks run in order: no network shows a toast and skips validation, then the form is
		// validated; only when both pass is the password copied into user and the request sent.
		if (!DeviceUtils.isNetworkConnected(getActivity()))
		{
			getUiMessages().showToastShort(R.string.erro_network);
		}
		else if (!form.validate())
		{
			getUiMessages().showToastShort(R.string.fill_invalid_fields);
		}
		else
		{
			user.setPassword(etPassword.getText().toString());
			registerOnServer();
		}
	}

	private void registerOnServer()
	{
		// One dialog covers both paths; each callback of socialRequestListener dismisses it.
		if (isFacebookLogin || isGoogleLogin)
		{
			getUiMessages().showProgressDialogLoad(getString(R.string.aguarde), false);
		}

		if (isFacebookLogin)
		{
			loginController.loginFacebook(user, true, socialRequestListener);
		}
		else if (isGoogleLogin)
		{
			loginController.loginGooglePlus(user, true, socialRequestListener);
		}
	}

	private AbstractRequestListener<WSLogin> socialRequestListener = new AbstractRequestListener<WSLogin>()
	{

		@Override
		public void onRequestSuccess(WSLogin wsLogin)
		{
			// Callbacks can arrive after the fragment is gone, so each one checks isDestroyed
			// before touching the UI.
			if (!isDestroyed())
			{
				getUiMessages().dismissProgressDialogLoad();

				try
				{
					// If afterLoginNetwork throws, the activity stays open and an error toast is
					// shown instead of finishing.
					loginController.afterLoginNetwork(wsLogin);

					getActivity().finish();
				}
				catch (Exception e)
				{
					getUiMessages().showToastLong(getString(R.string.error_system));
					e.printStackTrace();
				}
			}
		}


		@Override
		public void onRequestFailure(WsError wsError)
		{
			if (!isDestroyed())
			{
				getUiMessages().dismissProgressDialogLoad();

				// Server messages are combined by WSUtils, falling back to the generic system
				// error text.
				getUiMessages().showShortToast(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.error_system)));
			}
		}

		@Override
		public void onRequestNotFound()
		{
			if (!isDestroyed())
			{
				// The login is not sent again; the dialog closes and an error is shown.
				getUiMessages().dismissProgressDialogLoad();
				getUiMessages().showToastLong(getString(R.string.error_system));
			}
		}
	};


}
