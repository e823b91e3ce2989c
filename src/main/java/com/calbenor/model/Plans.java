/*
 * Holds the price plans parsed from a web-service JSON reply, with one list per kind of purchase,
 * and can save that reply to the app's private SharedPreferences and rebuild it later. The
 * constructor unwraps an optional "data" object and passes the result to one loader per kind. Each
 * loader reads plans.<kind>, whose entries are keyed "0", "1", ..., and builds one nested class
 * per entry from that entry's own positional keys. Store-backed membership plans start with only
 * id, SKU and time; the static helpers of MembershipPlanGoogle later prune them and fill in price,
 * title and description from a billing Inventory. The @Parcel annotation and the no-argument
 * constructors let the Parceler library carry instances between Android components.
 */
package com.calbenor.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.SkuDetails;
import com.calbenor.Filters.FilterMemberShipPlans;
import com.calbenor.CalbenorApplication;
import com.calbenor.R;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.JCollections;
import com.calbenor.util.Tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class Plans {

    /**
     * Log tag used by every Log call in this file, including the static methods and all loaders.
     */
    final static String TAG_CLASS=Plans.class.getCanonicalName();
    /**************************************************************************************************/
    /* FIELDS                                                                                         */
    /**************************************************************************************************/
    List<CategoryPlan> categoriesPlans=null;
    /**
     * Like categoriesPlans, each list stays null until its loader finds its JSON object. If a
     * loader fails midway, the entries read before the failure stay in the list.
     */
    List<NeuroPlan> neurosPlans=null;
    /**
     * Built from plans.neuros_google, apart from neurosPlans, and can be replaced through
     * setNeurosPlansGoogle.
     */
    List<NeuroPlan> neurosPlansGoogle=null;
    List<SmsPlan> smsPlans=null;
    List<DailyPlan> dailyPlans=null;
    /**
     * Filled from the plans.membership_google object, read as price at key "0" and description at
     * key "1" of each entry.
     */
    List<MembershipPlan> membershipPlans=null;
    List<SkipPlan> skipPlans=null;
    List<HelpRightPlan> helpRightPlan=null;
    List<HelpEliminatePlan> helpEliminatePlan=null;


    /**
     * Parsed from plans.membership_google as MembershipPlanGoogle. The static helpers of that
     * class later prune and update this list in place.
     */
    List<MembershipPlanGoogle> signatureGooglePlans=null;
    /**************************************************************************************************/
    /* CONSTRUCTORS                                                                                   */
    /**************************************************************************************************/
    public Plans(){}

    /**
     * The argument may be the full reply or an object that already holds "plans" directly. Each
     * kind is loaded independently into its own field.
     */
    public Plans(JSONObject wsData){
        try {
            // Accepts both {"data":{"plans":...}} and {"plans":...}; without a "data" key the
            // object is used as passed.
            if(wsData.has("data")){
                wsData=wsData.getJSONObject("data");
            }
        }catch(Exception ex){
            // Failures here are only logged. A null argument is logged here and then raises
            // NullPointerException from the first loader, because the loaders catch only
            // JSONException.
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de Categoria: "+ ex.getMessage());
        }
        // Each loader catches its own JSONException. A missing or malformed kind therefore leaves
        // only its own field null, and the remaining kinds still load.
        loadCategoriesPlans(wsData);
        loadNeurosPlans(wsData);
        loadPlansNeurosGoogle(wsData);
        loadSmsPlans(wsData);
        loadDailyPlans(wsData);
        loadMemberShipPlans(wsData);
        loadSkipPlans(wsData);
        loadHelpRightPlans(wsData);
        loadHelpEliminatePlans(wsData);
        loadGoogleMemberShipPlans(wsData);
    }

    /**************************************************************************************************/
    /* GETTERS                                                                                        */
    /**************************************************************************************************/
    public CategoryPlan getCategoryPlan(){
        // Exposes only the first category plan, or null when the loader failed. An empty
        // "category" object gives an empty list, on which get(0) throws IndexOutOfBoundsException.
        return categoriesPlans==null?null:categoriesPlans.get(0);
    }
    public List<NeuroPlan> getNeurosPlan(){
        return neurosPlans;
    }
    public List<NeuroPlan> getNeurosPlansGoogle() {
        return neurosPlansGoogle;
    }
    public void setNeurosPlansGoogle(List<NeuroPlan> neurosPlansGoogle) {
        this.neurosPlansGoogle = neurosPlansGoogle;
    }

    public SmsPlan getSmsPlan(){
        // Same first-entry rule as getCategoryPlan: null when the sms loader failed, first entry
        // otherwise.
        return smsPlans==null?null:smsPlans.get(0);
    }
    public DailyPlan getDailyPlan(){
        // Same first-entry rule, applied to the daily plans.
        return dailyPlans==null?null:dailyPlans.get(0);
    }
    public MembershipPlan getMembershipPlan(){
        // Same first-entry rule, applied to the membership plans.
        return membershipPlans==null?null:membershipPlans.get(0);
    }



    /**************************************************************************************************/
    /* MAIN METHOD                                                                                    */
    /**************************************************************************************************/
    public List<MembershipPlanGoogle> getSignatureGooglePlans() {
        return signatureGooglePlans;
    }

    public void setSignatureGooglePlans(List<MembershipPlanGoogle> signatureGooglePlans) {
        this.signatureGooglePlans = signatureGooglePlans;
    }

    /**
     * Writes the argument into isPremium of every cached skip plan, replacing the value parsed
     * from key "0". The change stays on the shared objects. With true it returns the last entry
     * (for entries A, B, C it returns C). With false the loop still resets every flag but returns
     * null, and it also returns null when the loader failed.
     */
    public SkipPlan getSkipPlan(boolean isPremiumPlan) {
        SkipPlan skipPlan = null;
        if(skipPlans==null) return null;
        for(SkipPlan sk:skipPlans){
            sk.isPremium=isPremiumPlan;
            if(isPremiumPlan){
                skipPlan=sk;
            }
        }
        return skipPlan;
    }

    /**
     * Same loop as getSkipPlan, run over the help-right plans. Every flag is overwritten, true
     * returns the last entry, and false returns null.
     */
    public HelpRightPlan getHelpRightPlan(boolean isPremiumPlan) {
        HelpRightPlan helpRight = null;
        if(helpRightPlan==null) return null;
        for(HelpRightPlan sk:helpRightPlan){
            sk.isPremium=isPremiumPlan;
            if(isPremiumPlan){
                helpRight=sk;
            }
        }
        return helpRight;
    }

    /**
     * Same loop as getSkipPlan, run over the help-eliminate plans, with the same result for true
     * and for false.
     */
    public HelpEliminatePlan getHelpEliminatePlan(boolean isPremiumPlan) {
        HelpEliminatePlan helpEliminate = null;
        if(helpEliminatePlan==null) return null;
        for(HelpEliminatePlan sk:helpEliminatePlan){
            sk.isPremium=isPremiumPlan;
            if(isPremiumPlan){
                helpEliminate=sk;
            }
        }
        return helpEliminate;
    }

    /**************************************************************************************************/
    /* BASIC METHODS                                                                                  */
    /**************************************************************************************************/
    public static void  saveInSharedPreferences(Context context,JSONObject wsPlans){
        try {
            SharedPreferences prefs = context.getSharedPreferences(Tag.PREFS_APP.getDescription(), context.MODE_PRIVATE);
            prefs.edit().putString(Tag.PLANS.getDescription(),wsPlans.toString()).commit();
        }catch (Exception e){
            Log.e(TAG_CLASS,e.getMessage(),e);
        }
    }

    /**
     * Rebuilds Plans from the text stored by saveInSharedPreferences. When nothing was saved, the
     * default "" fails to parse, the JSONException is logged and null is returned, so callers must
     * handle null. Stored text that lacks some kinds still yields a Plans with those lists null.
     */
    public static Plans  loadLocalPlans(Context context){
        Plans plans=null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(Tag.PREFS_APP.getDescription(), context.MODE_PRIVATE);
            String jPlans=prefs.getString(Tag.PLANS.getDescription(),"");
            plans=new Plans(new JSONObject(jPlans));
        }catch (Exception e){
            Log.e(TAG_CLASS,e.getMessage(),e);
        }
        return plans;
    }

    /**************************************************************************************************/
    /* CONSTRUCT METHODS                                                                              */
    /**************************************************************************************************/
    private void loadHelpEliminatePlans(JSONObject wsData) {
        try {
            JSONObject jHelpEliminate = wsData.getJSONObject("plans").getJSONObject("eliminate");
            // The list is assigned before the loop, so a failure inside the loop leaves a partial
            // list rather than null.
            helpEliminatePlan = new ArrayList<HelpEliminatePlan>();
            for (int i = 0; i < jHelpEliminate.length(); i++) {
                helpEliminatePlan.add(new HelpEliminatePlan(jHelpEliminate.getJSONObject(String.valueOf(i)), i));
            }
        } catch (JSONException e) {
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de Ajuda Eliminar Uma: " + e.getMessage());
        }
    }

    /**
     * Same index-keyed walk as loadHelpEliminatePlans, run over plans.right.
     */
    private void loadHelpRightPlans(JSONObject wsData) {
        try {
            JSONObject jHelpRight = wsData.getJSONObject("plans").getJSONObject("right");
            helpRightPlan = new ArrayList<HelpRightPlan>();
            for (int i = 0; i < jHelpRight.length(); i++) {
                helpRightPlan.add(new HelpRightPlan(jHelpRight.getJSONObject(String.valueOf(i)), i));
            }
        } catch (JSONException e) {
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de Ajuda Acertar: " + e.getMessage());
        }
    }

    /**
     * Same index-keyed walk, run over plans.skip.
     */
    private void loadSkipPlans(JSONObject wsData) {
        try {
            JSONObject jSkip = wsData.getJSONObject("plans").getJSONObject("skip");
            skipPlans = new ArrayList<SkipPlan>();
            for (int i = 0; i < jSkip.length(); i++) {
                skipPlans.add(new SkipPlan(jSkip.getJSONObject(String.valueOf(i)), i));
            }
        } catch (JSONException e) {
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de Pular: " + e.getMessage());
        }
    }

    private void loadMemberShipPlans(JSONObject wsData) {
        try {
            // Each entry of plans.membership_google becomes a MembershipPlan whose id is the
            // entry's position.
            JSONObject jMembership = wsData.getJSONObject("plans").getJSONObject("membership_google");
            membershipPlans = new ArrayList<MembershipPlan>();
            for (int i = 0; i < jMembership.length(); i++) {
                membershipPlans.add(new MembershipPlan(jMembership.getJSONObject(String.valueOf(i)), i));
            }
        } catch (JSONException e) {
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de Assinatura: " + e.getMessage());
        }
    }

    /**
     * Same index-keyed walk, run over plans.daily.
     */
    private void loadDailyPlans(JSONObject wsData) {
        try {
            JSONObject jDaily = wsData.getJSONObject("plans").getJSONObject("daily");
            dailyPlans = new ArrayList<DailyPlan>();
            for (int i = 0; i < jDaily.length(); i++) {
                dailyPlans.add(new DailyPlan(jDaily.getJSONObject(String.valueOf(i)), i));
            }
        } catch (JSONException e) {
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de Pergunta do Dia: "+ e.getMessage());
        }
    }

    /**
     * Same index-keyed walk, run over plans.sms.
     */
    private void loadSmsPlans(JSONObject wsData) {
        try {
            JSONObject jSms = wsData.getJSONObject("plans").getJSONObject("sms");
            smsPlans = new ArrayList<SmsPlan>();
            for(int i=0;i<jSms.length();i++){
                smsPlans.add(new SmsPlan(jSms.getJSONObject(String.valueOf(i)),i));
            }
        }catch(JSONException e){
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de SMS: "+ e.getMessage());
        }
    }

    /**
     * Same index-keyed walk over plans.neuros_google, producing NeuroPlan objects as for
     * plans.neuros.
     */
    private void loadPlansNeurosGoogle(JSONObject wsData) {
        try {
            JSONObject jNeuros = wsData.getJSONObject("plans").getJSONObject("neuros_google");
            neurosPlansGoogle = new ArrayList<>();
            for(int i=0;i<jNeuros.length();i++){
                neurosPlansGoogle.add(new NeuroPlan(jNeuros.getJSONObject(String.valueOf(i)),i));
            }
        }catch(JSONException e){
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de Neuros Google: "+ e.getMessage());
        }
    }

    /**
     * Same index-keyed walk, run over plans.neuros.
     */
    private void loadNeurosPlans(JSONObject wsData) {
        try {
            JSONObject jNeuros = wsData.getJSONObject("plans").getJSONObject("neuros");
            neurosPlans = new ArrayList<NeuroPlan>();
            for(int i=0;i<jNeuros.length();i++){
                neurosPlans.add(new NeuroPlan(jNeuros.getJSONObject(String.valueOf(i)),i));
            }
        }catch(JSONException e){
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de Neuros: "+ e.getMessage());
        }
    }

    private void loadCategoriesPlans(JSONObject wsData) {
        try {
            // A missing "plans" or "category" key throws here, before the list is created, so
            // categoriesPlans stays null.
            JSONObject jCategory = wsData.getJSONObject("plans").getJSONObject("category");
            categoriesPlans = new ArrayList<CategoryPlan>();
            for(int i=0;i<jCategory.length();i++){
                categoriesPlans.add(new CategoryPlan(jCategory.getJSONObject(String.valueOf(i)),i));
            }
        }catch(JSONException e){
            Log.e(TAG_CLASS, "Não foi possivel construir Plano de Categoria: "+ e.getMessage());
        }
    }


    /**
     * Parses the plans.membership_google entries into MembershipPlanGoogle. Unlike the other
     * loaders, no position is passed, because the id comes from key "0" of each entry.
     */
    private void loadGoogleMemberShipPlans(JSONObject wsData){
        try{
            JSONObject jsonMemberShipGoogle=wsData.getJSONObject("plans").getJSONObject("membership_google");
            signatureGooglePlans=new ArrayList<>();
            for(int x=0;x<jsonMemberShipGoogle.length();x++) {
                signatureGooglePlans.add(new MembershipPlanGoogle(jsonMemberShipGoogle.getJSONObject(String.valueOf(x))));
            }
        }catch(JSONException e){
            Log.e(TAG_CLASS, "Não foi possivel construir a lista de assinaturas da google: "+ e.getMessage());
        }
    }


    /**************************************************************************************************/
    /* CLASS                                                                                          */
    /**************************************************************************************************/

    @Parcel
    public static class CategoryPlan{
        /**
         * The entry's position in plans.category, as text, rather than a value read from the JSON.
         */
        String id;
        String priceNeuro;
        String description;

        public CategoryPlan(){}

        /**
         * Reads positional keys: "0" is the neuro price and "1" the description. A missing key
         * throws JSONException, which stops the enclosing loader.
         */
        public CategoryPlan(JSONObject jCategory, int position) throws JSONException {
            id=String.valueOf(position);
            priceNeuro=jCategory.getString("0");
            description=jCategory.getString("1");
        }

        public String getPriceNeuro(){
            return priceNeuro;
        }

        public String getDescription(){
            return description;
        }

        public String getId(){
            return id;
        }
    }

    /**
     * A neuro pack from the reply. Price, SKU and points come from the JSON, while title,
     * description and currency code are set only through setters.
     */
    @Parcel
    public static class NeuroPlan{
        String id;
        String price;
        String description;
        String title;
        String priceCurrencyCode;
        String sku;
        String points;
        /**
         * Taken from DeviceUtils.getIPAddress(true) when the JSON constructor runs; the
         * no-argument constructor leaves it null.
         */
        String ipUser;

        /**
         * Key "0" is the price text, "1" the SKU and "2" the points; the id is the entry's
         * position.
         */
        public NeuroPlan(JSONObject jNeuros, int position) throws JSONException {
            this.id= String.valueOf(position);
            this.price= jNeuros.getString("0");
            this.sku = jNeuros.getString("1");
            this.points = jNeuros.getString("2");
            this.ipUser = DeviceUtils.getIPAddress(true);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }



        //getters and setters
        public String getFormattedPrice(){
            return price;
        }
        /**
         * Strips letters, '$', whitespace and '+', then turns a decimal comma into a point. For
         * example, "R$ 4,99" becomes "4,99", then "4.99", giving 4.99. A null price gives 0. Any
         * other leftover character, such as a second separator in "1.234,56", makes parseDouble
         * throw NumberFormatException.
         */
        public double getPrice(){
            double result=0;
            if(this.price!=null){
                result=Double.parseDouble( this.price.replaceAll("[a-zA-Z$\\s+]+", "").replace(",", "."));
            }
            return result;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public void setPriceCurrencyCode(String priceCurrencyCode) {
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setDescription(String description) {
            this.description = description;
        }
        public String getDescription() {
            return description;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        /**
         * Cuts the title at its first '(' and stores the cut value back, so the dropped text is
         * gone for good. For example, "Pack 100 (App)" becomes "Pack 100 " with the trailing space
         * kept. Later calls find no '(' and return it unchanged. A title never set makes indexOf
         * throw NullPointerException.
         */
        public String getTitle() {
            int end = title.indexOf('(');
            if(end != -1){
                title = title.substring(0, end);
            }
            return title;
        }

        public String getIpUser() {
            return ipUser;
        }

        public void setIpUser(String ipUser) {
            this.ipUser = ipUser;
        }

        public NeuroPlan(){}
    }

    /**
     * An SMS plan: id is the entry's position, price is key "0" and description is key "1", both
     * kept as text.
     */
    @Parcel
    public static class SmsPlan{
        String id;
        String price;
        String description;

        public SmsPlan(){}

        public SmsPlan(JSONObject jSms, int position) throws JSONException {
            this.id=String.valueOf(position);
            this.price=jSms.getString("0");
            this.description=jSms.getString("1");
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * A daily-question plan: key "0" is the neuro price, "1" the description and "2" the bonus; id
     * is the position.
     */
    @Parcel
    public static class DailyPlan{
        String id;
        String priceNeuro;
        String description;
        String bonus;

        public DailyPlan(){}

        public DailyPlan(JSONObject jDaily, int position) throws JSONException {
            this.id=String.valueOf(position);
            this.priceNeuro=jDaily.getString("0");
            this.description=jDaily.getString("1");
            this.bonus=jDaily.getString("2");
        }

        public String getId() {
            return id;
        }

        public String getPriceNeuro() {
            return priceNeuro;
        }

        public String getDescription() {
            return description;
        }

        public String getBonus() {
            return bonus;
        }
    }

    /**
     * Built from the membership_google entries: key "0" is the price text and "1" the description;
     * id is the position.
     */
    @Parcel
    public static class MembershipPlan{
        String id;
        String price;
        String description;

        public MembershipPlan(){}

        public MembershipPlan(JSONObject jMembership, int position) throws JSONException {
            this.id=String.valueOf(position);
            this.price=jMembership.getString("0");
            this.description=jMembership.getString("1");
        }

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * isPremium is true only when key "0" equals "premium" exactly, case included; getSkipPlan
     * later overwrites it.
     */
    @Parcel
    public static class SkipPlan{
        String id;
        boolean isPremium;
        String description;
        String value;

        public SkipPlan(){}

        public SkipPlan(JSONObject jSkip,int position) throws JSONException {
            this.id=String.valueOf(position);
            this.isPremium=jSkip.getString("0").equals("premium");
            this.description=jSkip.getString("1");
            this.value=jSkip.getString("2");
        }

        public String getId() {
            return id;
        }

        public boolean isPremium() {
            return isPremium;
        }

        public String getDescription() {
            return description;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Same shape as SkipPlan: key "0" sets the premium flag, "1" is the description and "2" the
     * value; getHelpRightPlan overwrites the flag.
     */
    @Parcel
    public static class HelpRightPlan{
        String id;
        boolean isPremium;
        String description;
        String value;

        public HelpRightPlan(){}

        public HelpRightPlan(JSONObject jHelpRight,int position) throws JSONException {
            this.id=String.valueOf(position);
            this.isPremium=jHelpRight.getString("0").equals("premium");
            this.description=jHelpRight.getString("1");
            this.value=jHelpRight.getString("2");
        }

        public String getId() {
            return id;
        }

        public boolean isPremium() {
            return isPremium;
        }

        public String getDescription() {
            return description;
        }

        public String getValue() {
            return value;
        }


    }

    /**
     * Same shape as SkipPlan; getHelpEliminatePlan overwrites its premium flag on every call.
     */
    @Parcel
    public static class HelpEliminatePlan{
        String id;
        boolean isPremium;
        String description;
        String value;

        public HelpEliminatePlan(){}

        public HelpEliminatePlan(JSONObject jHelpEliminate,int position) throws JSONException {
            this.id=String.valueOf(position);
            this.isPremium=jHelpEliminate.getString("0").equals("premium");
            this.description=jHelpEliminate.getString("1");
            this.value=jHelpEliminate.getString("2");
        }

        public String getId() {
            return id;
        }

        public boolean isPremium() {
            return isPremium;
        }

        public String getDescription() {
            return description;
        }

        public String getValue() {
            return value;
        }


    }

    /**
     * A store subscription plan. Id, SKU and time come from the JSON, while price, title,
     * description and currency code stay null until updateMemberShipPlan copies them from the
     * Inventory.
     */
    @Parcel
    public static class MembershipPlanGoogle{
        String price;
        String description;
        String id;
        String time;
        String sku;
        String title;
        /**
         * The field initializer runs before the body of either constructor, so both the JSON and
         * the no-argument paths capture the address at creation.
         */
        String ipUser=DeviceUtils.getIPAddress(true);
        String priceCurrencyCode;

        public MembershipPlanGoogle(){
        }
        /**
         * Unlike the other plan classes, id comes from key "0" of the entry rather than from its
         * position; "1" is the SKU and "2" the time.
         */
        public MembershipPlanGoogle(JSONObject jMembership) throws JSONException {
            this();
            this.id=jMembership.getString("0");
            this.sku = jMembership.getString("1");
            this.time = jMembership.getString("2");
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the store's price text as copied from SkuDetails, or null before
         * updateMemberShipPlan has run.
         */
        public String getFormattedPrice(){
            return price;
        }

        /**
         * Same parsing as NeuroPlan.getPrice: "R$ 19,90" becomes 19.90, and null gives 0.
         */
        public double getPrice(){
            double result=0;
            if(this.price!=null){
                result=Double.parseDouble( this.price.replaceAll("[a-zA-Z$\\s+]+", "").replace(",", "."));
            }
            return result;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIpUser() {
            return ipUser;
        }

        public void setIpUser(String ipUser) {
            this.ipUser = ipUser;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public void setPriceCurrencyCode(String priceCurrencyCode) {
            this.priceCurrencyCode = priceCurrencyCode;
        }

        /**
         * Same in-place cut at the first '(' as NeuroPlan.getTitle. It throws NullPointerException
         * while the title is still unset.
         */
        public String getTitle() {
            int endChar = title.indexOf('(');
            if(endChar != -1) {
                title = title.substring(0, endChar);
            }
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Fills the two placeholders of the shape_text_plan_membership_title string resource with
         * the cut title and the raw price text, then prefixes "+ ". It needs the application
         * instance and a title already set, or getTitle throws.
         */
        public String getFormattedTitle(){
            String format=CalbenorApplication.getInstance().getString(R.string.shape_text_plan_membership_title);
            return "+ "+String.format(format,getTitle(),price);
        }


        /**
         * Collects the SKUs in list order, keeping duplicates. A null or empty list gives null
         * rather than an empty list, so callers iterating the result must check it.
         */
        public static final List<String> getProductsId(List<MembershipPlanGoogle> membershipPlanGoogle){
           List<String>result=null;
            if(membershipPlanGoogle!=null&&!membershipPlanGoogle.isEmpty()){
                result=new ArrayList<>(0);
                for(MembershipPlanGoogle membershipPlan:membershipPlanGoogle){
                    result.add(membershipPlan.getSku());
                }
            }
            return result;
        }

        /**
         * Drops, in place, every plan whose SKU has no details in the Inventory. It uses the
         * iterator's remove so the loop avoids ConcurrentModificationException, which means the
         * list must support removal. Nothing happens when the list is null or empty or the
         * inventory is null.
         */
        public static final void clearMemberShipPlans(Inventory inventory, List<MembershipPlanGoogle>membershipPlanGoogle){
            if(membershipPlanGoogle!=null&&!membershipPlanGoogle.isEmpty()&&inventory!=null){
                for (Iterator<MembershipPlanGoogle>iter=membershipPlanGoogle.iterator();iter.hasNext();) {
                    MembershipPlanGoogle membershipPlan = iter.next();
                    SkuDetails skuDetails = inventory.getSkuDetails(membershipPlan.getSku());
                    if(skuDetails==null)iter.remove ();
                }
            }
        }

        /**
         * For each SKU in the list, finds the plan that FilterMemberShipPlans picks for it and
         * copies the store's details into it. The guard above makes getProductsId non-null here,
         * because it returns null only for a null or empty list.
         */
        public static final void updateMemberShipPlan(List<MembershipPlanGoogle>membershipPlanGoogle,Inventory inventory){
            if(membershipPlanGoogle!=null&&!membershipPlanGoogle.isEmpty()&&inventory!=null){
                for(String productId:getProductsId(membershipPlanGoogle)){
                    MembershipPlanGoogle memberShipGoogle=JCollections.findFirstItemFilter(membershipPlanGoogle,new FilterMemberShipPlans(productId));
                    // Null for a SKU the Inventory does not know, in which case the plan is left
                    // untouched; clearMemberShipPlans removes such plans when called beforehand.
                    SkuDetails skuDetails=inventory.getSkuDetails(productId);
                    updateMemberSipPlan(memberShipGoogle,skuDetails);
                }
            }
        }
        /**
         * Copies price, SKU, description, title and currency code from the SkuDetails, replacing
         * the JSON SKU with the store's. Does nothing when either argument is null.
         */
        private final static void updateMemberSipPlan(MembershipPlanGoogle membershipPlanGoogle,SkuDetails skuDetails){
            if(membershipPlanGoogle!=null&&skuDetails!=null){
                membershipPlanGoogle.setPrice(skuDetails.getPrice());
                membershipPlanGoogle.setSku(skuDetails.getSku());
                membershipPlanGoogle.setDescription(skuDetails.getDescription());
                membershipPlanGoogle.setTitle(skuDetails.getTitle());
                membershipPlanGoogle.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
            }
        }
    }
}
