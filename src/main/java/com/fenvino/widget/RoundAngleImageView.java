/*
 * Clips the ImageView's own drawing to a rounded rectangle the size of the view. The corner radii
 * are read once from XML attributes in the constructor and reused on every draw.
 */
package com.fenvino.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvino.activity.R;

/**
 * ImageView drawn with rounded corners of roundWidth x roundHeight (attributes; 5dp by default).
 */
public class RoundAngleImageView extends ImageView {
	private float roundWidth;
	private float roundHeight;
	private final Path clipPath = new Path();

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default radius is 5dp converted to pixels. On a screen with density 2.0 it is 5 ×
		// 2.0 = 10px, used for either radius whose attribute is absent.
		float defaultRound = 5 * context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, defaultRound);
		roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, defaultRound);
		// Both dimensions are read before the TypedArray is released, since it must not be used
		// after recycle.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is reset and rebuilt on each draw so it follows the current width and height
		// after any resize.
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundWidth, roundHeight, Path.Direction.CW);
		// save and restore bracket the clip so it limits only the image drawing and does not carry
		// over to later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
