/*
 * Shows a list of cities fetched from the web service, sends the user's choice back and then
 * closes its activity. onCreateView() wires the views and adapter and, on a fresh start only,
 * calls listCities(). Its result reaches listCitiesDataListener, which fills the adapter and swaps
 * the spinner for the list. Tapping a city asks for confirmation, then selectCity() stores it in
 * the city field and sends it with the user's first special category. On success the category's
 * show-cities flag is cleared, a sticky CitySelectedEvent is posted and the activity finishes.
 */
package com.calbenor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.activity.adapter.CitySelectAdapter;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.interfaces.ClickListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.City;
import com.calbenor.model.SpecialCategory;
import com.calbenor.model.User;
import com.calbenor.model.WSCities;
import com.calbenor.model.WsError;
import com.calbenor.util.Key;
import com.calbenor.util.Validator;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.request.BradescoRio2016CitiesListRequest;
import com.calbenor.webserviceconnect.request.BradescoRio2016CitiesSelectRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.parceler.Parcels;

public class Rio2016CitySelectFragment extends BaseFragment {

    private View view;

    /**
     * First entry of the shared user's special categories, or null when the user has none. Its id
     * goes into every selection request, and postCitySelectedEvent() changes its flag.
     */
    private SpecialCategory specialCategory;

    private User user;
    /**
     * Last city passed to selectCity(). The retry listener and the not-found callback resend it,
     * and it is saved across recreation.
     */
    private City city;

    private ProgressBar pbLoading;
    private RelativeLayout rlContainerLoad;
    private TextView tvError;
    private RecyclerView rvListCities;

    private CitySelectAdapter citiesAdapter;


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rio2016_city_select, container, false);

        // Created before setListeners(), which attaches the item click listener to it.
        citiesAdapter = new CitySelectAdapter(getActivity());

        loadDataExtras();
        setScreenComponents();
        setListeners();

        rvListCities.setAdapter(citiesAdapter);

        // The spinner shows at first. onResume() and the list listener later choose between list,
        // spinner and error.
        showLoading(true);

        // On recreation the cities come back through onViewStateRestored() instead, so no new list
        // request is sent.
        if (savedInstanceState == null)
            listCities();

        return view;
    }



    @Override public void onResume() {
        super.onResume();
        // The spinner stays up only while hasRestorableRequest() is true and no city has arrived
        // yet. Otherwise the list is shown.
        // With no cities and no request pending, the load failed: the error and retry are kept
        // or shown again.
        if (citiesAdapter.isEmpty() && !hasRestorableRequest()) {
            // An error already on screen is left as it is, with its own text and retry listener.
            // That error may come from a failed selection.
            if (tvError.getVisibility() != View.VISIBLE)
                setMessageError(getString(R.string.message_networkerror_default), retryListCitiesListener);
        } else {
            // Example: after recreation with a restored list, the adapter is not empty, so the
            // list shows even while a selection request is still pending.
            showLoading(hasRestorableRequest() && citiesAdapter.isEmpty());
        }
    }

    public void setScreenComponents() {
        pbLoading = (ProgressBar)view.findViewById(R.id.pbLoading);
        tvError = (TextView)view.findViewById(R.id.tvError);
        rlContainerLoad = (RelativeLayout)view.findViewById(R.id.rlContainerLoad);

        rvListCities = (RecyclerView)view.findViewById(R.id.rvListCities);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvListCities.setLayoutManager(linearLayoutManager);
        rvListCities.setItemAnimator(new DefaultItemAnimator());
    }

    public void setListeners() {
        citiesAdapter.setClickListener(itemClickListener);
    }



    @Override public void onClick(View view) {
        switch(view.getId()) {

        }
    }




    @Override public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The adapter's items are wrapped with Parceler so the list can be rebuilt without a
            // new request.
            outState.putParcelable(Key.KEY_CITIES_LIST.getDescription(), Parcels.wrap(citiesAdapter.getItensList()));
            // The chosen city is kept too, so a restored selection request can be resent.
            outState.putParcelable("key_city", Parcels.wrap(city));
        }

        super.onSaveInstanceState(outState);
    }


    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            List<City> list = Parcels.unwrap(savedInstanceState.getParcelable(Key.KEY_CITIES_LIST.getDescription()));
            // A missing or empty list leaves the adapter empty. onResume() then shows the error
            // unless a request is still pending.
            if (list != null && !list.isEmpty())
                citiesAdapter.addItens(list);
            // Restores the chosen city so retrySelectCityListener and the not-found callback
            // resend the same one.
            city = Parcels.unwrap(savedInstanceState.getParcelable("key_city"));
        }
    }

    @Override public AbstractRequestListener[] getAllRestorableRequestListeners() {
        // Both the list and the selection listeners are exposed here.
        return new AbstractRequestListener[] { listCitiesDataListener, selectCityDataListener };
    }




    private void loadDataExtras() {
        user = User.getSharedUser();
        List<SpecialCategory> specialCategories = user.getSpecialCategories();
        // Only the first category is used; any others are ignored.
        if (!Validator.isNullOrEmpty(specialCategories))
            specialCategory = specialCategories.get(0);
    }








    /**
     * Shows the message inside the load container and makes it tappable. The listener passed in
     * decides which request a tap repeats, listing or selection.
     */
    private void setMessageError(String message, View.OnClickListener listener) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
        tvError.setOnClickListener(listener);
        rlContainerLoad.setVisibility(View.VISIBLE);
        rvListCities.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * true shows only the spinner inside the load container. false hides the container and shows
     * the list. Both hide the error text.
     */
    private void showLoading(boolean loading) {
        if (loading) {
            pbLoading.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
            rvListCities.setVisibility(View.GONE);
            rlContainerLoad.setVisibility(View.VISIBLE);
        } else {
            pbLoading.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
            rvListCities.setVisibility(View.VISIBLE);
            rlContainerLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Tap handler for the listing error; it sends the list request again.
     */
    private View.OnClickListener retryListCitiesListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            listCities();
        }
    };

    /**
     * Resends the city kept in the field. Unlike the confirmation path, this retry opens no
     * progress dialog.
     */
    private View.OnClickListener retrySelectCityListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            selectCity(city);
        }
    };


    /**
     * Only taps on the view with id cvItem react; taps on other views do nothing.
     */
    private ClickListener<City> itemClickListener = new ClickListener<City>() {
        @Override public void onItemClick(View v, int position, final City city) {
            switch (v.getId()) {
            case R.id.cvItem:
                // Asks for confirmation before sending the chosen city
                getUiMessages().showDialogAlert("",
                        getString(R.string.message_city_select_confirm),
                        false,
                        getString(R.string.alert_button_no), getString(R.string.alert_button_yes),
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog stays open until selectCityDataListener
                            // dismisses it on success or failure.
                            getUiMessages().showProgressDialogLoad(getString(R.string.message_progress_citieselect), false);
                            // Sends the tapped item's city, not the field. selectCity() then
                            // stores it in the field.
                            selectCity(city);
                            }
                        });
                break;
            }
        }

        @Override public void onLongClick(View v, int position, City data) {

        }
    };



    /**
     * Handles the list request. Each callback first checks isAdded(), so no view or resource is
     * touched once the fragment is detached.
     */
    private AbstractRequestListener<WSCities> listCitiesDataListener = new AbstractRequestListener<WSCities>() {
        @Override public void onRequestFailure(WsError wsError) {
            if (isAdded()) {
                setMessageError(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.message_networkerror_default)), retryListCitiesListener);
            }
        }
        @Override public void onRequestNotFound() {
            if (isAdded()) {
                // A not-found reply sends the same list request again.
                listCities();
            }
        }
        @Override public void onRequestSuccess(WSCities wsCities) {
            if (isAdded()) {
                WSCities.DataCities data = wsCities.getData();

                // Adds the returned cities before showLoading(false) makes the list visible.
                citiesAdapter.addItensAndNotifyDataSet(data.getCities());

                showLoading(false);
            }
        }
    };


    private AbstractRequestListener<Void> selectCityDataListener = new AbstractRequestListener<Void>() {
        @Override public void onRequestFailure(WsError wsError) {
            if (isAdded()) {
                getUiMessages().dismissProgressDialogLoad();
                // The progress dialog is closed first. Tapping the error then resends the same
                // city through retrySelectCityListener.
                setMessageError(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.message_networkerror_default)), retrySelectCityListener);
            }
        }
        @Override public void onRequestNotFound() {
            if (isAdded()) {
                // A not-found reply resends the same city while the progress dialog stays open.
                selectCity(city);
            }
        }
        @Override public void onRequestSuccess(Void v) {
            if (isAdded()) {
                getUiMessages().dismissProgressDialogLoad();
                // The flag is cleared and the event posted before finish() closes the activity.
                // Because the event is sticky, a subscriber that registers later still receives
                // it.
                postCitySelectedEvent();
                getActivity().finish();
            }
        }
    };




    /**
     * Builds the list request from the shared user's id and language. The reply goes to
     * listCitiesDataListener.
     */
    public void listCities() {
        BradescoRio2016CitiesListRequest request = new BradescoRio2016CitiesListRequest();
        request.setIdUser(user.getId());
        request.setLanguage(user.getLanguage());
        getRequestController().execute(request, listCitiesDataListener);
    }

    /**
     * Stores the city first, so a retry or a not-found callback resends the same one. It reads
     * specialCategory, so the user needs at least one special category.
     */
    public void selectCity(City city) {
        this.city = city;
        BradescoRio2016CitiesSelectRequest request = new BradescoRio2016CitiesSelectRequest();
        request.setIdUser(user.getId());
        request.setLanguage(user.getLanguage());
        request.setIdSpecialCategory(specialCategory.getIdSpecialCategory());
        request.setIdCity(city.getIdCity());
        getRequestController().execute(request, selectCityDataListener);
    }





    /**
     * Clears the flag so the main Rio screen stops opening city selection. It then posts a sticky
     * event, which Rio2016Fragment handles by clearing the same flag on its own category
     * reference.
     */
    public void postCitySelectedEvent() {
        specialCategory.setShowCities(false);
        EventBus.getDefault().postSticky(new CitySelectedEvent());
    }

    /**
     * Empty marker event; subscribers react to its type alone.
     */
    public static class CitySelectedEvent {

    }

}
