package com.draveto.newyear.photoframes.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size overlay that draws one bitmap, which the user drags to move. In edit mode it draws
 * three handles on the bitmap's corners: delete (top left), bring to top (top right), and scale and
 * rotate (bottom right). A touch outside the bitmap and its handles is not taken.
 */
public class StickerViewEdit extends View {
	public interface OperationListener {
		void onDeleteClick();

		void onEdit(StickerViewEdit stickerViewEdit);

		void onTop(StickerViewEdit stickerViewEdit);
	}

	/**
	 * What the current drag does. It is set on ACTION_DOWN and cleared on up or cancel.
	 */
	private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;
	private final boolean drawFrame;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * In corners() order: delete, bring to top, scale and rotate.
	 */
	private static final int[] HANDLE_COLORS = { Color.RED, Color.BLUE, Color.GREEN };
	private final float handleRadius;
	private Bitmap bitmap;
	/**
	 * False until the bitmap has been placed once at the view's size. Later size changes keep the
	 * user's placement.
	 */
	private boolean placed;
	private boolean inEdit;
	private int mode = NONE;
	private float lastX, lastY;
	private OperationListener operationListener;

	public StickerViewEdit(Context context) {
		this(context, true);
	}

	/** drawFrame: whether a line is drawn around the bitmap in edit mode. */
	public StickerViewEdit(Context context, boolean drawFrame) {
		super(context);
		this.drawFrame = drawFrame;
		// 12 dp in pixels, so the handles keep their size across screen densities.
		handleRadius = 12 * context.getResources().getDisplayMetrics().density;
		line.setStrokeWidth(2);
	}

	/** Touches are read in this view's own coordinates, so the status bar needs no offset. */
	public void setBitmap(Bitmap bitmap, int statusBarHeight) {
		this.bitmap = bitmap;
		// A new bitmap is placed afresh. place waits if the view has no size yet.
		placed = false;
		place();
		invalidate();
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	/** Once the view has a size, the bitmap is put in its centre at no more than half its width. */
	private void place() {
		if (placed || bitmap == null || getWidth() == 0) {
			return;
		}
		// Never enlarged: in a 1000 px view a 2000 px bitmap scales to 0.5, and a 300 px one stays
		// at 1.
		float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
				(getHeight() - bitmap.getHeight() * scale) / 2);
		placed = true;
	}

	/** The bitmap's corners on screen: top left, top right, bottom right, bottom left, centre. */
	private float[] corners() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		// x, y pairs. Indices 8 and 9 hold the centre, the pivot for scale and rotate.
		float[] points = { 0, 0, w, 0, w, h, 0, h, w / 2, h / 2 };
		matrix.mapPoints(points);
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, paint);
		if (!inEdit) {
			return;
		}
		float[] c = corners();
		if (drawFrame) {
			line.setColor(Color.WHITE);
			for (int i = 0; i < 8; i += 2) {
				// The modulo wraps the last edge back to the top-left corner.
				canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], line);
			}
		}
		// Only the first three corners get a handle. The bottom left has none.
		for (int i = 0; i < 3; i++) {
			line.setColor(Color.WHITE);
			// A white ring 2 px wider is drawn under each coloured one.
			canvas.drawCircle(c[2 * i], c[2 * i + 1], handleRadius + 2, line);
			line.setColor(HANDLE_COLORS[i]);
			canvas.drawCircle(c[2 * i], c[2 * i + 1], handleRadius, line);
		}
	}

	private boolean onHandle(float[] c, int corner, float x, float y) {
		// The touch area is 1.5 times the drawn radius: 18 dp around the corner.
		return Math.hypot(x - c[2 * corner], y - c[2 * corner + 1]) <= handleRadius * 1.5;
	}

	private boolean onBitmap(float x, float y) {
		Matrix inverse = new Matrix();
		// Mapping the touch back through the inverse tests it against the untransformed bitmap, so
		// a rotated or scaled sticker is hit on its real shape.
		matrix.invert(inverse);
		float[] p = { x, y };
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float[] c = corners();
			// Handles are tested before the bitmap and in this order, so a touch on a handle that
			// overlaps the bitmap goes to the handle.
			if (inEdit && onHandle(c, 0, x, y)) {
				operationListener.onDeleteClick();
				return true;
			}
			if (inEdit && onHandle(c, 1, x, y)) {
				operationListener.onTop(this);
				return true;
			}
			if (inEdit && onHandle(c, 2, x, y)) {
				mode = SCALE_ROTATE;
			} else if (onBitmap(x, y)) {
				mode = MOVE;
				// A touch on a sticker not in edit reports onEdit and still starts a move.
				if (!inEdit) {
					operationListener.onEdit(this);
				}
			} else {
				// Returning false on down gives this view none of the rest of the gesture, and
				// views under it may take it.
				return false;
			}
			// The start point for the first move's delta.
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mode == MOVE) {
				matrix.postTranslate(x - lastX, y - lastY);
			} else if (mode == SCALE_ROTATE) {
				float[] m = corners();
				float cx = m[8], cy = m[9];
				// The ratio of the finger's distances from the centre: going from 100 to 150 px
				// away scales by 1.5.
				float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
				// The change in the finger's angle about the centre, so the sticker turns with it.
				double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx)
						- Math.atan2(lastY - cy, lastX - cx));
				// Both steps are about the centre, which neither moves, so their order does not
				// change the result.
				matrix.postScale(scale, scale, cx, cy);
				matrix.postRotate((float) degrees, cx, cy);
			}
			// Deltas are per event, so the last point moves on after each one.
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			return true;
		}
		// Other actions, such as extra fingers, are taken and ignored.
		return true;
	}
}
