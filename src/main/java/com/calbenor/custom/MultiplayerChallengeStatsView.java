/*
 * A compound Android view that shows a multiplayer challenge's stats as a set of labelled rows and
 * shows or hides each row according to the value it is given. The constructor inflates the layout
 * into this view, caches the child views, then calls the setters with null so every row starts
 * hidden. Each setter stores its raw value for the matching getter, makes its container visible,
 * then either hides it again for an absent value or fills the row's text. The setters read the
 * cached views, so they only work after init has run.
 */
package com.calbenor.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.util.Utils;

public class MultiplayerChallengeStatsView extends LinearLayout{

    /**
     * Row containers, toggled between VISIBLE and GONE by the setters; rlHits is shared by setHits
     * and setHitsQis.
     */
    RelativeLayout rlNivel;
    RelativeLayout rlFormat;
    RelativeLayout rlCategory;
    RelativeLayout rlBet;
    RelativeLayout rlConquered;
    RelativeLayout rlHits;
    RelativeLayout rlBonusPremium;
    RelativeLayout rlBonusFriendship;
    RelativeLayout rlQisGain;

    private RatingBar ratingNivel;
    private TextView tvFormat;
    private TextView tvCategory;
    private TextView tvNivel;
    private TextView tvBet;
    private TextView tvHits;
    private TextView tvHitsQis;
    private TextView tvConquered;
    private TextView tvBonusPremium;
    private TextView tvBonusFriendship;
    private TextView tvQisGain;

    /**
     * Raw values from the last setter calls, returned unchanged by the getters; they are not what
     * the rows display, which is formatted text.
     */
    Integer nivel;
    String format;
    String category;
    String bet;
    Integer hits;
    String hitsQis;
    String conqueredQis;
    String bonusPremium;
    String bonusFriendship;
    String qisGain;

    public static int DIFFICULTY_LEVEL_ALL = 42;

    public MultiplayerChallengeStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview, inflation and view lookup are skipped, so the view fields
        // stay null and the setters cannot be used there.
        if (!isInEditMode()){
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.multiplayer_challenge_stats_view, this, true);

        setScreenComponents();

        // Null hides every one of the nine containers; setHitsQis is not called, but setHits(null)
        // already hides the container it shares.
        setNivel(null);
        setFormat(null);
        setCategory(null);
        setBet(null);
        setHits(null);
        setConqueredQis(null);
        setBonusFriendship(null);
        setBonusPremium(null);
        setQisGain(null);
    }

    void setScreenComponents() {
        ratingNivel = (RatingBar) findViewById(R.id.rating_nivel);
        tvNivel = (TextView) findViewById(R.id.tv_nivel);
        tvFormat = (TextView) findViewById(R.id.tv_format);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        tvBet = (TextView) findViewById(R.id.tv_bet);
        tvHits = (TextView) findViewById(R.id.tv_hits);
        tvHitsQis = (TextView) findViewById(R.id.tv_hits_qis);
        tvConquered = (TextView) findViewById(R.id.tv_conquered_qis);
        tvBonusFriendship = (TextView) findViewById(R.id.tv_bonus_friendship);
        tvBonusPremium = (TextView) findViewById(R.id.tv_bonus_premium);
        tvQisGain = (TextView) findViewById(R.id.tv_question_qis_gain);

        rlNivel = (RelativeLayout) findViewById(R.id.layout_nivel_container);
        rlFormat = (RelativeLayout) findViewById(R.id.layout_format_container);
        rlCategory = (RelativeLayout) findViewById(R.id.layout_category_container);
        rlBet = (RelativeLayout) findViewById(R.id.layout_bet_container);
        rlHits = (RelativeLayout) findViewById(R.id.layout_hits_container);
        rlConquered = (RelativeLayout) findViewById(R.id.layout_conquered_qis_container);
        rlBonusFriendship = (RelativeLayout) findViewById(R.id.layout_bonus_friendship_container);
        rlBonusPremium = (RelativeLayout) findViewById(R.id.layout_bonus_premium_container);
        rlQisGain = (RelativeLayout) findViewById(R.id.layout_question_qis_gain_container);
    }

    public Integer getNivel() {
        return nivel;
    }

    /**
     * A level from 1 up to the bar's star count shows the rating bar with that many stars; with 5
     * stars, 3 shows three stars, while 0, -1 or 6 hide the bar and show tvNivel instead, whose
     * text this method never sets.
     */
    public void setNivel(Integer nivel) {
        this.nivel = nivel;

        // Showing the row first and hiding it only in the null branch means a row hidden by an
        // earlier null reappears once a value arrives; the other setters follow the same pattern.
        rlNivel.setVisibility(View.VISIBLE);
        if (nivel == null){
            rlNivel.setVisibility(View.GONE);
        }else if (nivel <= ratingNivel.getNumStars() && nivel > 0){
            tvNivel.setVisibility(GONE);
            ratingNivel.setVisibility(View.VISIBLE);
            ratingNivel.setRating(nivel);
        }else {
            ratingNivel.setVisibility(View.GONE);
            tvNivel.setVisibility(View.VISIBLE);
        }
    }

    public String getFormat() {
        return format;
    }

    /**
     * Null or empty hides the row; any other string is shown exactly as given.
     */
    public void setFormat(String format) {
        this.format = format;

        rlFormat.setVisibility(View.VISIBLE);
        if (Utils.isNullOrEmpty(format)){
            rlFormat.setVisibility(View.GONE);
        }else {
            tvFormat.setText(format);
        }
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;

        rlCategory.setVisibility(View.VISIBLE);
        if (Utils.isNullOrEmpty(category)){
            rlCategory.setVisibility(View.GONE);
        }else {
            tvCategory.setText(category);
        }
    }

    public String getBet() {
        return bet;
    }

    public void setBet(String qis) {
        setBet(qis, false);
    }

    /**
     * The checks run in order: empty hides the row, exactly "0" shows the localized free label and
     * ignores striked, striked shows the formatted amount crossed out, and anything else shows it
     * formatted. A value like "00" is not caught by the "0" test and goes through formatting.
     */
    public void setBet(String qis, boolean striked) {
        this.bet = qis;

        //Bet
        rlBet.setVisibility(View.VISIBLE);
        if (Utils.isNullOrEmpty(qis)){
            rlBet.setVisibility(View.GONE);
        } else if (!Utils.isNullOrEmpty(qis) &&  qis.equals("0")) {
            tvBet.setText(getContext().getString(R.string.filter_free));
        } else if (striked){
            String qisFormated = Utils.getFormatedQisToDisplay(getContext(), qis);
            Spannable spanStrike = Spannable.Factory.getInstance().newSpannable(qisFormated);
            // The span covers the whole formatted string, and EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge from being struck through.
            spanStrike.setSpan(new StrikethroughSpan(),0, qisFormated.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBet.setText(spanStrike);
        }else {
            tvBet.setText(Utils.getFormatedQisToDisplay(getContext(),qis));
        }
    }

    public Integer getHits() {
        return hits;
    }

    /**
     * A non-null count fills the hits_format string resource via String.format, so that resource
     * must contain a placeholder that accepts an integer.
     */
    public void setHits(Integer hits) {
        this.hits = hits;

        rlHits.setVisibility(View.VISIBLE);
        if (hits == null){
            rlHits.setVisibility(View.GONE);
        }else {
            tvHits.setText(String.format(getContext().getString(R.string.hits_format), hits));
        }
    }

    public String getHitsQis() {
        return hitsQis;
    }

    /**
     * This setter shares rlHits with setHits, so whichever runs last decides the row's visibility;
     * a null hitsQis hides the row even after setHits showed a count.
     */
    public void setHitsQis(String hitsQis) {
        this.hitsQis = hitsQis;

        rlHits.setVisibility(View.VISIBLE);
        if (Utils.isNullOrEmpty(hitsQis)){
            rlHits.setVisibility(View.GONE);
        }else {
            tvHitsQis.setText(Utils.getFormatedQisToDisplay(getContext(), hitsQis));
        }
    }

    public String getConqueredQis() {
        return conqueredQis;
    }

    /**
     * Unlike the bet, an amount of "0" counts as absent here and hides the row, since a zero
     * conquered amount has nothing to show.
     */
    public void setConqueredQis(String qis) {
        this.conqueredQis = qis;

        rlConquered.setVisibility(View.VISIBLE);
        if (Utils.isNullOrEmpty(qis) ||  qis.equals("0")) {
            rlConquered.setVisibility(View.GONE);
        } else {
            tvConquered.setText(Utils.getFormatedQisToDisplay(getContext(), qis));
        }
    }

    public String getQisGain() {
        return qisGain;
    }

    /**
     * Same rule as the conquered amount: null, empty or "0" hides the row, otherwise the amount is
     * formatted.
     */
    public void setQisGain(String qisGain) {
        this.qisGain = qisGain;

        rlQisGain.setVisibility(View.VISIBLE);
        if (Utils.isNullOrEmpty(qisGain) ||  qisGain.equals("0")) {
            rlQisGain.setVisibility(View.GONE);
        } else {
            tvQisGain.setText(Utils.getFormatedQisToDisplay(getContext(), qisGain));
        }
    }

    public String getBonusFriendship() {
        return bonusFriendship;
    }

    /**
     * Zero or missing bonus hides the row; otherwise the formatted amount is shown.
     */
    public void setBonusFriendship(String qis) {
        this.bonusFriendship = qis;

        rlBonusFriendship.setVisibility(View.VISIBLE);
        if (Utils.isNullOrEmpty(qis) ||  qis.equals("0")) {
            rlBonusFriendship.setVisibility(View.GONE);
        } else {
            tvBonusFriendship.setText(Utils.getFormatedQisToDisplay(getContext(), qis));
        }
    }

    public String getBonusPremium() {
        return bonusPremium;
    }

    /**
     * Same hide-on-zero rule as the friendship bonus, applied to its own container.
     */
    public void setBonusPremium(String qis) {
        this.bonusPremium = qis;

        rlBonusPremium.setVisibility(View.VISIBLE);
        if (Utils.isNullOrEmpty(qis) ||  qis.equals("0")) {
            rlBonusPremium.setVisibility(View.GONE);
        } else {
            tvBonusPremium.setText(Utils.getFormatedQisToDisplay(getContext(), qis));
        }
    }
}
