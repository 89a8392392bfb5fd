package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.RelationFlag;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.model.store.ConversationStore;
import com.selrania.flirtodroid.ui.activities.FlirtboxSortMode;
import com.selrania.flirtodroid.ui.widgets.ProfileImageView;
import com.selrania.flirtodroid.network.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the flirtbox that shows a filtered snapshot of the store's conversations,
 * chosen by the current sort mode.
 */
public final class FlirtboxAdapter extends BaseAdapter {

    private final Context context;
	private LayoutInflater inflater;
	private List<Conversation2> items;
    private ConversationStore store;
    private FlirtboxSortMode mode;

    public FlirtboxAdapter(final Context context, final ConversationStore store, final FlirtboxSortMode mode) {
        this.context = context;
    	this.store = store;
    	this.mode = mode;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refresh();
    }

	@Override
	public final int getCount() {
		// The count comes from the snapshot that refresh() took, so store changes show up only
		// after refresh() is called again.
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return getItemAt(position); 
	}
	
    @Override
    public final long getItemId(final int position) {
        // The id is the row position, so ids are not stable across refreshes or mode changes.
        return position;
    }

    /**
     * Returns null, not an exception, for a position outside the snapshot; callers must check for
     * null.
     */
    public final Conversation2 getItemAt(final int position) {
        try {
            return items.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
    	// Any failure while binding is logged and the partly bound view is still returned, so one
    	// bad row cannot crash the list.
    	try	{
	        FlirtboxItemHolder holder;
            if (convertView != null) {
	            holder = (FlirtboxItemHolder) convertView.getTag();
	        } else {
	            // Holder views are looked up once per inflated row and then reused through the
	            // view's tag.
	            convertView = inflater.inflate(R.layout.flirtbox_item, null);
	
	            holder = new FlirtboxItemHolder();
	            holder.message = (TextView) convertView.findViewById(R.id.message);
	            holder.name = (TextView) convertView.findViewById(R.id.flirtname);
	            holder.ageGender = (TextView) convertView.findViewById(R.id.age_gender);
	            holder.date = (TextView) convertView.findViewById(R.id.date);
	            holder.image = (ProfileImageView) convertView.findViewById(R.id.image);
	            holder.unreadCount = (TextView) convertView.findViewById(R.id.unreadCount);
	
	            convertView.setTag(holder);
	        }
	
	        final Conversation2 item = getItemAt(position);
	        if (item == null) {
	            // A null item leaves the recycled view showing whatever row it last held.
	            return convertView;
	        }
	
	        holder.message.setText(item.getLastMessage());
	        holder.date.setText(item.getLastMessageTime());
	
	        final UberProfile profile = SharedData.getInstance().getProfile(item.getOtherId(), ProfileSize.Thumb);
	        if (profile != null) {
                // If the peek state is null, the image is left untouched here, and a recycled row
                // may keep an earlier profile until the thumbnail below replaces its bitmap.
                RelationshipStore peekState = SharedData.getInstance().getPeekState();
                if(peekState != null) {
                    // A profile flagged Blocked or Blocker in either direction gets no profile on
                    // its image view.
                    if (peekState.hasFlag(RelationFlag.Blocked, profile.getId()) || peekState.hasFlag(RelationFlag.Blocker, profile.getId())) {
                        holder.image.setProfile(null);
                    } else {
                        holder.image.setProfile(profile);
                    }
                }
	        } else {
	        	holder.image.setProfile(null);
	        }
	
	        if (profile != null) {
	            holder.name.setText(profile.getName());
	            holder.ageGender.setText(profile.getSexAndAge(context));
	
	            try {
	                // Without a thumbnail URL, the profile's no-picture resource is decoded at
	                // 80dp instead.
	                if (profile.getThumbUrl(context) != null) {
	                    ImageCache.display(holder.image, profile.getThumbUrl(context), context.getResources(), profile.getNoPicResId(), App.dpToPx(80));
	                } else {
	                    holder.image.setImageBitmap(ImageCache.decodeSampledResource(context.getResources(), profile.getNoPicResId(), App.dpToPx(80)));
	                }
	            } catch (Throwable e) {
	                e.printStackTrace();
	            }
	        } else {
	            holder.name.setText("");
	            holder.ageGender.setText("");
	            holder.image.setImageResource(0);
	        }
	
	        // Unread rows always take the yellow texture; read rows alternate white and red by
	        // position parity.
	        if (item.getUnreadCount() > 0) {
	            convertView.setBackgroundResource(R.drawable.texture_yellow_bg);
	
	            holder.unreadCount.setVisibility(View.VISIBLE);
	            holder.unreadCount.setText(String.valueOf(item.getUnreadCount()));
	        } else {
	            if (position % 2 == 0) {
	                convertView.setBackgroundResource(R.drawable.texture_white_bg);
	            } else {
	                convertView.setBackgroundResource(R.drawable.texture_red_bg);
	            }
	
	            holder.unreadCount.setVisibility(View.GONE);
	        }
	
	        ((BitmapDrawable) convertView.getBackground()).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    	} catch(Throwable e) {
    		e.printStackTrace();
    	}
		
        return convertView;
     }

    /**
     * This rebuilds and notifies only when the mode actually changes, so setting the same mode
     * again is a no-op.
     */
    public final void setMode(final FlirtboxSortMode mode) {
    	if(mode != this.mode) {
			this.mode = mode;
	    	refresh();
	    	notifyDataSetChanged();
    	}
    }

	/**
	 * Rebuilds the snapshot from the store in the current mode. Each pass locks the source list so
	 * it cannot change during iteration.
	 */
	public final void refresh() {
		final List<Conversation2> source = store.getConversations();
    	items = new ArrayList<Conversation2>(source.size());
    	switch (mode) {
    	case Standard:
    		synchronized (source) {
    			for (final Conversation2 c: source) {
        			items.add(c);
        		}
    		}
    		
    		break;
    	case Unread:
    		synchronized (source) {
            	for (final Conversation2 c: source) {
            		if (c.getUnreadCount() > 0)
            			items.add(c);
            	}
    		}
    		
    		break;
    	case Online:
    		final SharedData data = SharedData.getInstance();
    		synchronized (source) {
            	for (final Conversation2 c: source) {
            		// Conversations whose profile is not cached are left out of the Online view.
            		final UberProfile profile = data.getProfile(c.getOtherId(), ProfileSize.Thumb);
            		if (profile != null && profile.isOnline())
            			items.add(c);
            	}
    		}
    		break;
    	case Favourite:
    		// The Favourite filter reads the relationship store without a null check, unlike
    		// getView.
    		final RelationshipStore relations = SharedData.getInstance().getPeekState();
    		synchronized (source) {
            	for (final Conversation2 c: source) {
            		if (relations.hasFlag(RelationFlag.Favourite, c.getOtherId()))
            			items.add(c);
            	}
    		}
    		
    		break;
    	default:
    		Log.e("FlirtboxAdapter", "Invalid state");
    		throw new RuntimeException("Invalid state");
    	}
    }
}
