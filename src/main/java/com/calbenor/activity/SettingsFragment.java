/*
 * Builds a settings screen. It inflates a layout of tappable rows, caches each row and its label,
 * and hides the SMS-link, tutorial and change-email rows along with their divider lines. It then
 * registers itself as the click listener for every row. onClick routes each tap by view id, mostly
 * to a dedicated activity; the change-email row goes through a LoginController with the shared
 * user instead. Analytics are sent on each start, the title is set on each resume, and the ad view
 * is handed to the base class.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.calbenor.activity.controller.LoginController;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;

public class SettingsFragment extends BaseFragment{
	
	/**
	 * Root of the inflated layout. Every lookup in setScreenComponents reads from it, so it must
	 * be assigned before that method runs.
	 */
	private View view;
	
	private RelativeLayout rlGeneralInfo,rlRedeemInfo,rlChangePassword,rlChangeEmail,rlAbout,rlTutorial,
			rlPrivacyPolicy,rlTermsOfUse,rlPreferences,rlContact,rlLinkSmsAccount;
	
	TextView settings_tv_general_info,settings_tv_rescue_info,settings_tv_change_password,settings_tv_about,
			settings_tv_tutorial,settings_tv_privacy_policy,settings_tv_terms_of_use,settings_tv_preferences,
			settings_tv_contact,settings_tv_link_sms_account,settings_tv_change_email;
	
	
	/**
	 * Stays null until setScreenComponents runs, so getAdsView returns null before the view
	 * exists.
	 */
	private AdView adView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment take part in the host activity's options menu.
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.fragment_settings, container, false);
		
		//intiialize fields
		setScreenComponents();
		 
		// Depends on setScreenComponents having filled the row fields; calling it first would call
		// setOnClickListener on null references.
		setListeners();
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs on every start, so coming back from any opened activity logs another view of this
		// screen.
		sendScreenAnalytcs(AnalytcsUtils.Screen.SETTINGS);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Applied on each resume rather than once, so the title is set again whenever the fragment
		// returns to the foreground.
		setActionbarTitleCustomFont(R.string.settings);
	}
	
	@Override
	public void onClick(View v) {
		
		// Only the row ids registered in setListeners arrive here; any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.rl_general_info:
			
			Intent intent = new Intent(getActivity(), GeneralInfoActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.rl_rescue_info:
			
			intent = new Intent(getActivity(), RescueInfoActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.rl_change_password:
			intent = new Intent(getActivity(), ChangePasswordActivity.class);
			startActivity(intent);
			
			break;
		case R.id.rl_change_email:
			
			// A new controller is built on each tap from the host activity and the base fragment's
			// request controller. This row is hidden in setScreenComponents, so the branch runs
			// only if the row is made visible again.
			LoginController loginController = new LoginController(getActivity(), getRequestController());
			loginController.showScreenChangeEmail(User.getSharedUser());
			
			break;
			
		case R.id.rl_link_sms_account:
			
			intent = new Intent(getActivity(), LinkSmsAccountActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.rl_preferences:
			
			intent = new Intent(getActivity(), PreferencesActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.rl_tutorial:
			
			intent = new Intent(getActivity(), TutorialActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.rl_about:
			
			intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.rl_privacy_policy:
			
			intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.rl_terms_of_use:
			
			intent = new Intent(getActivity(), TermsOfUseActivity.class);
			startActivity(intent);
			
			break;
			
		case R.id.rl_contact:
			
			intent = new Intent(getActivity(), ContactActivity.class);
			startActivity(intent);
			
			break;
		default:
			break;
		}
		
	}
	
	public void setScreenComponents() {
	
		rlGeneralInfo = (RelativeLayout) view.findViewById(R.id.rl_general_info);
		rlRedeemInfo = (RelativeLayout) view.findViewById(R.id.rl_rescue_info);
		rlChangePassword = (RelativeLayout) view.findViewById(R.id.rl_change_password);
		rlChangeEmail = (RelativeLayout) view.findViewById(R.id.rl_change_email);
		rlAbout = (RelativeLayout) view.findViewById(R.id.rl_about);
		rlTutorial = (RelativeLayout) view.findViewById(R.id.rl_tutorial);
		rlPrivacyPolicy = (RelativeLayout) view.findViewById(R.id.rl_privacy_policy);
		rlTermsOfUse =(RelativeLayout) view.findViewById(R.id.rl_terms_of_use);
		rlPreferences = (RelativeLayout) view.findViewById(R.id.rl_preferences);
		rlContact = (RelativeLayout) view.findViewById(R.id.rl_contact);
		rlLinkSmsAccount = (RelativeLayout) view.findViewById(R.id.rl_link_sms_account);
		
		//hide these fields
		rlLinkSmsAccount.setVisibility(View.GONE);
		view.findViewById(R.id.line_link_sms_account).setVisibility(View.GONE);
		rlTutorial.setVisibility(View.GONE);
		view.findViewById(R.id.line_tutorial).setVisibility(View.GONE);
		rlChangeEmail.setVisibility(View.GONE);
		view.findViewById(R.id.line_change_email).setVisibility(View.GONE);
		
		
		settings_tv_general_info=(TextView) view.findViewById(R.id.settings_tv_general_info);
		settings_tv_rescue_info=(TextView) view.findViewById(R.id.settings_tv_rescue_info);
		settings_tv_change_password=(TextView) view.findViewById(R.id.settings_tv_change_password);
		settings_tv_change_email=(TextView) view.findViewById(R.id.settings_tv_change_email);
		settings_tv_preferences=(TextView) view.findViewById(R.id.settings_tv_preferences);
		settings_tv_tutorial=(TextView) view.findViewById(R.id.settings_tv_tutorial);
		settings_tv_about = (TextView) view.findViewById(R.id.settings_tv_about);
		settings_tv_privacy_policy = (TextView) view.findViewById(R.id.settings_tv_privacy_policy);
		settings_tv_terms_of_use = (TextView) view.findViewById(R.id.settings_tv_terms_of_use);
		settings_tv_contact = (TextView) view.findViewById(R.id.settings_tv_contact);
		settings_tv_link_sms_account = (TextView) view.findViewById(R.id.settings_tv_link_sms_account);
	    
	    adView= (AdView) view.findViewById(R.id.adView);
	}
	
	/**
	 * Gives the base fragment the ad view found in this layout.
	 */
	@Override
	protected AdView getAdsView() {
		return adView;
	}
	
	public void setListeners() {
		// Every row, hidden or not, gets this fragment as its listener; onClick tells them apart
		// by id.
		rlGeneralInfo.setOnClickListener(this);
		rlRedeemInfo.setOnClickListener(this);
		rlChangePassword.setOnClickListener(this); 
		rlChangeEmail.setOnClickListener(this);
		rlAbout.setOnClickListener(this);
		rlTutorial.setOnClickListener(this);
		rlPrivacyPolicy.setOnClickListener(this);
		rlTermsOfUse.setOnClickListener(this);
		rlPreferences.setOnClickListener(this);
		rlContact.setOnClickListener(this);
		rlLinkSmsAccount.setOnClickListener(this);
	}

}
