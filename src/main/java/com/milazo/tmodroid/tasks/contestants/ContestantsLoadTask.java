/*
 * Server task that fetches one page of contestant profile ids and hands them to its callback.
 * runInBackground reads the "results" array of the server's contestants response for the current
 * page. onPostExecute reports either the error recorded by the base task or the list.
 */
package com.milazo.tmodroid.tasks.contestants;

import com.selrania.flirtodroid.model.JsonPaths;
import com.selrania.flirtodroid.tasks.ServerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the ids of the contestants from the server.
 */
public final class ContestantsLoadTask extends ServerTask {
    ContestantsCallback callback;

    public ContestantsLoadTask(ContestantsCallback callback) {
        this.callback = callback;
    }

    /**
     * Page number sent to the server; it starts at 0 and nothing here changes it.
     */
    int page = 0;

    private List<Long> fetchContestantIds() {
        List<Long> list;
        // Any exception from the request or the parsing is printed and replaced by an empty list,
        // so the callback then receives an empty result.
        try {
            JSONObject jsonObject = connection.getContestants(page);
            final JSONArray jsonArray = jsonObject.getJSONArray("results");
            list = JsonPaths.toLongList(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<Long>();
        }
        return list;
    }

    @Override
    protected Object runInBackground(Object... strings) {
        return fetchContestantIds();
    }

    @Override
    protected void onPostExecute(Object result) {
        List<Long> contestantsList = (List<Long>) result;
        // error comes from the ServerTask base class; when it is set, onError5 is called and the
        // list is dropped.
        if (error !=null) {
            callback.onError5(error);
        } else {
            callback.onContestantsLoaded(contestantsList);
        }
    }
}
