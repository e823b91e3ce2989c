/*
 * Displays the premium advantages layout in an activity whose action bar shows an up button and a
 * title set through the base class's custom-font helper.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.View;

import com.calbenor.R;
import com.calbenor.custom.BaseActionBarActivity;

public class PremiumAdvantageActivity extends BaseActionBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionbarTitleCustomFont(getString(R.string.pro_vantagens));

        setContentView(R.layout.activity_premium_advantage);
    }

    @Override
    public void onClick(View v) {

    }
}
