/*
 * Feeds prizes into a list view, one row per prize with picture, name, company, available count,
 * qi price and a bookmark star, bound through a cached Holder. The context must be an Activity
 * because the inflater is taken from it. Tapping the star flips the icon at once and then asks the
 * web service to change the bookmark. The prize flag is set and a local broadcast sent when the
 * reply succeeds or names one of two known messages; any other error shows a toast and the icon
 * goes back. With isMyRescue set, rows show a prize date instead of the star.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbenor.R;
import com.calbenor.custom.MyLeadingMarginSpan2;
import com.calbenor.model.Prize;
import com.calbenor.model.User;
import com.calbenor.util.JDateUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.imageloader.ImageLoader;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class PrizeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Prize> data = new ArrayList<Prize>();
	private ImageLoader imageLoader;
	/**
	 * Loaded once in initialize; the two star drawables are tinted there, and the same objects are
	 * set on every row.
	 */
	Drawable defaultImage;
	Drawable dwPremium;
	Drawable dwBookmark;
	Drawable dwBookmarked;
	/**
	 * Taken from User.getSharedUser() at construction; its premium flag picks the qi price for
	 * non-premium prizes, and its id goes into bookmark calls.
	 */
	private User mUser;
	/**
	 * Set only by the constructors; true hides the bookmark star and shows the prize date in each
	 * inflated row.
	 */
	private boolean isMyRescue;

	public PrizeAdapter(Context context) {
		initialize(context, new ArrayList<Prize>());
		isMyRescue = false;
	}

	public PrizeAdapter(Context context, boolean isMyRescue) {
		this(context);
		this.isMyRescue = isMyRescue;
	}

	private void initialize(Context context, ArrayList<Prize> data) {
		this.context = context;
		this.data = data;
		imageLoader = new ImageLoader(this.context);
		defaultImage = context.getResources().getDrawable(R.drawable.icon_default_prize);
		dwPremium = context.getResources().getDrawable(R.drawable.icon_premium);
		dwBookmark = context.getResources().getDrawable(R.drawable.star_empty);
		Utils.setColorFilter(dwBookmark, context.getResources().getColor(R.color.black_text));
		dwBookmarked = context.getResources().getDrawable(R.drawable.star_full);
		Utils.setColorFilter(dwBookmarked, context.getResources().getColor(R.color.yellow_icon_2));
		mUser = User.getSharedUser();
	}

	public void update(ArrayList<Prize> data) {
		// Copies the given items into the adapter's own list, so later changes to the caller's
		// list do not reach the rows until update is called again.
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	public void loadMore(ArrayList<Prize> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Prize ids must be numeric strings; any other id makes parseLong throw
		// NumberFormatException.
		return Long.parseLong(data.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		View view = convertView;

		if (view == null) {
			LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
			view = layoutInflater.inflate(R.layout.adapter_prize, parent, false);

			holder = new Holder();
			holder.ivAvailableDate = (ImageView) view.findViewById(R.id.ivAvailableDate);
			holder.ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvCompany = (TextView) view.findViewById(R.id.tvCompany);
			holder.tvAvailable = (TextView) view.findViewById(R.id.tvAvailable);
			holder.tvPrizeDate = (TextView) view.findViewById(R.id.tvPrizeDate);
			holder.tvQis = (TextView) view.findViewById(R.id.tvQis);
			holder.drPremium = holder.tvQis.getCompoundDrawables()[0]; // get left
			holder.ivBookmark = (ImageView) view.findViewById(R.id.ivBookmark);
			// Visibility is set only at inflation, which holds because isMyRescue never changes
			// once the adapter exists.
			holder.ivBookmark.setVisibility(isMyRescue ? View.GONE : View.VISIBLE);
			holder.tvPrizeDate.setVisibility(isMyRescue ? View.VISIBLE : View.GONE);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		final Prize prize = data.get(position);

		// Reset on every bind because the non-premium branch may have set it to null on this
		// recycled row.
		holder.drPremium = dwPremium;
		if (isMyRescue) {
			// Reformats the prize date from DATE_TIME_US to DATE_SHORT_BR in the device locale and
			// time zone.
			String sDate = JDateUtils.changeFormat(
					prize.getDate(),//
					JDateUtils.Format.DATE_TIME_US,//
					JDateUtils.Format.DATE_SHORT_BR,//
					Locale.getDefault(),//
					TimeZone.getDefault()//
					);
			holder.tvPrizeDate.setText(sDate);
		}

		// Premium prizes show the icon beside getQi. Otherwise the icon is cleared, premium users
		// see getQiPremium and others getQi, and drPremium stays the icon only for premium users;
		// it is the drawable tinted near the end.
		if (prize.isPremium()) {
			holder.tvQis.setCompoundDrawablesWithIntrinsicBounds(holder.drPremium, null, null, null);
			holder.tvQis.setText(context.getString(R.string.prefix_qis) + Utils.getFormatedQis(prize.getQi()));
		} else {
			holder.tvQis.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.drPremium = mUser.isPremium() ? holder.drPremium : null;
			String s = mUser.isPremium() ? prize.getQiPremium() : prize.getQi();
			holder.tvQis.setText(context.getString(R.string.prefix_qis) + Utils.getFormatedQis(s));
		}

		if (prize.getRedeemAvailableDate() != null
				&& Utils.getDateRemaining(prize.getRedeemAvailableDate(), Calendar.getInstance().getTime()) > 0) {
			// When getDateRemaining from now to the redeem date is above zero, the availability
			// icon shows and the name is indented by one and a half icon widths: a 40 px icon
			// gives 40 + 20 = 60 px.
			int margim = holder.ivAvailableDate.getDrawable().getIntrinsicWidth()
					+ holder.ivAvailableDate.getDrawable().getIntrinsicWidth() / 2;
			SpannableString spanStr = new SpannableString(prize.getName());
			spanStr.setSpan(new MyLeadingMarginSpan2(1, margim), 0, spanStr.length(), 0);
			holder.ivAvailableDate.setVisibility(View.VISIBLE);
			holder.tvName.setText(spanStr);
		} else {
			holder.tvName.setText(prize.getName());
			holder.ivAvailableDate.setVisibility(View.GONE);
		}

		// Redrawn from the prize flag on each bind so a recycled row never keeps another prize's
		// star.
		if (prize.isBookmarked()) {
			holder.ivBookmark.setImageDrawable(dwBookmarked);
		} else {
			holder.ivBookmark.setImageDrawable(dwBookmark);
		}

		// A new listener per bind captures this row's prize; the requested state is the opposite
		// of its current flag.
		holder.ivBookmark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addOrRemovePrizeToBookmark(context, prize, !prize.isBookmarked(), (ImageView) v);
			}
		});

		// The placeholder goes in first so a recycled row shows it, not the previous prize
		// picture, until the loader replaces it.
		holder.ivPicture.setImageDrawable(defaultImage);
		holder.tvCompany.setText(prize.getCompany());
		holder.tvAvailable.setText("> " + prize.getAvailable());
		// When drPremium is dwPremium this tints that shared drawable, so the gray applies to
		// every row using it.
		Utils.setColorFilter(holder.drPremium, context.getResources().getColor(R.color.gray_icon));
		imageLoader.DisplayImage(prize.getImage(), holder.ivPicture);

		return view;
	}

	/**
	 * The icon changes before the request, while the prize flag keeps its old value until a reply
	 * arrives.
	 */
	private void addOrRemovePrizeToBookmark(final Context context, final Prize prize, final boolean isBookmarked,
			final ImageView ivStarred) {
		WSFunctions functions = new WSFunctions(context, 0);
		functions.setCancelable(false);
		functions.showProgressDialog(false);

		updateBookmarkIcon(isBookmarked, ivStarred);

		functions.addOrRemovePrizeToBookmark(mUser.getId(), prize.getId(), isBookmarked, new WSResponseHandler() {

			@Override
			public void onSuccess(JSONObject wsData) {
				prize.setBookmark(isBookmarked);
				sendPrizeLocalBroadCastBookmark(prize);
			}

			@Override
			public void onError(JSONObject wsMessages, final JSONObject wsData) {

				// These two messages are handled like success, so the flag takes the requested
				// state; any other error leaves it unchanged.
				if (WSUtils.isMessagesWSContains(wsMessages, "ALREADY_BOOKMARKED")
						|| WSUtils.isMessagesWSContains(wsMessages, "BOOKMARK_NOT_FOUND")) {
					prize.setBookmark(isBookmarked);
				} else {
					Toast.makeText(context, R.string.error_general, Toast.LENGTH_LONG).show();
				}

				// Redrawn from the flag, so after another error the icon returns to its state
				// before the tap; the broadcast goes out either way.
				updateBookmarkIcon(prize.isBookmarked(), ivStarred);
				sendPrizeLocalBroadCastBookmark(prize);
			}
		});
	}

	private void updateBookmarkIcon(boolean bookmark, ImageView ivStarred) {
		if (bookmark) {
			ivStarred.setImageDrawable(dwBookmarked);
		} else {
			ivStarred.setImageDrawable(dwBookmark);
		}
	}

	private void sendPrizeLocalBroadCastBookmark(Prize prize) {
		// Sends the prize id and its current flag as a local broadcast, with action and extra keys
		// from Tag descriptions, through the adapter's context field.
		Intent intent = new Intent(Tag.BROAD_CAST_BOOKMARK_PRIZE.getDescription());
		intent.putExtra(Tag.ID_PRIZE.getDescription(), prize.getId());
		intent.putExtra(Tag.IS_BOOKMARKED.getDescription(), prize.isBookmarked());
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Row views looked up once at inflation and kept as the row's tag.
	 */
	static class Holder {
		ImageView ivPicture;
		TextView tvName;
		TextView tvCompany;
		TextView tvAvailable;
		TextView tvQis;
		ImageView ivBookmark;
		TextView tvPrizeDate;
		Drawable drPremium;
		ImageView ivAvailableDate;
	}
}
