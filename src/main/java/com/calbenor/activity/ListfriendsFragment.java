/*
 * Loads a user's friends from the web service, shows them in a list the user can filter through a
 * search action, and hands the picked friend back to the calling activity as its result.
 * onCreateView inflates the layout, reads the user id, language and title from the host activity's
 * intent, and wires the adapter. onResume starts the request only while the adapter is still
 * empty, so coming back to the screen after a load does not fetch again. The search manager is
 * built on the first expand of the search item, from the adapter's current list, and its results
 * replace the rows shown. showLoading and showMessageError switch between the list, the spinner
 * and the message.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.Filters.FilterFriends;
import com.calbenor.activity.adapter.FriendsListAdapter;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.interfaces.ClickListener;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.Friend;
import com.calbenor.model.SearchManager;
import com.calbenor.model.WSFriends;
import com.calbenor.model.WsError;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.request.FriendsListRequest;

import java.util.List;

import org.parceler.Parcels;

public class ListfriendsFragment extends BaseFragment {

    private RecyclerView rvListFriends;
    private RelativeLayout rlContainerFriends;
    private ProgressBar pbLoad;
    private TextView tvMessage;
    private FriendsListAdapter friendsAdapter;
    private View view;
    /**
     * Sent with every request; nothing here changes it, so each request asks for page 1.
     */
    private int page = 1;
    /**
     * Stays 0 when the intent lacks the key; onResume treats any value of 0 or below as no user
     * and makes no request.
     */
    private long idUser;
    private String language;
    private String title;
    private SearchView mSearchView = null;
    /**
     * Null until the search item is first expanded while the list has items, so the query and
     * collapse listeners check for null first.
     */
    private SearchManager<Friend> searchManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the system would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

      @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

          view = inflater.inflate(R.layout.listfriends_screen, container,
                false);
        // Must follow the inflate, because the lookups search inside view.
        setScreenComponents();
        friendsAdapter = new FriendsListAdapter(getActivity());
        // Must come before the title is set below; it also fills idUser and language, which
        // onResume needs.
        recoveryDataExtra();
        setListeners();
        ((BaseActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActionBarActivity) getActivity()).setActionbarTitleCustomFont(title);
        rvListFriends.setAdapter(friendsAdapter);
        rvListFriends.setLayoutManager(new LinearLayoutManager(getActivity()));



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (idUser <= 0) {
            showMessageError(getString(R.string.info_friends_not_found), null);
            return;
        }
        // The adapter keeps its items across pause and resume. A failed or empty load leaves it
        // empty, so the next resume tries again.
        if (friendsAdapter.isEmpty()) {

            showLoading(true);
            listFriends(listFriendsRequestListener);
        }
    }

    public void setScreenComponents() {
        rvListFriends =  (RecyclerView) view.findViewById(R.id.rv_list_itens);
        rlContainerFriends = (RelativeLayout) view.findViewById(R.id.rl_container_info);
        pbLoad = (ProgressBar) view.findViewById(R.id.pb_load);
        tvMessage = (TextView) view.findViewById(R.id.tv_mensage);
    }

    public void setListeners() {
        friendsAdapter.setClickListener(chatMessageItemClickListener);
    }

    @Override
    public void onClick(View view) {

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            inflater.inflate(R.menu.fr_list_friends, menu);
            MenuItem item = menu.findItem(R.id.searchFriendsList);

            MenuItem editMenuItem = menu.findItem(R.id.menu_edit);
            // The shared menu resource has an edit item that this screen hides.
            editMenuItem.setVisible(false);


            if (item != null) {

                // The search view comes from the item's action view; focus is cleared so the
                // keyboard does not open as soon as the menu is built.
                mSearchView = (SearchView) MenuItemCompat.getActionView(item);


                mSearchView.clearFocus();

                mSearchView.setOnQueryTextListener(listFriendsOnQueryTextListener);
                MenuItemCompat.setOnActionExpandListener(item, onActionExpandListener);
            }

            super.onCreateOptionsMenu(menu, inflater);

    }



    /**
     * A tap wraps the friend with Parceler under the Tag.FRIEND key, sets RESULT_OK and finishes
     * the host activity, so the caller receives the friend in its result intent.
     */
    private ClickListener<Friend> chatMessageItemClickListener = new ClickListener<Friend>() {

        @Override
        public void onItemClick(View itemView, int position, Friend item) {

            Intent intentFriend = new Intent();
            Bundle mBundle = new Bundle(); // Cria o bundle
            mBundle.putParcelable(Tag.FRIEND.getDescription(), Parcels
                    .wrap(item));
            intentFriend.putExtras(mBundle);
            getActivity().setResult(Activity.RESULT_OK, intentFriend);
            getActivity().finish();
        }

        @Override
        public void onLongClick(View itemView, int position, Friend item) {
        }
    };

    private SearchView.OnQueryTextListener listFriendsOnQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already runs on every text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // Text typed before the manager exists is not filtered.
            if (searchManager != null) {
                searchManager.doSearchApplyFilter(new FilterFriends(newText));
            }
            return true;
        }
    };

    private SearchManager.SearchResultListener<Friend> searchResultListener = new SearchManager.SearchResultListener<Friend>() {
        @Override
        public void searchResult(List<Friend> itens) {
            // Empties the adapter's own list, then adds the matches, so only the filtered friends
            // stay visible.
            friendsAdapter.getItensList().clear();
            friendsAdapter.addItens(itens.toArray(new Friend[itens.size()]));
        }
    };

    private MenuItemCompat.OnActionExpandListener onActionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            // Returning false keeps the search view from expanding while nothing is loaded, so the
            // manager is never built over an empty list.
            if (friendsAdapter.getItensList().isEmpty()) {
                return false;
            }
            if (searchManager == null) {
                searchManager = new SearchManager<>(friendsAdapter.getItensList(), searchResultListener);
            }
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // Collapse is always allowed. Clearing the filter is only attempted once the manager
            // exists.
            if (searchManager != null) {
                searchManager.clearFilter();
            }
            return true;
        }
    };

    private void recoveryDataExtra() {

        // The host activity must start this screen with an intent that carries extras; the getters
        // below then supply defaults for any missing key.
        Bundle bundle = getActivity().getIntent().getExtras();
        idUser = bundle.getLong(Tag.KEY_ID_USER.getDescription(), 0);
        // Falls back to "pt_BR" when no language code is passed; the title falls back to the
        // friends string resource.
        language = bundle.getString(Tag.LANGUAGE_CODE.getDescription(),
                "pt_BR");
        title = bundle.getString(Tag.KEY_SCREEN_TITLE.getDescription(),
                getString(R.string.title_friends));
    }

    private void showLoading(boolean showLoading) {
        if (showLoading) {
            rvListFriends.setVisibility(View.GONE);
            rlContainerFriends.setVisibility(View.VISIBLE);
            pbLoad.setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.GONE);
        } else {
            rvListFriends.setVisibility(View.VISIBLE);
            rlContainerFriends.setVisibility(View.GONE);
            pbLoad.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
        }
    }

    /**
     * A null message keeps the text already shown, and a null listener removes any click handler
     * from the message.
     */
    private void showMessageError(String message, View.OnClickListener clickListener) {
        if (message != null) {
            tvMessage.setText(message);
        }
        tvMessage.setOnClickListener(clickListener);

        rlContainerFriends.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.VISIBLE);
        rvListFriends.setVisibility(View.GONE);
        pbLoad.setVisibility(View.GONE);
    }

    private void listFriends(AbstractRequestListener<WSFriends> requestListener) {
        FriendsListRequest request = new FriendsListRequest();
        // The id goes out as its decimal text; for example, 42 becomes "42".
        request.setIdUser(idUser + "");
        request.setLimit(0);
        request.setOrderByName(true);
        request.setPage(page);
        // The language is attached only when it is non-empty; otherwise the request is sent
        // without one.
        if (language != null && !language.isEmpty()) {

            request.setLanguage(language);
        }

        getRequestController().execute(request, requestListener);
    }

    private AbstractRequestListener<WSFriends> listFriendsRequestListener = new AbstractRequestListener<WSFriends>() {
        @Override
        public void onRequestNotFound() {
            // Issues the same request again with this same listener, and does so for each
            // not-found reply.
            listFriends(this);
        }

        @Override
        public void onRequestFailure(WsError wsError) {
            // Only the first localized message is shown.
            showMessageError(wsError.getLocalizedMessages().get(0), null);
        }

        @Override
        public void onRequestSuccess(WSFriends responseAllFriends) {
            // With a null response the view stays as it is, so the spinner remains visible.
            if (responseAllFriends != null) {
                WSFriends.FriendsData friendsData = responseAllFriends.getData();
                List<Friend> friends = friendsData.getFriends();
                if (friends != null && !friends.isEmpty()) {
                    // Appends to the adapter's list. onResume calls listFriends only while that
                    // list is empty, so rows are not doubled.
                    friendsAdapter.addItens(friends.toArray(new Friend[friends.size()]));
                    showLoading(false);
                } else {
                    // A missing or empty friends list shows the same not-found message used for an
                    // invalid user id.
                    showMessageError(getString(R.string.info_friends_not_found), null);
                }
            }
        }
    };
}
