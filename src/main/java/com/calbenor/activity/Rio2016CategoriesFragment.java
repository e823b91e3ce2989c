/*
 * Shows a grid of categories that belong to the first special category of the shared user, fetched
 * through QuizPlayCategoryFlowHelper, and starts that helper's flow for a tapped category.
 * onCreateView picks the special category before the first request and requests only when there is
 * no saved state. Otherwise onViewStateRestored puts the saved list back into the adapter. The
 * single request listener fills the adapter on success or shows an error text whose tap repeats
 * the request, and the adapter's items are saved with the state so a rotation does not fetch them
 * again.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.activity.adapter.Rio2016CategoriesAdapter;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.SpecialCategory;
import com.calbenor.model.User;
import com.calbenor.model.WSSpecialCategories;
import com.calbenor.model.WsError;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Validator;
import com.calbenor.util.helper.QuizPlayCategoryFlowHelper;
import com.calbenor.webserviceconnect.WSUtils;

import java.util.List;

import org.parceler.Parcels;

public class Rio2016CategoriesFragment extends BaseFragment {

    private View view;

    private GridView gridCategories;
    private ProgressBar pbContent;
    private TextView tvError;

    private Rio2016CategoriesAdapter listAdapter;
    private User user;
    private SpecialCategory specialCategory;

    /**
     * Built in onCreateView with the activity and the request controller; it both lists the
     * categories and starts a category's flow.
     */
    private QuizPlayCategoryFlowHelper quizPlayCategoryFlowHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categories_grid, container, false);
        quizPlayCategoryFlowHelper = new QuizPlayCategoryFlowHelper(getActivity(), getRequestController());

        setScreenComponents();
        setListeners();

        isLoading(true);
        // Loads the shared user before any request, since loadCategories passes it on.
        setData();
        // Must run before loadCategories, which needs specialCategory.
        loadDataExtras();

        // Lista de categorias
        listAdapter = new Rio2016CategoriesAdapter(getActivity());
        gridCategories.setAdapter(listAdapter);

        //Obtem as categorias.
        isLoading(true);
        // With saved state the categories come from the bundle instead of a new request.
        if (savedInstanceState == null) {
            loadCategories();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.QUIZ_RIO_CATEGORIES);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionbarTitleCustomFont(getString(R.string.text_guides_title_status_home));
        // Progress stays visible only while a request is pending and the grid has nothing to show.
        // A shown error stays. An empty grid with no pending request loads the categories again.
        if (tvError.getVisibility() != View.VISIBLE) {
            if (!hasRestorableRequest() && listAdapter.isEmpty()) {
                loadCategories();
            }
            isLoading(listAdapter.isEmpty());
        }
        // The shared user is read again on each resume and passed to MenuHelper.
        setData();
        setActionbarTitleCustomFont(R.string.app_name);
    }

    @Override
    public void onClick(View view) {

    }

    /*
       Obtem as instâncias do View e armazena em objeto;
    */
    public void setScreenComponents() {
        gridCategories = (GridView) view.findViewById(R.id.grid_view_categories);
        pbContent = (ProgressBar) view.findViewById(R.id.pb_content);
        tvError = (TextView) view.findViewById(R.id.tv_error);
    }

    /*
        Atribui um ouvinte(s) ao(s) View;
    */
    public void setListeners() {
        gridCategories.setOnItemClickListener(onItemClickListener);
    }

    /* Salva a lista de categorias ao rotacionar a tela. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved even when empty; the restore side skips a null or empty list.
        outState.putParcelable("key_categories", Parcels.wrap(listAdapter.getSpecialItems()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved categories go back through updateListCategories, which also hides the
            // progress.
            List<SpecialCategory> categories = Parcels.unwrap(savedInstanceState.getParcelable("key_categories"));
            if (categories != null && !categories.isEmpty()) {
                updateListCategories(categories);
            }
        }
    }

    @Override
    public AbstractRequestListener[] getAllRestorableRequestListeners() {
        return new AbstractRequestListener[]{
                listCategoriesAbstractRequestListener,
        };
    }

    /* UI; */

    private void isLoading(boolean isLoading) {
        if (isLoading) {
            pbContent.setVisibility(View.VISIBLE);
            // Both branches hide the error, so calling this clears any shown error text.
            tvError.setVisibility(View.GONE);
        } else {
            pbContent.setVisibility(View.GONE);
            tvError.setVisibility(View.GONE);
        }
    }

    private void showMessageError(String message, View.OnClickListener retryListener) {
        // The grid's visibility is not touched; only the progress is swapped for the error text.
        pbContent.setVisibility(View.GONE);
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
        tvError.setOnClickListener(retryListener);
    }

    /**
     * Seta os dados iniciais.
     */
    private void setData() {
        user = User.getSharedUser();

        MenuHelper.updateUser(user);
    }

    /*
   * carrega as categorias.
   */
    private void loadCategories() {
        // With no special category there is nothing to request; the error and retry are shown.
        if (specialCategory == null) {
            showMessageError(getString(R.string.error_unexpected), retryListCategoriesListener);
            return;
        }
        quizPlayCategoryFlowHelper.listRioCategories(user, specialCategory, listCategoriesAbstractRequestListener);
    }

    /*
    * Copia a lista para a lista adapter.
    */
    private void updateListCategories(List<SpecialCategory> specialCategories) {
        if (listAdapter != null) {
            listAdapter.updateSpecialCategories(specialCategories);
            isLoading(false);
        }
    }

    /*
    * Evento ao clicar no item da grade de categoria.
    */
    private void gridItemClickEvent(SpecialCategory specialCategory) {
        // The tapped category is handed to the helper, which runs the rest of the flow.
        quizPlayCategoryFlowHelper.startSpecialCategoryFlow(specialCategory);
    }

    /*
        * Carrega os dados enviados.
     */
    private void loadDataExtras() {
        // Only the first special category of the shared user is used. With none, specialCategory
        // stays null and loadCategories shows the error instead of requesting.
        List<SpecialCategory> listCategories = User.getSharedUser().getSpecialCategories();
        if (!Validator.isNullOrEmpty(listCategories)) {
            specialCategory = listCategories.get(0);
        }
    }



    /* Ocorre ao clicar no item da grade de categoria. */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter item at the tapped position is cast to SpecialCategory.
            gridItemClickEvent((SpecialCategory) listAdapter.getItem(position));
        }
    };

    private View.OnClickListener retryListCategoriesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs the same null check again, so with no special category a retry shows the same
            // error.
            loadCategories();
        }
    };

    /*
    * Obtem a lista de categorias via webservice;
    */
    private AbstractRequestListener<WSSpecialCategories> listCategoriesAbstractRequestListener = new AbstractRequestListener<WSSpecialCategories>() {

        @Override
        public void onRequestFailure(WsError wsError) {
            // Each callback checks isAdded first, since a reply can arrive after detach, when
            // getString would throw IllegalStateException.
            if (isAdded()) {
                // The server's localized messages go to WSUtils.getMessagesWS with the
                // unexpected-error text as the second argument.
                showMessageError(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.error_unexpected)), retryListCategoriesListener);
            }
        }

        @Override
        public void onRequestNotFound() {
            if (isAdded()) {
                showMessageError(getString(R.string.error_unexpected), retryListCategoriesListener);
            }
        }

        @Override
        public void onRequestSuccess(WSSpecialCategories wsCategories) {
            if (isAdded()) {
                // Any exception while reading the categories from the reply, such as a missing
                // data part, shows the error with retry instead.
                try {
                    updateListCategories(wsCategories.getData().getCategories());
                } catch (Exception e) {
                    if (isAdded()) {
                        // Hides the progress before the error text is shown; showMessageError
                        // hides it too.
                        isLoading(false);
                        showMessageError(getString(R.string.error_unexpected), retryListCategoriesListener);
                    }
                }
            }
        }
    };
}
