/*
 * Fetches a page-based list of players from the web service and feeds it into the list handling
 * inherited from MultiplayerListPlayersPageFragment. listPlayers fetches page 1 with
 * VISIBLE_THRESHOLD entries and passes the result to addToList and then updateListPlayers.
 * listMorePlayers fetches the requested page and size, appends the result through addToList and
 * loadMoreListPlayers, and sets the LoadMoreListView's completion flags. Every callback first
 * checks isAdded(), so a response that arrives after the fragment has left its activity is dropped
 * before getString or getActivity is reached.
 */
package com.calbenor.activity;

import com.calbenor.custom.LoadMoreListView;
import com.calbenor.model.Player;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiplayerListPlayersPageCalbenorFragment extends
		MultiplayerListPlayersPageFragment {

	@Override
	protected String getBundleListKey() {
		return "listPlayersCalbenor";
	}

	@Override
	public void listPlayers() {
		WSFunctions functions = new WSFunctions(getActivity(), 0);
		functions.listMultiplayerPlayersCalbenor(idUser, language,
				VISIBLE_THRESHOLD, 1, new WSResponseHandler() {
					@Override
					public void onSuccess(JSONObject wsData) {
						if (!isAdded()) {
							return;
						}
						ArrayList<Player> players;
						try {
							players = Player
									.getListFromJSONObject(wsData
											.getJSONObject("players"));
							addToList(players);
							updateListPlayers(players);
						} catch (JSONException e) {
							onLoadingError(getString(R.string.error_parsing_json_structure));
							e.printStackTrace();
						}
					}

					@Override
					public void onError(JSONObject wsMessages,
							JSONObject wsData) {
						if (!isAdded()) {
							return;
						}
						onLoadingError(WSUtils.getMessagesWS(getActivity(),
								wsMessages));
					}
				});
	}

	@Override
	public void listMorePlayers(final int limit, int page, final LoadMoreListView listView) {
		WSFunctions functions = new WSFunctions(getActivity(), 0);
		functions.listMultiplayerPlayersCalbenor(idUser, language, limit, page,
				new WSResponseHandler() {
					@Override
					public void onSuccess(JSONObject wsData) {
						if (!isAdded()) {
							return;
						}
						ArrayList<Player> players;
						try {
							players = Player
									.getListFromJSONObject(wsData
											.getJSONObject("players"));
							// A short page means the server has no more entries. With limit 50, a
							// reply of 30 players marks the list complete. A reply of exactly 50
							// leaves paging open.
							if (players.size() < limit) {
								listView.setLoadComplete(true);
							}
							listView.onLoadMoreComplete();
							addToList(players);
							loadMoreListPlayers(players);
						} catch (JSONException e) {
							// This page never made it into the list, so the page counter is
							// stepped back by one.
							currentPage--;
							onLoadingError(getString(R.string.error_parsing_json_structure));
							e.printStackTrace();
							listView.onLoadMoreComplete();
						}
					}

					@Override
					public void onError(JSONObject wsMessages,
							JSONObject wsData) {
						if (!isAdded()) {
							return;
						}
						// A NO_PRIZES message is treated as the end of the list rather than a
						// failure. Paging stops, no error text replaces the list, and currentPage
						// keeps its value.
						if (WSUtils
								.isMessagesWSContains(wsMessages, "NO_PRIZES")) {
							listView.setLoadComplete(true);
							listView.onLoadMoreComplete();
						} else {
							currentPage--;
							listView.onLoadMoreComplete();
							onLoadingError(WSUtils.getMessagesWS(getActivity(),
									wsMessages));
						}
					}
				});

	}
}
