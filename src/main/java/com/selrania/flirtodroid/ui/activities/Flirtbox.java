/*
 * Shows the user's conversations in a list backed by FlirtboxAdapter and drives a two-stage
 * background refresh. onRefresh and scheduleRefresh call refresh, which shows an indicator and
 * starts a ThumbRefresher thread. onProfilesLoaded shows the indicator again, re-reads the shared
 * conversation store and starts an AdapterUpdater thread. The refreshPending flag decides whether
 * the full loading view or only the title progress is shown. The context menu stores the pressed
 * conversation in selectedItem, which onContextItemSelected uses to start a delete or mark-read
 * task; their callbacks hide the progress again.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrania.resources.Ids;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Conversation2;
import com.selrania.flirtodroid.model.ProfileSize;
import com.selrania.flirtodroid.model.RelationshipStore;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.model.store.ConversationStore;
import com.selrania.flirtodroid.tasks.LoadItemListener;
import com.selrania.flirtodroid.tasks.LoadItemTask;
import com.selrania.flirtodroid.tasks.ProfilesListener;
import com.selrania.flirtodroid.tasks.ProfilesLoadTask;
import com.selrania.flirtodroid.tasks.RemoveItemListener;
import com.selrania.flirtodroid.tasks.RemoveItemTask;
import com.selrania.flirtodroid.ui.FlirtboxAdapter;
import com.selrania.flirtodroid.ui.ToolTipPopup;
import com.selrania.flirtodroid.ui.widgets.TabButtonHolder;

import java.util.ArrayList;
import java.util.List;

public class Flirtbox extends Base
    implements AdapterView.OnItemClickListener
             , ProfilesListener
             , RemoveItemListener
             , LoadItemListener
{
    ProfilesLoadTask profileLoader;
    ListView listView;
    FlirtboxAdapter adapter;
    ConversationStore unreadCounts;
    /**
     * Created with the activity, so it is bound to the main thread's looper.
     */
    protected Handler handler = new Handler();
    /**
     * Static, so once showFlirtbombHelp has run it stays true for every Flirtbox instance in the
     * process.
     */
    public static boolean helpShown = false;
    AbsListView.OnScrollListener scrollListener = new FlirtboxScrollListener(this);

    @Override
    public final String getPageId() { return "flirtbox"; }
    @Override
    public final String getScreenName() { return "Flirtbox"; }
    
    /**
	 * The conversation the context menu was opened on.
	 */
	Conversation2 selectedItem = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	try
    	{
            super.onCreate(savedInstanceState);
        	setContentView(Layouts.activity_flirtbox);
            setTitle(ResourceIds.flirtbox_title);
            
            listView = (ListView) findViewById(ViewIds.list);
            // The shared conversation store is read here and again in onRefresh and
            // onProfilesLoaded, so the banner follows the current store.
            this.unreadCounts = SharedData.getInstance().getConversations();
            TabButtonHolder tabView = (TabButtonHolder) findViewById(ViewIds.tabView);
            tabView.setOnTabButtonClickListener(new FlirtboxFilterListener(this));

            findViewById(ViewIds.btnFlirtBomb).setOnClickListener(new FlirtboxGoFlirtbombClickListener(this));
            
            // The list opens on the "All" view, and that is tracked as the first view change.
            App.deviceInfo.put("Action", "All");
            trackEvent("Flirtbox.ChangeView", App.deviceInfo);
    	}
    	catch (Throwable e)
    	{
			e.printStackTrace();
			finish();
    	}
    }

	@Override
	public final void onRefresh()
    {
		try
		{
			super.onRefresh();

			listView = (ListView) findViewById(ViewIds.list);
			this.unreadCounts = SharedData.getInstance().getConversations();

			// Clearing the flag makes refresh show the full loading view instead of the title
			// progress.
			refreshPending = false;
			refresh();
			new Thread(new VisitCountRunnable(this)).start();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			finish();
		}
    }

	@Override
	public final void onRelationshipChanged(RelationshipStore relationships)
	{
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    public final void updateProfiles(List<UberProfile> profiles)
    {
        if (profiles != null)
        {
            Log.d("Flirtbox", "Updating profiles...");
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called when an item in the list is clicked: we need to display the
     * correct conversation page
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        Conversation2 item = (Conversation2)parent.getItemAtPosition(position);
        if (item != null)
        {
        	// The thumbnail-size profile is used only to tag the event as online or offline. If it
        	// is null, nothing is tracked but the conversation still opens.
        	UberProfile otherProfile = SharedData.getInstance().getProfile(item.getOtherId(), ProfileSize.Thumb);
        	if (otherProfile != null)
        	{
	            App.deviceInfo.put("Action", (otherProfile.isOnline() ? "Online" : "Offline"));
	            trackEvent("Flirtbox.GoConversation", App.deviceInfo);
        	}
        	
            Intent intent = new Intent(this, com.selrania.flirtodroid.ui.activities.Conversation.class);
            intent.putExtra("com.selrania.flirtodroid.intent.extra.profileid", item.getOtherId());
            // Request code 32 is what onActivityResult checks before scrolling the list back to
            // the top.
            this.startActivityForResult(intent, 32);
        }
    }

    @Override
    public  boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);

    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(Ids.flirtbox, menu);
        
    	return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        // Handle item selection
        if (item.getItemId() == ViewIds.menuItemSendFlirtbombTargeted)
        {
            onTitleSet("SendTargetedFlirtbomb");
            sendTargetedFlirtbomb();
        }
        if (super.onMenuItemSelected(featureId, item)) { return true; }
        if (onContextItemSelected(item))
        {
        	return true;
        }
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // unreadCounts is still null if onCreate failed before reading the store.
        if (unreadCounts != null)
        {
            updateNewMessageBanner();
        }
    }

    boolean refreshPending = false;
    
    /**
     * Synchronized because update callbacks and onRefresh can both trigger it. Each call starts
     * a new ThumbRefresher thread.
     */
    private synchronized void refresh()
    {
    	// A pending background refresh shows only the title progress and keeps the list visible;
    	// otherwise the full loading view covers the screen.
    	if (refreshPending)
    	{
    		setProgressVisible(true);
    	}
    	else
    	{
    		showLoading(true);
    	}
        new Thread(new ThumbRefresher(this)).start();
    }

    final void updateNewMessageBanner()
    {
    	try
    	{
	        // For example, 0 unread hides the banner, 1 shows the singular text, and 5 fills the
	        // plural format with 5.
	        int unread = unreadCounts.getUnreadCount();
	
	        TextView messageCount = (TextView) findViewById(ViewIds.newMessageTitle);
	        View messageContainer = findViewById(ViewIds.newMessageContainer);
	
	        if (unread == 0)
	        {
	            messageContainer.setVisibility(View.GONE);
	        }
	        else
	        {
	            messageContainer.setVisibility(View.VISIBLE);
	
	            if (unread == 1)
	            {
	                messageCount.setText(getString(ResourceIds.flirtbox_new_message_count));
	            }
	            else
	            {
	                messageCount.setText(String.format(getString(ResourceIds.flirtbox_new_message_count_s), unread));
	            }
	        }
    	}
    	catch (Throwable e)
    	{
			e.printStackTrace();
			finish();
    	}
    }

    @Override
    public final void onConversationChanged(Conversation2 conversation)
    {
        super.onConversationChanged(conversation);
        // A change to any conversation triggers a background refresh rather than a full reload.
        scheduleRefresh();
    }
    
    @Override
	public final void onConversationStoreChanged(ConversationStore store)
    {
    	super.onConversationStoreChanged(store);
    	updateNewMessageBanner();
    }

    /**
     * A background refresh (refreshPending) shows the title progress rather than the loading view.
     */
    final void setRefreshIndicatorVisible(boolean visible)
    {
        setProgressVisible(visible);
    }

    /**
     * The flag stays true until onRefresh clears it, so every later refresh and profile load uses
     * the title progress.
     */
    private void scheduleRefresh()
    {
        refreshPending = true;
        refresh();
    }

    
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
        super.onCreateContextMenu(menu, v, menuInfo);
        
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        // A row id of -1 gets no menu items. For other rows, the id is used as the adapter index
        // for the conversation.
        if (info.id != -1)
        {
        	MenuInflater inflater = getMenuInflater();
        	inflater.inflate(Ids.flirtbox_context, menu);

            selectedItem = adapter.getItemAt((int)info.id);
            if (selectedItem == null)
            {
            	// Clearing the menu leaves nothing to pick. selectedItem stays null, so any
            	// selection falls through to super.
            	menu.clear();
            }
            else
            {
	            // Mark-read is offered only when the conversation has unread messages.
	            if (selectedItem.getUnreadCount() == 0)
	            {
	            	menu.removeItem(ViewIds.markRead);
	            }
            }
	    }
	}
    
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		if (selectedItem == null) { return super.onContextItemSelected(item); }

    	if (item.getItemId() == ViewIds.delete)
    	{
	        setProgressVisible(true);
	        
	        // Removes the conversation with the other person's id; onItemRemoved hides the
	        // progress again.
	        new RemoveItemTask(this, selectedItem.getOtherId()).execute();
    	}
    	else if (item.getItemId() == ViewIds.markRead)
    	{
	    	setProgressVisible(true);
	        
	        // Loads the conversation for the other person's id with false as the flag;
	        // onItemLoaded hides the progress.
	        new LoadItemTask(this, selectedItem.getOtherId(), false).execute();
    	}
    	else
    	{
    		return super.onContextItemSelected(item);
    	}
    	
    	return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
        super.onActivityResult(requestCode, resultCode, data);

	        if (requestCode == 32 && resultCode == RESULT_OK)
	        {
	        	if (listView != null)
	        	{
	        		// Scrolls the list to its first item after any header once a conversation
	        		// returns with RESULT_OK.
	        		listView.setSelectionAfterHeaderView();
	        	}
	        }
    }

	@Override
	public final void onItemRemoved()
	{
		setProgressVisible(false);
	}

	@Override
	public final void onItemLoaded()
	{
		setProgressVisible(false);
	}



	/**
	 * Update the adapters item cache with new profile details when they're
	 * loaded and refresh the list:
	 */
	@Override
	public final void onProfilesLoaded(List<UberProfile> result)
	{
        // Uses the same indicator choice as refresh, because this is the second stage of the same
        // update.
        if (refreshPending)
        {
        	setProgressVisible(true);
        }
        else
        {
        	showLoading(true);
        }
		this.unreadCounts = SharedData.getInstance().getConversations();
        new Thread(new AdapterUpdater(this)).start();
	}

	@Override
	public final void onError(Exception error)
	{
		showError(error);
		// Any loading error is reported, and then the screen closes.
		finish();
	}

	@Override
	public final void onUpdateReceived(boolean showMessage)
	{
		super.onUpdateReceived(showMessage);
		// Only updates flagged to show a message trigger a background refresh.
		if (showMessage)
		{
			scheduleRefresh();
		}
	}

    /**
     * Opens the flirtbomb screen aimed at the people of the conversations the list shows.
     */
    private void sendTargetedFlirtbomb()
    {
        List<Long> ids = new ArrayList<Long>();
        // Collects the other person's id for each conversation in adapter order; with 3
        // conversations, 3 ids are sent. A null adapter yields an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
        {
            ids.add(adapter.getItemAt(i).getOtherId());
        }
        sendFlirtbomb(ids);
    }

    public final void showFlirtbombHelp()
    {
	     ToolTipPopup popup = new ToolTipPopup(this, App.dpToPx(300));
	     popup.setTexts(getString(ResourceIds.flirtbox_bomb_help_title), getString(ResourceIds.flirtbox_bomb_help_message));

	     View root = findViewById(ViewIds.base_root);
	     // The popup is posted to the root view's queue, so it is shown on a later pass of the
	     // main thread; helpShown is set at once, before that happens.
	     root.post(new FlirtBombRunnable(this, popup));
	     helpShown = true;
    }

}
