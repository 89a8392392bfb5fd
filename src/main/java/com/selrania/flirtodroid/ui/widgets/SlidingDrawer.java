package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.selrania.resources.Styleables;

/**
 * A drawer with a handle that stays on screen and a content view that slides out from one edge
 * (position 0 top, 1 bottom, 2 left, 3 right). The handle is dragged, flung or tapped; the content
 * is GONE while the drawer is closed. The layout lists content and handle in the order they show
 * when open (for a top drawer: content first, then the handle).
 */
public class SlidingDrawer extends LinearLayout implements Expandable {

	DrawerState state = DrawerState.READY;
	boolean isClosing;
	float velocity;
	/** Edge the drawer slides from: 0 top, 1 bottom, 2 left, 3 right. */
	int edge;
	/** 1 for a vertical drawer (top or bottom), 0 for a horizontal one. */
	int orientation;
	/** Size of the content along the track, taken at each layout. */
	int trackWidth;
	int trackHeight;
	/** Drag offsets while the handle is tracked or flung. */
	float offsetX;
	float offsetY;
	/** One nudge of a closed drawer on the first move: the content's size, so it starts closed. */
	int moveStepX;
	int moveStepY;
	boolean linearFling;
	int slideDuration;
	boolean locked;
	boolean bringsToFront;
	View content;
	View handle;
	Interpolator interpolator;

	final DrawerAnimationListener animationListener = new DrawerAnimationListener(this);
	final Runnable animationRunnable = new DrawerAnimateTask(this);
	final DrawerGestureListener dragHelper = new DrawerGestureListener(this);
	final GestureDetector gestureDetector;

	private final int handleId;
	private final int contentId;
	private final Drawable openedHandle;
	private final Drawable closedHandle;
	private DrawerActionListener listener;

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SlidingDrawer);
		// Defaults are a 750 ms slide from the bottom edge with no linear fling.
		slideDuration = a.getInteger(Styleables.SlidingDrawer_animationDuration, 750);
		edge = a.getInteger(Styleables.SlidingDrawer_position, 1);
		linearFling = a.getBoolean(Styleables.SlidingDrawer_linearFlying, false);
		openedHandle = a.getDrawable(Styleables.SlidingDrawer_openedHandle);
		closedHandle = a.getDrawable(Styleables.SlidingDrawer_closedHandle);
		handleId = a.getResourceId(Styleables.SlidingDrawer_handle, 0);
		contentId = a.getResourceId(Styleables.SlidingDrawer_content, 0);
		a.recycle();
		// Top and bottom drawers lay out vertically, left and right ones horizontally.
		orientation = (edge == 0 || edge == 1) ? 1 : 0;
		setOrientation(orientation == 1 ? VERTICAL : HORIZONTAL);
		gestureDetector = new GestureDetector(context, dragHelper);
		gestureDetector.setIsLongpressEnabled(false);
	}

	static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		// Missing ids fail at inflate time, since every other method uses both views.
		if (handle == null || content == null) {
			throw new IllegalArgumentException("SlidingDrawer needs its handle and content views");
		}
		handle.setOnTouchListener(new SlidingDrawerTouchListener(this));
		handle.setOnClickListener(new SlidingDrawerClickListener(this));
		// The drawer always starts closed.
		content.setVisibility(GONE);
		if (closedHandle != null) handle.setBackgroundDrawable(closedHandle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Taken at every layout, so a content that changes size still slides its full length. The
		// move step equals the size, so a first drag starts fully closed.
		trackWidth = moveStepX = content.getWidth();
		trackHeight = moveStepY = content.getHeight();
	}

	/**
	 * While tracked or flung the drawer is drawn at its drag offset. Before a slide starts, the
	 * content that has just been made visible is drawn at its closed position.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (state == DrawerState.ABOUT_TO_ANIMATE && !isClosing) {
			// For a 200 px bottom drawer everything is drawn 200 px lower; for a top or left one
			// it is drawn 200 px the other way.
			int delta = orientation == 1 ? trackHeight : trackWidth;
			if (edge == 0 || edge == 2) delta = -delta;
			if (orientation == 1) canvas.translate(0, delta);
			else canvas.translate(delta, 0);
		}
		if (state == DrawerState.TRACKING || state == DrawerState.FLYING) {
			canvas.translate(offsetX, offsetY);
		}
		super.dispatchDraw(canvas);
	}

	public void setListener(DrawerActionListener listener) {
		this.listener = listener;
	}

	/**
	 * A locked drawer ignores its handle.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isOpened() {
		// Content shown but still drawn closed does not count as open.
		return content.getVisibility() == VISIBLE && state != DrawerState.ABOUT_TO_ANIMATE;
	}

	/**
	 * Slides the drawer open or closed, unless it is already there or moving.
	 */
	public void setOpened(boolean open) {
		// startToggle fails during a slide, so the call is then dropped, not queued.
		if (open != isOpened() && startToggle()) {
			post(animationRunnable);
		}
	}

	public void collapse() {
		setOpened(false);
	}

	public void expand() {
		setOpened(true);
	}

	/**
	 * A press on the handle: a closed drawer shows its content (drawn closed) so it can be
	 * dragged out.
	 */
	void onTouchDown() {
		// Opening is prepared; a drawer already open is left in its state.
		isClosing = content.getVisibility() == VISIBLE;
		if (!isClosing) {
			state = DrawerState.ABOUT_TO_ANIMATE;
			content.setVisibility(VISIBLE);
		}
	}

	/**
	 * Prepares a slide to the other end; false while the drawer is already moving.
	 */
	boolean startToggle() {
		if (state != DrawerState.READY) {
			return false;
		}
		isClosing = content.getVisibility() == VISIBLE;
		if (!isClosing) {
			content.setVisibility(VISIBLE);
		}
		// This is set for both directions, but dispatchDraw only shifts an opening drawer.
		state = DrawerState.ABOUT_TO_ANIMATE;
		return true;
	}

	/**
	 * A slide has ended: the handle shows its state and the listener hears of it.
	 */
	void dispatchAction() {
		// isClosing still says which way the slide went.
		Drawable handleBackground = isClosing ? closedHandle : openedHandle;
		if (handleBackground != null) handle.setBackgroundDrawable(handleBackground);
		if (listener != null) {
			if (isClosing) listener.onDrawerClosed();
			else listener.onDrawerOpened();
		}
	}
}
