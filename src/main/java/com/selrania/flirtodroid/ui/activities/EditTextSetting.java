/*
 * Edits one free-text profile field named by the launching intent and saves it through
 * ProfileUpdateTask. onCreate reads the title, class and field names, initial text and single-line
 * flag from extras. The Done button and the keyboard action lead to saveValue, and the task's
 * outcome arrives in onSuccess or onError. On success the activity returns RESULT_OK with its own
 * launch intent, so the caller gets its extras back.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selrania.flirtodroid.util.ViewUtils;
import com.selrania.flirtodroid.network.WebServiceException;
import com.selrania.flirtodroid.tasks.ProfileLoadListener;
import com.selrania.flirtodroid.tasks.ProfileUpdateTask;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

public class EditTextSetting extends Base implements ProfileLoadListener {
    protected String className;
    protected String fieldName;
    protected EditText editText;

    @Override
    public final String getPageName() {
        // fieldName is set only in onCreate, so before that the page name ends in null.
        return "EditProfile." + fieldName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(Layouts.activity_edit_text_setting);
            Bundle extras = getIntent().getExtras();
            setTitle(extras.getInt("com.selrania.flirtodroid.ui.activities.titleId"));
            className = extras.getString("com.selrania.flirtodroid.ui.activities.className");
            fieldName = extras.getString("com.selrania.flirtodroid.ui.activities.fieldName");
            setRightButton(getString(ResourceIds.done), new EditTextSettingClickListener(this));
            editText = (EditText) findViewById(ViewIds.editText);
            boolean oneLineOnly = extras.getBoolean("com.selrania.flirtodroid.ui.activities.singleLine");
            editText.setSingleLine(oneLineOnly);
            // Multi-line fields get a six-line box.
            if (!oneLineOnly)
                editText.setLines(6);
            editText.setText(extras.getString("com.selrania.flirtodroid.ui.activities.initialValue"));
            editText.setOnEditorActionListener(new EditTextSettingEditorActionListener(this));

            editText.requestFocus();

            //if you want to show the text - entry - format info line ...
            if (getIntent().getExtras().containsKey("com.selrania.flirtodroid.ui.activities.INFO_LINE_STRING_ID")) {
                ViewUtils.setViewText(this, ViewIds.textViewInfoLine, getIntent().getIntExtra("com.selrania.flirtodroid.ui.activities.INFO_LINE_STRING_ID", 0));
                ViewUtils.setViewVisibility(this, ViewIds.textViewInfoLine, View.VISIBLE);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Hides the keyboard and shows a loading message before sending. The value is trimmed, so text
     * of only spaces is sent as empty.
     */
    protected final void saveValue() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        showLoadingWithMessage(ResourceIds.loading);
        String value = editText.getText().toString().trim();
        new ProfileUpdateTask(this).execute(className, fieldName, value);
    }

    @Override
    public final void onError(WebServiceException e) {
        setProgressVisible(false);
        // Presentable errors are shown inline and the help line is hidden. Others go to
        // onConversationsError.
        if (e.isPresentable()) {
            ViewUtils.setViewText(this, ViewIds.error, e.getMessage());
            ViewUtils.setViewVisibility(this, ViewIds.error, View.VISIBLE);
            ViewUtils.setViewVisibility(this, ViewIds.textViewInfoLine, View.GONE);
        } else {
            onConversationsError(e);
        }
    }

    @Override
    public final void onSuccess() {
        setProgressVisible(false);
        // Returning the launch intent hands back its extras, including the event name EditProfile
        // tracks for a Changed result.
        Intent out = getIntent();
        setResult(RESULT_OK, out);
        finish();
    }
}
