/*
 * Matches a ranking entry when its user id, stored as a string, parses to one of the ids given at
 * construction.
 */
package com.calbenor.Filters;

import com.calbenor.model.UserRanking;

/**
 * Filtra a lista de ranking de usuário pelo idUser fornecido nos parâmetros.
 */
public class FilterUserRanking implements Filter<UserRanking> {

	private Long[] usersId;

	public FilterUserRanking(Long... usersId) {
		this.usersId = usersId;
	}

	@Override
	public boolean match(UserRanking userRanking) {
		boolean isMatch = false;
		if(usersId != null) {
			isMatch = matchID(userRanking);
		}
		return isMatch;
	}

	private boolean matchID(UserRanking userRanking) {
		boolean isMatch = false;
		// The id "42" matches a filter built with 42L. A non-numeric id makes Long.parseLong throw
		// NumberFormatException.
		long currentId = Long.parseLong(userRanking.getIdUser());
		for(Long userId : usersId) {
			if(userId == currentId) {
				isMatch = true;
				break;
			}
		}
		return isMatch;
	}
}
