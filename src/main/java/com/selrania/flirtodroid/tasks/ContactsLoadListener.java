package com.selrania.flirtodroid.tasks;

import com.selrania.flirtodroid.model.Contact;

import java.util.ArrayList;

/**
 * Receives notification of both successful and failed contact loads.
 * 
 *
 */
public interface ContactsLoadListener  {
    /**
     * Receives the ordered contacts; several error callbacks exist because the task reports from
     * different stages.
     */
    public void onContactsLoaded(ArrayList<Contact> pof);
    public void onContactsError();
    public void onError(Exception error);
    public void onError(Throwable error);
    public void onProgress(int prog, int total, int step);

}
