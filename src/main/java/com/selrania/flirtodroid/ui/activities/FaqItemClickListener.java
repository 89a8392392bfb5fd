package com.selrania.flirtodroid.ui.activities;

import android.view.View;

/**
 * Forwards a click on one FAQ row to the FAQs activity, carrying the row's position, question and
 * link captured when the listener was built.
 */
final class FaqItemClickListener implements View.OnClickListener
{
	final FAQs faqs;
	private final int position;
	private final String title;
	private final String link;
	
	/**
	 * Initializes the listener for clicks on a faq item
	 * @param position The item's position in the list
	 * @param title The item's question
	 * @param link The item's target link
	 */
	FaqItemClickListener(final FAQs faqs, final int position, final String title, final String link)
	{
		this.faqs = faqs;
		this.position = position;
		this.title = title;
		this.link = link;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// The values passed are the ones fixed at construction, not read from the clicked view.
		FAQs.showFaq(faqs, position, title, link);
	}
}
