package com.selrania.flirtodroid.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrania.resources.Layouts;
import com.selrania.resources.Styles;
import com.selrania.resources.ViewIds;

/**
 * Tooltip with an up or down arrow pointing at an anchor view. Any tap on it dismisses it.
 */
public final class ToolTipPopup extends BasePopupWindow implements PopupWindow.OnDismissListener {

    private LayoutInflater inflater;

    private ViewGroup rootView;

    private ToolTipDismissListener dismissListener;

    private ImageView arrowUp;
    private ImageView arrowDown;

    private boolean dismissSuppressed;
    boolean alwaysAbove = false;

    // 1 = left, 2 = right, 3 = center, 4 = picked from the anchor position
    private int animationMode;

    boolean preferBelow = false;

    public ToolTipPopup(Context context, int width) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflateContent(Layouts.tool_tip, width);
        this.animationMode = 4;
    }

    /**
     * The byte value is ignored. Using this constructor at all forces the tooltip above the
     * anchor.
     */
    public ToolTipPopup(Context context, int width, byte alwaysAbove) {
        super(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflateContent(Layouts.tool_tip, width);
        this.animationMode = 4;
        this.alwaysAbove = true;
    }

    private void inflateContent(int layoutId, int width) {
        // It is inflated without a parent, so explicit wrap-content params are set below for
        // measuring.
        this.rootView = (ViewGroup) inflater.inflate(layoutId, null);

        // getting reference to arrows
        this.arrowDown = (ImageView) this.rootView.findViewById(ViewIds.img_arrow_down);
        this.arrowUp = (ImageView) this.rootView.findViewById(ViewIds.img_arrow_up);

        this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup content = (ViewGroup) this.rootView.findViewById(ViewIds.content_tool_tip);

        ViewGroup.LayoutParams params = content.getLayoutParams();
        // The content width is fixed by the caller, so the text wraps inside it.
        params.width = width;
        content.setLayoutParams(params);

        this.setContentView(this.rootView);
        this.rootView.setOnClickListener(new ToolTipClickListener(this));
    }

    public final void setTexts(String title, String info) {
        TextView titleView = (TextView) this.rootView.findViewById(ViewIds.txt_title_tool_tip);

        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        ((TextView) this.rootView.findViewById(ViewIds.txt_desc_tool_tip)).setText(info);
    }

    public final void show(View anchor){
        this.showAt(anchor, 0);
    }

    public final void showAt(View anchor, int yOffset) {
        this.preShow();

        int[] location = new int[2];
        // Cleared for every show, so the dismiss callback runs unless suppression is set again.
        this.dismissSuppressed = false;

        // Getting location of anchor view on screen
        anchor.getLocationOnScreen(location);

        // Getting rect for anchor view
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        // Measure the content before showing
        this.rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int rootWidth = rootView.getMeasuredWidth();
        int rootHeight = rootView.getMeasuredHeight();

        // Calculate x position
        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = this.windowManager.getDefaultDisplay().getHeight();

        int xPos;

        // This is for horizontal arrow offset
        int arrowOffset = 0;

        // Get popup left x position
        if (anchorRect.left + rootWidth > screenWidth) {
            if ((anchorRect.left - (rootWidth - anchor.getWidth())) >= 0) {
                xPos = anchorRect.left - (rootWidth - anchor.getWidth());
            } else {
                xPos = 0;
            }
        } else {
            // Case when anchor view is wider compared to popup
            if (anchor.getWidth() > rootWidth) {
                // It is centred under a wider anchor. A 400px anchor at x 100 with a 200px popup
                // gives x 200.
                xPos = anchorRect.centerX() - rootWidth / 2;
            } else {
                xPos = anchorRect.left;
            }
        }

        // Calculate Y position
        int yPos = anchorRect.top - rootHeight;
        boolean onTop;

        // Calculate whether to display the popup above or below the anchor view
        if (this.alwaysAbove) {
            onTop = true;
        } else if (preferBelow) {
            yPos = anchorRect.bottom;
            onTop = false;
        } else if (rootHeight > anchorRect.top) {
            yPos = anchorRect.bottom;
            onTop = false;
        } else {
            onTop = true;
        }

        int arrowId = onTop ? ViewIds.img_arrow_down : ViewIds.img_arrow_up;
        ViewGroup.MarginLayoutParams param = null;

        // Get top/bottom arrow margin
        arrowOffset = anchorRect.centerX() - xPos;

        View showArrow;
        View hideArrow;

        if (arrowId == ViewIds.img_arrow_up) {
            showArrow = this.arrowUp;
            hideArrow = this.arrowDown;
        } else {
            showArrow = this.arrowDown;
            hideArrow = this.arrowUp;
        }

        // Adjust the arrow offset to serve as if the arrow is the anchor;
        // remove half of the width of the arrow to take it into account.
        final int arrowWidth = this.arrowUp.getMeasuredWidth();
        arrowOffset = arrowOffset - arrowWidth / 2;

        // Show arrow only
        showArrow.setVisibility(View.VISIBLE);
        param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

        // Bind the arrow offset to the layout parameters
        param.leftMargin = arrowOffset;

        // Hide the alternate arrow
        hideArrow.setVisibility(View.INVISIBLE);

        // Prepare to estimate the animation type
        int arrowCenterX = anchorRect.centerX() - this.arrowUp.getMeasuredWidth() / 2;

        // Set animation style
        switch (this.animationMode) {
            case 1:
                this.popupWindow.setAnimationStyle(onTop ? Styles.Animations_PopUpMenu_Left : Styles.Animations_PopDownMenu_Left);
                break;
            case 2:
                this.popupWindow.setAnimationStyle(onTop ? Styles.Animations_PopUpMenu_Right : Styles.Animations_PopDownMenu_Right);
                break;
            case 3:
                this.popupWindow.setAnimationStyle(onTop ? Styles.Animations_PopUpMenu_Center : Styles.Animations_PopDownMenu_Center);
                break;
            case 4:
                // Choose the animation type for the degree of approximation of the arrow to the left side of the screen
                if (arrowCenterX <= screenWidth / 4) {
                    this.popupWindow.setAnimationStyle(onTop ? Styles.Animations_PopUpMenu_Left : Styles.Animations_PopDownMenu_Left);
                } else if (arrowCenterX > screenWidth / 4 && arrowCenterX < screenWidth / 4 * 3) {
                    this.popupWindow.setAnimationStyle(onTop ? Styles.Animations_PopUpMenu_Center : Styles.Animations_PopDownMenu_Center);
                } else {
                    this.popupWindow.setAnimationStyle(onTop ? Styles.Animations_PopUpMenu_Right : Styles.Animations_PopDownMenu_Right);
                }
                break;
            default:
                break;
        }

        // yOffset shifts the final position, whether the popup is above or below.
        this.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos + 0, yPos + yOffset);
    }

    public final void setDismissListener(ToolTipDismissListener listener) {
        // The popup registers itself as the window's dismiss listener and forwards the event to
        // the caller's listener.
        this.setOnDismissListener(this);
        this.dismissListener = listener;
    }

    /**
     * Closes the tooltip without telling the dismiss listener.
     */
    public final void hide() {
        this.dismissSuppressed = true;
        dismiss();
    }

    public final void onDismiss() {
        if (!this.dismissSuppressed && this.dismissListener != null) {
            this.dismissListener.onDismissed();
        }
    }

}
