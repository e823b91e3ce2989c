/*
 * Lists the user's bounties in two sections, finished and pending, and opens
 * BountiesDetailsActivity for the tapped one. onCreateView binds the views, shows the loading
 * state, and installs an empty list wrapped by BountiesListAdapter and then SimpleSectionAdapter.
 * onResume either shows the kept list again or calls loadData, which asks the web service for the
 * user's missions in a language derived from the device country. A successful, non-empty result
 * replaces the adapter contents through updateList. An empty result or a failure goes to
 * onLoadingError instead.
 */
package com.calbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.R;
import com.mobsandgeeks.adapters.Sectionizer;
import com.mobsandgeeks.adapters.SimpleSectionAdapter;
import com.calbenor.activity.adapter.BountiesListAdapter;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Bountie;
import com.calbenor.model.User;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class BountiesPageFragment extends BaseFragment{
    private View mView;

    private ProgressBar mProgressBar;
    private TextView mError;
    private LinearLayout llContent;

    private LoadMoreListView mListView;
    private BountiesListAdapter mAdapter;
    private SimpleSectionAdapter<Bountie>  sectionedAdapter;

    /**
     * Starts as the empty list handed to the adapter and is replaced from saved state in
     * onViewStateRestored. The success handler's local variable of the same name shadows it and
     * does not assign it.
     */
    private List<Bountie> bountieList;
    private User user;
    private String language;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_fragment_bounties, container, false);
        user = User.getSharedUser();
        // The language comes from the device locale's country code, not from its language setting.
        language = Utils.getLanguageFromISOCountry(Locale.getDefault().getCountry());
        setScreenComponents();
        // The loading state stays on until updateList or onLoadingError changes the visibilities.
        isLoading(true);
        setupInitialListview();
        setListeners();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty list, such as one restored from saved state, is shown again without a new
        // request, and the adapter gets a fresh ArrayList copy of it.
        if(bountieList != null && !bountieList.isEmpty()){
            updateList(new ArrayList<Bountie>(bountieList));
        }else{
            isLoading(true);
            loadData();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("keyBountiesList", Parcels.wrap(bountieList));
    }
    
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null){
            // onViewStateRestored runs after onCreateView and before onResume, so a restored list
            // reaches the non-empty check in onResume.
            bountieList = Parcels.unwrap(savedInstanceState.getParcelable("keyBountiesList"));
        }
    }

    public void setScreenComponents() {
        mProgressBar = (ProgressBar) mView.findViewById(R.id.fragment_bounties_progress_item);
        mError = (TextView) mView.findViewById(R.id.fragment_bounties_loading_error);
        mListView = (LoadMoreListView) mView.findViewById(R.id.fragment_bounties_listview);
        llContent = (LinearLayout)mView.findViewById(R.id.fragment_bounties_ll_content);
    }

    public void setListeners() {
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(onItemClickListener);
    }
    
    @Override
    public void onClick(View v) {}

    @Override
    public void loadData() {
        listMissions();
    }
    
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions count the header rows of the sectioned wrapper, so the item is taken from
            // sectionedAdapter and not from mAdapter.
            Bountie bountie = (Bountie) sectionedAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), BountiesDetailsActivity.class);
            intent.putExtra(Tag.BOUNTIE.getDescription(), Parcels.wrap(bountie));
            // Turns off the detail screen's sound. With no congratulations extra, that screen
            // shows the current message.
            intent.putExtra(Tag.PLAY_SOUND.getDescription(), false);
            getActivity().startActivity(intent);
        }
    };
    
    private Sectionizer<Bountie> sectionizer = new Sectionizer< Bountie >() {
        
        @Override
        public String getSectionTitleForItem( Bountie bountie ) {
            // The returned title decides which section an item is listed under, finished or
            // pending.
            return bountie.isMissionFinished() ? getString(R.string.bounties_section_finished) : getString(R.string.bounties_section_pending);
        }
    };
    
    private View.OnClickListener errorLoadDataListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A retry sends the same request again through loadData.
            loadData();
        }
    };

    /**
     * Metodo para listar las misiones,
     */
    private void listMissions() {
        WSFunctions wsFunction = new WSFunctions(getActivity(), false, false, 0);
        wsFunction.listMissions(user.getId(), language, new WSResponseHandler() {

            @Override
            public void onSuccess(JSONObject wsData) {
                // The response can arrive after the fragment is detached. Without this guard,
                // getString and the view updates would run with no activity.
                if(isAdded()){
                    try {
                        List<Bountie> bountieList = Bountie.getListFromJSONObject(wsData.getJSONObject("missions"));
                        if(bountieList.isEmpty()){
                            // The listener is null here, so the empty-data message cannot be
                            // tapped to retry, unlike the error cases.
                            onLoadingError(getString(R.string.msg_empty_data_generic),null);
                        }else{
                            updateList(bountieList);
                        }
                    } catch (JSONException e) {
                        onLoadingError(getString(R.string.loading_error_text), errorLoadDataListener);
                        e.printStackTrace();
                    }finally{
                        // Runs after an empty result, an update, or a parse error alike.
                        loadFinish();
                    }
                }
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if(isAdded()){
                    onLoadingError(getString(R.string.loading_error_text), errorLoadDataListener);
                }
            }
        });
    }

    /**
     * Metodo para configurar por primera vez el listview de misiones.
     */
    private void setupInitialListview() {
        // The adapter is built around this empty list, and later updates go through
        // mAdapter.update.
        bountieList = new ArrayList<Bountie>(0);
        mAdapter = new BountiesListAdapter(getActivity(), bountieList);
        // Section headers are inflated from the header layout, and their title is set in the given
        // text view id.
        sectionedAdapter = new SimpleSectionAdapter<Bountie>(getActivity(), mAdapter, R.layout.layout_adapter_item_header, R.id.adapter_item_header_tv_title, sectionizer );
        mListView.setAdapter(sectionedAdapter);
    }

    /**
     * Metodo para mostrar u ocultar los elementos de loading de la actividad.
     * @param isLoading
     *            boolean si isLoading es <b>TRUE</b> se muestra el progressBar, de lo contrario se oculta
     */
    private void isLoading(boolean isLoading) {
        if(isLoading) {
            mProgressBar.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            // While loading, the error view is only INVISIBLE and keeps its space; after loading
            // it is GONE and takes no space.
            mError.setVisibility(View.INVISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
        }
    }

    /**
     * Metodo que notifica el error en la carga de datos. 
     * @param msgError mensaje que contiene el error detectado
     */
    private void onLoadingError(String msgError, View.OnClickListener onClickListener) {
        mProgressBar.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        mError.setText(msgError);
        mError.setVisibility(View.VISIBLE);
        // Each call replaces the tap handler on the error text; passing null removes any earlier
        // retry listener.
        mError.setOnClickListener(onClickListener);
    }
    
    /**
     * Metodo para actualizar el listado de Bountie
     * @param list lista de los nuevos elementos Bountie
     */
    private void updateList(final List<Bountie> list){
        if(isAdded()){
            // Posting to the UI thread lets callers update the list from any thread.
            getActivity().runOnUiThread(new Runnable() {
    
                @Override
                public void run() {
                    if(mAdapter != null && list != null){
                        mAdapter.update(list);
                        // The list view's adapter is the sectioned wrapper, so it is the one
                        // notified, which lets it rebuild its headers around the new items.
                        sectionedAdapter.notifyDataSetChanged();
                        isLoading(false);
                    }
                }
            });
        }
    }
}
