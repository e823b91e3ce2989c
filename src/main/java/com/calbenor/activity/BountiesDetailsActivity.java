/*
 * Shows one bounty passed in by the launching intent, plays a sound effect when first shown, and
 * lets the user share a screenshot of the bounty card. onCreate reads the extras before it builds
 * the views, so setDataViews can fill them from the bountie field. onSaveInstanceState and
 * onRestoreInstanceState carry the bountie and the congratulations flag across recreation. A tap
 * on the share button goes through onClick to shareView, which renders the container to a JPEG
 * file in external storage and opens a send chooser for it.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.R;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.ButtonCustom;
import com.calbenor.custom.RatingbarBigNeuronios;
import com.calbenor.custom.TextViewCustom;
import com.calbenor.model.Bountie;
import com.calbenor.util.Tag;
import com.calbenor.util.soundmanager.CalbenorSoundManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.parceler.Parcels;

public class BountiesDetailsActivity extends BaseActionBarActivity{
    
    /**
     * True only for a fresh creation whose intent did not set the play-sound extra to false;
     * onResume clears it once the effect has played.
     */
    private boolean startPlay;
    
    private Bountie bountie;
    /**
     * Picks the text for the description title: the finished message when true, the current
     * message otherwise. It is false when the extra is absent.
     */
    private boolean congratulations;
    
    private RelativeLayout rlShareContainer;
    private TextViewCustom tvTitleItem;
    private RatingbarBigNeuronios rbLevel;
    private TextViewCustom tvItemValue;
    private TextViewCustom tvDescriptionTitleItem;
    private TextViewCustom tvDescriptionItem;
    private ProgressBar pbCurrentStatus;
    private TextViewCustom tvCurrentStatus;
    private ButtonCustom btShare;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before recoveryDataExtras, which ANDs it with the intent flag. On recreation
        // it is false, so the sound does not replay after a rotation.
        startPlay = (savedInstanceState == null) ? true : false;
        // Reading the extras first makes bountie available by the time setDataViews runs at the
        // end of onCreate.
        recoveryDataExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bounties_details);
        setScreenComponents();
        setListeners();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getString(R.string.bounties_details_actionbar));
        setDataViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // startPlay is cleared after playing, so the effect plays only on the first resume of
        // this instance, not on the return from the share chooser.
        if(startPlay){
            playSound(CalbenorSoundManager.Effect.BOUNTIE);
            startPlay = false;
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Parcels.wrap makes the model Parcelable for the Bundle; these keys must match the ones
        // read in onRestoreInstanceState.
        outState.putParcelable("keyBountie", Parcels.wrap(bountie));
        outState.putBoolean("keyCongratulations", congratulations);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            // Runs after onCreate, so these values replace the ones taken from the intent, but the
            // views already filled by setDataViews are not refilled.
            bountie = Parcels.unwrap(savedInstanceState.getParcelable("keyBountie"));
            congratulations = savedInstanceState.getBoolean("keyCongratulations");
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The home button also routes here, so both exits fade instead of using the default
        // transition.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up is treated as back, so it closes this screen with the fade rather than opening a
            // parent activity.
            case android.R.id.home:
                onBackPressed();
                result = false;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    
    public void setScreenComponents() {
        rlShareContainer = (RelativeLayout)findViewById(R.id.activity_bounties_details_rlshare);
        tvTitleItem = (TextViewCustom)findViewById(R.id.activity_bounties_details_tv_title_item);
        rbLevel = (RatingbarBigNeuronios)findViewById(R.id.activity_bounties_details_rb_level);
        tvItemValue = (TextViewCustom)findViewById(R.id.activity_bounties_details_tv_item_value);
        tvDescriptionTitleItem = (TextViewCustom)findViewById(R.id.activity_bounties_details_tv_title_description_item);
        tvDescriptionItem = (TextViewCustom)findViewById(R.id.activity_bounties_details_tv_description_item);
        pbCurrentStatus = (ProgressBar)findViewById(R.id.activity_bounties_details_pb_current_status);
        tvCurrentStatus = (TextViewCustom)findViewById(R.id.activity_bounties_details_tv_current_status);
        btShare = (ButtonCustom)findViewById(R.id.activity_bounties_details_bt_share);
    }
    
    public void setListeners() {
        // The activity itself is the listener; onClick tells the views apart by id.
        btShare.setOnClickListener(this);
    }
    
    @Override
    public CalbenorSoundManager.Music getThemeMusic() {
        return CalbenorSoundManager.Music.THEME_APPLICATION;
    }
    
    @Override
    public String getInterstitialAdUnitId() {
        return getString(R.string.admob_interstitials_activity_bounties_details);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_bounties_details_bt_share:
                shareView(rlShareContainer);
                break;

            default:
                break;
        }
    }
    
    private void recoveryDataExtras(){
        bountie = Parcels.unwrap(getIntent().getParcelableExtra(Tag.BOUNTIE.getDescription()));
        congratulations = getIntent().getBooleanExtra(Tag.BOUNTIE_CONGRATULATIONS.getDescription(), false);
        // The extra defaults to true, so the sound plays unless the caller passes false; the
        // bounty list in BountiesPageFragment passes false.
        startPlay = startPlay && getIntent().getBooleanExtra(Tag.PLAY_SOUND.getDescription(), true);
    }
    
    private void setDataViews(){
        tvItemValue.setCompoundDrawablesWithIntrinsicBounds(bountie.getIconDrawable(this), null, null, null);
        tvTitleItem.setText(bountie.getTitle());
        tvDescriptionItem.setText(bountie.getFullMessage());
        
        // A finished bounty shows all its stars and its total bonus and hides the progress views.
        // A pending one with 3 total stars and 1 finished shows 1 of 3 stars, its current bonus
        // and its progress.
        if(bountie.isMissionFinished()){
            rbLevel.setNumStars(bountie.getTotalStars());
            rbLevel.setRating(bountie.getTotalStars());
            
            tvItemValue.setText(Integer.toString(bountie.getTotalBonus()));
            
            tvDescriptionTitleItem.setVisibility(View.VISIBLE);
            pbCurrentStatus.setVisibility(View.GONE);
            tvCurrentStatus.setVisibility(View.GONE);
        }else{
            rbLevel.setNumStars(bountie.getTotalStars());
            rbLevel.setRating(bountie.getFinishedStars());
            
            tvItemValue.setText(Integer.toString(bountie.getBonus()));
            
            pbCurrentStatus.setVisibility(View.VISIBLE);
            tvCurrentStatus.setVisibility(View.VISIBLE);
            pbCurrentStatus.setProgress(bountie.getCurrentProgress());
            // The bar and the label show the same getCurrentProgress value, inserted into the
            // localized format string.
            tvCurrentStatus.setText(String.format(getString(R.string.bounties_details_tv_current_status_label), bountie.getCurrentProgress()));
        }
        
        String message = (congratulations) ? bountie.getFinishedMessage() : bountie.getCurrentMessage();
        tvDescriptionTitleItem.setText(message);
    }
    
    /**
     * Toma un "screen-shot" de la pantalla y lo comparte
     * @param compContainer View contenedor de la vista donde se toma el screen-shot
     */
    private void shareView(ViewGroup compContainer){
        Bitmap bitmap = null;
        ByteArrayOutputStream bytes = null;
        File f = null;

        // The drawing cache has to be enabled and built before getDrawingCache returns the
        // rendered bitmap of the container.
        compContainer.setDrawingCacheEnabled(true);
        compContainer.buildDrawingCache();
        bitmap = compContainer.getDrawingCache();

        bytes = new ByteArrayOutputStream();
        // JPEG at quality 100 gives the least lossy output, but JPEG has no alpha channel, so
        // transparent areas are not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        try {
            // Each share uses the same fixed file name, so it overwrites the previous screenshot.
            f = new File(Environment.getExternalStorageDirectory() + File.separator + "bountie_shared.jpeg");        

            FileOutputStream fo;

            fo = new FileOutputStream(f);
            // The inner finally closes the stream even if write fails. The outer catch then logs
            // the error, and no chooser is shown.
            try {
                fo.write(bytes.toByteArray());
                fo.flush();
            } finally {
                fo.close();
            }

            Intent intentShared = new Intent();
            intentShared.setAction(Intent.ACTION_SEND);
            intentShared.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=androidsource.dashboard");
            intentShared.putExtra(Intent.EXTRA_TITLE, getString(com.countrypicker.R.string.app_name));
            intentShared.putExtra(Intent.EXTRA_SUBJECT, getString(com.countrypicker.R.string.app_name));
            // The receiving app reads the image through this file URI on external storage.
            intentShared.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            intentShared.setType("image/jpeg");
            Intent intentCreated = Intent.createChooser(intentShared, getString(R.string.app_share_label));
            startActivity(intentCreated);
            compContainer.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(f != null && f.exists()){
                // deleteOnExit only removes the file when the process exits, so the file is still
                // there for the receiving app while the chooser is open.
                f.deleteOnExit();
            }
        }
    }
}
