/*
 * Feeds a sectioned photo grid of bids in one of two modes, targets or competition. Each item list
 * is cut into sections of 20 bids, and each section into rows of columnCount bids; these are kept
 * in targetPages or competitionPages, and the mode picks which set every count, item and header
 * getter reads. Each row fills a four-image layout with one image per bid, hides the unused
 * images, and sends taps through BidImageClickListener to the ProfileClickListener.
 */
package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Bid;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.network.ImageCache;
import com.selrania.flirtodroid.ui.widgets.BidProfileImageView;
import com.selrania.flirtodroid.ui.widgets.SectionedListView;
import com.selrania.resources.DrawableIds;
import com.selrania.resources.Layouts;
import com.selrania.resources.ResourceIds;
import com.selrania.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGridAdapter2 extends PagedGridAdapter<Bid, BidProfileImageView> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Nested as sections, then rows, then bids; paginate rebuilds it each time the matching items
     * are set.
     */
    public List<List<List<Bid>>> targetPages = new ArrayList<>();
    public List<List<List<Bid>>> competitionPages = new ArrayList<>();

    protected List<Bid> targetItems;
    protected List<Bid> competitionItems;

    /**
     * Starts as Targets; changing it switches every getter between the two page sets and the two
     * item lists.
     */
    protected TargetMode mode = TargetMode.Targets;

    final ProfileClickListener profileListener;

    /**
     * Cell ids in column order. The four ids match the default columnCount of 4, and no row holds
     * more than columnCount bids.
     */
    protected static final int[] imageViewIds = { ViewIds.image1, ViewIds.image2, ViewIds.image3, ViewIds.image4};

    public PhotoGridAdapter2(Context context, SectionedListView listView, ProfileClickListener listener) {
        super(listView);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the inflater comes from the given context; strings and resources are read through
        // the application context.
        this.context = context.getApplicationContext();
        this.profileListener = listener;
    }

    @Override
    public final Object getSectionItem(int section, int item) {
        return this.getProfiles(section, item);
    }

    @Override
    public final long getSectionItemId(int section, int item) {
        // Each row gets a distinct id because a section holds at most 5 rows (20 bids in rows of
        // 4); for example, section 2, row 3 gives id 43.
        return (section * 20) + item;
    }

    @Override
    public final View getSectionItemView(int section, int item, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(Layouts.listitem_4col_photo, null);
        }

        // Cell views come back in column order, so view i shows bid i of the row.
        List<BidProfileImageView> views = findViews(convertView, imageViewIds);
        int totalWidth = parent.getWidth();
        // Square cells split the parent width evenly; a list 1080 px wide gives 270 px cells.
        int itemWidth = totalWidth / columnCount;

        int profileIndex;
        List<Bid> bids = getProfiles(section, item);

        for (profileIndex = 0; profileIndex < bids.size(); profileIndex++) {
            Bid bid = bids.get(profileIndex);
            UberProfile profile = bid.getProfile();

            BidProfileImageView imageView = views.get(profileIndex);

            imageView.setVisibility(View.VISIBLE);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

            // Targets mode clears the bid on a reused view, so only competition cells carry a bid.
            if (this.mode == TargetMode.Targets) {
                imageView.setBid(null);
            }
            else {
                imageView.setBid(bid);
            }

            imageView.setProfile(profile);

            // With a profile, its thumbnail URL and its own placeholder resource go to
            // ImageCache.display. Without one, the generic no_pic drawable is decoded at 80 dp.
            if (profile != null) {
                ImageCache.display(imageView, profile.getThumbUrl(this.context), context.getResources(), profile.getNoPicResId(), App.dpToPx(80));
            }
            else {
                imageView.setImageBitmap(ImageCache.decodeSampledResource(context.getResources(), DrawableIds.no_pic, App.dpToPx(80)));
            }

            // Only cells that hold a profile get a click listener.
            if (imageView.getProfile() != null) {
                imageView.setOnClickListener(new BidImageClickListener(this, imageView));
            }
        }

        // hide the remaining views
        while (profileIndex < columnCount) {
            // A short last row, for example 2 bids, leaves cells 2 and 3 GONE. A reused row view
            // needs this step, or images from its earlier row would stay visible.
            views.get(profileIndex).setVisibility(View.GONE);
            profileIndex++;
        }

        return convertView;
    }

    @Override
    public final View getSectionHeaderView(int section) {
        // A new header is inflated on every call.
        View header = inflater.inflate(Layouts.listitem_header_subtitle, null);

        TextView title = (TextView)header.findViewById(ViewIds.primary);
        TextView subtitle = (TextView)header.findViewById(ViewIds.secondary);

        List<Bid> items = null;

        switch(this.mode) {
            case Targets:
                items = this.targetItems;
                break;

            case Competition:
            default:
                items = this.competitionItems;
                break;
        }

        // The item list for the current mode must already be set, since its size drives both lines
        // of text.
        int totalItems = items.size();
        final int pageSize = 4 * 5;
        // Numbering is 1-based within sections of 20: with 47 items, section 0 shows 1 to 20 and
        // section 2 shows 41 to 47.
        int sectionStart = (section * pageSize) + 1;
        int sectionEnd = Math.min(sectionStart + pageSize - 1, totalItems);

        title.setText(String.format(context.getString(ResourceIds.lookatme_section_title), sectionStart, sectionEnd));
        subtitle.setText(String.format(context.getString(ResourceIds.lookatme_section_subtitle), totalItems));

        return header;
    }

    private List<List<List<Bid>>> getPages() {
        List<List<List<Bid>>> pages = null;

        switch (this.mode) {
            case Targets:
                pages = this.targetPages;
                break;

            case Competition:
            default:
                pages = this.competitionPages;
                break;
        }

        return pages;
    }

    /**
     * The pages are rebuilt before the list is stored, and both come from the same list.
     */
    public final void setTargetItems(List<Bid> targets) {
        this.paginate(targets, this.targetPages);
        this.targetItems = targets;
    }

    public final void setCompetitionItems(List<Bid> competition) {
        this.paginate(competition, this.competitionPages);
        this.competitionItems = competition;
    }

    /**
     * Only stores the mode, and returns at once if it matches the current one.
     */
    public final void setMode(TargetMode mode) {
        if (mode == this.mode) {
            return;
        }

        this.mode = mode;
    }

    /**
     * Clears the container, then adds one section per 20 bids, each already split into rows. For
     * example, 45 bids give sections of 20, 20 and 5, and the last section becomes rows of 4 and
     * 1.
     */
    private void paginate(List<Bid> list, List<List<List<Bid>>> container) {
        final int pageSize = 5 * 4;

        container.clear();

        double pageCount = Math.ceil(list.size() / ((double)pageSize));
        int page;

        for (page = 0; page < pageCount; page++) {
            List<Bid> items = list.subList(page * pageSize, Math.min((page * pageSize) + pageSize, list.size()));
            container.add(this.splitIntoPages(items));
        }
    }

    @Override
    public final int getSectionCount() {
        return getPages().size();
    }

    @Override
    public final int getSectionItemCount(int section) {
        // Counts rows, not bids, in the section.
        return getPages().get(section).size();
    }

    private List<Bid> getProfiles(int section, int item) {
        // Returns one row of up to columnCount bids.
        return getPages().get(section).get(item);
    }
}
