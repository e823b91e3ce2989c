/*
 * Shows the regulation for the user's first special category and keeps the user on it until the
 * regulation is accepted. While acceptance is pending, the up arrow is hidden and back does
 * nothing. With no category, or once acceptance is no longer pending, both work normally.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.SpecialCategory;
import com.calbenor.model.User;
import com.calbenor.util.Validator;

import java.util.List;

public class Rio2016RegulationActivity extends BaseActionBarActivity {

    private SpecialCategory specialCategory;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rio2016_regulation);

        loadDataExtras();

        // Up is shown only when leaving is allowed, the same condition onBackPressed() checks.
        getSupportActionBar().setDisplayHomeAsUpEnabled(specialCategory == null || !specialCategory.isNeedsAcceptance());

        setActionbarTitleCustomFont(getString(R.string.title_regulation));
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
            // Routes Up through onBackPressed() so the acceptance check applies to it too. The
            // base method is still called afterwards.
            onBackPressed();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onClick(View view) {}


    /**
     * specialCategory stays null when the user has no special categories. onCreate() and
     * onBackPressed() then let the user leave.
     */
    private void loadDataExtras() {
        User user = User.getSharedUser();
        List<SpecialCategory> specialCategories = user.getSpecialCategories();
        if (!Validator.isNullOrEmpty(specialCategories))
            specialCategory = specialCategories.get(0);
    }


    // Leaving is blocked until the regulation has been accepted
    @Override public void onBackPressed() {
        if (specialCategory == null || !specialCategory.isNeedsAcceptance())
            super.onBackPressed();
    }



}
