/*
 * Shows a profile's photos as a sectioned grid of square cells, with public, backstage and hidden
 * sections, each stored as rows of photos. setProfile must run before the grid is drawn, because
 * it builds the sections and the sectionTypes list that maps each section index to its visibility.
 * Each section shows rows only up to its own limit. While more rows remain, the last shown row
 * gives its final cell to an expander that calls expandSection. Backstage content the viewer
 * cannot open is drawn as placeholder cells plus an access button, and taps reach the
 * GalleryListener through small listener classes.
 */
package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrania.R;
import com.selrania.flirtodroid.app.App;
import com.selrania.flirtodroid.model.Photo;
import com.selrania.flirtodroid.model.PhotoGallery;
import com.selrania.flirtodroid.model.PhotoVisibility;
import com.selrania.flirtodroid.model.UberProfile;
import com.selrania.flirtodroid.ui.widgets.SectionedListView;
import com.selrania.flirtodroid.network.ImageCache;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGridAdapter extends PagedGridAdapter<Photo, ImageView> {
	/**
	 * View ids of the cells of one row layout, in column order; cell i of a row uses the view at
	 * index i.
	 */
	protected static final int[] photoViewIds = new int[] {
		R.id.image1, R.id.image2, R.id.image3, R.id.image4
	};
	
    /**
     * Indexed by section, then row, then the photos in that row; rebuilt by setProfile.
     */
    protected List<List<List<Photo>>> sections = new ArrayList<List<List<Photo>>>();    
    /**
     * Visibility of each section at the same index as sections. Sections can be skipped, so an
     * index does not always mean the same visibility.
     */
    protected List<PhotoVisibility> sectionTypes = new ArrayList<PhotoVisibility>(3);
    protected PhotoGallery photoSet;
    /**
     * Read directly by the click listener classes; when null, every tap is ignored.
     */
    protected final GalleryListener listener;

    private LayoutInflater inflater;
    protected UberProfile profile;
    private Context context;
	/**
	 * Row caps for the public, backstage and hidden sections. expandSection raises them by 2 each
	 * time.
	 */
	private int publicLimit = 2;
	private int backstageLimit = 2;
	private int hiddenLimit = 2;
	/**
	 * Shared bitmap for every backstage placeholder cell; it is decoded once and freed by release.
	 */
	private Bitmap placeholder;

    public PhotoGridAdapter(Context context,  SectionedListView container, GalleryListener listener) {
    	super(container);
        // The inflater comes from the given context, while only the application context is kept
        // for strings and resources.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.bsphoto_placeholder);
    }

    /**
     * profile must not be null. Sections are added in the order public, backstage, hidden. Public
     * and hidden are added whenever their lists are non-null, even when empty.
     */
    public final void setProfile(final UberProfile profile) {
        this.profile = profile;
        photoSet = profile.getPhotos();

        sections.clear();
        sectionTypes.clear();

        final List<Photo> publicList = photoSet.visiblePhotos;
        if(publicList != null) {
            sectionTypes.add(PhotoVisibility.Visible);
            sections.add(splitIntoPages(publicList));
        }

        // The owner, or any viewer when backstage photos exist, is counted by photos; otherwise
        // videos decide. For example, 0 backstage photos and 3 videos still give a backstage
        // section.
        int backstageCount = profile.isCurrentUser() || photoSet.getBackstagePhotoCount() > 0 ? photoSet.getBackstagePhotoCount() : profile.getVideoCount();
        if(backstageCount > 0) {
            sectionTypes.add(PhotoVisibility.Private);
            sections.add(splitIntoPages(photoSet.privatePhotos));
        }

        final List<Photo> hiddenList = photoSet.hiddenPhotos;
        if(hiddenList != null) {
            sectionTypes.add(PhotoVisibility.Hidden);
            sections.add(splitIntoPages(hiddenList));
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getSectionCount() {
        return sections.size();
    }

    @Override
    public final int getSectionItemCount(int section) {
        // Starts from the stored row count and caps it by the section's current limit, so 5 public
        // rows with publicLimit 2 show 2 rows.
        int count = sections.get(section).size();
        PhotoVisibility photoVisibility = sectionTypes.get(section);

        switch (photoVisibility) {
            case Visible:
                count = Math.min(count, publicLimit);
                break;
            case Private:
                // With no private photos in placeholder mode (video-only or subscribed), the rows
                // cover videoCount + 1 cells (including the access button), capped at 2. For
                // example, 5 videos in 4 columns gives ceil(6/4) = 2 rows.
                if(profile.getPhotos().getBackstagePhotoCount() != 0 || !(profile.isBackstageVideoOnly() || profile.isBackstageSubscribed())) {
                	count = Math.min(count, backstageLimit);
                } else {
                	count = (int)Math.min(Math.ceil((float)(profile.getVideoCount()+1) / columnCount), 2);
                }

                break;
            case Hidden:
                count = Math.min(count, hiddenLimit);
                break;
        }
        
        return count;
    }

    @Override
    public final long getSectionItemId(int section, int position) {
        // Ids are unique only within one section.
        return position;
    }

    @Override
    public final Object getSectionItem(int section, int position) {
        return getPhotos(section, position);
    }
    
    /**
     * Returns one row, the list of photos drawn side by side.
     */
    private List<Photo> getPhotos(int section, int position) {
        return sections.get(section).get(position);
    }

    @Override
	public final View getSectionItemView(int section, int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A reused row keeps its old state, so every branch below sets the visibility of every
        // cell.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.listitem_4col_photo, null);
        }

        // For example, a 1080 px wide parent with 4 columns gives square cells of 270 px.
        final int colWidth = parent.getWidth() / columnCount;
        List<ImageView> photoViews = findViews(rowView, photoViewIds);
        PhotoVisibility photoVisibility = sectionTypes.get(section);

        boolean isExpander = false;
        boolean isPlaceholder = false;
        boolean isHiddenByRequestPlaceholder = false;
        if(photoVisibility == PhotoVisibility.Visible) {
            // The expander sits on the last row the limit allows, and only when more rows exist;
            // with limit 2 and 3 rows it is row 1.
            isExpander = position == publicLimit - 1 && sections.get(section).size() > publicLimit;
        } else if(photoVisibility == PhotoVisibility.Hidden) {
            isExpander = position == hiddenLimit - 1 && sections.get(section).size() > hiddenLimit;
        } else if(photoVisibility == PhotoVisibility.Private) {
            // Placeholder mode applies to another user's profile with no backstage photos whose
            // backstage is video-only or subscribed; only row 0 carries the access button.
            isPlaceholder = !profile.isCurrentUser() && photoSet.getBackstagePhotoCount() == 0 && (profile.isBackstageVideoOnly() || profile.isBackstageSubscribed());
            isHiddenByRequestPlaceholder = isPlaceholder && position == 0;
            isExpander = !isPlaceholder && position == backstageLimit - 1 && sections.get(section).size() > backstageLimit;
        }

        TextView auxView = (TextView)rowView.findViewById(R.id.extraRight);
        auxView.setVisibility(isExpander ? View.VISIBLE : View.GONE);

        TextView leftAuxView = (TextView)rowView.findViewById(R.id.extraLeft);
        leftAuxView.setVisibility(isHiddenByRequestPlaceholder ? View.VISIBLE : View.GONE);

        // In an expander row the first columnCount - 1 cells show photos and the last column holds
        // the expand view.
        if(isExpander) {
            List<Photo> photos = getPhotos(section, position);
            for (int i = 0; i < columnCount - 1; i++) {
                ImageView imageView = photoViews.get(i);
                loadPhoto(imageView, photos.get(i));
                setSize(imageView, colWidth);
            }

            photoViews.get(columnCount - 1).setVisibility(View.GONE);
            setSize(auxView, colWidth);

            // A new listener is attached on each bind so that it carries this row's section.
            auxView.setOnClickListener(new SectionExpandListener(this, section));
            return rowView;
        } else if(isPlaceholder) {
            // Backstage content is shown as placeholder cells, one per counted item
            if(isHiddenByRequestPlaceholder) {
                if(profile.isBackstageVideoOnly()) {
                    leftAuxView.setText(R.string.gallery_ask_access);
                    leftAuxView.setBackgroundResource(R.drawable.gallery_ask);
                } else {
                    String buyFormat = context.getString(R.string.gallery_buy_access_for);
                    // If formatting fails, the unformatted string is shown as is.
                    try {
                        int progressPercent = profile.getBackstageProgressPercent();
                        buyFormat = String.format(buyFormat, progressPercent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    leftAuxView.setText(buyFormat);
                    leftAuxView.setBackgroundResource(R.drawable.gallery_buy);
                }

                setSize(leftAuxView, colWidth);
                leftAuxView.setOnClickListener(new AccessClickListener(this));
            }

            // The first row also holds the access button
            int count = profile.getVideoCount();

            // Row 0 gives one cell to the access button, and the last row holds what is left of
            // videoCount + 1 cells. With 5 videos and 4 columns, row 0 shows min(3, 5) = 3
            // placeholders and row 1 shows (5 + 1) % 4 = 2. A remainder of 0 means the last row is
            // full. A one-row section takes only the row-0 branch.
            int limit = columnCount;
            if(position == 0) {
                limit = Math.min(columnCount - 1, count);
            } else if(position == getSectionItemCount(section) - 1) {
                limit = (count + 1) % columnCount;
                if(limit == 0) {
                    limit = columnCount;
                }
            }

            for (int i = 0; i < limit; i++) {
                ImageView imageView = photoViews.get(i);
                imageView.setTag("backstage");
                imageView.setImageBitmap(placeholder);
                setSize(imageView, colWidth);
                imageView.setOnClickListener(new BackstageClickListener(this));

            }

            // Cells past the limit are hidden so that a reused row does not show stale cells.
            for (int i = limit; i < columnCount; i++) {
                photoViews.get(i).setVisibility(View.GONE);
            }
        } else {
            // A normal row shows one cell per photo and hides the rest.
            List<Photo> photos = getPhotos(section, position);
            for (int i = 0; i < photos.size(); i++) {
                ImageView imageView = photoViews.get(i);
                loadPhoto(imageView, photos.get(i));
                setSize(imageView, colWidth);
            }

            for (int i = photos.size(); i < columnCount; i++) {
                photoViews.get(i).setVisibility(View.GONE);
            }
        }

        return rowView;
	}
    private void loadPhoto(ImageView imageView, Photo photo) {
        // The old bitmap is cleared and the background set to black before the cache loads, so a
        // reused cell does not keep showing a previous photo.
        imageView.setImageBitmap(null);
        imageView.setBackgroundColor(Color.BLACK);

        // Unapproved photos load from the pending URL, drawn at alpha 80 of 255 and
        // center-cropped; approved photos load their display thumbnail at full opacity.
        if (!photo.isApproved()) {
            imageView.setAlpha(80);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageCache.display(imageView, photo.getPendingUrl().toString(), context.getResources(), R.drawable.photo_load_medium, App.dpToPx(80));
        } else {
            imageView.setAlpha(0xff);
            ImageCache.display(imageView, photo.getDisplayThumbUrl().toString(), context.getResources(), R.drawable.photo_load_medium, App.dpToPx(80));
        }

        imageView.setOnClickListener(new PhotoClickListener(this, photo));
    }
    /**
     * Also makes the view visible, which undoes any GONE set on an earlier bind of the same row.
     */
    private static void setSize(View view, int colWidth) {
        view.setVisibility(View.VISIBLE);
		view.setLayoutParams(new LinearLayout.LayoutParams(colWidth, colWidth));
	}
    
    @Override
	public final View getSectionHeaderView(int section) {
        // A new header view is inflated on every call; none is reused.
        View rowView = inflater.inflate(R.layout.listitem_header_subtitle, null);

        TextView photoGroupTitle = (TextView)rowView.findViewById(R.id.primary);
        TextView photoCount = (TextView)rowView.findViewById(R.id.secondary);

        PhotoVisibility type = sectionTypes.get(section);
        
        int count = 0;
        switch(type) {
	        case Visible:
	            photoGroupTitle.setText(R.string.gallery_public);
	            count = photoSet.getPublicPhotoCount();
	            break;
	        case Private:
	            photoGroupTitle.setText(R.string.gallery_backstage);
	            // The backstage header shows the video count, not a photo count.
	            count = profile.getVideoCount();
	            break;
	        case Hidden:
	            photoGroupTitle.setText(R.string.gallery_hidden);
	            count = photoSet.hiddenPhotos != null ? photoSet.hiddenPhotos.size() : 0;
	            break;
        }

        photoCount.setText(String.format(context.getString(R.string.gallery_photo_count), count));

        ViewGroup container = (ViewGroup)rowView.findViewById(R.id.extraContent);
        if(type == PhotoVisibility.Private) {
            View rating = container.findViewById(R.id.ratingContainer);
            // The rating layout is added only when the container does not already hold one.
            if(rating == null) {
                rating = inflater.inflate(R.layout.listitem_header_rating, null);
                container.addView(rating);
            }

            TextView ratingTextView = (TextView)rating.findViewById(R.id.rating);
            ratingTextView.setText(R.string.gallery_rating);
            ratingTextView.append(" ");
            // Without a rating, only the label and a space are shown.
            if (profile != null && profile.getBackstageRating() != null) {
            	ratingTextView.append(profile.getBackstageRating());
            }

            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }

        return rowView;
	}

    /**
     * Each section grows by two rows per click.
     */
    protected final void expandSection(int section) {
        // Only the limit for this section's visibility grows. The notify makes the list ask again
        // for counts and views, so the new rows appear.
        PhotoVisibility type = sectionTypes.get(section);
        switch(type) {
            case Visible:
                publicLimit += 2;
                break;
            case Private:
                backstageLimit += 2;
                break;
            case Hidden:
                hiddenLimit += 2;
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Frees the placeholder bitmap and drops the reference. Call it once the grid is no longer
     * drawn, because placeholder is null afterwards.
     */
    public final void release() {
	    if (placeholder != null) {
	        placeholder.recycle();
	        System.gc();
	        placeholder = null;
	    }
	}
}
