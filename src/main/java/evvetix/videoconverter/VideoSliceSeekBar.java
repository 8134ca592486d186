/*
 * Maps 0..maxValue onto the view's width, inset by one thumb radius at each end, and converts
 * values to x positions and back. Touches choose a thumb and move it through the public setters,
 * so a drag and a direct call both store the value, notify the listener and redraw. The playback
 * marker is kept apart: it is drawn only when non-negative and never reported.
 */
package evvetix.videoconverter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar over a video's length in milliseconds: two thumbs that the user drags to pick the
 * range, and a marker for the playback position. Every change of the range is reported to the
 * listener, whether it comes from a drag or from a setter.
 */
public class VideoSliceSeekBar extends View {

	public interface SeekBarChangeListener {
		void onSeekBarValueChanged(int leftProgress, int rightProgress);
	}

	public static final int SELECT_THUMB_NONE = 0;
	public static final int SELECT_THUMB_LEFT = 1;
	public static final int SELECT_THUMB_RIGHT = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * This is 12 dp in pixels. Field initializers run after View's constructor, so getResources()
	 * already works here.
	 */
	private final float thumbRadius = 12 * getResources().getDisplayMetrics().density;
	private SeekBarChangeListener listener;
	private int maxValue = 100;
	private int leftProgress, rightProgress;
	/**
	 * -1 means no marker, and onDraw skips any negative value.
	 */
	private int playbackPosition = -1;
	private int selectedThumb = SELECT_THUMB_NONE;
	private boolean sliceBlocked = false;

	public VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float toX(int value) {
		// With thumbRadius 12, width 224 and maxValue 4000, value 2000 maps to 12 + 200 * 2000 /
		// 4000 = 112.
		return thumbRadius + (getWidth() - 2 * thumbRadius) * value / maxValue;
	}

	private int toValue(float x) {
		// The inverse of toX, rounded and clamped to 0..maxValue: x = 112 gives 2000, and a touch
		// left of the inset gives 0.
		int value = Math.round((x - thumbRadius) * maxValue / (getWidth() - 2 * thumbRadius));
		return Math.max(0, Math.min(maxValue, value));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setColor(Color.GRAY);
		canvas.drawRect(thumbRadius, y - 4, getWidth() - thumbRadius, y + 4, paint);
		paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
		canvas.drawRect(toX(leftProgress), y - 4, toX(rightProgress), y + 4, paint);
		if (playbackPosition >= 0) {
			paint.setColor(Color.RED);
			canvas.drawRect(toX(playbackPosition) - 2, 0, toX(playbackPosition) + 2, getHeight(), paint);
		}
		paint.setColor(Color.WHITE);
		canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
		canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
	}

	/** A touch takes the nearer thumb, which then follows the finger without passing the other. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (sliceBlocked)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// On a tie, as when both thumbs sit on one point, <= picks the left thumb, which can
			// then only move left and so widens the range.
			selectedThumb = Math.abs(event.getX() - toX(leftProgress)) <= Math.abs(event.getX() - toX(rightProgress))
					? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
			// falls through: the thumb jumps to the touch
		case MotionEvent.ACTION_MOVE:
			if (selectedThumb == SELECT_THUMB_LEFT)
				setLeftProgress(Math.min(toValue(event.getX()), rightProgress));
			else if (selectedThumb == SELECT_THUMB_RIGHT)
				setRightProgress(Math.max(toValue(event.getX()), leftProgress));
			break;
		// Up, cancel and every other action release the thumb, and later moves are ignored until
		// the next down.
		default:
			selectedThumb = SELECT_THUMB_NONE;
		}
		// Consuming the down event keeps the rest of the gesture coming to this view; the blocked
		// branch returns false, so none arrives.
		return true;
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	/** SELECT_THUMB_LEFT (1) or SELECT_THUMB_RIGHT while that thumb is dragged, else 0. */
	public int getSelectedThumb() {
		return selectedThumb;
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	/**
	 * Only the touch path keeps left at or below right. The setters store the value as given and
	 * report it even when it is unchanged.
	 */
	public void setLeftProgress(int progress) {
		leftProgress = progress;
		onRangeChanged();
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public void setRightProgress(int progress) {
		rightProgress = progress;
		onRangeChanged();
	}

	private void onRangeChanged() {
		if (listener != null)
			listener.onSeekBarValueChanged(leftProgress, rightProgress);
		invalidate();
	}

	public void setMaxValue(int maxValue) {
		// Progress values keep their numbers; only their drawn positions change.
		this.maxValue = maxValue;
		invalidate();
	}

	/** While blocked, touches leave the thumbs where they are. */
	public void setSliceBlocked(boolean blocked) {
		sliceBlocked = blocked;
	}

	public void setPlaybackPosition(int position) {
		playbackPosition = position;
		invalidate();
	}

	public void clearPlaybackPosition() {
		setPlaybackPosition(-1);
	}
}
