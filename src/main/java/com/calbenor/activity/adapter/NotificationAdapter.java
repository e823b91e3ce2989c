/*
 * Binds a list of NotificationGeneric items to list rows. The constructor sets up the shared
 * ImageLoader and this adapter's image options. getView inflates a row only when none is recycled
 * and keeps its three child views in a ViewHolder stored as the row's tag. On every call it then
 * rewrites the message, typeface, date and image, so no value is left over from the item the
 * recycled row showed before.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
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
import com.calbenor.model.NotificationGeneric;

import java.util.List;

/**
 * Rows of notifications (also the feed rows of FeedAdapter): image, message and how long ago it
 * came. With showUnread, unread items are written in bold. The list is held by reference.
 */
public class NotificationAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<? extends NotificationGeneric> list;
	private final boolean showUnread;
	private final DisplayImageOptions imageOptions;

	public NotificationAdapter(Context context, List<? extends NotificationGeneric> list, boolean showUnread) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.showUnread = showUnread;

		// Configures the process-wide ImageLoader singleton so that every display caches in memory
		// and on disk by default; the setting is shared by all ImageLoader.getInstance() callers,
		// not only this adapter.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());
		// Rows with an empty or failing image URI show the ic_sem_imagem drawable, drawn with
		// rounded corners. resetViewBeforeLoading clears a recycled row's old picture while the
		// new one loads.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_sem_imagem)
				.showImageOnFail(R.drawable.ic_sem_imagem).displayer(new RoundedBitmapDisplayer(1000))
				.cacheOnDisk(true).resetViewBeforeLoading(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		if (view == null) {
			// attachToRoot is false because the ListView adds the returned row itself; passing
			// parent still lets the row's layout params be resolved.
			view = inflater.inflate(R.layout.adapter_notification_item, parent, false);
			holder = new ViewHolder();
			holder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
			holder.tvMessage = (TextView) view.findViewById(R.id.tvMessage);
			holder.tvDate = (TextView) view.findViewById(R.id.tvDate);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		NotificationGeneric item = list.get(position);
		holder.tvMessage.setText(item.getMessage());
		// Both branches set a typeface, so a recycled row that was bold for an unread item goes
		// back to normal.
		holder.tvMessage.setTypeface(null, showUnread && !item.isRead() ? Typeface.BOLD : Typeface.NORMAL);
		// A null date sets null text, clearing a recycled row's old date. Otherwise times are
		// shown relative to now at minute resolution, and items older than a week get an absolute
		// date.
		holder.tvDate.setText(item.getDate() == null ? null : DateUtils.getRelativeDateTimeString(context,
				item.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0));
		// The image loads asynchronously into the holder's ImageView.
		ImageLoader.getInstance().displayImage(item.getImage(), holder.ivImage, imageOptions);
		return view;
	}

	static class ViewHolder {
		ImageView ivImage;
		TextView tvMessage;
		TextView tvDate;
	}
}
