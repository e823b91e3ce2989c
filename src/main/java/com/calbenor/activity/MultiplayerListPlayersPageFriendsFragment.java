/*
 * Followed-players tab. It loads the user's followed players a page at a time from the web
 * service. When the first page is empty, it falls back to a list of friend suggestions shown under
 * a header. Each response handler first checks isAdded, so results for a detached fragment are
 * dropped. Results go through the base class's addToList and update methods, and the saved state
 * uses its own bundle key.
 */
package com.calbenor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Friend;
import com.calbenor.model.Player;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiplayerListPlayersPageFriendsFragment extends MultiplayerListPlayersPageFragment
{
    @Override
    protected String getBundleListKey()
    {
        // Gives keys "listPlayersFriends" and "listPlayersFriendsCurrentPage", kept apart from the
        // other pages.
        return "listPlayersFriends";
    }

    @Override
    public void listPlayers()
    {
        WSFunctions ws = new WSFunctions( getActivity(), 0 );
        // The first load always asks for page 1 with VISIBLE_THRESHOLD (40) players, whatever
        // currentPage holds.
        ws.listMultiplayerPlayersFriends( idUser, language, VISIBLE_THRESHOLD, 1, new WSResponseHandler()
        {
            @Override
            public void onSuccess( JSONObject data )
            {
                if( isAdded() )
                {
                    try
                    {
                        // A missing "players" object throws JSONException, which shows the network
                        // error instead of the list.
                        ArrayList<Player> players = Player.getListFromJSONObject( data.getJSONObject( "players" ) );

                        if( players != null && !players.isEmpty() )
                        {
                            addToList( players );
                            // onResume calls listPlayers only when the held list is empty, so this
                            // page is the whole list at this point.
                            updateListPlayers( players );
                        } else
                            // No followed players: show friend suggestions instead
                            listFriendsSuggestion();
                    } catch( JSONException e )
                    {
                        onLoadingError( getString( R.string.error_network ) );
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError( JSONObject messages, JSONObject data )
            {
                if( isAdded() )
                    onLoadingError( WSUtils.getMessagesWS( getActivity(), messages ) );
            }
        } );
    }

    /**
     * The quantity and page arguments come from the load-more listener, which has already raised
     * currentPage.
     */
    @Override
    public void listMorePlayers( final int quantity, int currentPage, final LoadMoreListView listViewChallenges )
    {
        WSFunctions ws = new WSFunctions( getActivity(), 0 );
        ws.listMultiplayerPlayersFriends( idUser, language, quantity, currentPage, new WSResponseHandler()
        {
            @Override
            public void onSuccess( JSONObject data )
            {
                if( isAdded() )
                {
                    try
                    {
                        ArrayList<Player> players = Player.getListFromJSONObject( data.getJSONObject( "players" ) );

                        // A short page means no more data. For example, asking for 40 and
                        // receiving 25 marks loading complete. A full page of 40 allows another
                        // request, and an empty page after that ends paging.
                        if( players.size() < quantity )
                            listViewChallenges.setLoadComplete( true );

                        // The list's loading state is ended before the new players are appended.
                        listViewChallenges.onLoadMoreComplete();

                        addToList( players );
                        loadMoreListPlayers( players );
                    } catch( JSONException e )
                    {
                        // The parameter hides the field, so the field is named through the outer
                        // instance. Lowering it lets the next load-more retry the same page.
                        MultiplayerListPlayersPageFriendsFragment.this.currentPage--;
                        onLoadingError( getString( R.string.error_network ) );
                        e.printStackTrace();

                        listViewChallenges.onLoadMoreComplete();
                    }
                }
            }

            @Override
            public void onError( JSONObject messages, JSONObject data )
            {
                if( isAdded() )
                {
                    // A NO_PRIZES message ends paging quietly: no error is shown and the page
                    // number is kept.
                    if( WSUtils.isMessagesWSContains( messages, "NO_PRIZES" ) )
                    {
                        listViewChallenges.setLoadComplete( true );
                        listViewChallenges.onLoadMoreComplete();
                    } else
                    {
                        // Any other error rolls the page back so it is requested again, then shows
                        // the service's message.
                        MultiplayerListPlayersPageFriendsFragment.this.currentPage--;
                        listViewChallenges.onLoadMoreComplete();
                        onLoadingError( WSUtils.getMessagesWS( getActivity(), messages ) );
                    }
                }
            }
        } );
    }

    private synchronized void listFriendsSuggestion()
    {
        WSFunctions function = new WSFunctions( getActivity(), false, false, 0 );

        WSResponseHandler wsHandler = new WSResponseHandler()
        {
            @Override
            public void onSuccess( JSONObject data )
            {
                if( isAdded() )
                {
                    try
                    {
                        // Suggestions arrive under "suggestion" as friend records and are
                        // converted to players for the same adapter.
                        JSONObject jObject = data.getJSONObject( "suggestion" );
                        ArrayList<Friend> returnData = Friend.getListFromJSONObject( jObject );
                        ArrayList<Player> players = Player.getPlayersFromFriends( returnData );

                        if( players != null && !players.isEmpty() )
                        {
                            // The header is added before the adapter is set again, so the list
                            // shows the header above the suggestions. The compatible flag makes
                            // updateListPlayers also show the no-friends text.
                            lmlPlayers.addHeaderView( getHeaderView( getActivity() ) );
                            playerAdapter.setFriendSuggestionCompatible( true );
                            lmlPlayers.setAdapter( playerAdapter );

                            addToList( players );
                            updateListPlayers( players );
                        } else
                            onLoadingError( getString( R.string.multiplayer_no_friends ) );
                    } catch( Exception e )
                    {
                        onLoadingError( getString( R.string.error_network ) );
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError( JSONObject messages, JSONObject data )
            {
                if( isAdded() )
                    onLoadingError( WSUtils.getMessagesWS( getActivity(), messages ) );
            }
        };

        // Asks for the first 20 suggestions only. Suggestions are not paged further.
        function.listFriendsSuggestions( idUser, 20, 1, wsHandler );
    }

    /**
     * Builds the header row with the suggested-friends text, inflated without a parent so it can
     * be added to the list.
     */
    private View getHeaderView( Context context )
    {
        LayoutInflater layoutInflater = LayoutInflater.from( context );

        View header = layoutInflater.inflate( R.layout.item_list_players_header, null, false );

        TextView tvText = (TextView)header.findViewById( R.id.tvText );
        tvText.setText( getString( R.string.suggested_friends ) );

        return header;
    }
}
