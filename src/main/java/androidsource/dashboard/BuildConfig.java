package androidsource.dashboard;

public final class BuildConfig {
	public static final String[] AVAILABLE_LANGUAGES = new String[] {"pt_BR", "en_US"};
}
