/*
 * Binds a conversation's ChatMessage list to RecyclerView rows, placing each message, its time and
 * a round sender photo on the side given by isUserSender. The selection helpers read and write the
 * isSelected flag on each message, so the selection follows the messages when the list changes.
 * The view holder forwards row taps, photo taps and long presses, with the position and message,
 * to the base class's click callbacks. Photos load through the Universal Image Loader singleton,
 * which the constructor configures.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.R;
import com.calbenor.model.ChatMessage;
import com.calbenor.util.helper.ChatHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Messages of one conversation. The user's own messages (isUserSender: a loaded history gives every
 * message the friend's id as sender) are aligned to the right with the user's photo, the friend's
 * to the left with the friend's photo. Rows can be selected; the selection lives in
 * ChatMessage.isSelected.
 */
public class ChatMessagesAdapter extends RecyclerViewAdapterAbstract<ChatMessage> {

	private final String urlUserImage;
	/**
	 * Not final: setUrlFriendImage can replace it after construction, and rows bound afterwards
	 * use the new photo.
	 */
	private String urlFriendImage;
	private final DisplayImageOptions imageOptions;

	public ChatMessagesAdapter(Context context, long idUser, String urlUserImage, String urlFriendImage) {
		super(context);
		this.urlUserImage = urlUserImage;
		this.urlFriendImage = urlFriendImage;

		// Configures the process-wide loader with memory and disk caching before any row asks it
		// for an image.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build()).build());
		// An empty or failing photo URL shows ic_no_photo, and resetViewBeforeLoading clears a
		// recycled row's old photo while the new one loads.
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_no_photo)
				.showImageOnFail(R.drawable.ic_no_photo).displayer(new RoundedBitmapDisplayer(1000))
				.cacheOnDisk(true).resetViewBeforeLoading(true).build();
	}

	public void setUrlFriendImage(String urlFriendImage) {
		this.urlFriendImage = urlFriendImage;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MessageViewHolder(getInflater().inflate(R.layout.adapter_chat_message_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MessageViewHolder mHolder = (MessageViewHolder) holder;
		ChatMessage chatMessage = getItem(position);
		boolean mine = chatMessage.isUserSender();

		((LinearLayout) mHolder.itemView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		// The activated state lets the row's background show whether the message is selected.
		mHolder.itemView.setActivated(chatMessage.isSelected());
		mHolder.tvMessage.setText(chatMessage.getMessage());
		// A message not yet confirmed by the server shows "sending" instead of its time.
		mHolder.tvTime.setText(chatMessage.isFailedSend() ? getContext().getString(R.string.res_message_sending)
				: ChatHelper.getElapsedTimeFormatted(getContext(), chatMessage.getDateReceivedByServer()));
		ImageLoader.getInstance().displayImage(mine ? urlUserImage : urlFriendImage, mHolder.ivItem, imageOptions);
	}

	@Override
	public int getItemCount() {
		return getItensListCount();
	}

	/**
	 * Adds the items at these positions to the selection.
	 */
	public void setSelectedItems(List<Integer> positions) {
		for (Integer position : positions) {
			// Positions index the current list, and already selected items stay selected.
			getItensList().get(position).setSelected(true);
		}
		notifyDataSetChanged();
	}

	public void clearSelectedItem(int position, ChatMessage chatMessage) {
		chatMessage.setSelected(false);
		// Only the row at the given position is redrawn, so the caller must pass the message's
		// current position.
		notifyItemChanged(position);
	}

	public void clearSelectedItems() {
		for (ChatMessage chatMessage : getItensList()) {
			chatMessage.setSelected(false);
		}
		notifyDataSetChanged();
	}

	public List<ChatMessage> getSelectedItems() {
		List<ChatMessage> selected = new ArrayList<ChatMessage>();
		for (ChatMessage chatMessage : getItensList()) {
			if (chatMessage.isSelected())
				selected.add(chatMessage);
		}
		return selected;
	}

	/**
	 * Positions come out in ascending order, the form setSelectedItems takes.
	 */
	public List<Integer> getSelectedPositionsItems() {
		List<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < getItensListCount(); i++) {
			if (getItensList().get(i).isSelected())
				positions.add(i);
		}
		return positions;
	}

	public int getSelectedItensCount() {
		// Counts by building the selected list, so each call walks every message.
		return getSelectedItems().size();
	}

	public void deleteSelectedItems() {
		// Removing through the iterator keeps the loop valid while items are deleted.
		for (Iterator<ChatMessage> it = getItensList().iterator(); it.hasNext(); ) {
			if (it.next().isSelected())
				it.remove();
		}
		notifyDataSetChanged();
	}

	public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		ImageView ivItem;
		TextView tvMessage;
		TextView tvTime;

		public MessageViewHolder(View itemView) {
			super(itemView);
			ivItem = (ImageView) itemView.findViewById(R.id.ivItem);
			tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
			tvTime = (TextView) itemView.findViewById(R.id.tvTime);
			// The photo reports its own id, so the screen can tell a photo tap from a row tap.
			itemView.setOnClickListener(this);
			// The photo gets its own listener, so the click callback receives the photo view
			// instead of the row.
			ivItem.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			onItemclicked(v, getAdapterPosition(), getItem(getAdapterPosition()));
		}

		@Override
		public boolean onLongClick(View v) {
			onItemLongClicked(v, getAdapterPosition(), getItem(getAdapterPosition()));
			// Returning true consumes the long press, so no click is reported after it.
			return true;
		}
	}
}
