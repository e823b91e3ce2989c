/*
 * Holds one prize record parsed from JSON and moves it between JSON, Parcel and typed getters.
 * update fills fields only for keys present in a JSONObject. It converts numeric strings with
 * Integer.parseInt and computes a clock offset when server_datetime is present. getJSONObject
 * writes a subset back under the same keys. The package-private fields are the ones
 * Prize$$Parcelable copies, while the transient ones live only in memory and are lost across a
 * parcel. getListFromJSONObject builds a list from an object keyed "0", "1" and so on.
 */
package com.calbenor.model;

import com.calbenor.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class Prize extends ModelGeneric {

    private static final transient String TAG_CLASS = Prize.class.getSimpleName();

    /**
     * Neither update nor getJSONObject sets this. It only gets a value through setCategory or a
     * parcel.
     */
    String category;
    String voucherLinkHtml;
    String conditions;
    String qiPremium;
    String description;
    /**
     * countRedeem, idCategory and idRedeem are ints that update parses from JSON strings; each
     * stays 0 until its key appears.
     */
    int countRedeem;
    String imagePartner;
    String qi;
    String url;
    String available;
    /**
     * isAvaiablePrize keeps this spelling in the field, the getter and the setter, and renaming it
     * also means changing Prize$$Parcelable.
     */
    boolean isAvaiablePrize;
    int idCategory;
    String registrationDate;
    String image;
    boolean premium;
    String company;
    String wsErro;
    boolean isRedeemable;
    String voucherLink;
    String date;
    String id;
    String nameCategory;
    boolean highlight;
    int idRedeem;
    String name;
    String idCompany;
    String dateResgateErro;
    String companyAbout;
    String video;

    /**
     * Prize$$Parcelable skips the transient fields below, so after a parcel round trip they read
     * as null, 0 or false. Only update and the setters fill them.
     */
    private transient String redeemQuestionCategory = null;
    private transient Date redeemAvailableDate = null;
    private transient Date redeemServerDatetime = null;
    /**
     * Holds the result of Utils.getDateRemaining for the server time against the device time,
     * taken when update last saw server_datetime; it is 0 until then.
     */
    private transient long redeemDiffInterval = 0;
    private transient int redeemInterval;
    private transient boolean redeemSituation;
    private transient boolean bookmarked = false;
    private transient String messagesSituation;

    /**
     * Prize$$Parcelable.readPrize uses this constructor and then assigns each field.
     */
    public Prize(){};

    /**
     * Equivalent to an empty Prize followed by update, so a null jObject gives a Prize with every
     * field at its default.
     */
    public Prize(JSONObject jObject){
        update(jObject);
    }

    /**
     * Builds a JSONObject under the keys update reads, for a subset of fields. org.json drops a
     * key whose value is null, so unset strings and dates are absent rather than null. The dates
     * go in as Date objects, not as the strings update parsed. A JSONException stops the remaining
     * puts, and the partly filled object is still returned.
     */
    public JSONObject getJSONObject(){

        JSONObject jObject = new JSONObject();

        try{
            jObject.put("id_prize", id);
            jObject.put("name", name);
            jObject.put("image", image);
            jObject.put("qi", qi);
            jObject.put("qi_premium", qiPremium);
            jObject.put("premium", premium);
            jObject.put("available", available);
            jObject.put("highlight", highlight);
            jObject.put("company", company);
            jObject.put("description", description);
            jObject.put("url", url);
            jObject.put("id_company", idCompany);
            jObject.put("conditions", conditions);
            jObject.put("video", video);
            jObject.put("about", companyAbout);
            jObject.put("messages", messagesSituation);
            jObject.put("redeem_situation", redeemSituation);
            jObject.put("redeem_interval", redeemInterval);
            jObject.put("available_date", redeemAvailableDate);
            jObject.put("server_datetime", redeemServerDatetime);
            jObject.put("bookmarked", bookmarked);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return jObject;
    }

    /**
     * Overwrites a field only when its key is present, so a partial object leaves other fields as
     * they were and repeated calls merge. Several JSON keys differ from the field names, such as
     * id_prize for id, about for companyAbout and erro for wsErro. A null jObject changes nothing.
     */
    public void update(JSONObject jObject){

        if(jObject != null){

            if(jObject.has("id_prize")) id = getAttributeValueString(jObject, "id_prize");

            if(jObject.has("name")) name = getAttributeValueString(jObject, "name");

            if(jObject.has("image")) image = getAttributeValueString(jObject, "image");

            if(jObject.has("qi")) qi = getAttributeValueString(jObject, "qi");

            if(jObject.has("qi_premium")) qiPremium = getAttributeValueString(jObject, "qi_premium");

            if(jObject.has("premium")) premium = getAttributeValueBoolean(jObject, "premium");

            if(jObject.has("available")) available = getAttributeValueString(jObject, "available");

            if(jObject.has("highlight")) highlight = getAttributeValueBoolean(jObject, "highlight");

            if(jObject.has("company")) company = getAttributeValueString(jObject, "company");

            if(jObject.has("description")) description = getAttributeValueString(jObject, "description");

            if(jObject.has("url")) url = getAttributeValueString(jObject, "url");

            if(jObject.has("id_company")) idCompany = getAttributeValueString(jObject, "id_company");

            if(jObject.has("conditions")) conditions = getAttributeValueString(jObject, "conditions");

            if(jObject.has("video")) video = getAttributeValueString(jObject, "video");

            if(jObject.has("about")) companyAbout = getAttributeValueString(jObject, "about");

            // messages is a nested object, and only its entry under key "0" is kept; any other
            // entries are dropped.
            if(jObject.has("messages")) {
                JSONObject joMessages = getAttributeValueJsonObject(jObject, "messages");
                messagesSituation = getAttributeValueString(joMessages, "0");
            }

            if(jObject.has("redeem_situation")) redeemSituation = getAttributeValueBoolean(jObject, "redeem_situation");

            if(jObject.has("redeem_interval")) redeemInterval = getAttributeValueInt(jObject, "redeem_interval");

            if(jObject.has("available_date")) redeemAvailableDate = getAttributeValueWSDate(jObject, "available_date");
            // redeemDiffInterval is computed once here from the server time and the device clock
            // at this moment. It does not change as time passes until update sees server_datetime
            // again.
            if(jObject.has("server_datetime")) {
                redeemServerDatetime = getAttributeValueWSDate(jObject, "server_datetime");
                // This local date shadows the String field date, and the field is not touched
                // here.
                Date date = Calendar.getInstance().getTime();
                redeemDiffInterval = Utils.getDateRemaining(redeemServerDatetime, date);
            }

            if(jObject.has("redeem_question_category")) redeemQuestionCategory = getAttributeValueString(jObject, "redeem_question_category");

            if(jObject.has("bookmarked")) bookmarked = getAttributeValueBoolean(jObject, "bookmarked");

            if(jObject.has("name_category")) nameCategory = getAttributeValueString(jObject, "name_category");

            // The erro key is stored as wsErro, and nothing in this class acts on it.
            if(jObject.has("erro")) wsErro = getAttributeValueString(jObject, "erro");

            // id_redeem is read as a string and parsed. A value that is not a decimal integer
            // makes Integer.parseInt throw NumberFormatException, which update does not catch, so
            // later keys in this call are not applied.
            if(jObject.has("id_redeem")) idRedeem = Integer.parseInt(getAttributeValueString(jObject, "id_redeem"));

            if(jObject.has("date")) date = getAttributeValueString(jObject, "date");

            if(jObject.has("redeemable")) isRedeemable = getAttributeValueBoolean(jObject, "redeemable");

            if(jObject.has("image_partner")) imagePartner = getAttributeValueString(jObject, "image_partner");

            if(jObject.has("available_prize")) isAvaiablePrize = getAttributeValueBoolean(jObject, "available_prize");

            if(jObject.has("id_category")) {
                String idCategOBJ = getAttributeValueString(jObject, "id_category");
                // Uses the same parsing as id_redeem. For example, "12" becomes 12, while "12.0"
                // or an empty string throws.
                idCategory = Integer.parseInt(idCategOBJ);
            }

            if(jObject.has("registration_date")) registrationDate = getAttributeValueString(jObject, "registration_date");

            if(jObject.has("count_redeem")) {
                String countRedeemOBJ = getAttributeValueString(jObject, "count_redeem");
                // Uses the same parsing, so a count_redeem of "3" gives a countRedeem of 3.
                countRedeem = Integer.parseInt(countRedeemOBJ);
            }

            if(jObject.has("voucher_link_html")) voucherLinkHtml = getAttributeValueString(jObject, "voucher_link_html");

            if(jObject.has("voucher_link")) voucherLink = getAttributeValueString(jObject, "voucher_link");

            if(jObject.has("date_resgate_erro")) dateResgateErro = getAttributeValueString(jObject, "date_resgate_erro");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQi() {
        return qi;
    }

    public String getQiPremium() {
        return qiPremium;
    }

    public void setQiPremium(String qiPremium) {
        this.qiPremium = qiPremium;
    }

    public void setQi(String qi) {
        this.qi = qi;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIdCompany() {
        return idCompany;
    }

    public void setIdCompany(String idCompany) {
        this.idCompany = idCompany;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCompanyAbout() {
        return companyAbout;
    }

    public void setCompanyAbout(String companyAbout) {
        this.companyAbout = companyAbout;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMessagesSituation() {
        return messagesSituation;
    }

    public void setMessagesSituation(String messagesSituation) {
        this.messagesSituation = messagesSituation;
    }

    public boolean isRedeemSituation() {
        return redeemSituation;
    }

    public void setRedeemSituation(boolean redeemSituation) {
        this.redeemSituation = redeemSituation;
    }

    public int getRedeemInterval() {
        return redeemInterval;
    }

    public void setRedeemInterval(int redeemInterval) {
        this.redeemInterval = redeemInterval;
    }

    public String getRedeemQuestionCategory() {
        return redeemQuestionCategory;
    }

    public void setRedeemQuestionCategory(String redeemQuestionCategory) {
        this.redeemQuestionCategory = redeemQuestionCategory;
    }

    public Date getRedeemAvailableDate() {
        return redeemAvailableDate;
    }

    public void setRedeemAvailableDate(Date redeemAvailableDate) {
        this.redeemAvailableDate = redeemAvailableDate;
    }

    public Date getRedeemServerDatetime() {
        return redeemServerDatetime;
    }

    public void setRedeemServerDatetime(Date redeemServerDatetime) {
        this.redeemServerDatetime = redeemServerDatetime;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    /**
     * Has the same effect as setBookmarked below.
     */
    public void setBookmark(boolean bookmark) {
        this.bookmarked = bookmark;
    }

    public long getRedeemDiffInterval() {
        return redeemDiffInterval;
    }

    public void setRedeemDiffInterval(long redeemDiffInterval) {
        this.redeemDiffInterval = redeemDiffInterval;
    }

    public String getNameCategory() {
        return nameCategory;
    }

    public void setNameCategory(String nameCategory) {
        this.nameCategory = nameCategory;
    }

    public int getIdRedeem() {
        return idRedeem;
    }

    public void setIdRedeem(int idRedeem) {
        this.idRedeem = idRedeem;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRedeemable() {
        return isRedeemable;
    }

    public void setIsRedeemable(boolean redeemable) {
        isRedeemable = redeemable;
    }

    public String getImagePartner() {
        return imagePartner;
    }

    public void setImagePartner(String imagePartner) {
        this.imagePartner = imagePartner;
    }

    public boolean isAvaiablePrize() {
        return isAvaiablePrize;
    }

    public void setIsAvaiablePrize(boolean isAvaiablePrize) {
        this.isAvaiablePrize = isAvaiablePrize;
    }

    public String getWsErro() {
        return wsErro;
    }

    public void setWsErro(String wsErro) {
        this.wsErro = wsErro;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public int getCountRedeem() {
        return countRedeem;
    }

    public void setCountRedeem(int countRedeem) {
        this.countRedeem = countRedeem;
    }

    public String getVoucherLinkHtml() {
        return voucherLinkHtml;
    }

    public void setVoucherLinkHtml(String voucherLinkHtml) {
        this.voucherLinkHtml = voucherLinkHtml;
    }

    public String getVoucherLink() {
        return voucherLink;
    }

    public void setVoucherLink(String voucherLink) {
        this.voucherLink = voucherLink;
    }

    public String getDateResgateErro() {
        return dateResgateErro;
    }

    public void setDateResgateErro(String dateResgateErro) {
        this.dateResgateErro = dateResgateErro;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    /** Gerar uma lista de objetos de recompensa (prize) com base em um JSONObject */
    public static ArrayList<Prize> getListFromJSONObject(JSONObject jResult){

        // Reads entries under the keys "0" up to length()-1, so jResult must be non-null and keyed
        // by consecutive indexes. For {"0":{...},"2":{...}} the length is 2, so "0" and "1" are
        // tried. "1" is missing, so its JSONException is printed and skipped, and "2" is never
        // read, which gives a one-element list.
        ArrayList<Prize> prizeList = new ArrayList<>();

        for(int i=0; i<jResult.length(); i++){

            JSONObject jObject = null;
            try {
                // Only JSONException is caught here. A NumberFormatException thrown by update
                // inside new Prize ends the whole call.
                jObject = jResult.getJSONObject(Integer.toString(i));
                prizeList.add(new Prize(jObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return prizeList;
    }
}
