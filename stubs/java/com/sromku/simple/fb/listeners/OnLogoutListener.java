// Stand-in for Simple Facebook's OnLogoutListener (com.sromku:simple-fb).
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);

	void onLogout();
}
