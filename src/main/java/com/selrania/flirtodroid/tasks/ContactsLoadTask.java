/*
 * Reads every contact from the device contacts provider and keeps those whose first email address
 * passes ViewUtils.isValidEmail, as UNREGISTERED Contact objects with an optional photo URI. The
 * list is then reordered so contacts with a photo come first. Progress goes out through
 * onProgressUpdate as (index, total, step) while the loops run, and the read loop also stops once
 * active turns false, returning what was gathered so far.
 */
package com.selrania.flirtodroid.tasks;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.selrania.flirtodroid.model.Contact;
import com.selrania.flirtodroid.model.ContactState;
import com.selrania.flirtodroid.util.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ContactsLoadTask extends ServerTask {

    private final ContactsLoadListener listener;
    private ContentResolver resolver;
    private Context context;
    private List<String> emails = new ArrayList<String>();

    @Override
    protected final Object runInBackground(Object... params1) {

    	return loadContacts();
    }

    @Override
    protected final void onPostExecute(Object result) {
    	ArrayList<Contact> contacts = (ArrayList<Contact>)result;
    	
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onContactsLoaded(contacts);
        }
    }

    @Override
    protected final void onProgressUpdate(final Object... values) {
        // Each publishProgress call passes one Integer[] that becomes the varargs array itself, so
        // this cast holds and the three slots are index, total and step.
        final Integer[] fields = (Integer[]) values;
        listener.onProgress(fields[0], fields[1], fields[2]);
    }

    public ContactsLoadTask(Context context, ContactsLoadListener inListener ,ContentResolver resolver) {
        listener = inListener;
        this.resolver = resolver;
        this.context = context;
       
    }

    private ArrayList<Contact> loadContacts() {    	
    	ArrayList<Contact> contacts;
    	
        final ContentResolver cr = resolver;
        try {
                contacts = new ArrayList<Contact>();
                final Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                if (cur != null) {
                    if (cur.getCount() > 0) {
                        // Progress is 1-based here: three contacts report 1/3, 2/3 and 3/3.
                        int index = 1;
                        while (cur.moveToNext() && active) {
                           
                            publishProgress(new Integer[]{index, cur.getCount(), 1});
                            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            String email = findEmail(id);
                            // A non-numeric _ID makes parseLong throw, which lands in the catch
                            // below and discards the whole list.
                            Uri uri = findPhotoUri(Long.parseLong(id));

                            // Contacts without an email, or whose email is rejected, are skipped
                            // but still counted in the progress index.
                            if (email != null && ViewUtils.isValidEmail(email) ) {
                                emails.add(email);
                                contacts.add(new Contact(name, email, uri, ContactState.UNREGISTERED));    
                                
                                
                            }
                            index++;
                        }
                    }
                    	
                    cur.close();
                }

           
        } catch (Exception ex) {
        		
        		// On any failure the listener is told from here, contacts becomes null and sorting
        		// is skipped, so onPostExecute later passes null to onContactsLoaded unless error
        		// is set.
        		listener.onContactsError();
        		ex.printStackTrace();
        		contacts = null;
        } 


        return contacts == null ? null : sortContacts(contacts);
    }

    /**
     * Partitions the list in place, keeping order within each group: [A, B with photo, C] becomes
     * [B, A, C]. The same list object is returned.
     */
    private ArrayList<Contact> sortContacts(ArrayList<Contact> contacts) {
    	ArrayList<Contact> contactsWithImages = new ArrayList<Contact>(contacts.size());
    	ArrayList<Contact> contactsWithoutImages = new ArrayList<Contact>(contacts.size());

        // contacts with a photo come first
        try {
	            for (int i = 0; i < contacts.size(); i++) {
	                contacts.get(i).setContactType(ContactState.UNREGISTERED);
	                
	                if (contacts.get(i).getImageUri() != null){
	                	contactsWithImages.add(contacts.get(i));
	                }else{
	                	contactsWithoutImages.add(contacts.get(i));
	                }
	                
	                // This pass reports 0-based progress, so its last report is (size - 1, size,
	                // 1).
	                publishProgress(new Integer[]{i, contacts.size(), 1});
	            }
        } catch(Throwable e){
        	listener.onError(e);
        	e.printStackTrace();
        }
        
        // If the loop threw part way, only the contacts handled before the failure are put back.
        contacts.clear();
        contacts.addAll(contactsWithImages);
        contacts.addAll(contactsWithoutImages);

        return contacts;
    }

    /**
     * Returns the DATA value of the first email row for the contact, or null when there is none or
     * the query gives no cursor.
     */
    private synchronized String findEmail(String contactId) {
        final ContentResolver cr = resolver;
        String e = null;
        final Cursor cEmail = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId},
                null);
        if (cEmail != null) {

            while (cEmail.moveToNext()) {
                e = cEmail.getString(cEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                break;
            }
            cEmail.close();
        }
        return e;
    }

    /**
     * The photo stream is opened only to learn whether a photo exists; it is closed at once and
     * the contact's photo subdirectory URI is returned, or null when there is no photo.
     */
    private synchronized Uri findPhotoUri(long id) {
        final ContentResolver cr = resolver;
        Uri contactUri= ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        final InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri);
        if (is == null) {
            return null;
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }
}
