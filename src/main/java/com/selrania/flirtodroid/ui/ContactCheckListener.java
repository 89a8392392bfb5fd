/*
 * Writes a toggle's checked state into the enabled flag of the contact at a fixed adapter
 * position; getSelectedNames later reads that flag back.
 */
package com.selrania.flirtodroid.ui;

import android.widget.CompoundButton;

final class ContactCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ContactAdapter adapter;
    /**
     * Captured at bind time. Because row views are recycled, ContactAdapter attaches a new
     * listener on every bind.
     */
    private final int position;

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        adapter.getContact(position).setEnabled(flag);
    }

    ContactCheckListener(ContactAdapter contactadapter, int i)
    {
        adapter = contactadapter;
        position = i;
    }
}
