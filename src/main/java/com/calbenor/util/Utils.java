package com.calbenor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.countrypicker.Country;
import com.countrypicker.R;
import com.calbenor.CalbenorApplication;
import com.calbenor.model.Friend;
import com.calbenor.model.MyCountry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

public class Utils {
	
	private static final String CLASS_TAG = Utils.class.getCanonicalName();
	
	/**
	 * Metodo para validar se a lista contem o amigo ou nao
	 * @param listFriends
	 * @param idFriend
	 * @return boolean
	 */
	public static boolean containsFriend(List<Friend> listFriends, String idFriend) {
		
		boolean contain = false;
		
		// A null or empty list gives false. Ids are compared ignoring case and the scan stops at
		// the first match.
		if (listFriends != null && !listFriends.isEmpty()) {
			Friend friend = null;
			for (int i = 0; i < listFriends.size(); i++) {
				friend = listFriends.get(i);
				if (friend.getId().equalsIgnoreCase(idFriend)) {
					contain = true;
					break;
				}
			}
		}
		
		return contain;
	}
	
	public static String getGender(String gender) {
		
		String newGender = gender;
		
		// Matches ignore case; any other value is returned unchanged, so "Female" gives "F" and
		// "other" stays "other".
		if (gender.equalsIgnoreCase("female")) {
			newGender = "F";
			
		} else if (gender.equalsIgnoreCase("male")) {
			newGender = "M";
		}
		
		return newGender;
	}
	
	public static String getIsoFromLocale(String locale) {
		
		// Takes the last two characters: "pt_BR" gives "BR". Input must have at least two
		// characters.
		String countryIso = locale.substring(locale.length() - 2, locale.length());

		return countryIso;
	}
	
	public static String convertFacebookDateToWsDate(String facebookDate) {
		
		String wsDate = facebookDate;
		
		if (facebookDate != null) {
			
			try {
				// Converter pra Date
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				// "07/25/1990" becomes "1990-07-25". Null is returned as null; unparseable text
				// returns "".
				Date date = sdf.parse(facebookDate);
				
				// Converter pra String
				sdf = new SimpleDateFormat("yyyy-MM-dd"); // formatacao esperada pelo WS
				wsDate = sdf.format(date);
				
			} catch (ParseException e) {
				wsDate = "";
				e.printStackTrace();
			}
		}
		
		return wsDate;
	}

	
	public static String getCountryIsoFromLanguageIso(String languageIso) {
		
		// "en_US" gives "US"; input must have at least two characters.
		String newIso = languageIso.substring(languageIso.length() - 2, languageIso.length());
		
		return newIso;
	}
	
	public static String getVersionName(Context context) {
		
		String versionName = null;
		
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			// Null when the package manager cannot find this package.
			versionName = null;
			e.printStackTrace();
		}
		
		return versionName;
	}

	/**
	 * Metodo para formatar a data no formato aceito pelo WS (yyyy-mm-dd).
	 * @param dayOfMonth
	 * @param monthOfYear
	 * @param year
	 * @return String
	 */
	public static String formatDateToWS(int dayOfMonth, int monthOfYear,
			int year) {
		
		// Nothing is zero-padded and values pass through as given: (5, 3, 2014) gives "2014-3-5".
		return year + "-" + monthOfYear + "-" + dayOfMonth;
	}

	/**
	 * Metodo para recuperar a data no formato separado
	 * @param dateWSFormat  yyyy-MM-dd ou yyyy/MM/dd
	 * @return int[] { day, month, year }
	 */
	public static int[] getDateFromWSFormat(String dateWSFormat) {

		// These defaults are used only when no separator is found. Each then matches its own check
		// below, so day, month and year all fall back to today.
		String vetorOfDateFromWS[] = { "00", "00", "0000" };

		if (dateWSFormat.contains("/")) {
			vetorOfDateFromWS = dateWSFormat.split("/");
		} else if (dateWSFormat.contains("-")) {
			vetorOfDateFromWS = dateWSFormat.split("-");
		}

		Calendar calendar = Calendar.getInstance();
		// Fields come in year-month-day order: "2014-03-05" gives { 5, 3, 2014 }. Calendar.MONTH
		// is zero-based, hence the +1.
		int day = (vetorOfDateFromWS[2].equals("0000") ? calendar
				.get(Calendar.DAY_OF_MONTH) : Integer
				.parseInt(vetorOfDateFromWS[2]));

		int month = (vetorOfDateFromWS[1].equals("00") ? calendar
				.get(Calendar.MONTH) + 1 : Integer
				.parseInt(vetorOfDateFromWS[1]));

		int year = (vetorOfDateFromWS[0].equals("00") ? calendar
				.get(Calendar.YEAR) : Integer.parseInt(vetorOfDateFromWS[0]));

		return new int[] { day, month, year };
	}

	/**
	 * Metodo para remover qualquer caracter nao numerico
	 */
	public static String getDigitsOnly(String s) {
		if (s == null) {
			return "";
		}
		StringBuffer ret = new StringBuffer();

		for (int i = 0; i < s.length(); i++) {
			char cAt = s.charAt(i);
			if (Character.isDigit(cAt)) {
				ret.append(cAt);
			}
		}

		return ret.toString();
	}

	/**
	 * Metodo para copiar dados de um stream
	 * @param from
	 * @param to
	 */
	public static void CopyStream(InputStream from, OutputStream to) throws IOException {
		try {
			// 0x8000 is a 32 KB buffer. Neither stream is closed here, and exceptions are printed
			// and passed on to the caller.
			byte[] buf = new byte[0x8000];
			while (true) {
				int r = from.read(buf, 0, buf.length);
				if (r == -1) {
					break;
				}
				to.write(buf, 0, r);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Metodo para recuperar um arquivo temporario
	 * @param usingExternalStorage
	 * @return File
	 * @throws IOException
	 */
	public static File getTempFile(boolean usingExternalStorage)
			throws IOException {

		File cacheDir = null;

		if (usingExternalStorage) {
			// The external cache dir is null when storage is unavailable, which raises the
			// IOException below.
			cacheDir = CalbenorApplication.getInstance()
					.getExternalCacheDir();
		} else {
			cacheDir = CalbenorApplication.getInstance().getCacheDir();
		}

		if (cacheDir == null) {
			throw new IOException("Could not access "
					+ (usingExternalStorage ? "external" : "internal")
					+ " cache dir");
		}

		// A null suffix makes File.createTempFile use ".tmp".
		return File.createTempFile("calbenor", null, cacheDir);
	}

	/**
	 * Metodo para copiar uma stream
	 * @param imageStream
	 * @return Uri
	 * @throws IOException
	 */
	public static Uri copyInputStreamToTempFile(InputStream imageStream)
			throws IOException {

		// Always copies into the external cache; throws IOException when it is unavailable.
		File outputFile = getTempFile(true);

		OutputStream imageCopyStream = new FileOutputStream(outputFile);

		try {
			CopyStream(imageStream, imageCopyStream);
		} finally {
			imageCopyStream.close();
		}

		return Uri.fromFile(outputFile);

	}

	/**
	 * Metodo que retorna o valor formatado dos qis, se caso seja valido
	 * @param qis
	 * @return String
	 */
	public static String getFormatedQis(String qis) {
		
		// Null or empty input formats as "0". Anything after the first comma or dot is dropped, so
		// "1234567,89" gives "1.234.567" and "1.234" gives "1". Non-numeric text makes
		// Long.parseLong throw.
		String qisFormated = "0";
		
		if (!Utils.isNullOrEmpty(qis)) {
			qisFormated = qis;
		}

		// Descarta a parte decimal
		if (qisFormated.contains(",")) {
			qisFormated = qisFormated.substring(0, qisFormated.indexOf(","));
		}
		
		if (qisFormated.contains(".")) {
			qisFormated = qisFormated.substring(0, qisFormated.indexOf("."));
		}
		
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator('.');
		// Grouping and decimal separators are both '.', so grouped output looks like "1.234.567".
		// No decimals remain to clash with it.
		otherSymbols.setGroupingSeparator('.');
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setDecimalFormatSymbols(otherSymbols);

		return decimalFormat.format(Long.parseLong(qisFormated));
	}

	/**
	 * Metodo para verificar se a String esta vazia
	 */
	public static boolean isNullOrEmpty(final String varString) {
		// Whitespace-only text counts as non-empty here, unlike Validator.isNullOrEmpty, which
		// trims.
		if (varString == null || varString.length() <= 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Metodo que verifica se o usuario logado finalizou o tutorial
	 * @param userId
	 * @param context
	 * @return boolean
	 */
	public static boolean isUserFinishedTutorial(String userId, Context context) {
		
		boolean isUserFinishedTutorial = false;
		
		try { 
			// The preference holds a JSON object mapping user id to a boolean. A missing entry,
			// empty preference or malformed JSON all yield false.
			SharedPreferences sharedPrefTutorial = context.getSharedPreferences(Tag.PREFS_TUTORIAL.getDescription(),
					Activity.MODE_PRIVATE);

			String tutorialMatchProgress = sharedPrefTutorial.getString(Tag.TUTORIAL_START.getDescription(), "");
					
			JSONObject jTutorialMatchProgress = new JSONObject();
			if(!isNullOrEmpty(tutorialMatchProgress)){
				jTutorialMatchProgress = new JSONObject(tutorialMatchProgress);
			}
			
			if (jTutorialMatchProgress.has(userId)) {
				isUserFinishedTutorial = jTutorialMatchProgress.getBoolean(userId);
			}
			
		} catch (Exception e) {
			Log.e("TUTORIAL", "Error to verify tutorial.", e);
		}
		
		return isUserFinishedTutorial;
	}

	/**
	 * Metodo para formatar o preco para um locale desejado
	 * @param locale
	 * @param price
	 * @return String
	 */
	public static String formatPrice(Locale locale, double price) {
		
		String priceFormated = null;
		
		DecimalFormatSymbols country = new DecimalFormatSymbols(locale);
		// The currency symbol comes from the locale and there are always two decimals. pt_BR and
		// 1234.5 give "R$ 1.234,50".
		DecimalFormat money = new DecimalFormat("\u00a4 ###,###,##0.00", country);
		priceFormated = money.format(price);
		return priceFormated;
	}
	
	/**
	 * Metodo para formatar o preco para o Locale BR
	 * @param price
	 * @return String
	 */
	public static String formatPricePtBR(double price) {
		
		String precoFormatted = null;
		
		precoFormatted = formatPrice(new Locale("pt", "BR") , price);
		
		return precoFormatted;
	}
	
	/** Atualiza o filtro de cores da imagem **/
	public static void setColorFilter(ImageView imageView, int corID) {
		
		if(imageView!=null){
			// corID is applied as a color value, not a resource id. MULTIPLY tints while keeping
			// dark pixels dark.
			imageView.setColorFilter(corID, PorterDuff.Mode.MULTIPLY);
			}
	}
	
	public static void setColorFilter(Drawable drawable, int corID) {
		if(drawable!=null){
			// mutate() keeps the tint from spreading to other drawables that share this one's
			// state.
			drawable.mutate().setColorFilter(corID, PorterDuff.Mode.MULTIPLY);
		}

		
	}

	/**
	 * Metodo para formatar uma data em um determinado padrao
	 * @param data
	 * @param padrao
	 * @return String
	 */
	public static String formatDate(Date data, String padrao) {
		String dateFormatted = null;

		SimpleDateFormat sdf = new SimpleDateFormat(padrao);
		dateFormatted = sdf.format(data);
		
		return dateFormatted;
	}

	/**
	 * Metodo para definir a opacidade de uma view
	 * 
	 * @param view
	 * @param alpha
	 */
	@SuppressLint("NewApi")
	public static void setAlpha(View view, float alpha) {
		// View.setAlpha needs API 11. Below that, a zero-length AlphaAnimation held by fillAfter
		// keeps the opacity.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		} else {
			view.setAlpha(alpha);
		}
	}

	/**
	 * Metodo para configurar o adapter de um Spinner
	 * @param context
	 * @param array
	 * @return ArrayAdapter<CharSequence>
	 */
	public static ArrayAdapter<CharSequence> createAdapterToSpinnerDefault(Context context, CharSequence[] array) {
		
		// Aplica um estilo pra o Spinner
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, R.layout.row_spinner_countries, array);
		// Aplica um segundo estilo quando a lista aparecer, android.R.layout.simple_spinner_dropdown_item
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		return adapter;
	}
	
	/**
	 * Retorna o identificador da imagem de acordo com o prefixo e o codigo
	 * 
	 * @param context
	 * @param code
	 * @param prefix
	 * @return int
	 */
	private static int getImageResource(Context context, String code, String prefix) {

		String mDrawableName = prefix + code;
		int resID = getImageResource(context, mDrawableName);

		return resID;
	}

	/**
	 * Obtem o identificador de um drawable pelo nome
	 * @param context
	 * @param idImage
	 * @return int
	 */
	public static int getImageResource(Context context, String idImage) {

		// getIdentifier returns 0 when no drawable has that name.
		int resID = context.getResources().getIdentifier(idImage, "drawable",
				context.getApplicationContext().getPackageName());

		return resID;
	}
	
	/**
	 * Retorna o identificador da imagem do neuro de acordo com o codigo
	 *
	 * @param context
	 * @param code
	 * @return int
	 */
	public static int getImageResourceNeuro(Context context, String code) {

		// The name is prefix plus code, so "3" looks up "img_neuros_lv3". 0 means no match and the
		// placeholder is used.
		int resourceID = getImageResource(context, code, "img_neuros_lv");

		// Recupera uma imagem do neuro padrao
		if (resourceID == 0) {
			resourceID = R.drawable.img_neuros_placeholder;
		}

		return resourceID;
	}

	/**
	 * redirect the user to market from Play Store or Amazon Store
	 * @param context
	 */
	public static void redirectToAppPlayStore(Activity context) {
		Intent storeIntent = new Intent(Intent.ACTION_VIEW);
		String link = ConstantConfig.OS_ORIGIN.equals("AMAZON-ANDROID") ? "http://www.amazon.com/gp/mas/dl/android?p="
				: "market://details?id=";
		storeIntent.setData(Uri
				.parse(link + context.getApplicationContext().getPackageName()));
		context.startActivity(storeIntent);
	}

	/**
	 * Set the default language of the application
	 * 
	 * @param context
	 * @param language
	 */
	@SuppressWarnings("deprecation")
	public static void updateApplicationLanguage(Context context, String language) {
		
		Resources res = context.getResources();
		if (language != null && language.trim().length() > 0) {
			// language must be "ll_CC", for example "pt_BR". Without an underscore lang[1] throws.
			String[] lang = language.split("_");
			String langCode = lang[0];
			String countryCode = lang[1];
			final Locale currentDefault = Locale.getDefault();
			// Both the JVM default locale and the resource configuration are updated, and only
			// when the language or country differs.
			if (!currentDefault.getLanguage().equals(langCode)
					|| !currentDefault.getCountry().equals(countryCode)) {
				final Locale locale = new Locale(langCode, countryCode);
				Locale.setDefault(locale);
				final Configuration cfg = new Configuration(res.getConfiguration());
				cfg.locale = locale;
				res.updateConfiguration(cfg, res.getDisplayMetrics());
			}
		}
	}
	
	/**
	 * Metodo para enviar mensagem para o email
	 * @param email
	 * @param subject
	 * @param message
	 * @return Intent
	 */
	public static Intent createIntentMail(String email, String subject, String message) {
		
		Intent send = new Intent(Intent.ACTION_SENDTO);
		send.setType("text/plain");
		// Adiciona o assunto do email
		send.putExtra(Intent.EXTRA_SUBJECT, subject);

		// Adiciona o email do destinatario
		if (email != null) {
			// Intent.setData clears the type set above, so with a recipient the intent carries
			// only the mailto Uri.
			send.setData(Uri.parse("mailto:" + email));
		}

		// Adiciona a mensagem
		if (message != null) {
			send.putExtra(Intent.EXTRA_TEXT, message);
		}

		// NEW_TASK lets a caller start this intent from a non-Activity context.
		send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		return send;
	}

	public static String getDirectoryName(Context context) {
		
		String directoryName = context.getString(R.string.app_name);
		// Spaces become underscores: "My App" gives "My_App".
		return directoryName.replace(" ", "_");
	}

	/**
	 * Format it with the default locale's thousand grouping
	 * @param stringNumber
	 * @return String 
	 */
	public static String getFormatedNumberThousand(String stringNumber) {
		
		String formated = stringNumber;
		try {
			// Text that does not parse as a long is returned unchanged.
			long aux = Long.valueOf(stringNumber);
			formated = getFormatedNumberThousand(aux);
			
		} catch (Exception e) {
			Log.e(CLASS_TAG, e.getMessage());
		}
		
		return formated;
	}

	
	/**
	 * Format it with the default locale's thousand grouping
	 * @param number
	 * @return String 
	 */
	public static String getFormatedNumberThousand(long number) {

		String formated = String.valueOf(number);
		try {
			// Grouping follows the default locale: 1234567 gives "1,234,567" in en_US and
			// "1.234.567" in pt_BR.
			NumberFormat nFormat = NumberFormat.getNumberInstance();
			formated = nFormat.format(number);
			
		} catch (Exception e) {
			Log.e(CLASS_TAG, e.getMessage());
		}

		return formated;
	}
	
	/**
	 * Metodo para obter o IP do cliente
	 * @return String
	 */
	public static String getIPAddress() {
		
		String ipAddress = "";
		
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			// The first non-loopback address found is returned, IPv4 or IPv6, with no preference
			// between them. Returns "" when none exists or enumeration fails.
			for (NetworkInterface intf : interfaces) {
				
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress().toUpperCase();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
						if (isIPv4) {
							return sAddr;
						} else {
							// "FE80::1%WLAN0" becomes "FE80::1".
							int delim = sAddr.indexOf('%'); // drop ip6 zone
																// suffix
							return delim < 0 ? sAddr : sAddr.substring(0, delim);
						}
					}
				}
			}
			
		} catch (Exception ex) {
			ipAddress = "";
		}

		return ipAddress;
	}
	
	/**
	 * Method to remove style html element APENAS para utilizar nos body de
	 * relatorio de contato.
	 * 
	 * @param html
	 * @return String
	 */
	public static String removeHtmlTextStyleContent(String html) {

		if (html != null) {

			// Only removes when the opening tag is past the first character and a closing tag
			// exists. The removed span starts at the opening tag and stops before "</style>",
			// which stays. replace removes every copy of that span.
			int ini = html.indexOf("<style type=\"text/css\">");
			int end = html.indexOf("</style>");

			if (ini > 0 && end > 0) {

				String content = html.substring(ini, end);
				html = html.replace(content, "");
			}
		}

		return html;
	}
	
	/**
	 * Create body message for contact and invite view
	 * @param context
	 * @param email
	 * @param msisdn
	 * @return String
	 */
	public static String createBodyMessage(Context context, String email, String msisdn){
		
		String body = "\n\n\n-----\n";

		if (context != null) {
			body += context.getString(R.string.app_name) + " v"
					+ Utils.getVersionName(context);

			body += "\n" + Build.MODEL;
			body += "\n" + ConstantConfig.OS_ORIGIN + " " + Build.VERSION.RELEASE;
			body += "\n" + email;
			// The msisdn line is added only when it is not blank after trimming.
			if(!Validator.isNullOrEmpty(msisdn)){
				body += "\n" + msisdn;
			}
		}
		
		return body;
	}
	
	/**
	 * Retorna o ISO_COD_LOCALE baseado no country code (ISO_COD_FLAG) do
	 * usuario quando houver login via rede social
	 * 
	 * @param isoCodFlag
	 * @return String
	 */
	public static String getLanguageFromISOCountry(String isoCodFlag) {

		String language = "pt_BR"; // default
		
		if (isoCodFlag != null) {
			
			// Only "BR" is compared ignoring case; the others must be upper case. Null, unknown or
			// unavailable codes give "pt_BR".
			if (ConstantConfig.AVAILABLE_LANGUAGES_SET.contains("pt_BR")
					&& isoCodFlag.equalsIgnoreCase("BR")) {
				language = "pt_BR";
				
			} else if (ConstantConfig.AVAILABLE_LANGUAGES_SET.contains("en_US")
					&& isoCodFlag.equals("US")) {
				language = "en_US";
				
			} else if (ConstantConfig.AVAILABLE_LANGUAGES_SET.contains("es_ES")
					&& isoCodFlag.equals("ES")) {
				language = "es_ES";
				
			} else if (ConstantConfig.AVAILABLE_LANGUAGES_SET.contains("pt_PT")
					&& isoCodFlag.equals("PT")) {
				language = "pt_PT";
				
			} else if (ConstantConfig.AVAILABLE_LANGUAGES_SET.contains("zh_CN")
					&& isoCodFlag.equals("CN")) {
				language = "zh_CN";
			}
		}
		return language;
	}
	
	/**
	 * Converte o myCountry de um item em countries (lista de itens)
	 * @param myCountryList
	 * @return ArrayList<Country>
	 */
	public static ArrayList<Country> convertMyCountryToCountry(List<MyCountry> myCountryList){
		
		ArrayList<Country> countries = new ArrayList<Country>();
		Country country = null;
		for (MyCountry myCountry : myCountryList) {
			country = new Country(myCountry.getName(), myCountry.getISO());
			countries.add(country);
		}
		
		return countries;
	}

	/**
	 * @param dateFinal
	 * @param dateCurrent
	 * @return Milliseconds
	 */
	public static long getDateRemaining(Date dateFinal, Date dateCurrent) {
		
		if (dateFinal != null && dateCurrent != null) {
			// Negative when dateFinal is before dateCurrent; 0 when either date is null.
			return dateFinal.getTime() - dateCurrent.getTime(); 
		}
		
		return 0;
	}
	
	/**
	 * Method to get format QISs. (ex: 1.000 QIs)
	 * 
	 * @return String
	 */
	public static String getFormatedQisToDisplay(Context context, String aux) {
		
		String qisFormated = "";
		String qiosFormatted = context.getResources().getString(R.string.fds_TXT_ProfilePlayerQIs);
		
		if(aux != null) {
			
			/* A value containing "." is treated as already formatted */
			if(aux.contains(".")) {
				qisFormated = String.format(qiosFormatted, aux);	
			
			} else {
				qisFormated = String.format(qiosFormatted, getFormatedQis(aux));
			}
			
		} else {
			qisFormated = String.format(qiosFormatted, "0");
		}
		
		return qisFormated;
	}
	
	/**
	 * Start the back stack root activity and then the destination activity.
	 * @param context
	 * @param backStackClass
	 * @param intentDestiny
	 */
	public static void startActivityWithBackstackRoot(Context context, Class backStackClass, Intent intentDestiny) {
		
		if (context != null && backStackClass != null && intentDestiny != null ) {

			// The root is started first with CLEAR_TOP, which finishes activities above an
			// existing root. The destination is then stacked on it, so Back returns to the root.
			// Null arguments do nothing.
			Intent intent = new Intent(context, backStackClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			// Iniciar BackStack
			context.startActivity(intent);
			
			// Iniciar a tela de destino
			context.startActivity(intentDestiny);
		}
	}
	
	/**
	 * @param context 
	 * @param suggestionType
	 * @param reference
	 * @return String
	 */
	public static String getTextBySuggestionTypeAndReference(Context context, String suggestionType, String reference){
		
		if (!isNullOrEmpty(suggestionType) && !isNullOrEmpty(reference)) {
			
			if(suggestionType.equals("played_multiplayer_rooms")){
				// For the two counted types, reference must parse as an int; values above 1 pick
				// the plural text. Unknown types give "".
				if (Integer.parseInt(reference) > 1) {
					return String.format(context.getString(R.string.txt_friend_suggestion_played_games_title_plural), reference);
				} else {
					return String.format(context.getString(R.string.txt_friend_suggestion_played_games_title_singular), reference);
				}
				
			}else if(suggestionType.equals("friends_of_friends")){
				if (Integer.parseInt(reference) > 1) {
					return String.format(context.getString(R.string.txt_friend_suggestion_friends_of_friends_title_plural), reference);
				} else {
					return String.format(context.getString(R.string.txt_friend_suggestion_friends_of_friends_title_singular), reference);
				}
				
			}else if(suggestionType.equals("affinity_categories")){
				return String.format(context.getString(R.string.txt_friend_suggestion_affinity_title), reference);
			}
		}
		
		return "";
	}
	
	/**
	 * Method to split a sentence in number of words
	 * @param sentence
	 * @param numberWords
	 * @return a sentence with especific number of words 
	 */
	public static String splitSentence(String sentence, int numberWords){
		
		if(sentence!=null){
		
			try{
				String newSentence="";
				String[] words= sentence.split(" ");
					// If there are fewer words than numberWords, the exception skips the
					// assignment below and the original sentence is returned. ("a b c", 2) gives
					// "a b", ("a b", 5) gives "a b", and 0 gives "".
					for(int i=0; i<numberWords; i++){
						newSentence+=" "+words[i];
					}
		
				
				sentence=newSentence.trim();
					
				
		
			}
			catch(ArrayIndexOutOfBoundsException e){
				Log.e("UTILS", "Array index out of bounds exception; limit "+ numberWords);
			}
		}
		
		return sentence;
	}
	
	/**
	 * Method to set textStyle bold in specific words
	 * @param sentece
	 * @param txtBold
	 * @return Spannable
	 */
	public static Spannable setSpannableBold(String sentece, String txtBold){
		
		// Only the first occurrence is styled. txtBold must occur in sentece, otherwise start is
		// -1 and setSpan throws.
		int start = sentece.indexOf(txtBold);
		int end = start + txtBold.length();
		
		Spannable mySpannable = Spannable.Factory.getInstance().newSpannable(sentece);
		mySpannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return mySpannable;
	}
	
	/**
	 * Method to set color in a specific words
	 * @param sentece
	 * @param txtColor
	 * @param color
	 * @return Spannable
	 */
	public static Spannable setSpannableColor(String sentece, String txtColor, int color){
		
		// Only the first occurrence is colored. txtColor must occur in sentece, otherwise start is
		// -1 and setSpan throws.
		int start = sentece.indexOf(txtColor);
		int end = start + txtColor.length();
		
		Spannable mySpannable = Spannable.Factory.getInstance().newSpannable(sentece);
		mySpannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return mySpannable;
	}
	
	/**
	 * Method to calculate average results
	 * @param questionsCorrect
	 * @param questionsWrong
	 * @return average result
	 */
	public static CharSequence getAverageResults(int questionsCorrect, int questionsWrong) {
		
		int divider = (questionsCorrect + questionsWrong);
		int media = 0;
		if (divider > 0) {
			// Integer division runs before Math.round, so the percentage is truncated: (2, 1)
			// gives 200 / 3 = 66, not 67. Zero answers in total returns "0".
			media = Math.round((questionsCorrect * 100) / (questionsCorrect + questionsWrong));
		}
		
		return String.valueOf(media);
	}
	
	public static void showFullImage(Context context, String url){
		
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "image/*");
		context.startActivity(intent);
	}
	
	
	public static int tryParseInt(String value){
		return tryParseInt(value, 0);
	}

	/**
	 * Any failure, null included, returns defaultVal.
	 */
	public static int tryParseInt(String value, int defaultVal) {
	    try {
	        return Integer.parseInt(value);
	    } catch (Exception e) {
	        return defaultVal;
	    }
	}
	
}
