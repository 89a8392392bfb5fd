/*
 * Opens the FAQs from the Dashboard's help button. The test checks that the list holds one child
 * per configured entry plus one, and that tapping the first entry opens another FAQs screen whose
 * last text is that entry's answer. texts reads every child of a layout as a TextView.
 */
package com.selrania.flirtodroid.ui.activities;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.milazo.tmodroid.AppTest;
import com.milazo.tmodroid.ServerTestRunner;
import com.selrania.R;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ServerTestRunner.class)
public class FAQsTest {

	/** The Dashboard's help button lists every entry; tapping one shows its question and answer. */
	@Test
	public void listsItsEntriesAndOpensOne() {
		AppTest.signIn("alice", "alice123");
		Dashboard dashboard = AppTest.open(Dashboard.class);
		dashboard.findViewById(ViewIds.homeButton).performClick();
		FAQs faqs = (FAQs) AppTest.follow(dashboard);
		ViewGroup list = (ViewGroup) faqs.findViewById(ViewIds.faqs_layout);
		int entries = faqs.getResources().getInteger(R.integer.faq_length);
		// The list holds one child more than faq_length, and the first entry sits at index 1.
		assertEquals(entries, texts(list).size() - 1);
		assertEquals(faqs.getString(R.string.faq_1_title), texts(list).get(1));

		list.getChildAt(1).performClick();
		// Tapping an entry starts a second FAQs screen rather than expanding the list in place.
		FAQs entry = (FAQs) AppTest.follow(faqs);
		List<String> shown = texts((ViewGroup) entry.findViewById(ViewIds.faqs_layout));
		assertEquals(faqs.getString(R.string.faq_1_text), shown.get(shown.size() - 1));
	}

	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++)
			texts.add(((TextView) group.getChildAt(i)).getText().toString());
		return texts;
	}
}
