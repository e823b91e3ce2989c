package com.calbenor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.calbenor.activity.adapter.NotificationAdapter;
import com.calbenor.activity.controller.FeedController;
import com.calbenor.activity.controller.NotificationsManager;
import com.calbenor.activity.interfaces.OnLoadMoreListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Notification;
import com.calbenor.model.User;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Lists the user's notifications page by page. The list, the page counter and the scroll position
 * survive recreation through the saved state bundle.
 */
public class NotificationListFragment extends BaseFragment implements OnLoadMoreListener {

    // region Declaration

    private View view;
    private ProgressBar mProgress;
    private TextView mError;
    private LoadMoreListView mListView;
    private AdView adView;
    private User mUser;
    private NotificationAdapter mAdapter;
    private ArrayList<Notification> mNotificationList = new ArrayList<>();
    /**
     * Last page requested. It is incremented before each request, so the first request asks for
     * page 1.
     */
    private int mPage = 0;

    //Posição da lista para efeito de rotação de tela.
    private int mIndex = -1;
    /**
     * mIndex of -1 means there is no saved scroll position. mTop is the pixel offset of the first
     * visible row, restored together with mIndex.
     */
    private int mTop = 0;

    //endregion


    //region Callback

    @SuppressWarnings("static-access")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        setScreenComponents();
        mUser = User.getSharedUser();
        setHasOptionsMenu(true);
        setScreenComponents();

        // Only a fresh start builds the adapter and requests the first page. On recreation the
        // list comes from onViewStateRestored and onResume attaches it.
        if (savedInstanceState == null) {
            mAdapter = new NotificationAdapter(getActivity(), mNotificationList, true);
            mListView.setAdapter(mAdapter);
            getNotificationTypeAll();
            setLoading(true);
        }

        setListeners();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // mIndex is only set from saved state, so this branch runs only after recreation. The
        // adapter is built over the restored list before scrolling back.
        if (mIndex != -1) {
            if (mListView.getAdapter() == null) {
                mAdapter = new NotificationAdapter(getActivity(), mNotificationList, true);
                mListView.setAdapter(mAdapter);
            }
            // For example, index 12 with top -30 puts row 12 thirty pixels above the top edge, as
            // it was before rotation.
            mListView.setSelectionFromTop(mIndex, mTop);
            mIndex = -1;
        }
        setActionbarTitleCustomFont(R.string.message_notifications);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.notification_list_menu, menu);
        //Adiciona o Listener no botão de marcar todas as notificações como lidas
        MenuItem setToReadMenu = menu.findItem(R.id.menu_set_to_read);
        // The fragment itself receives this click. onClick matches it by the id menu_btnSetToRead,
        // not through onOptionsItemSelected.
        setToReadMenu.getActionView().setOnClickListener(this);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //Trata o evento de clique no botão Home (elemento default dos botões da Actionbar)
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.menu_btnSetToRead:
                setAllNotificationAsRead();
                break;
            default:
                break;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        //Salva o usuário atual da classe
        outState.putParcelable("user", Parcels.<User>wrap(mUser));

        //Salva a paginação atual das notificações
        outState.putInt("page", mPage);

        //Salva a lista de notificações inteira
        outState.putParcelable("list", Parcels.<ArrayList<Notification>>wrap(mNotificationList));

        //Salva a posição atual do listview
        if (mListView != null) {
            // With no rows, child 0 is null and the offset falls back to 0.
            int index = mListView.getFirstVisiblePosition();
            int top = 0;
            View v = mListView.getChildAt(0);
            top = (v == null) ? 0 : v.getTop();
            outState.putInt("list_index", index);
            outState.putInt("list_top", top);
        }

        super.onSaveInstanceState(outState);
    }


    /**
     * onViewStateRestored(Bundle savedInstanceState) é chamada quando o fragmento é recriado
     * e retorna os dados armazenados pelo onSaveInstance...
     *
     * @param savedInstanceState Bundle com os dados armazenados antes da recriação
     **/
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onCreateView and replaces mNotificationList with the restored list. The
        // adapter therefore has to be built later, which onResume does.
        if (savedInstanceState != null) {
            //Retorna o usuário atual da classe
            mUser = Parcels.unwrap(savedInstanceState.getParcelable("user"));

            //Retorna a paginação atual das notificações
            mPage = savedInstanceState.getInt("page");

            //Retorna a lista de notificações inteira
            mNotificationList = Parcels.unwrap(savedInstanceState.getParcelable("list"));

            //Retorna a posição atual do listview
            mIndex = savedInstanceState.getInt("list_index");
            mTop = savedInstanceState.getInt("list_top");
        }
    }


    //endregion


    //region Public

    public void setScreenComponents() {
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mError = (TextView) view.findViewById(R.id.txtList_Error);
        mListView = (LoadMoreListView) view.findViewById(R.id.listView);
        adView = (AdView) view.findViewById(R.id.adViewNotificationlist);
    }


    public void setListeners() {
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(onItemClickListener);
    }

    //endregion


    //region Listeners

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(parent, view, position, id);
        }
    };


    /**
     * Carrega a próxima página de notificações ou encerra o carregamento
     * caso a lista já esteja completa
     */
    @Override
    public void onLoadMore() {
        // Load is marked complete only after the server answers NO_NOTIFICATIONS while items are
        // already shown. From then on only the footer is closed.
        if (!mListView.isLoadComplete()) {
            getNotificationTypeAll();
        } else {
            mListView.onLoadMoreComplete();
        }
    }

    //endregion


    //region Ads

    @Override
    protected AdView getAdsView() {
        return adView;
    }

    //endregion


    //region Click Events

    /**
     * Método que gerencia o Clique em objetos da lista
     *
     * @param parent   lista onde ocorreu o clique
     * @param view     View do objeto que foi clicado
     * @param id       id do objeto que foi clicado
     * @param position posição na lista do objeto clicado
     **/
    private void selectItem(AdapterView<?> parent, View view, int position, long id) {

        // The redirect happens whatever the read state. Only unread items also update the counter,
        // the server and the row.
        Notification notification = (Notification) parent.getItemAtPosition(position);
        FeedController.redirect(getActivity(), notification);

        if (!notification.isRead()) {
            NotificationsManager.setReadNotification(1);    //-- Notificações não lidas: 1 foi lida.

            //Muda o status da notificação selecionada
            ArrayList<String> idNotification = new ArrayList<>();
            idNotification.add(notification.getId());
            updateOnWS(idNotification, notification.getMessageMode(), "read");
            // The local flag is set without waiting for the server, so the row redraws as read at
            // once.
            notification.setRead(true);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Atualizar o status da notificação no WebService
     *
     * @param idNotification Lista de ID de notificações
     * @param status         Nome do status
     **/
    private void updateOnWS(final ArrayList<String> idNotification, final String messageMode, final String status) {

        WSFunctions mWSFunctions = new WSFunctions(getActivity(), false, false, 0);
        WSResponseHandler notficationsResponseHandle = new WSResponseHandler() {
            @Override
            public void onSuccess(final JSONObject wsData) {
                //-- Não necessário.
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                // A failed update is not repeated.
            }
        };

        // Case-insensitive. The mode decides which argument carries the ids: GERAL in the first
        // list slot, USUARIO in the second. An empty or other mode sends nothing.
        if (!TextUtils.isEmpty(messageMode) && messageMode.equalsIgnoreCase("GERAL")) {
            mWSFunctions.updateNotificationStatus(mUser.getId(), status, idNotification, null, notficationsResponseHandle);
        } else if (!TextUtils.isEmpty(messageMode) && messageMode.equalsIgnoreCase("USUARIO")) {
            mWSFunctions.updateNotificationStatus(mUser.getId(), status, null, idNotification, notficationsResponseHandle);
        }
    }

    //endregion


    //region Web Service

    private WSResponseHandler notificationResponseHandler = new WSResponseHandler() {

        @Override
        public void onSuccess(final JSONObject wsData) {

            // Responses arriving after destruction are ignored so released views are not touched.
            if (!isDestroyed()) {
                try {
                    // The notifications come as an object keyed "0", "1", "2"… rather than an
                    // array. A missing key throws, and the catch shows the generic error. Each
                    // page is appended to the existing list.
                    JSONObject JsonListNotification = wsData.getJSONObject("list_notifications");
                    Notification notification;
                    for (int i = 0; i < JsonListNotification.length(); ++i) {
                        JSONObject jsonNotification = JsonListNotification.getJSONObject(String.valueOf(i));
                        notification = new Notification(jsonNotification);
                        mNotificationList.add(notification);
                    }
                    mListView.onLoadMoreComplete();
                    setLoading(false);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    //Caso ocorra algum erro durante a conversão exibe uma mensagem genérica
                    setLoadingError(getString(R.string.message_ws_generic_error));
                    mListView.onLoadMoreComplete();
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if (!isDestroyed()) {
                --mPage;
                // With nothing loaded yet, the server message replaces the list. With items
                // already shown, NO_NOTIFICATIONS marks the end so further scrolling stops
                // requesting.
                if (mNotificationList == null || mNotificationList.size() == 0) {
                    setLoadingError(WSUtils.getMessagesWS(getActivity(), wsMessages));
                } else if (WSUtils.isMessagesWSContains(wsMessages, "NO_NOTIFICATIONS")) {
                    mListView.setLoadComplete(true);
                }
                mListView.onLoadMoreComplete();
            }
        }
    };


    /**
     * Método que carregam a lista de notificações do tipo Todos
     **/
    private void getNotificationTypeAll() {
        WSFunctions mWSFunctions = new WSFunctions(getActivity(), false, false, 0);
        // Pages of 20. mPage advances before the response arrives and steps back if the request
        // fails.
        mWSFunctions.getNotificationList(mUser.getId(), "all", "user", ++mPage, 20, notificationResponseHandler);
    }

    //endregion


    //region UI

    private void setLoadingError(final String errorMsg) {
        mError.setText(errorMsg);
        mError.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
    }


    /**
     * Método que exibe ou oculta o progresso de carregamento da lista
     **/
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            mProgress.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        } else {
            mProgress.setVisibility(View.GONE);
            mError.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    //endregion


    //region Update Notification

    /**
     * Método que marca todos as notificações como lidas na listagem
     **/
    private void setAllNotificationAsRead() {
        // The counter is updated once per unread item, and local flags flip before the server
        // call. The adapter is refreshed only on success.
        for (Notification notification : mNotificationList) {
            if (!notification.isRead()) {
                NotificationsManager.setReadNotification(1);    //-- Notificações não lidas: 1 foi lida.
                notification.setRead(true);
            }
        }
        updateAllOnWS("read");
    }


    /**
     * Atualizar o status da notificação no WebService
     *
     * @param status Nome do status
     **/
    private void updateAllOnWS(final String status) {

        WSFunctions mWSFunctions = new WSFunctions(getActivity(), false, false, 0);
        WSResponseHandler notficationsResponseHandle = new WSResponseHandler() {
            @Override
            public void onSuccess(final JSONObject wsData) {
                // Touches the dialog and the adapter only while the fragment is attached.
                if (isAdded()) {
                    getUiMessages().dismissProgressDialogLoad();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                // The dialog is dismissed and the list is refreshed without repeating the request.
                if (!isDestroyed()) {
                    getUiMessages().dismissProgressDialogLoad();
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        getUiMessages().showProgressDialogLoad(getString(R.string.loading_data), false);
        mWSFunctions.updateAllNotificationStatus(mUser.getId(), status, notficationsResponseHandle);
    }

    //endregion
}
