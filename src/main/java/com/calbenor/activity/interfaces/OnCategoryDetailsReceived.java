/*
 * Callback handed a QuestionCategory when its details arrive.
 */
package com.calbenor.activity.interfaces;

import com.calbenor.model.QuestionCategory;

public interface OnCategoryDetailsReceived {
    void onCategoryDetailsReceived(QuestionCategory questionCategory);
}
