// Stand-in for Simple Facebook's OnPublishListener (com.sromku:simple-fb).
package com.sromku.simple.fb.listeners;

public interface OnPublishListener {

	void onComplete(String response);

	void onException(Throwable throwable);

	void onFail(String reason);

	void onThinking();
}
