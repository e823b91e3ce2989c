/*
 * Wraps a language_COUNTRY code such as "pt_BR" as a Locale and stores its ISO language, its ISO
 * country and a display name written in that same locale. Two instances are equal when both
 * language and country match.
 */
package com.calbenor.model;

import java.io.Serializable;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class MyLanguage implements Serializable {

    private String displayName;
    private String isoLanguage;
    private String isoCountry;


    public MyLanguage(String language){
        if (language != null && language.trim().length() > 0) {
            // The input must contain an underscore: "en" alone has no lang[1] and throws
            // ArrayIndexOutOfBoundsException. Null or blank input leaves every field null.
            String[] lang = language.split("_");
            String isoLanguage = lang[0];
            String isoCountry = lang[1];
            Locale locale = new Locale(isoLanguage, isoCountry);
            this.displayName = locale.getDisplayName(locale);
            this.isoLanguage = locale.getLanguage();
            this.isoCountry = locale.getCountry();
        }
    }

    public String toString() {
        return StringUtils.capitalize(displayName);
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof MyLanguage){
            MyLanguage myLanguage = (MyLanguage)o;
            ret = StringUtils.equals(this.getIsoLanguage(), myLanguage.getIsoLanguage()) && StringUtils.equals(this.getIsoCountry(), myLanguage.getIsoCountry());
        }
        return ret;
    }

    public String getIsoLanguage() {
        return isoLanguage;
    }

    public String getIsoCountry() {
        return isoCountry;
    }

    /**
     * Rebuilds the underscore form; for a null or blank constructor argument it yields
     * "null_null".
     */
    public String getIsoLocale(){
        return this.isoLanguage + "_" + this.isoCountry;
    }

}
