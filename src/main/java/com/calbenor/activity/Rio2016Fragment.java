/*
 * Main screen for the Rio 2016 special category. Two buttons open the ranking and the play
 * categories, and a menu item opens the regulation. Once the view exists, it opens the regulation
 * screen if acceptance is still pending, or else the city selection if the category asks for it.
 * Those screens report back through sticky EventBus events. The two onEventMainThread handlers
 * consume each event and clear the matching flag so the redirect is not repeated.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calbenor.custom.BaseFragment;
import com.calbenor.model.SpecialCategory;
import com.calbenor.model.User;
import com.calbenor.util.Validator;

import de.greenrobot.event.EventBus;

import java.util.List;

public class Rio2016Fragment extends BaseFragment {

    private View view;
    private Button btnRanking;
    private Button btnPlay;

    private SpecialCategory specialCategory;



    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rio2016, container, false);

        setActionbarTitleCustomFont(R.string.title_rio2016);

        setScreenComponents();
        setListeners();

        // specialCategory stays null when the user has no special categories. onViewCreated() checks it.
        loadDataExtras();

        setHasOptionsMenu(true);

        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView(), so specialCategory and the buttons are already set.
        super.onViewCreated(view, savedInstanceState);

        if (specialCategory == null)
            return;

        // The regulation takes precedence: with both flags set, only the regulation screen opens
        // here, and city selection waits for a later pass.
        if (specialCategory.isNeedsAcceptance())
            showRegulation();
        else
        if (specialCategory.isShowCities())
            showCitySelection();


        // The ranking button is visible by default. It is hidden only for a loaded category
        // without a ranking, and stays visible when specialCategory is null.
        if (!specialCategory.hasRanking())
            btnRanking.setVisibility(View.GONE);
    }

    public void setScreenComponents() {
        btnRanking = (Button)view.findViewById(R.id.btnRanking);
        btnPlay = (Button)view.findViewById(R.id.btnPlay);
    }

    public void setListeners() {
        btnRanking.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
    }


    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_rankings, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch(item.getItemId()) {
        // Only the rules item is handled here; every other item goes to the base class.
        case R.id.menu_rules:
            showRegulation();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override public void onClick(View view) {
        switch(view.getId()) {
        case R.id.btnRanking:
            showRanking();
            break;
        case R.id.btnPlay:
            showRioCategories();
            break;
        }
    }


    public void onEventMainThread(Rio2016CitySelectFragment.CitySelectedEvent event) {
        // Removing the sticky event means it is handled once. Clearing the local flag keeps
        // onViewCreated() from opening city selection again.
        EventBus.getDefault().removeStickyEvent(event);
        specialCategory.setShowCities(false);
    }

    public void onEventMainThread(Rio2016RegulationFragment.RegulationAcceptedEvent event) {
        // Same pattern for the regulation: the event is consumed and the acceptance flag cleared,
        // so the regulation screen is not reopened automatically.
        EventBus.getDefault().removeStickyEvent(event);
        specialCategory.setNeedsAcceptance(false);
    }


    private void showRioCategories() {
        Intent i = new Intent(getActivity(), Rio2016CategoriesActivity.class);
        startActivity(i);
    }

    private void showRanking() {
        Intent i = new Intent(getActivity(), Rio2016RankingActivity.class);
        startActivity(i);
    }

    private void showRegulation() {
        Intent i = new Intent(getActivity(), Rio2016RegulationActivity.class);
        startActivity(i);
    }

    private void showCitySelection() {
        Intent i = new Intent(getActivity(), Rio2016CitySelectActivity.class);
        startActivity(i);
    }

    private void loadDataExtras() {
        User user = User.getSharedUser();
        List<SpecialCategory> specialCategories = user.getSpecialCategories();
        if (!Validator.isNullOrEmpty(specialCategories))
            specialCategory = specialCategories.get(0);
    }


}
