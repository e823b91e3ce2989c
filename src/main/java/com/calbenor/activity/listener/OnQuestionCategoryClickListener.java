/*
 * Click callback that hands the selected QuestionCategory to its listener.
 */
package com.calbenor.activity.listener;

import com.calbenor.model.QuestionCategory;

public interface OnQuestionCategoryClickListener {
    public void onItemClick(QuestionCategory questionCategory);
}
