/*
 * Activity for sending a batch of flirts whose size is set with a seek bar. onCreate loads
 * recipient groups in the background and observes the user's profile. It reads the points cost per
 * message and optional target profile ids, then limits the bar. updateProgress and updateMessage
 * keep the bar, the cost text and the title button in step with the points balance; profile
 * updates rerun them. sendFlirts starts a MarkReadTask whose callbacks close the screen or present
 * the error.
 */
package com.selrania.flirtodroid.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.DataType;
import com.selrania.flirtodroid.model.DataUpdate;
import com.selrania.flirtodroid.model.Notice;
import com.selrania.flirtodroid.model.SharedData;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.widgets.Checklist;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.MarkReadListener;
import com.selrania.flirtodroid.tasks.MarkReadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so profile changes reach update, and MarkReadListener to get the send task's
 * result.
 */
public class SendFlirtbomb extends Base implements SeekBar.OnSeekBarChangeListener, MarkReadListener, Observer {

    protected LoadFlirtbombsTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any Throwable during setup, such as a missing cost entry, is printed and closes the
        // screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_send_flirtbomb);
            setTitle(R.string.sendfb_title);

            // Starts the recipient load only when no groups are held and no load was started, so
            // it isn't repeated.
            if (recipientGroups == null && loadTask == null) {
                loadTask = new LoadFlirtbombsTask(this);
                loadTask.execute();
                setProgressVisible(true);
            }

            profile = SharedData.getInstance().getMyProfile();
            // With no profile there is no balance to price flirts against, so the screen closes.
            if (profile == null) {
                finish();
                return;
            }
            // Observing the profile lets a balance change recompute the bar and message; onDestroy
            // removes this observer.
            profile.addObserver(this);

            pointsPerMessage = (Integer) SharedData.getInstance().getVasCosts().get("flirtbombpointspermessage");

            long[] ids = getIntent().getLongArrayExtra("com.selrania.flirtodroid.intent.extra.profileids");
            // An empty array still gives a non-null, empty list, so the generic instruction shows
            // and the bar's maximum becomes 0.
            if (ids != null) {
                profileIds = new ArrayList<Long>(ids.length);
                for (long i : ids) {
                    profileIds.add(i);
                }
            }

            if (profileIds != null && profileIds.size() > 0) {
                findViewById(R.id.instruction1Targeted).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.instruction1Generic).setVisibility(View.VISIBLE);
            }

            seekBar = (SeekBar) findViewById(R.id.seekBar);
            messageView = (TextView) findViewById(R.id.message);

            // The bar is capped at 500, or at the number of targets. Example: 3 ids give max 3,
            // while 800 ids give max 500.
            if (profileIds == null) {
                seekBar.setMax(500);
            } else {
                seekBar.setMax(Math.min(500, profileIds.size()));
            }
            seekBar.setOnSeekBarChangeListener(this);

            // Must run after seekBar, messageView, profile and pointsPerMessage are set, since
            // updateProgress reads all four.
            updateProgress();
        } catch (Throwable exception) {
            exception.printStackTrace();
            finish();
        }
    }

    protected SeekBar seekBar;
    protected TextView messageView;

    protected MarkReadTask sendTask;
    protected UberProfile profile;
    protected Integer pointsPerMessage;
    /**
     * Passed to MarkReadTask with each send; 0 until something changes it.
     */
    protected long templateId = 0;
    /**
     * Set by showRecipientOptions; while null, onCreate treats the groups as not yet loaded.
     */
    protected List<Notice> recipientGroups;
    /**
     * Target profile ids from the intent, or null when none were passed; they cap the bar and pick
     * who is sent to.
     */
    protected List<Long> profileIds;

    @Override
    public final String getScreenName() {
        return "SendFlirtbomb";
    }

    @Override
    public void update(Observable observable, Object data) {
        // Assumes every notification carries a DataUpdate; only CurrentProfile updates recompute
        // the bar.
        final DataUpdate dataUpdate = (DataUpdate) data;
        if (dataUpdate.getType() == DataType.CurrentProfile) {
            updateProgress();
        }
    }

    /**
     * Sets the bar to as many flirts as the balance covers. Example: 120 points at 10 per message
     * gives 12, capped at the bar's maximum. A cost of 0 fills the bar, which also avoids dividing
     * by zero.
     */
    private void updateProgress() {
        if (pointsPerMessage == 0) {
            seekBar.setProgress(seekBar.getMax());
        } else {
            seekBar.setProgress(Math.min(seekBar.getMax(), profile.getPoints() / pointsPerMessage));
        }
        updateMessage();
    }

    /**
     * At least 1, so a bar dragged to 0 still sends and prices one flirt.
     */
    private int getFlirtCount() {
        return Math.max(1, seekBar.getProgress());
    }

    private void updateMessage() {
        // Runs on every recompute, including the first one from onCreate, so sendFlirts reports
        // ChangeVolume whenever this is still set.
        volumeChanged = true;
        final int flirtCount = getFlirtCount();
        final int cost = flirtCount * pointsPerMessage;
        // If the cost exceeds the balance, the title button becomes a top-up. Otherwise it sends
        // with the current count.
        if (cost > profile.getPoints()) {
            messageView.setText(String.format(getString(R.string.sendfb_topup_prompt), cost, flirtCount));
            setRightButton(getString(R.string.global_panel_topup), new SendClickListener(this));
        } else {
            messageView.setText(String.format(getString(R.string.sendfb_flirtcount_label), flirtCount,
                    pointsPerMessage, cost));
            setRightButton(getString(R.string.send), new FlirtbombSelectClickListener(this, flirtCount));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any change, from the user or from setProgress, recomputes the cost text and the title
        // button.
        updateMessage();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Builds one caption per group in list order, passing the notices themselves as the item
     * values. The first item is preselected only when the list is not empty.
     */
    protected final void showRecipientOptions(List<Notice> recipientGroups) {
        this.recipientGroups = recipientGroups;

        final Checklist checklist = (Checklist) findViewById(R.id.options);
        final String[] captions = new String[recipientGroups.size()];
        int i = 0;
        for (final Notice notice : recipientGroups) {
            captions[i] = notice.getText();
            i++;
        }
        checklist.addButtons(captions, recipientGroups.toArray());
        checklist.setOnItemClickListener(new FlirtbombItemSelectedListener(this));
        if (recipientGroups.size() > 0) {
            checklist.setSelectedItem(0);
        }
    }

    /**
     * The argument is treated as a count. When target ids exist and the count fits, the first that
     * many ids are sent to; example: 5 ids and 3 send to the first 3. Otherwise the task gets
     * getFlirtCount alone.
     */
    protected final void sendFlirts(int messageId) {
        Log.i("com.selrania.flirtodroid.ui.activities.SendFlirtbomb", "Sending template " + templateId + " to "
                + getFlirtCount() + " flirts");
        if (profileIds != null && messageId <= profileIds.size()) {
            sendTask = new MarkReadTask(this, profileIds.subList(0, messageId), templateId);
        } else {
            sendTask = new MarkReadTask(this, getFlirtCount(), templateId);
        }
        sendTask.execute();
        setProgressVisible(true);
        // Change events are tracked before Send, and only when their flags are set; onMarkReadDone
        // clears both flags.
        if (messageChanged) {
            App.deviceInfo.put("Action", getScreenName() + ".ChangeMessage");
            trackEvent(getScreenName() + ".ChangeMessage", App.deviceInfo);
        }

        if (volumeChanged) {
            App.deviceInfo.put("Action", getScreenName() + ".ChangeVolume");
            trackEvent(getScreenName() + ".ChangeVolume", App.deviceInfo);
        }

        App.deviceInfo.put("Action", getScreenName() + ".Send");
        trackEvent(getScreenName() + ".Send", App.deviceInfo);
    }

    @Override
    public final void onMarkReadDone() {
        setProgressVisible(false);
        showToastRes(R.string.sendfb_success);
        messageChanged = false;
        volumeChanged = false;
        finish();
    }

    @Override
    public final void onMarkReadError(WebServiceException ex) {
        ex.presentError(this);
        setProgressVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (profile != null) {
            // Deregisters from the profile so it stops calling update on, and holding, this
            // destroyed activity.
            profile.deleteObserver(this);
        }
        loadTask.cancel(true);
    }

    private boolean volumeChanged = false;
    boolean messageChanged = false;

    /**
     * Marks the message as edited so the next sendFlirts also tracks ChangeMessage.
     */
    static void setMessageChanged(SendFlirtbomb flirtbomb) {
        flirtbomb.messageChanged = true;
    }

}
