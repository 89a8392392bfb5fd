/*
 * Vertical list of buttons used as single- or multi-select choices, each showing a tick drawable
 * when selected. Labels and integer tags can come from XML attributes and become buttons after
 * inflation, or buttons can be added in code. Every button sends its clicks to onClick. onClick
 * updates selection states, selectedIndex and ticks, then passes the clicked button's tag and new
 * state to the ValueChangeListener. setMultiselect, setDeselectable and setDismissed change how
 * later clicks are handled. multiselect also decides whether addButton records a preselected item.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selrania.flirtodroid.app.App;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Styleables;
import com.selrania.resources.TextStyleIds;

public class Checklist extends LinearLayout implements View.OnClickListener {

	
    protected ValueChangeListener itemClickListener;
    
    protected CharSequence labels[];
    protected Object tags[];
    
    protected Drawable tickDrawable;
    
	protected boolean multiselect = false;
	
	/**
	 * -1 means no selection. In multiselect mode it holds the index of the last clicked button,
	 * whether that click turned it on or off.
	 */
	protected int selectedIndex = -1;
	protected boolean deselectable = false;
	
	protected boolean dismissed = false;
	
	
	public Checklist(Context context, AttributeSet attrSet) {
		super(context, attrSet);

		// Attribute 0 supplies the label array. Attribute 1 is an optional integer-array resource
		// whose values become boxed Integer tags.
		TypedArray a = context.obtainStyledAttributes(attrSet, Styleables.GroupedCheckedButtons);
		labels = a.getTextArray(0);
		int tagsResourceId = a.getResourceId(1, 0);
		if (tagsResourceId!=0)
		{
			int[] vals = a.getResources().getIntArray(tagsResourceId);
			tags = new Object[vals.length];
			for (int i = 0; i<vals.length; i++)
			{
				tags[i] = Integer.valueOf(vals[i]);
			}
		} 
		setOrientation(LinearLayout.VERTICAL);
		a.recycle();
		tickDrawable = getResources().getDrawable(DrawableIds.table_tick);
	}
	
	public void setOnItemClickListener(ValueChangeListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		if (labels != null)
		{
			addButtons(labels, tags);
		}
	}
	
	public final void addButtons(CharSequence[] labels, Object[] tags)
	{
		for (int i = 0; i< labels.length; i++)
		{
			addButton(labels[i], tags[i], labels.length, false);
		}
	}

	public final void addButtonResource(int labelResourceId, Object tag, int max, boolean isSelected)
	{
		addButton(getContext().getString(labelResourceId), tag, max, isSelected);
	}
	
	public final void addButton(CharSequence text, Object tag, int max, boolean isSelected)
	{
		try {
			Button b = new Button(getContext());
			
			int drawable = DrawableIds.grouped_standalone;
			b.setMinimumHeight(App.dpToPx(50));
			// One-based position the new button will take, used to pick its background slice. With
			// max 3 the buttons get top (49 dp), middle (44 dp) and bottom (49 dp); with max of 1
			// or less each is standalone at 50 dp.
			int size = getChildCount() + 1;
			if (max > 1)
			{
				if (size == 1)
				{
					drawable = DrawableIds.grouped_top;
					b.setMinimumHeight(App.dpToPx(49));
				}
				else if (size >= max)
				{
					drawable = DrawableIds.grouped_bottom;
					b.setMinimumHeight(App.dpToPx(49));
				}
				else
				{
					drawable = DrawableIds.grouped_middle;
					b.setMinimumHeight(App.dpToPx(44));
				}
			}
			
			if (!multiselect)
			{
				if (isSelected)
				{
					// Only single-select mode records the preselected index; in multiselect the
					// button's own selected state is all that is kept.
					selectedIndex = size - 1;
				}
			}
		
			b.setBackgroundResource(drawable);
			b.setText(text);
			b.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			b.setTextSize(13.5f);
			b.setTypeface(Typeface.DEFAULT_BOLD);
			b.setTag(tag);
			b.setTextColor(getContext().getResources().getColor(TextStyleIds.header3));
			b.setSelected(isSelected);
			b.setPadding(App.dpToPx(34),App.dpToPx(12),App.dpToPx(33),App.dpToPx(12));
			updateTickDrawable(b);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			b.setOnClickListener(this);
			addView(b, layout);
	
		} catch (Throwable t)
		{
		}
	
	}

	private void updateTickDrawable(Button b)
	{
		b.setCompoundDrawablesWithIntrinsicBounds(null, null, b.isSelected()?tickDrawable:null, null);
	}

	public void setMultiselect(boolean multiselect)
	{
		this.multiselect = multiselect;
	}

    public void setDismissed(boolean dismissed)
    {
        this.dismissed = dismissed;
    }

	public void setSelectedItem(int i)
	{
		// Throw an exception if we try to set an invalid child for the selection.
		if (i >= getChildCount())
		{
			throw new RuntimeException("Invalid child index");
		}

		Button button = (Button)getChildAt(i);
		// Goes through onClick, so the same toggle rules apply and the listener is told as for a
		// tap. In multiselect mode this toggles the item rather than just selecting it.
		onClick(button);

	}

	@Override
	public void onClick(View v)
	{
		if (!dismissed)
		{
			boolean hasOne = false;
			boolean result = true;
			for (int i = 0, j = getChildCount(); i < j; i++)
			{
				if (dismissed)
				{
					return;
				}
				Button b = (Button)getChildAt(i);
				boolean isThis = b.equals(v);

				if (multiselect)
				{
					if (isThis)
					{
						result = !b.isSelected();
						b.setSelected(result);
						selectedIndex = i;
					}
					if (!hasOne)
					{
						// Becomes true once any button, checked after the possible toggle, is
						// selected.
						hasOne |= b.isSelected();
					}
				}
				else
				{
					if (isThis)
					{
						// Clicking the already-selected item clears it only when deselectable;
						// otherwise it stays selected.
						if (selectedIndex == i && deselectable)
						{
							selectedIndex = -1;
							b.setSelected(false);
						}
						else
						{
							selectedIndex = i;
							b.setSelected(true);
							hasOne = true;
						}
					}
					else
					{
						b.setSelected(false);
					}
					// In single-select mode result is the clicked button's state.
					if (isThis)
					{
						result = b.isSelected();
					}
				}
				updateTickDrawable(b);
			}

			// Undoes an empty selection when clearing is not allowed. For example, in multiselect,
			// turning off the only selected button leaves hasOne false, so the button at
			// selectedIndex is reselected and the listener is not called.
			if (!hasOne && !deselectable)
			{
				if (selectedIndex != -1)
				{
					Button b = (Button)getChildAt(selectedIndex);
					b.setSelected(true);
					updateTickDrawable(b);
					return;
				}
			}
			if (itemClickListener!=null)
			{
				itemClickListener.onValueChanged(v.getTag(), result);
			}
		}
	}

	
	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	public final Object getSelectedTag()
	{
		// Null when nothing is selected.
		return selectedIndex == -1 ? null : getChildAt(selectedIndex).getTag();
	}

	public void setDeselectable(boolean deselectable)
	{
		this.deselectable = deselectable;
	}
	
}
