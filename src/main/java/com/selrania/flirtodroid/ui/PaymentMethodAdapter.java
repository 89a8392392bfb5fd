/*
 * Adapter for payment methods that shows each title with an icon, and uses a larger, spaced-out
 * icon from a second list in the dropdown rows. Titles, icons and dropdown icons are parallel
 * lists read at the same position, and the row count comes from titles, which are handed to
 * ArrayAdapter.
 */
package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrania.flirtodroid.app.App;
import com.selrania.resources.Layouts;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;

public final class PaymentMethodAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> titles;
    private ArrayList<Integer> icons;
    private ArrayList<Integer> dropdownIcons;

    /**
     * icons and dropdownIcons must hold at least as many entries as titles, or getItemView fails
     * at the later positions.
     */
    public PaymentMethodAdapter(Context context, int textViewResourceId,
                                ArrayList<String> titles, ArrayList<Integer> icons, ArrayList<Integer> dropdownIcons) {
        super(context, textViewResourceId, titles);
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        this.dropdownIcons = dropdownIcons;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.getItemView(position, parent, true);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return this.getItemView(position, parent, false);
    }

    /**
     * Inflates a fresh row on every call instead of reusing convertView, so the closed view and
     * each dropdown entry each get their own layout.
     */
    private View getItemView(int position, ViewGroup parent, boolean isDropdown) {
        View v = inflater.inflate(Layouts.payment_list_item, parent, false);

        TextView tv = (TextView) v.findViewById(ViewIds.payment_title);
        String title = titles.get(position);

        tv.setText(title);

        ImageView im = (ImageView) v.findViewById(ViewIds.payment_icon);

        if (isDropdown) {
            im.setImageResource(dropdownIcons.get(position));

            // dropdown sizing
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(App.dpToPx(50), App.dpToPx(50));
            // Around the 50 dp square icon the margins are 20 dp left, 30 dp top, 0 right and 30
            // dp bottom, each passed through App.dpToPx.
            lp.setMargins(App.dpToPx(20), App.dpToPx(30), 0, App.dpToPx(30));
            im.setLayoutParams(lp);
        } else {
            // The closed view keeps the icon size set in the row layout and only swaps the image.
            int icon = icons.get(position);
            im.setImageResource(icon);
        }

        return v;
    }

}
