/*
 * Asks for one page of a ranking for a user through the shared RequestController, turning the
 * numeric page and limit into the strings the request object takes.
 */
package com.calbenor.activity.controller;

import com.calbenor.model.User;
import com.calbenor.model.WSRanking;
import com.calbenor.webserviceconnect.request.BradescoRio2016RankingRequest;

public class RankingController {

	private RequestController requestController;
	
	public RankingController(RequestController requestController) {
		super();
		this.requestController = requestController;
	}
	
	// ####################################################################
	// RANKING --> LIST
	// ####################################################################
	public void listRankingBradescoRio2016(User user,int pag,int limit,AbstractRequestListener<WSRanking> requestListener) {

		BradescoRio2016RankingRequest cRequest = new BradescoRio2016RankingRequest();

		// Each value is turned into a string by concatenation. For example, pag 2 and limit 20 are
		// sent as "2" and "20".
		cRequest.setIdUser("" + user.getId());
		cRequest.setLanguage(user.getLanguage());
		cRequest.setLimit(""+limit);
		cRequest.setPage(""+pag);
		this.requestController.execute(cRequest, requestListener);
	}

	}
