/*
 * Fetches the payment options from the server, logs each option's JSON and turns it into a
 * CreditPack, then gives the list to the listener through onPricePointsLoaded, or the error
 * through onError2.
 */
package com.selrania.flirtodroid.tasks;

import android.util.Log;

import com.selrania.flirtodroid.model.CreditPack;
import com.selrania.flirtodroid.model.JsonPaths;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PricePointsTask extends ServerTask {

    private final PricePointsListener listener;

    @Override
    protected final Object runInBackground(Object... params) throws JSONException {
        final String tag = "SelraniaPricePoints";
        final ArrayList<CreditPack> packs = new ArrayList<CreditPack>();
        // The two flags are passed as given; the response must be a JSON array of option objects.
        final JSONArray response = this.connection.getPaymentOptions(false, true);
        final List<JSONObject> list = JsonPaths.toJSONObjectList(response);
        for (final JSONObject pricePoint : list) {
        		
        	// toString(2) pretty-prints with an indent of two spaces and can throw JSONException,
        	// which this method declares.
        	Log.d(tag, pricePoint.toString(2));
        	
        	CreditPack  pack = new CreditPack(pricePoint);
        	
        	pack.getDescription();
        	
            packs.add(pack);
        }
        
        return packs;
    }

    @Override
    protected final void onPostExecute(Object result) {
    	ArrayList<CreditPack> packs = (ArrayList<CreditPack>)result;
        super.onPostExecute(packs);

        if (error != null)
            listener.onError2(error);
        else
            listener.onPricePointsLoaded(packs);
    }

    public PricePointsTask(PricePointsListener l) {
        listener = l;
    }
}
