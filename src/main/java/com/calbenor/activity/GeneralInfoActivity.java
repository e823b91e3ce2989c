/*
 * Lets the user view and edit a profile (names, email, city, state, occupation, employer, gender,
 * birthdate, relationship) and replace the profile photo. On a fresh start it fetches the profile
 * from the web service with the user id kept in shared preferences, merges the reply into the
 * shared User and fills the views; after recreation it refills them from the saved Bundle instead.
 * Some values live in the views and others in fields (day, month, year, gender, relationship,
 * state) that the date picker, spinner, radio buttons and state picker keep current, and
 * saveOnServer sends both. A photo change takes two activity results: the chooser result (code 22)
 * starts a crop, and the crop result (code 23) uploads the cropped file.
 */
package com.calbenor.activity;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.calbenor.R;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.EmailValidator;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.blind.validator.RadioButtonValidator;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.CropUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.ImageUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;
import com.calbenor.util.statepicker.State;
import com.calbenor.util.statepicker.StatePicker;
import com.calbenor.util.statepicker.StatePickerListener;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class GeneralInfoActivity extends BaseActionBarActivity implements
		DatePickerDialog.OnDateSetListener {
	
	/**
	 * Log tag used when a photo upload reports an error.
	 */
	private static final String TAG_CLASS = GeneralInfoActivity.class.getCanonicalName();

	private ProgressBar pbContent;
	private TextView tvError;
	private ScrollView scroll;
	private ImageView ivPhoto;
	private EditText etFirstName;
	private EditText etLastName;
	private EditText etEmail;
	private EditText etHometown;
	private EditText etOccupation;
	private EditText etEmployer;
	private RadioGroup rgGender;
	private Button btnBirthdate;
	private Spinner spnRelationship;
	private Button btnSave;

	private Form form;
	/**
	 * File URI the camera app is told to write to; set when the photo is tapped, kept across
	 * recreation under "photo_uri", and cleared once the chooser result is handled.
	 */
	private Uri outputFileUri;
	private Uri selectedImageUri;

	private User mUser;

	private DisplayImageOptions imageRoundedOptions;

	/**
	 * Month names indexed 0 to 11; the 1-based month field is shifted down by one before each
	 * lookup.
	 */
	private String[] arrayMonth;
	/**
	 * Parallel to the relationship spinner entries: spinner position i maps to element i, and a
	 * stored value maps back to a position through indexOf.
	 */
	private List<String> arrayRelationshipValues;

	private SharedPreferences mPrefs;
	/**
	 * Read from preferences in onCreate, empty when nothing is stored; sent with the load and
	 * update calls.
	 */
	String userId;
	/**
	 * Sent unchanged with every profile update.
	 */
	String language = "pt_BR";

	private TextView tvState;
	private android.widget.RadioButton rbMale;
	private android.widget.RadioButton rbFemale;
	private Button btnState;
	
	private StatePicker statePicker;
	/**
	 * Selected state, taken from the profile, the picker or the saved Bundle; null means none,
	 * which getStateSelection sends as an empty string.
	 */
	private State state;

	// Birthdate, with a 1-based month
	private int day;
	/**
	 * DatePickerDialog and Calendar use 0-based months, so every handoff with them adds or
	 * subtracts one.
	 */
	private int month;
	private int year;
	/**
	 * Value string from arrayRelationshipValues, replaced whenever the spinner selection changes.
	 */
	String relationship;
	/**
	 * Holds "M", "F" or empty; only its first character goes into the saved Bundle.
	 */
	String gender;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_info);
		// The image loader is configured here, with memory and disk caching, before setData calls
		// displayImage.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);

		// Avatar options: the user_image drawable shows when the URL is empty or loading fails,
		// and the large corner radius makes the image round.
		imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_image)
				.showImageOnFail(R.drawable.user_image)
				.displayer(new RoundedBitmapDisplayer(1000)).cacheOnDisk(true)
				.resetViewBeforeLoading(true).build();

		mPrefs = getSharedPreferences(Tag.PREFS_USER.getDescription(), MODE_PRIVATE);
		userId = mPrefs.getString(Tag.ID_USER.getDescription(), "");
		arrayMonth = getResources().getStringArray(R.array.arrayMonth);
		arrayRelationshipValues = Arrays.asList(getResources().getStringArray(R.array.array_relationship_value));

		mUser = User.getSharedUser();
		
		// Views must be found before listeners, validation and data filling run, since all three
		// use them.
		setScreenComponents();
		statePicker = StatePicker.newInstance(getString(R.string.select_state), "");		
		setListeners();
		setValidation();

		// Content stays hidden behind the progress bar until the network load or the Bundle
		// restore ends with setLoading(false).
		setLoading(true);
		if (savedInstanceState == null) {
			loadContent();
		} else {
			setData(savedInstanceState);
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.label_general_info));

	}

	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.GENERAL_INFO);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Each text value is saved only when its view exists; the birthdate ints are always saved,
		// so the restore path always finds them.
		if (outState != null) {
			if (etFirstName != null)
				outState.putString("first_name", etFirstName.getText().toString());
			if (etLastName != null)
				outState.putString("last_name", etLastName.getText().toString());
			if (etHometown != null)
				outState.putString("hometown", etHometown.getText().toString());
			if (state != null)
				outState.putParcelable("state", Parcels.wrap(state));
			if (etOccupation != null)
				outState.putString("occupation", etOccupation.getText().toString());
			if (etEmployer != null)
				outState.putString("employer", etEmployer.getText().toString());

			outState.putInt("birthdate_day", day);
			outState.putInt("birthdate_month", month);
			outState.putInt("birthdate_year", year);

			// An empty gender saves no key at all.
			if (gender != null && !gender.isEmpty())
				outState.putChar("gender", gender.charAt(0));

			if (relationship != null)
				outState.putString("relationship", relationship);

			// The whole user is saved as a parcel, so restoring needs no network call.
			outState.putParcelable("user", Parcels.wrap(mUser));

			if (outputFileUri != null)
				outState.putString("photo_uri", outputFileUri.toString());
		}
	}

	/**
	 * Defines the points of the view where a Click event has been called.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId())
		{
		case R.id.ivPhoto:
			// Photos go into an app-named folder on external storage; mkdirs creates it when
			// missing.
			File root = new File(Environment.getExternalStorageDirectory() + File.separator + Utils.getDirectoryName(this) + File.separator);
			root.mkdirs();

			int time = 6;

			// The name never changes, so each capture writes to the same file.
			String fname = "photo_" + time;
			File sdImageMainDirectory = new File(root, fname);
			outputFileUri = Uri.fromFile(sdImageMainDirectory);

			// Camera.
			final List<Intent> cameraIntents = new ArrayList<Intent>();
			final Intent captureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			final PackageManager packageManager = getPackageManager();
			final List<ResolveInfo> listCam = packageManager
					.queryIntentActivities(captureIntent, 0);
			// One explicit intent per camera activity found, each told to write to outputFileUri;
			// they join the gallery picker as extra entries in the chooser.
			for (ResolveInfo res : listCam) {
				final String packageName = res.activityInfo.packageName;
				final Intent intent = new Intent(captureIntent);
				intent.setComponent(new ComponentName(
						res.activityInfo.packageName, res.activityInfo.name));

				intent.setPackage(packageName);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

				cameraIntents.add(intent);
			}

			// Filesystem.
			final Intent galleryIntent = new Intent();
			galleryIntent.setType("image/*");
			galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

			// Chooser of filesystem options.
			final Intent chooserIntent = Intent.createChooser(galleryIntent,
					getString(R.string.image_picker_title));

			// Add the camera options.
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					cameraIntents.toArray(new Parcelable[] {}));

			// Request code 22 is handled in onActivityResult.
			startActivityForResult(chooserIntent, 22);
			break;
		case R.id.btnBirthdate:
			// The dialog wants a 0-based month, so a stored month 3 (March) opens it at index 2.
			DatePickerDialog picker = new DatePickerDialog(this, this, year, month - 1, day);
			picker.show();
			break;
		case R.id.btnState:
			// The state list and listener are set again each time before the picker is shown.
			statePicker.setStateList(State.getAllStates(this, ""));
			statePicker.setListener(statePickerListener);
			statePicker.show(getSupportFragmentManager(), "state_picker");
			break;
		case R.id.btnSave:
			// Network is checked before validation, so offline taps only show the connection
			// toast.
			if (DeviceUtils.isNetworkConnected(this)) {
				if (form.validate()) {
					// Gender comes from the checked radio button; if neither is checked, gender
					// keeps its earlier value.
					int checkedRadioButtonId = rgGender.getCheckedRadioButtonId();
	
					if (checkedRadioButtonId == R.id.rbMale) {
						gender = "M";
					} else if (checkedRadioButtonId == R.id.rbFemale) {
						gender = "F";
					}
					saveOnServer();
				} else {
					showToastShort(R.string.validation_error);
				}
			} else {
				showToastShort(R.string.connection_error);
			}
			break;
		}

	}

	public void setScreenComponents() {
		pbContent = (ProgressBar) findViewById(R.id.pbContent);
		tvError = (TextView) findViewById(R.id.pbError);
		
		scroll = (ScrollView) findViewById(R.id.svMain);

		ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
		etFirstName = (EditText) findViewById(R.id.etFirstName);
		etLastName = (EditText) findViewById(R.id.etLastName);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etHometown = (EditText) findViewById(R.id.etHometown);
		tvState = (TextView) findViewById(R.id.tvState);
		btnState = (Button) findViewById(R.id.btnState);
		etOccupation = (EditText) findViewById(R.id.etOccupation);
		etEmployer = (EditText) findViewById(R.id.etEmployer);
		rgGender = (RadioGroup) findViewById(R.id.rgGender);
		btnBirthdate = (Button) findViewById(R.id.btnBirthdate);
		spnRelationship = (Spinner) findViewById(R.id.spnRelationship);
		btnSave = (Button) findViewById(R.id.btnSave);
		rbMale = (RadioButton) findViewById(R.id.rbMale);
		rbFemale = (RadioButton) findViewById(R.id.rbFemale);

		// The state button and its label are hidden; state still comes from the profile or the
		// Bundle.
		btnState.setEnabled(true);
		btnState.setVisibility(View.GONE);
		tvState.setVisibility(View.GONE);
	}

	public void setListeners() {
		btnBirthdate.setOnClickListener(this);

		spnRelationship
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						// Spinner position picks the value, e.g. position 2 stores
						// arrayRelationshipValues.get(2).
						relationship = arrayRelationshipValues.get(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {

					}

				});

		btnState.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		ivPhoto.setOnClickListener(this);

	}

	private void setData() {
		ImageViewAware view = new ImageViewAware(ivPhoto);
		ImageLoader.getInstance().displayImage(mUser.getImage(), view,
				imageRoundedOptions);

		etFirstName.setText(mUser.getFirstName());
		etLastName.setText(mUser.getLastName());
		etEmail.setText(mUser.getEmail());
		etHometown.setText(mUser.getCity());

		// The state is looked up from the user's state and country; only a match replaces
		// this.state and the button text.
		State state = State.findStateInCountry(this, mUser.getState(), mUser.getCountry());
		if (state != null) {
			this.state = state;
			btnState.setText(state.getName());
		}

		etOccupation.setText(mUser.getOccupation());
		etEmployer.setText(mUser.getEmployer());

		if (mUser.getBirthDate() != null
				&& mUser.getBirthDate().trim().length() > 0) {
			// The returned array holds day, month and year, in that order.
			int[] date = Utils.getDateFromWSFormat(mUser.getBirthDate());

			day = date[0];
			month = date[1];
			year = date[2];
			String monthString;
			// Month 3 shows arrayMonth[2]; month 0 falls to the else branch and shows
			// arrayMonth[0].
			if (month > 0) {
				monthString = arrayMonth[month - 1];
			} else {
				monthString = arrayMonth[month];
			}

			btnBirthdate.setText(day + " "
					+ monthString + ", " + year);
		} else {
			// With no birthdate the default is today's day and month, seven years back;
			// Calendar.MONTH 0 (January) becomes month 1 and shows arrayMonth[0].
			Calendar c = Calendar.getInstance();
			day = c.get(Calendar.DAY_OF_MONTH);
			month = c.get(Calendar.MONTH) + 1;
			year = c.get(Calendar.YEAR) - 7;

			btnBirthdate.setText(day + " "
					+ arrayMonth[month - 1] + ", " + year);
		}

		if (mUser.getRelationship() != null) {
			relationship = mUser.getRelationship();
			// Turns the stored value back into a spinner position.
			int positionValue = arrayRelationshipValues.indexOf(relationship);
			spnRelationship.setSelection(positionValue);
		}

		// Anything other than "M" or "F", including null, unchecks both buttons and leaves gender
		// empty.
		if (mUser.getGender() != null && mUser.getGender().equals("M")) {
			rbMale.setChecked(true);
			rbFemale.setChecked(false);
			gender = "M";
		} else if (mUser.getGender() != null && mUser.getGender().equals("F")) {
			rbFemale.setChecked(true);
			rbMale.setChecked(false);
			gender = "F";
		} else {
			rbMale.setChecked(false);
			rbFemale.setChecked(false);
			gender = "";
		}
	}

	private void setData(Bundle bundle) {
		// The saved copy replaces the shared user taken in onCreate.
		mUser = Parcels.unwrap(bundle.getParcelable("user"));
		ImageViewAware view = new ImageViewAware(ivPhoto);
		ImageLoader.getInstance().displayImage(mUser.getImage(), view, imageRoundedOptions);

		etFirstName.setText(bundle.getString("first_name"));
		etLastName.setText(bundle.getString("last_name"));
		
		etHometown.setText(bundle.getString("hometown"));
		state = Parcels.unwrap(bundle.getParcelable("state"));
		if (state != null)
			btnState.setText(state.getName());
		
		etOccupation.setText(bundle.getString("occupation"));
		etEmployer.setText(bundle.getString("employer"));

		// getInt returns 0 for a missing key, and month 0 then takes the else branch below.
		day = bundle.getInt("birthdate_day");
		month = bundle.getInt("birthdate_month");
		year = bundle.getInt("birthdate_year");

		String monthString;
		if (month > 0) {
			monthString = arrayMonth[month - 1];
		} else {
			monthString = arrayMonth[month];
		}

		btnBirthdate.setText(day + " "
				+ monthString + ", " + year);

		spnRelationship.setSelection(arrayRelationshipValues.indexOf(bundle
				.getString("relationship")));

		// getChar returns the zero char when no gender was saved, which reaches the default case
		// and unchecks both buttons.
		gender = String.valueOf(bundle.getChar("gender"));
		switch (gender.charAt(0)) {
		case 'F':
			rbFemale.setChecked(true);
			break;
		case 'M':
			rbMale.setChecked(true);
			break;
		default:
			rbMale.setChecked(false);
			rbFemale.setChecked(false);
			break;
		}
		String photoUriString = bundle.getString("photo_uri");
		if (photoUriString != null)
			outputFileUri = Uri.parse(photoUriString);

		// Ends loading for the restore path; the network path does this in its success callback.
		setLoading(false);
	}

	private void loadContent() {
		if (DeviceUtils.isNetworkConnected(this)) {
			// On success the JSON is merged into the shared user before setData reads it; the
			// isDestroyed checks keep callbacks from touching views of a destroyed activity.
			WSFunctions functions = new WSFunctions(this, 0);
			functions.getGeneralInfo(userId, new WSResponseHandler() {

				@Override
				public void onSuccess(JSONObject wsData) {
					if (!isDestroyed()) {
						mUser.update(wsData);
	
						setData();
						setLoading(false);
					}
				}

				@Override
				public void onError(JSONObject wsMessages, JSONObject wsData) {
					if (!isDestroyed()) {
						// Shows the error text, which then offers a tap to retry.
						onLoadingError(getString(R.string.load_error,
								getString(R.string.welcome)));
					}
				}
			});
		} else {
			// Offline, the load is not tried and the error text offers a reload.
			onLoadingError(getString(R.string.connection_error_with_reload));
		}
	}

	private void setValidation() {
		// Invalid fields in the llInputGroup layout are marked red and valid ones gray.
		form = new Form((LinearLayout) findViewById(R.id.llInputGroup),
				getResources().getColor(R.color.error_red),
				getResources().getColor(R.color.primary_gray));

		Validate vFirstName = new Validate(etFirstName, true);
		Validate vLastName = new Validate(etLastName, true);
		Validate vGender = new Validate(rgGender, true);
		Validate vEmail = new Validate(etEmail, true);
		Validate vCity = new Validate(etHometown, true);
		Validate vState = new Validate(btnState, true);

		vFirstName.addValidator(new NotEmptyValidator(this,
				R.string.error_invalid_name));
		vLastName
				.addValidator(new NotEmptyValidator(this, R.string.error_invalid_name));
		vGender.addValidator(new RadioButtonValidator(this,
				R.string.validation_error));
		vEmail.addValidator(new EmailValidator(this, R.string.invalid_email));
		vCity.addValidator(new NotEmptyValidator(this, R.string.error_invalid_name));
		vState.addValidator(new NotEmptyValidator(this, R.string.validation_error));

		// Only these four checks run when form.validate() is called in onClick.
		form.addValidate(vFirstName);
		form.addValidate(vLastName);
		form.addValidate(vGender);
		form.addValidate(vEmail);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Picking March gives monthOfYear 2, so the label uses arrayMonth[2] and month is stored
		// as 3.
		btnBirthdate.setText(dayOfMonth + " "
				+ arrayMonth[monthOfYear] + ", " + year);
		day = dayOfMonth;
		month = monthOfYear + 1;
		this.year = year;
	}

	private void saveOnServer() {
		// A progress dialog is shown for the call; on success the user is updated and the form
		// scrolls back to the top.
		WSFunctions functions = new WSFunctions(this, false, false, 0);

		WSResponseHandler hendler = new WSResponseHandler() {
			@Override
			public void onSuccess(JSONObject wsData) {
				if (!isDestroyed()) {
					showToastLong(R.string.profile_update_success);
		
					mUser.update(wsData);
					scroll.fullScroll(ScrollView.FOCUS_UP);
	
					User.updateSharedUser(null);
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (!isDestroyed()) {
					showToastLong(WSUtils.getMessagesWS(GeneralInfoActivity.this, wsMessages));
				}
			}
		};

		functions.showProgressDialog(true);
		// The birthdate is formatted from the 1-based month, and the state goes as its ISO code or
		// an empty string.
		functions.updateGeneralInfo(userId, etFirstName.getText()
				.toString(), etLastName.getText().toString(), Utils
				.formatDateToWS(day, month,
						year), etHometown.getText().toString(),
				getStateSelection(), gender, relationship, etOccupation.getText()
						.toString(), etEmployer.getText().toString(),
						etEmail.getText().toString(), language, hendler);

	}
	
	private String getStateSelection() {
		if (state == null)
			return "";
		else
			return state.getISO();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		int RESULT_LOAD_IMG = 23;

		// Canceled or failed results are ignored and leave all fields as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 22:
				final boolean isCamera;
				// With EXTRA_OUTPUT the camera may return no intent, so null data counts as a
				// camera result; a data intent counts only when its action is
				// ACTION_IMAGE_CAPTURE.
				if (data == null) {
					isCamera = true;
				} else {
					final String action = data.getAction();
					if (action == null) {
						isCamera = false;
					} else {
						isCamera = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
					}
				}

				if (isCamera) {
					selectedImageUri = outputFileUri;
				} else {
					selectedImageUri = data == null ? null : data.getData();
				}

				// Cleared so a later result cannot pick up this capture's URI.
				outputFileUri = null;
				// The crop comes back with request code 23.
				CropUtils.cropImage(this, selectedImageUri, RESULT_LOAD_IMG);
				break;
			case 23:
				// The crop result carries the cropped file path under "image-path"; that file is
				// opened as a stream and uploaded.
				Bundle extras = data.getExtras();
				String image = extras.getString("image-path");
				final Uri imageUri = Uri.fromFile(new File(image));

				try {
					final InputStream imageStream = getContentResolver().openInputStream(imageUri);

					WSFunctions functions = new WSFunctions(GeneralInfoActivity.this, 0);
					functions.changePhoto(mUser.getId(), imageStream, new WSResponseHandler() {

						@Override
						public void onSuccess(JSONObject wsData) {
							if (!isDestroyed()) {
								mUser.update(wsData);
								// After a successful upload the local cropped file is shown with a
								// circular crop.
								ivPhoto.setImageURI(imageUri);
								ImageUtils.setCircularCrop(ivPhoto);
							}
						}

						@Override
						public void onError(JSONObject wsMessages, JSONObject wsData) {
							if (!isDestroyed()) {
								Log.e(TAG_CLASS, wsMessages.toString());
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					showToastShort(R.string.load_error_unknown);
				}
				break;

			default:
				break;
			}
		}
	}

	private void setLoading(boolean isLoading) {
		// The error text is hidden in both states; only the progress bar and the form swap.
		tvError.setVisibility(View.INVISIBLE);
		if (isLoading) {
			pbContent.setVisibility(View.VISIBLE);
			scroll.setVisibility(View.INVISIBLE);
		} else {
			pbContent.setVisibility(View.INVISIBLE);
			scroll.setVisibility(View.VISIBLE);
		}
	}
	
	private void onLoadingError(String msg) {
		// An empty message calls this again with the unknown-error string, which is not empty, so
		// it runs once more at most.
		if (!Validator.isNullOrEmpty(msg)) {
			tvError.setText(msg);
			tvError.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The listener is removed first so repeated taps cannot start several loads.
					tvError.setOnClickListener(null);
					setLoading(true);
					loadContent();
				}
			});
		} else {
			onLoadingError(getString(R.string.load_error_unknown));
		}

		pbContent.setVisibility(View.GONE);
		scroll.setVisibility(View.GONE);
		tvError.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Stores the picked state, shows its name on the button and closes the picker.
	 */
	private StatePickerListener statePickerListener = new StatePickerListener() {
		@Override
		public void onSelectState(State state) {
			GeneralInfoActivity.this.state = state;
			btnState.setText(state.getName());
			statePicker.dismiss();
		}
	};

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	// Up in the action bar acts like the back button.
            	onBackPressed();
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
