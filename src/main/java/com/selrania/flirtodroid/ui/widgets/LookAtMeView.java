/*
 * Paints the card straight onto its canvas: setters store a value and invalidate, and onDraw uses
 * whatever is set. The constructor loads the mask and shadow bitmaps and prepares the paints.
 * onDraw fits a square picture at the left inside a small inset, lays the shadow under it, cuts
 * the picture to the mask in an offscreen bitmap, then stacks the three text lines to its right.
 * release recycles the bitmaps and clears them, after which onDraw skips the picture until a new
 * one is set.
 */
package com.selrania.flirtodroid.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.selrania.flirtodroid.app.App;
import com.selrania.resources.DrawableIds;

/**
 * The "look at me" card of a promoted profile: the picture cut to the card's mask over its shadow,
 * and beside it the flirtname, the age and gender, and whom the profile flirts with.
 */
public class LookAtMeView extends View {

	private String flirtname;
	private String ageGenderComma;
	private String targetGenderPretty;
	private Bitmap profilePic;
	private Bitmap mask;
	private Bitmap shadow;
	private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public LookAtMeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(DrawableIds.lookatme_bg);
		mask = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lookatme_mask);
		shadow = BitmapFactory.decodeResource(context.getResources(), DrawableIds.lookatme_shadow);
		namePaint.setColor(Color.BLACK);
		namePaint.setTextSize(App.dpToPx(16));
		namePaint.setFakeBoldText(true);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(App.dpToPx(12));
		// DST_IN keeps the already drawn picture only where the mask is opaque, scaled by the
		// mask's alpha, so the picture takes the mask's shape.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setFlirtname(String flirtname) {
		this.flirtname = flirtname;
		invalidate();
	}

	public void setAgeGenderComma(String ageGenderComma) {
		this.ageGenderComma = ageGenderComma;
		invalidate();
	}

	public void setTargetGenderPretty(String targetGenderPretty) {
		this.targetGenderPretty = targetGenderPretty;
		invalidate();
	}

	public void setProfilePic(Bitmap profilePic) {
		this.profilePic = profilePic;
		invalidate();
	}

	/**
	 * Frees the bitmaps when the screen goes away.
	 */
	public void release() {
		// The mask and shadow are not reloaded after this, so a picture set later is drawn with
		// neither.
		if (profilePic != null) profilePic.recycle();
		if (mask != null) mask.recycle();
		if (shadow != null) shadow.recycle();
		profilePic = mask = shadow = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(App.dpToPx(70), heightMeasureSpec);
		setMeasuredDimension(resolveSize(App.dpToPx(300), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int inset = App.dpToPx(5);
		// The picture is a square as tall as the view minus both insets: at height 140px with a
		// 10px inset it spans (10, 10) to (130, 130).
		int side = getHeight() - 2 * inset;
		Rect picRect = new Rect(inset, inset, inset + side, inset + side);
		// A recycled picture cannot be drawn, and createBitmap needs a positive size, hence both
		// checks.
		if (profilePic != null && !profilePic.isRecycled() && side > 0) {
			if (shadow != null) canvas.drawBitmap(shadow, null, picRect, null);
			// Composing offscreen confines the DST_IN pass to the picture instead of also cutting
			// the view's background; the temporary bitmap is recycled after each draw.
			Bitmap composed = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(composed);
			Rect whole = new Rect(0, 0, side, side);
			c.drawBitmap(profilePic, null, whole, null);
			if (mask != null) c.drawBitmap(mask, null, whole, maskPaint);
			canvas.drawBitmap(composed, null, picRect, null);
			composed.recycle();
		}
		// The text starts two insets right of the picture. The name's baseline is one name size
		// below the top inset, and each later line moves down by the small text size plus an
		// inset: with a 10px inset, a 32px name and 24px text, the baselines fall at 42, 76 and
		// 110.
		float x = picRect.right + inset * 2;
		float y = inset + namePaint.getTextSize();
		if (flirtname != null) canvas.drawText(flirtname, x, y, namePaint);
		y += textPaint.getTextSize() + inset;
		if (ageGenderComma != null) canvas.drawText(ageGenderComma, x, y, textPaint);
		y += textPaint.getTextSize() + inset;
		if (targetGenderPretty != null) canvas.drawText(targetGenderPretty, x, y, textPaint);
	}
}
