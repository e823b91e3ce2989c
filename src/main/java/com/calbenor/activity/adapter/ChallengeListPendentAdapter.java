/*
 * Lists pending challenges. Each row shows the opponent's photo and name, the category and an
 * overflow icon. Tapping the icon opens a popup whose items depend on the challenge type, and the
 * chosen item is passed with its challenge to a listener the caller sets. The adapter holds the
 * caller's list itself, so changes to it show after notifyDataSetChanged. The constructor
 * configures the shared image loader before building its own rounded-photo options.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.R;
import com.calbenor.custom.ColorFilteredStateDrawable;
import com.calbenor.model.Challenge;
import com.calbenor.model.Involved;

import java.util.ArrayList;
import java.util.List;

public class ChallengeListPendentAdapter extends BaseAdapter {

	private List<Challenge> mList = new ArrayList<Challenge>();
	private LayoutInflater inflater;

	private DisplayImageOptions imageRoundedOptions;

	/**
	 * Null until set, and popup clicks are ignored while it is null.
	 */
	private OnClickCardPopupMenuListener mOnClickCardPopupMenuListener;

	public interface OnClickCardPopupMenuListener {
		public void onMenuItemClick(Challenge card, MenuItem item);
	}

	public ChallengeListPendentAdapter(Context context, List<Challenge> challengeList) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = challengeList;

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);

		imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.placeholder_challenge_opponent)
				.showImageOnFail(R.drawable.placeholder_challenge_opponent)
				.displayer(new RoundedBitmapDisplayer(1000)).cacheOnDisk(true)
				.resetViewBeforeLoading(true).build();
	}

	private void setIconClick(final ImageView icon, final Challenge card) {

		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopup(icon, card);
			}
		});
	}

	private void showPopup(final ImageView icon, final Challenge card) {
		PopupMenu popup = new PopupMenu(icon.getContext(), icon);

		// Item ids also set the order: 0 continue, 1 cancel, 2 accept, 3 refuse, 4 details, and
		// the listener tells choices apart by them. A challenge awaiting the user's answer gets
		// accept, refuse and details, one paused by the user gets continue, cancel and details,
		// and any other type gets only details.
		switch (card.getType()) {
		case Challenge.STATUS_PENDENT_ACCEPT_USER:
			popup.getMenu().add(Menu.NONE, 2, 2,
					R.string.popup_duel_accept);
			popup.getMenu().add(Menu.NONE, 3, 3,
					R.string.popup_duel_refuse);
			popup.getMenu().add(Menu.NONE, 4, 4,
					R.string.popup_duel_details);
			break;
		case Challenge.STATUS_PAUSED_BY_USER:
			popup.getMenu().add(Menu.NONE, 0, 0,
					R.string.popup_duel_continue);
			popup.getMenu().add(Menu.NONE, 1, 1,
					R.string.popup_duel_cancel);
			popup.getMenu().add(Menu.NONE, 4, 4,
					R.string.popup_duel_details);
			break;
		default:
			popup.getMenu().add(Menu.NONE, 4, 4,
					R.string.popup_duel_details);
			break;
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (mOnClickCardPopupMenuListener != null)
					mOnClickCardPopupMenuListener.onMenuItemClick(card, item);
				// Returns false, reporting the click as not consumed.
				return false;
			}
		});
		popup.show();
	}

	public void setOnClickCardPopupMenuListener(OnClickCardPopupMenuListener onClickCardPopupMenuListener) {
		this.mOnClickCardPopupMenuListener = onClickCardPopupMenuListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		Challenge item = mList.get(position);
		// Looked up before binding because both the photo and the name come from it.
		Involved mOpponent = getOpponent(item);

		if (view == null) {
			view = inflater.inflate(R.layout.list_item_challenge_pendent,
					parent, false);

			holder = new ViewHolder();
			holder.ivOpponentPhoto = (ImageView) view
					.findViewById(R.id.ivOpponentPhoto);
			holder.tvOpponentName = (TextView) view
					.findViewById(R.id.tvOpponentName);
			holder.tvCategory = (TextView) view.findViewById(R.id.tvCategory);
			holder.ivOverflow = (ImageView) view.findViewById(R.id.ivOverflow);

			Context context = view.getContext();
			// mutate gives this row its own drawable state, so the colour filter applied for
			// presses doesn't spread to other uses of the same resource.
			Drawable mDrawable = context.getResources()
					.getDrawable(R.drawable.ic_card_overflow).mutate();

			// States are checked in order: pressed first, then the wildcard that matches any
			// state, so the normal colour applies whenever the icon is not pressed.
			int[][] mStates = { { android.R.attr.state_pressed },
					StateSet.WILD_CARD };

			int[] mColors = {
					context.getResources().getColor(R.color.card_overflow_pressed),
					context.getResources().getColor(R.color.card_overflow_normal) };

			ColorFilteredStateDrawable selector = new ColorFilteredStateDrawable(
					mDrawable, mStates, mColors);

			holder.ivOverflow.setImageDrawable(selector);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ImageLoader.getInstance().displayImage(mOpponent.getImage(),
				holder.ivOpponentPhoto, imageRoundedOptions);

		holder.tvOpponentName.setText(mOpponent.getName());
		holder.tvCategory.setText(item.getCategory());

		// Set on every bind so a recycled icon opens the menu for this row's challenge, not the
		// one it showed before.
		setIconClick(holder.ivOverflow, mList.get(position));

		return view;
	}

	/**
	 * Takes the second involved party. If that throws, e.g. IndexOutOfBoundsException for a list
	 * with one entry, the first is used instead.
	 */
	private Involved getOpponent(Challenge item) {
		Involved result;

		try {
			result = (Involved) item.getInvolvedList().get(1);
		} catch (Exception e) {
			result = (Involved) item.getInvolvedList().get(0);
		}

		return result;
	}

	static class ViewHolder {
		TextView tvOpponentName;
		TextView tvCategory;
		ImageView ivOpponentPhoto;
		ImageView ivOverflow;
	}
}
