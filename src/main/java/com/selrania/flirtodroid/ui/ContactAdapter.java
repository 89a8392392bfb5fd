/*
 * List adapter that draws each contact as a row with a name, a subtitle, a connection-state label,
 * a selection toggle and a photo, and tracks which contacts are selected. getView binds each row
 * through a cached view holder. A toggle listener writes the check state back into the Contact.
 * getSelectedNames and clearSelections read and reset those flags on the same list the caller
 * passed in.
 */
package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Contact;
import com.selrania.flirtodroid.model.ContactState;
import com.selrania.flirtodroid.model.GenderPreference;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public final class ContactAdapter extends BaseAdapter {

    @Override
    public final Object getItem(int i)
    {
        return getContact(i);
    }

    // Lazily maps each contact state to a fixed case number, skipping constants missing at runtime
    private static int[] buildTypeSwitchMap()
    {
        // The static cache is filled once and shared by all adapters. A state with no assigned
        // slot keeps 0, which matches no case in getView, so the row's label and toggle visibility
        // stay as they were.
        int ai[] = typeSwitchMap;
        if(ai == null){
            ai = new int[ContactState.values().length];
            try
            {
                ai[ContactState.FRIEND.ordinal()] = 1;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[ContactState.REGISTERED.ordinal()] = 2;
            }
            catch(NoSuchFieldError _ex) { }
            try
            {
                ai[ContactState.UNREGISTERED.ordinal()] = 3;
            }
            catch(NoSuchFieldError _ex) { }
            typeSwitchMap = ai;
        }
        return ai;
    }

    public ContactAdapter(Context context1, List<Contact> list)
    {
        context = context1;
        // The caller's list is kept by reference, so changes to it show up after
        // notifyDataSetChanged.
        contacts = list;
        inflater = (LayoutInflater)context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount()
    {
        return contacts.size();
    }

    public final Contact getContact(int i)
    {
        return (Contact)contacts.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Positions double as ids, so an id does not follow its contact when the list changes.
        return (long)i;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewgroup)
    {
        ContactViewHolder holder;
        // Row views are recycled. A new view is inflated and its children are looked up once into
        // a holder stored as the view's tag; a reused view just reads the holder back.
        if(view == null)
        {
            view = inflater.inflate(Layouts.list_item_contact, null);
            holder = new ContactViewHolder((byte)0);
            holder.nameView = (TextView)view.findViewById(ViewIds.textViewName);
            holder.flirtnameView = (TextView)view.findViewById(ViewIds.textViewFlirtname);
            holder.typeView = (TextView)view.findViewById(ViewIds.textViewType);
            holder.checkBox = (ToggleButton)view.findViewById(ViewIds.checkBoxContact);
            holder.photoView = (ImageView)view.findViewById(ViewIds.photo);
            view.setTag(holder);
        } else
        {
            holder = (ContactViewHolder)view.getTag();
        }
        Contact contact = getContact(position);
        TextView textview = holder.nameView;
        String s;
        // A contact known only by its e-mail address shows it wrapped, e.g. "<sam@example.com>".
        if(ViewUtils.isValidEmail(contact.getName()))
            s = (new StringBuilder("<")).append(contact.getName()).append(">").toString();
        else
            s = contact.getName();
        textview.setText(s);
        holder.flirtnameView.setText(contact.getSubtitle());
        // Example: a FRIEND contact maps to 1, so it gets the already-connected label and no
        // toggle. REGISTERED and UNREGISTERED contacts keep a visible toggle.
        switch(buildTypeSwitchMap()[contact.getContactType().ordinal()])
        {
        case 1:
            holder.typeView.setText(ResourceIds.already_connected);
            holder.checkBox.setVisibility(View.GONE);
            break;
        case 2:
            holder.typeView.setText(ResourceIds.already_on_selrania);
            holder.checkBox.setVisibility(View.VISIBLE);
            break;
        case 3:
            holder.typeView.setText(ResourceIds.new_contact);
            holder.checkBox.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        // The listener is replaced before setChecked. The check change that setChecked triggers
        // therefore writes into this position's contact, not into the contact the recycled view
        // showed before.
        holder.checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, position));
        ToggleButton togglebutton = holder.checkBox;
        boolean flag = contact.isEnabled();
        togglebutton.setChecked(flag);
        // A non-empty note is passed to ImageCache as the image source, with a gender placeholder
        // and an 80 dp size. Without a note, the photo comes from the local image URI, then a
        // gendered placeholder, then the generic one.
        if(contact.getNote() != null && contact.getNote().length() != 0)
        {
            int k;
            ImageView imageview1;
            Resources resources1;
            imageview1 = holder.photoView;
            resources1 = context.getResources();
            // Any status other than FEMALE, including null, picks the male placeholder here.
            if(contact.getStatus() == GenderPreference.FEMALE)
                k = DrawableIds.no_pic_f;
            else
                k = DrawableIds.no_pic_m;
            ImageCache.display(imageview1, contact.getNote(), resources1, k, App.dpToPx(80));
        } else
        {
            Uri uri = contact.getImageUri();
            if(uri != null)
                holder.photoView.setImageURI(uri);
            else
            if(contact.getStatus() != null)
            {
                int i;
                ImageView imageview;
                if(contact.getStatus() == GenderPreference.FEMALE)
                    i = DrawableIds.no_pic_f;
                else
                    i = DrawableIds.no_pic_m;
                imageview = holder.photoView;
                imageview.setImageResource(i);
            } else
            {
                holder.photoView.setImageResource(DrawableIds.no_pic);
            }
        }
        // Rows alternate backgrounds: even positions such as 0 and 2 are white and odd ones are
        // red.
        if(position % 2 == 0)
            view.setBackgroundResource(DrawableIds.texture_white_bg);
        else
            view.setBackgroundResource(DrawableIds.texture_red_bg);
        return view;
    }

    public final List<String> getSelectedNames()
    {
        // Collects the usernames of enabled contacts in list order, giving an empty list when none
        // is selected.
        ArrayList<String> arraylist = new ArrayList<String>();
        for(int i = 0; i < contacts.size(); i++)
            if(((Contact)contacts.get(i)).isEnabled())
                arraylist.add(((Contact)contacts.get(i)).getUsername());

        return arraylist;
    }

    public final void clearSelections()
    {
        for(int i = 0; i < contacts.size(); i++)
            ((Contact)contacts.get(i)).setEnabled(false);

        // Redraws the rows so the visible toggles show the cleared flags.
        notifyDataSetChanged();
    }

    private final Context context;
    private final List<Contact> contacts;
    private LayoutInflater inflater;
    private static int typeSwitchMap[];

}
