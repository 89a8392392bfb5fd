/*
 * Shows the help questions either as a stacked list of buttons or as one question and its answer.
 * onCreate picks the mode from the FAQ_ID_EXTRA intent value. With no id, it reads faq_length and
 * loads each "faq.N.title" and "faq.N.text" string resource by name, adding one clickable button
 * per entry. Clicking an entry goes through FaqItemClickListener, and showFaq opens another
 * instance of this screen carrying that entry's id, question and answer. There the intro is
 * hidden, the question and answer are shown as two plain rows, and the opening is tracked.
 */
package com.selrania.flirtodroid.ui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrania.resources.DrawableIds;
import com.selrania.resources.IntegerIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.TextStyleIds;
import com.selrania.resources.ViewIds;
import com.selrania.flirtodroid.app.App;

public class FAQs extends Base
{
	private LinearLayout faqsLayout;

	@Override
	public final String getScreenName() { return "Help"; }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(Layouts.activity_faqs);
	    setTitle(ResourceIds.dashboard_help_faq_title);

	    faqsLayout = (LinearLayout) findViewById(ViewIds.faqs_layout);
	    
	    // -1 is the default when the extra is absent, which selects the list mode; showFaq always
	    // sets the extra.
	    int faqId = getIntent().getIntExtra("FAQ_ID_EXTRA", -1);
	    if (faqId != -1)
	    {
	    	((TextView)findViewById(ViewIds.help_intro)).setVisibility(View.GONE);
	    	// Both rows pass -1, so neither gets an arrow or a click listener. The answer row
	    	// passes a null title so that addFaqButton takes its text branch.
	    	addFaqButton(-1,
	    			getIntent().getStringExtra("QUESTION_EXTRA"),
	    			null,
	    			DrawableIds.table_top);
	    	addFaqButton(-1,
	    			null,
	    			getIntent().getStringExtra("ANSWER_EXTRA"),
	    			DrawableIds.table_bottom);
	    	
            // App.deviceInfo is a shared map, so the "Action" value written here replaces whatever
            // an earlier event stored under that key.
            App.deviceInfo.put("Action", String.valueOf(faqId));
            trackEvent("Help.ItemOpened", App.deviceInfo);
	    }
	    else
	    {
		    int faqLength = getResources().getInteger(IntegerIds.faq_length);
		    
		    for (int i = 1; i <= faqLength; i++)
		    {
			    String idPrefixQuestion = "faq." + i + ".title";
			    String idPrefixAnswer = "faq." + i + ".text";
			    // Resource names are built from the index, so strings named "faq.1.title" through
			    // "faq.<faq_length>.title" (and the matching ".text" names) must exist for
			    // getString to find them.
			    int questionId = this.getResources().getIdentifier(idPrefixQuestion, "string", this.getPackageName());
			    int answerId = this.getResources().getIdentifier(idPrefixAnswer, "string", this.getPackageName());
		
			    String question;
			    String answer;
			    
			    question = this.getString(questionId);
			    answer = this.getString(answerId);
			    
			    // Backgrounds are picked by position. With faq_length 3, entry 1 gets grouped_top,
			    // 2 gets grouped_middle and 3 gets grouped_bottom. With faq_length 1 the single
			    // entry takes the i == 1 branch and gets grouped_top.
			    if (i == 1)
			    {
			    	addFaqButton(i, question, answer, DrawableIds.grouped_top);
			    }
			    else
			    {
			    	if (i == faqLength)
			    	{
			    		addFaqButton(i, question, answer, DrawableIds.grouped_bottom);
			    	}
			    	else
			    	{
			    		addFaqButton(i, question, answer, DrawableIds.grouped_middle);
			    	}
			    }
		    }
	    }

	}
	
	/**
	 * Builds one button and appends it to faqsLayout, so onCreate must set faqsLayout first. A
	 * non-null title wins and is shown bold in header3 colour; text is shown only when the title
	 * is null. A faqId of -1 means the row gets no arrow and is not clickable.
	 */
	private void addFaqButton(int faqId, String title, String text, int bgDrawable)
	{
		Button bFAQ = new Button(this);
		
		bFAQ.setBackgroundResource(bgDrawable);
		
		bFAQ.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		bFAQ.setTextSize(13.5f);
		// Padding is given in dp and converted to pixels, so it scales with screen density.
		bFAQ.setPadding(App.dpToPx(34), App.dpToPx(12), App.dpToPx(33), App.dpToPx(12));
		if (title != null)
		{
			bFAQ.setText(title);
			bFAQ.setTypeface(Typeface.DEFAULT_BOLD);
			bFAQ.setTextColor(getResources().getColor(TextStyleIds.header3));
		}
		else
		{
			bFAQ.setText(text);
			bFAQ.setTextColor(getResources().getColor(TextStyleIds.header4));
		}
		
		if (faqId != -1)
		{
			bFAQ.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.table_arrow, 0);
			// The listener receives the title and text along with the id, so the detail screen can
			// show them without looking the resources up again.
			bFAQ.setOnClickListener(new FaqItemClickListener(this, faqId, title, text));
		}
		faqsLayout.addView(bFAQ);
	}

	/**
	 * Opens a new FAQs screen that shows a single question and its answer.
	 */
	static void showFaq(FAQs faqs, int faqId, String question, String answer)
	{
		Intent intent = new Intent(faqs, FAQs.class);
		intent.putExtra("FAQ_ID_EXTRA", faqId);
		intent.putExtra("QUESTION_EXTRA", question);
		intent.putExtra("ANSWER_EXTRA", answer);
		faqs.startActivity(intent);
	}
}
