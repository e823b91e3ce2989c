/*
 * Shows one row holding two pie charts, solo and multiplayer, each with its wrong and right
 * counts, the right-answer percentage and green and red legend icons. The counts arrive as strings
 * and are parsed with Utils.tryParseInt for the slices and the percentage. update swaps both
 * models and notifies, and getView then inflates a fresh layout, so the charts are drawn from the
 * new values.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.calbenor.R;
import com.calbenor.model.ui.ProfileGeneralAverage;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;

/**
 * Retorna: Porcentagem Geral de acertos e erros do usuario Acertos Erros
 */
public class ProfileAverageChartsAdapter extends BaseAdapter {
	/**
	 * Models whose right and wrong counts are strings, shown as text directly and parsed for the
	 * chart.
	 */
	Context mContext;
	ProfileGeneralAverage mMultiplayer;
	ProfileGeneralAverage mSolo;

	public ProfileAverageChartsAdapter(Context context, ProfileGeneralAverage solo, ProfileGeneralAverage multiplayer) {
		super();

		mContext = context;
		mSolo = solo;
		mMultiplayer = multiplayer;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A new layout is inflated on every call and the passed view is ignored, so each call gets
		// its own PieGraph; the context must be an Activity.
		LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
		view = layoutInflater.inflate(R.layout.adapter_profile_average_charts, parent, false);

		PieGraph pgMediaSolo = (PieGraph) view.findViewById(R.id.pgMediaSolo);
		TextView tvMediaSolo = (TextView) view.findViewById(R.id.tvMediaSolo);
		TextView tvWrongAnswersSolo = (TextView) view.findViewById(R.id.tvWrongAnswersSolo);
		TextView tvRightAnswersSolo = (TextView) view.findViewById(R.id.tvRightAnswersSolo);
		// Legend icons are the left compound drawables of the title views, tinted after the counts
		// are bound.
		Drawable drRightAnswersSolo = ((TextView) view.findViewById(R.id.tvTittleRightAnswersSolo)).getCompoundDrawables()[0];
		Drawable drWrongAnswersSolo = ((TextView) view.findViewById(R.id.tvTittleWrongAnswersSolo)).getCompoundDrawables()[0];

		PieGraph pgMediaMultiplayer = (PieGraph) view.findViewById(R.id.pgMediaMultiplayer);
		TextView tvMediaMultiplayer = (TextView) view.findViewById(R.id.tvMediaMultiplayer);
		TextView tvWrongAnswersMultiplayer = (TextView) view.findViewById(R.id.tvWrongAnswersMultiplayer);
		TextView tvRightAnswersMultiplayer = (TextView) view.findViewById(R.id.tvRightAnswersMultiplayer);
		Drawable drRightAnswersMultiplayer = ((TextView) view.findViewById(R.id.tvTittleRightAnswersMultiplayer))
				.getCompoundDrawables()[0];
		Drawable drWrongAnswersMultiplayer = ((TextView) view.findViewById(R.id.tvTittleWrongAnswersMultiplayer))
				.getCompoundDrawables()[0];

		drawChartSlices(pgMediaSolo, mSolo.getWrong(), mSolo.getRight());
		tvWrongAnswersSolo.setText(mSolo.getWrong());
		tvRightAnswersSolo.setText(mSolo.getRight());
		// Right is passed before wrong, and a percent sign is appended to the result.
		tvMediaSolo.setText(Utils.getAverageResults(Utils.tryParseInt(mSolo.getRight()),
				Utils.tryParseInt(mSolo.getWrong())) + "%");
		setColorRight(drRightAnswersSolo);
		setColorWrong(drWrongAnswersSolo);

		drawChartSlices(pgMediaMultiplayer, mMultiplayer.getWrong(), mMultiplayer.getRight());
		tvWrongAnswersMultiplayer.setText(mMultiplayer.getWrong());
		tvRightAnswersMultiplayer.setText(mMultiplayer.getRight());
		tvMediaMultiplayer.setText(Utils.getAverageResults(Utils.tryParseInt(mMultiplayer.getRight()),
				Utils.tryParseInt(mMultiplayer.getWrong())) + "%");
		setColorRight(drRightAnswersMultiplayer);
		setColorWrong(drWrongAnswersMultiplayer);

		return view;
	}

	@Override
	public int getCount() {
		// Always a single row; getItem returns null and the id is 0.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void update(ProfileGeneralAverage solo, ProfileGeneralAverage multiplayer) {
		mSolo = solo;
		mMultiplayer = multiplayer;
		notifyDataSetChanged();
	}

	/**
	 * Adds a red wrong slice and then a green right slice only when the graph has none yet, so a
	 * repeat call on the same graph does not stack slices.
	 */
	private void drawChartSlices(PieGraph pieGraph, String wrongQuestion, String rightQuestions) {
		if (Validator.isNullOrEmpty(pieGraph.getSlices())) {
			PieSlice sliceRight = new PieSlice();
			PieSlice sliceWrong = new PieSlice();

			sliceWrong.setValue(Utils.tryParseInt(wrongQuestion));
			sliceWrong.setColor(mContext.getResources().getColor(R.color.spec_red));
			pieGraph.addSlice(sliceWrong);

			sliceRight.setValue(Utils.tryParseInt(rightQuestions));
			sliceRight.setColor(mContext.getResources().getColor(R.color.green_progress));
			pieGraph.addSlice(sliceRight);
		}
	}

	/**
	 * Tints the right-answer legend icon green; setColorWrong does the same in red.
	 */
	private void setColorRight(Drawable drawable) {
		Utils.setColorFilter(drawable, mContext.getResources().getColor(R.color.green_spec_icon));
	}

	private void setColorWrong(Drawable drawable) {
		Utils.setColorFilter(drawable, mContext.getResources().getColor(R.color.red_spec_icon));
	}
}
