package com.calbenor.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.CalbenorApplication;
import com.calbenor.R;
import com.calbenor.model.ChatMessage;
import com.calbenor.util.helper.ChatHelper;

/**
 * RecyclerView adapter listing chat conversations: sender name, photo, last message, elapsed time
 * and unread marker.
 */
public class ChatConversationsAdapter extends RecyclerViewAdapterAbstract<ChatMessage> {
	
	private final DisplayImageOptions imageOptions;

	public ChatConversationsAdapter(Context context) {
		super(context);
		
		// The loader configuration is built from the application instance rather than from the
		// adapter's context.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(CalbenorApplication.getInstance());
		
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.cacheInMemory(true);
		options.cacheOnDisk(true)
		.build();

		config.defaultDisplayImageOptions(options.build());
		ImageLoader.getInstance().init(config.build());
		
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.ic_no_photo);
		builder.showImageOnFail(R.drawable.ic_no_photo);
		builder.displayer(new RoundedBitmapDisplayer(1000));
		builder.cacheOnDisk(true);
		builder.resetViewBeforeLoading(true)
		.build();
		
		// Rounded photo options. Empty or failed URIs show ic_no_photo, and recycled views are
		// cleared before loading.
		imageOptions = builder.build();
		
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = getInflater().inflate(R.layout.layout_message_list_item, parent, false);
		return new MessageViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MessageViewHolder mHolder = (MessageViewHolder)holder;
		ChatMessage chatMessage = getItem(position);

		if(chatMessage != null && mHolder != null){
			mHolder.tvNameFriend.setText(chatMessage.getNameSender());
			mHolder.ivMessageUnread.setVisibility(chatMessage.isRead() ? View.INVISIBLE : View.VISIBLE);
			
			ImageLoader.getInstance().displayImage(chatMessage.getReferenceImage(), mHolder.ivUser, imageOptions);
			
			// With no message, the preview, time and unread marker are all hidden. This overrides
			// the unread visibility set above.
			if(chatMessage.getMessage() == null){
				mHolder.tvTimeLastMessage.setVisibility(View.INVISIBLE);
				mHolder.tvLastMessage.setVisibility(View.INVISIBLE);
				mHolder.ivMessageUnread.setVisibility(View.INVISIBLE);
				
			}else{

				mHolder.tvLastMessage.setText(chatMessage.getMessage());
				
				CharSequence timeText = ChatHelper.getElapsedTimeFormatted(getContext(), chatMessage.getDateReceivedByServer());
				// A null formatted time hides the label instead of leaving text from a recycled
				// holder.
				if(timeText != null){
					mHolder.tvTimeLastMessage.setText(timeText);
					mHolder.tvTimeLastMessage.setVisibility(View.VISIBLE);
				}else{
					mHolder.tvTimeLastMessage.setVisibility(View.INVISIBLE);
				}

			}
		}
	}

	@Override
	public int getItemCount() {
		// The count comes from the base class.
		return getItensListCount();
	}

		
	public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		ImageView ivUser;
		TextView tvNameFriend;
		TextView tvLastMessage;
		TextView tvTimeLastMessage;
		ImageView ivMessageUnread;
		
		public MessageViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			
			
			ivUser = (ImageView)itemView.findViewById(R.id.ivUser);
			tvNameFriend = (TextView)itemView.findViewById(R.id.tvNameFriend);
			tvLastMessage = (TextView)itemView.findViewById(R.id.tvLastMessage);
			tvTimeLastMessage = (TextView)itemView.findViewById(R.id.tvTimeLastMessage);
			ivMessageUnread = (ImageView)itemView.findViewById(R.id.ivMessageUnread);
		
		}

		@Override
		public void onClick(View v) {
			// The position is read at click time, so the item passed matches what the row
			// currently shows.
			onItemclicked(v, getPosition(), getItem(getPosition()));
		}

	}
}
