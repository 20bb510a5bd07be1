/*
 * Implements a one-axis scrolling list of items that the user can drag, flick or tap to choose a
 * selected index held in value. Each item owns a rectangle in content-local coordinates, stacked
 * along the scroll axis by addItem, and these rectangles are kept index for index with the item
 * objects. A persistent dragOffset plus a decaying flickOffset gives the combined offset that
 * drawing, hit testing and selection all use. Touches arrive through handleTouch, which forwards
 * them to a touch rectangle that calls back onTouchEvent, while update runs each frame to decay
 * the flick and update the visible items. setBounds must run before addItem or handleTouch, and
 * onShow must run before the first touch move.
 */
package com.raltavel.RSL.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.raltavel.RSL.RSLBounds;
import com.raltavel.RSL.RSLMainApp;
import com.raltavel.RSL.RSLRunningAverage;
import com.raltavel.RSL.RSLTouchRect;
import com.raltavel.RSL.RSLUtilities;

import java.util.ArrayList;

/**
 * Listener for the touch rectangle made in setBounds, so onTouchEvent receives the down, move, up
 * and cancel actions for the whole content area.
 */
public class RSLScrollPicker extends RSLUIObject implements RSLTouchRect.OnTouchEventListener
{
	private ArrayList<RSLTouchRect> touchRectArray = new ArrayList<RSLTouchRect>();
	/**
	 * Covers the padded content bounds; it is created in setBounds and fed every event by
	 * handleTouch.
	 */
	RSLTouchRect scrollPickerTouchRect;

	/**
	 * Parallel to touchRectArray: entry i here is drawn inside rectangle i there, and size()
	 * checks that the two lengths match.
	 */
	protected ArrayList<RSLScrollPickerItem> scrollPickerItemArray = new ArrayList<RSLScrollPickerItem>();
	public int value = 0;
    public final int numColumns = 1;

	public int scrollAxis;
	public static final int HORIZONTAL_SCROLL = 0;
	public static final int VERTICAL_SCROLL = 1;

	RSLUIBackgroundStyle scrollBarStyle = new RSLUIBackgroundStyle(Color.rgb(150, 150, 150), 255, Color.rgb(25, 25, 25), 255, 1, 3, 0);
	RSLUIBackgroundStyle scrollBarBackgroundStyle = new RSLUIBackgroundStyle(Color.rgb(200, 200, 200), 255, Color.rgb(50, 50, 50), 255, 1, 3, 0);
	private int scrollBarWidth = 10;
	private int scrollBarEndPadding = 1;
	private int scrollBarBackgroundEndPadding = 0;
	private int externalPadding = 0;
	private int internalPadding = 0;
	private boolean centerFocus = true;
	private boolean wantsScrollBar = true;
	/**
	 * Scroll position that stays after a gesture; only the scroll-axis component changes, clamped
	 * between getMinDragOffset and getMaxDragOffset.
	 */
	Point dragOffset = new Point(0, 0);
	/**
	 * Transient offset added on top of dragOffset; update shrinks it toward zero each frame, which
	 * animates flicks and taps.
	 */
	Point flickOffset = new Point(0, 0);
	/**
	 * Previous touch position, used to turn each move into a per-event delta.
	 */
	Point lastPoint = new Point(0, 0);
	Point controlOffset = new Point(0, 0);
	public final int numRows = 1;

	/**
	 * MAX_DELTA and MAX_FLICK are static pixel values computed in onShow, so every picker shares
	 * the values set by the most recent call.
	 */
	int START_DRAG_THRESHOLD = 10; public static float MAX_DELTA;
	public static final int MAX_DELTA_DIP = 10;
	public static float MAX_FLICK;
	public static final int MAX_FLICK_DIP = 150;
	public static final int NONE = 0;
	public static final int TOUCHING = 1;
	public static final int DRAGGING = 2;
	/**
	 * handleTouch keeps claiming events outside the content area while this is DRAGGING.
	 */
	int touchState = NONE;
    RSLRunningAverage averageX;
    RSLRunningAverage averageY;

	public void setScrollAxis(int val) { scrollAxis = val; }
	public void setControlOffset(Point val) { controlOffset = val; }
	public int getScrollAxis() { return scrollAxis; }
	public boolean getCenterFocus() { return centerFocus; }
	public int getScrollBarWidth() { return scrollBarWidth; }
	public boolean getWantsScrollBar() { return wantsScrollBar; }
	public int getInternalPadding() { return internalPadding; }
	public int getExternalPadding() { return externalPadding; }
	public void setScrollBarWidth(int val) { scrollBarWidth = val; }
	public void setWantsScrollBar(boolean val) { wantsScrollBar = val; }
	public void setCenterFocus(boolean val) { centerFocus = val; }
	public void setInternalPadding(int val) { internalPadding = val; }
	public void setExternalPadding(int val) { externalPadding = val; }

	public void setScrollBarStyle(RSLUIBackgroundStyle val) { scrollBarStyle = new RSLUIBackgroundStyle(val); }
	public void setScrollBarBackgroundStyle(RSLUIBackgroundStyle val) { scrollBarBackgroundStyle = new RSLUIBackgroundStyle(val); }

	public RSLScrollPicker()
	{
		super();

		dragOffset = new Point(0, 0);
		lastPoint = new Point(0, 0);
		flickOffset = new Point(0, 0);
		controlOffset = new Point(0, 0);
		scrollAxis = HORIZONTAL_SCROLL;
		scrollBarWidth = 10;
		scrollBarEndPadding = 1;
		scrollBarBackgroundEndPadding = 0;
		START_DRAG_THRESHOLD = 10;
		externalPadding = 0;
		internalPadding = 0;
		value = 0;
		// The picker starts in the touching state rather than NONE.
		touchState = TOUCHING;
		centerFocus = true;
		wantsScrollBar = true;
	}

	/**
	 * With centerFocus, content that fits inside the view never scrolls, because adjustDragOffset
	 * only moves when this is true.
	 */
	public boolean contentExceedsBounds() { return ((scrollAxis == HORIZONTAL_SCROLL) ? (getContentWidth() < getContentLength()) : (getContentHeight() < getContentLength())); }
	/**
	 * With centerFocus, adds room so the first and last items can reach the centre. For example,
	 * width 300, content length 900 and end items 100 wide give 900 + (150 - 50) + (150 - 50) =
	 * 1100. It reads items 0 and size() - 1, so it needs at least one item.
	 */
	public int getScrollableLength() { return (centerFocus ? ((scrollAxis == HORIZONTAL_SCROLL) ? (getContentLength() + (getContentWidth() / 2 - touchRectArray.get(0).getTouchRect().width() / 2) + (getContentWidth() / 2 - touchRectArray.get(size() - 1).getTouchRect().width() / 2)) : (getContentLength() + (getContentHeight() / 2 - touchRectArray.get(0).getTouchRect().height() / 2) + (getContentHeight() / 2 - touchRectArray.get(size() - 1).getTouchRect().height() / 2))) : getContentLength()); }
	/**
	 * Span from the first item's leading edge to the last item's trailing edge; 0 for an empty
	 * picker.
	 */
	public int getContentLength() { return isEmpty() ? 0 : ((scrollAxis == HORIZONTAL_SCROLL) ? (touchRectArray.get(size() - 1).getTouchRect().right - touchRectArray.get(0).getTouchRect().left) : (touchRectArray.get(size() -1).getTouchRect().bottom - touchRectArray.get(0).getTouchRect().top)); }
	/**
	 * Items further along have more negative centring offsets, so the lowest offset belongs to the
	 * last item. Without centerFocus, a content length of 900 in a 300-wide view gives -600, which
	 * brings the trailing edge to the view's edge.
	 */
	public int getMinDragOffset() { return (centerFocus ? getDragOffsetForItem(size() - 1) : ((scrollAxis == HORIZONTAL_SCROLL) ? (-(getContentLength() - getContentWidth())) : (-(getContentLength() - getContentHeight())))); }
	/**
	 * The first item centred, or its leading edge at the view's start when centring is off.
	 */
	public int getMaxDragOffset() { return (centerFocus ? getDragOffsetForItem(0) : 0); }

	@Override
	public void setBounds(int width, int height, Rect parentBounds, int align, int horizontalOffset, int verticalOffset)
	{
		super.setBounds(width, height, parentBounds, align, horizontalOffset, verticalOffset);

		// Shrinks the content area by externalPadding on every side before the touch rectangle
		// copies it, so touches and drawing both use the padded area.
		getContentBounds().left += externalPadding;
		getContentBounds().top += externalPadding;
		getContentBounds().right -= externalPadding;
		getContentBounds().bottom -= externalPadding;

		scrollPickerTouchRect = new RSLTouchRect(getContentBounds());
		scrollPickerTouchRect.setOnTouchEventListener(this);
	}


	@Override
	public void onShow()
	{
		// Converts the dip limits to pixels with rounding; at density 2.0 this gives MAX_DELTA 20
		// and MAX_FLICK 300.
		final float scale = RSLMainApp.app.getResources().getDisplayMetrics().density;
		MAX_DELTA = (int) (MAX_DELTA_DIP * scale + 0.5f);
		MAX_FLICK = (int) (MAX_FLICK_DIP * scale + 0.5f);
        // The running averages are created here, so a move event before onShow would find them
        // null.
        averageX = new RSLRunningAverage(4);
        averageY = new RSLRunningAverage(4);
	}

	@Override
	public void onTouchEvent(RSLTouchRect touchRect, RSLTouchRect.TouchAction action, MotionEvent ev)
	{
		final int x = Math.round(ev.getX());
		final int y = Math.round(ev.getY());

		switch(action)
		{
			case DOWN:
				// A new touch stops any flick still running, leaving dragOffset where it was.
				flickOffset.set(0, 0);
				lastPoint.set(x, y);
				break;
			case MOVE:
				{
					//compute drag adjustments
					adjustDragOffset(((scrollAxis == HORIZONTAL_SCROLL) ? (x - lastPoint.x) : 0), ((scrollAxis == VERTICAL_SCROLL) ? (y - lastPoint.y) : 0));
                    // Both axes are recorded whatever the scroll axis, and the release test checks
                    // both.
                    averageX.add(x-lastPoint.x);
                    averageY.add(y-lastPoint.y);
					// With centerFocus the selection follows whichever item is nearest the centre
					// while dragging, once there is an item.
					if(centerFocus == true && !isEmpty())
					{
						if(scrollAxis == HORIZONTAL_SCROLL) { setValue(getItemForDragOffset(getCombinedDragOffsetX())); }
						else { setValue(getItemForDragOffset(getCombinedDragOffsetY())); }
					}
					// Updated after the selection so the next move measures its delta from this
					// event.
					lastPoint.set(x, y);
				}

				break;
			case CANCEL:
			case UP:
				{
                    double averageXValue = averageX.average();
                    double averageYValue = averageY.average();
					// A release whose recent average motion is at most 2 pixels per event on both
					// axes counts as a tap. Only UP clicks an item; CANCEL just ends the gesture.
					if ((Math.abs(averageXValue) <= 2.0f) && (Math.abs(averageYValue) <= 2.0f))
					{
                        averageX.reset();
                        averageY.reset();
						if (action == RSLTouchRect.TouchAction.UP && getItemUnderTouch(x, y) != -1) { click(getItemUnderTouch(x, y)); }
					}
					else
					{ // turn the recent drag speed into a decaying flick
						// Maps the average per-event speed from the range of plus or minus
						// MAX_DELTA to the range of plus or minus MAX_FLICK.
						flickOffset.set(
							(int)(Math.round(RSLUtilities.convertRanges(averageX.average(), -MAX_DELTA, MAX_DELTA, -MAX_FLICK, MAX_FLICK))),
							(int)(Math.round(RSLUtilities.convertRanges(averageY.average(), -MAX_DELTA, MAX_DELTA, -MAX_FLICK, MAX_FLICK)))
						);
						// dragOffset jumps straight to the clamped flick target, and flickOffset
						// is then set to minus the actual jump, so the combined offset starts
						// where the finger left it and eases to the target as update decays the
						// flick. For example, drag -100 and target -200 give a flick of +100,
						// keeping the combined offset at -100 at first.
						Point lastDragOffset = new Point(dragOffset);
						adjustDragOffset(flickOffset.x, flickOffset.y);
						flickOffset.set(-(dragOffset.x - lastDragOffset.x), -(dragOffset.y - lastDragOffset.y));
					}
                    averageX.reset();
                    averageY.reset();
					break;
				}
			default:
				break;
		}
	}

	/**
	 * Only the scroll-axis delta is used, and the result is clamped, so content that fits its
	 * bounds ignores dragging.
	 */
	public void adjustDragOffset(int deltaX, int deltaY)
	{
		if(contentExceedsBounds() == true)
		{
			if(scrollAxis == HORIZONTAL_SCROLL) { dragOffset.x = RSLUtilities.constrain(getMinDragOffset(), dragOffset.x + deltaX, getMaxDragOffset()); }
			else { dragOffset.y = RSLUtilities.constrain(getMinDragOffset(), dragOffset.y + deltaY, getMaxDragOffset()); }
		}
	}

	/**
	 * Clamps the new index to 0 through size() - 1.
	 */
	public void adjustValue(int delta)
	{
		setValue(RSLUtilities.constrain(0, value + delta, size() - 1));
	}

	@Override
	public boolean handleTouch(MotionEvent ev)
	{
		boolean handledTouch = false;
		int x = Math.round(ev.getX());
		int y  = Math.round(ev.getY());

		int action = ev.getAction();

        // Always forwarded, even outside the picker, so up and cancel events still reach
        // onTouchEvent and close the gesture.
        scrollPickerTouchRect.onTouchEvent(ev);
		if(isTouchingPicker(x, y) || (touchState == DRAGGING))
		{
			boolean touchHandled = false;
			// Offers the event to each item rectangle in index order and stops at the first one
			// that handles it.
			for(int i = 0; i < size() && !touchHandled; i++) { touchHandled = touchRectArray.get(i).onTouchEvent(ev); }
			handledTouch = true;
		}

        return handledTouch;
	}

	public void addItemAtIndex(RSLScrollPickerItem scrollPickerItem, int index)
	{

	}

	/**
	 * Places the new rectangle after the previous item's trailing edge plus internalPadding, with
	 * the given length along the scroll axis; across the axis it fills the content size less the
	 * scroll bar width. It reads the content size, so setBounds must already have run.
	 */
	public void addItem(RSLScrollPickerItem scrollPickerItem, int length)
	{
		RSLTouchRect item;
		if(isEmpty() == false)
		{
			RSLTouchRect lastItem = touchRectArray.get(size() - 1);
			int leftOffset = ((scrollAxis == HORIZONTAL_SCROLL) ? (lastItem.getTouchRect().right + internalPadding) : 0);
			int topOffset = ((scrollAxis == HORIZONTAL_SCROLL) ? (0) : (lastItem.getTouchRect().bottom + internalPadding));

			item = new RSLTouchRect(RSLBounds.getAlignmentRect(0, 0, getContentWidth(), getContentHeight(), ((scrollAxis == HORIZONTAL_SCROLL) ? length : (getContentWidth() - getScrollBarWidth())), ((scrollAxis == HORIZONTAL_SCROLL) ? (getContentHeight() - getScrollBarWidth()) : length), 5, leftOffset, topOffset), getContentBounds());
		}
		else
		{
			item = new RSLTouchRect(RSLBounds.getAlignmentRect(0, 0, getContentWidth(), getContentHeight(), ((scrollAxis == HORIZONTAL_SCROLL) ? length : (getContentWidth() - getScrollBarWidth())), ((scrollAxis == HORIZONTAL_SCROLL) ? (getContentHeight() - getScrollBarWidth()) : length), 5, 0, 0), getContentBounds());
		}

		touchRectArray.add(item);

		scrollPickerItemArray.add(scrollPickerItem);

		// The item learns its position in the list and its final pixel size before it is ever
		// drawn or updated.
		scrollPickerItem.index = (size() - 1);
		scrollPickerItem.init(item.width(), item.height());
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		super.draw(canvas, paint);
		// The scroll bar is drawn only when the content is longer than the view.
		if((wantsScrollBar == true) && (contentExceedsBounds() == true)) { drawScrollBar(canvas, paint); }
	}
	@Override
	public void drawContent(Canvas canvas, Rect boundRect, Paint paint)
	{
		canvas.save();

  		// Clips to the content area and shifts the origin by the combined offset, so item
  		// rectangles can be drawn in their own content-local coordinates.
  		canvas.clipRect(getContentBounds());
		canvas.translate(getContentBounds().left + getCombinedDragOffsetX(), getContentBounds().top + getCombinedDragOffsetY());

   	 	if(scrollPickerItemArray.isEmpty() == false)
			{
			for(int i = 0; i < size(); i++)
			{
				// Items entirely outside the view are skipped.
				if(isItemPartiallyVisible(i) == true)
				{
					scrollPickerItemArray.get(i).draw(canvas, touchRectArray.get(i).getTouchRect(), (getValue() == i), true, paint);
				}
			}
		}

		canvas.restore();
	}
	public void drawScrollBar(Canvas canvas, Paint paint)
	{
		// The stroke width is restored at the end, so the styles' drawing does not leak into the
		// caller's paint.
		float oldThickness = paint.getStrokeWidth();
		if(scrollAxis == HORIZONTAL_SCROLL)
		{
			int scrollBarStartLeft = getContentBounds().left + scrollBarBackgroundEndPadding;
			int scrollBarEndRight = getContentBounds().right - scrollBarBackgroundEndPadding;
			int scrollBarTotalLength = scrollBarEndRight - scrollBarStartLeft;
			// The thumb length is the share of the scrollable length that the view shows; for
			// example, a 300-pixel track, a width of 300 and a scrollable length of 1100 give a
			// thumb of 81.
			int scrollBarLength = (scrollBarTotalLength * getContentWidth()) / getScrollableLength();
			// Maps the offset so that the maximum, where the first item is in place, puts the
			// thumb at the track start and the minimum puts it at the far end.
			int scrollBarOffset = RSLUtilities.convertRanges(getCombinedDragOffsetX(), getMinDragOffset(), getMaxDragOffset(), (scrollBarTotalLength - scrollBarLength), 0);

			scrollBarBackgroundStyle.draw(canvas, scrollBarStartLeft, getContentBounds().bottom - scrollBarWidth + 1, scrollBarEndRight, getContentBounds().bottom, paint);

			// skip the background's bottom border only when the background draws one
			scrollBarStyle.draw(canvas, scrollBarStartLeft + scrollBarOffset + scrollBarEndPadding, getContentBounds().bottom - scrollBarWidth + (((scrollBarBackgroundStyle.getPerimeterType() & RSLUIBackgroundStyle.NO_BOTTOM) == RSLUIBackgroundStyle.NO_BOTTOM) ? 0 : scrollBarBackgroundStyle.getBorderThickness()), scrollBarStartLeft + scrollBarLength + scrollBarOffset - scrollBarEndPadding, getContentBounds().bottom - scrollBarBackgroundStyle.getBorderThickness(), paint);
		}
		else
		{
			int scrollBarStartTop = getContentBounds().top + scrollBarBackgroundEndPadding;
			int scrollBarEndBottom = getContentBounds().bottom - scrollBarBackgroundEndPadding;
			int scrollBarTotalLength = scrollBarEndBottom - scrollBarStartTop;
			int scrollBarLength = (scrollBarTotalLength * getContentHeight()) / getScrollableLength();
			int scrollBarOffset = RSLUtilities.convertRanges(getCombinedDragOffsetY(), getMinDragOffset(), getMaxDragOffset(), (scrollBarTotalLength - scrollBarLength), 0);

			// The vertical bar runs along the right edge, mirroring the horizontal case, and skips
			// the left border only when the background draws one.
			scrollBarBackgroundStyle.draw(canvas, getContentBounds().right - scrollBarWidth + 1, scrollBarStartTop, getContentBounds().right, scrollBarEndBottom, paint);

			scrollBarStyle.draw(canvas, getContentBounds().right - scrollBarWidth + (((scrollBarBackgroundStyle.getPerimeterType() & RSLUIBackgroundStyle.NO_LEFT) == RSLUIBackgroundStyle.NO_LEFT) ? 0 : scrollBarBackgroundStyle.getBorderThickness()), scrollBarStartTop + scrollBarOffset + scrollBarEndPadding, getContentBounds().right - scrollBarBackgroundStyle.getBorderThickness(), scrollBarStartTop + scrollBarLength + scrollBarOffset - scrollBarEndPadding, paint);
		}
		paint.setStrokeWidth(oldThickness);
	}
	public boolean isTouchingPicker(int x, int y) { return getContentBounds().contains(x, y); }
	/**
	 * Fully visible means that, after the combined offset, the leading edge is at or after 0 and
	 * the trailing edge is strictly inside the view.
	 */
	public boolean isItemFullyVisible(int itemIndex)
	{
		boolean retValue = false;
		Rect itemRect = touchRectArray.get(itemIndex).getTouchRect();
		if(scrollAxis == HORIZONTAL_SCROLL) { retValue = (((itemRect.left + getCombinedDragOffsetX()) >= 0) && ((itemRect.right + getCombinedDragOffsetX()) < getContentWidth())); }
		else { retValue =  (((itemRect.top + getCombinedDragOffsetY()) >= 0) && ((itemRect.bottom + getCombinedDragOffsetY()) < getContentHeight())); }
		return retValue;
	}
	public boolean isItemPartiallyVisible(int itemIndex)
	{
		boolean retValue = false;
		Rect itemRect = touchRectArray.get(itemIndex).getTouchRect();
		if(scrollAxis == HORIZONTAL_SCROLL)
		{
			// True when the leading edge is inside, the trailing edge is inside, or the item
			// covers the whole view.
			retValue = (
					 (((itemRect.left + getCombinedDragOffsetX()) >= 0) && ((itemRect.left + getCombinedDragOffsetX()) < getContentWidth()))
				||
					 (((itemRect.right + getCombinedDragOffsetX()) >= 0) && ((itemRect.right + getCombinedDragOffsetX()) < getContentWidth()))
				||
					 (((itemRect.left + getCombinedDragOffsetX()) <= 0) && ((itemRect.right + getCombinedDragOffsetX()) >= getContentWidth()))
			);

		}
		else
		{
			retValue = (
					 (((itemRect.top + getCombinedDragOffsetY()) >= 0) && ((itemRect.top + getCombinedDragOffsetY()) < getContentHeight()))
				||
					 (((itemRect.bottom + getCombinedDragOffsetY()) >= 0) && ((itemRect.bottom + getCombinedDragOffsetY()) < getContentHeight()))
				||
					 (((itemRect.top + getCombinedDragOffsetY()) <= 0) && ((itemRect.bottom + getCombinedDragOffsetY()) >= getContentHeight()))
			);

		}
		return retValue;
	}
	/**
	 * Offset that puts the centre of an item at the centre of the view; for example, width 300 and
	 * an item at left 200 with width 100 give 150 - 200 - 50 = -100.
	 */
	public int getDragOffsetForItem(int index) { return ((scrollAxis == HORIZONTAL_SCROLL) ? ((getContentWidth() / 2) - touchRectArray.get(index).getTouchRect().left - (touchRectArray.get(index).getTouchRect().width() / 2)) : ((getContentHeight() / 2) - touchRectArray.get(index).getTouchRect().top - (touchRectArray.get(index).getTouchRect().height() / 2))); }

	public void click(int itemIndex)
	{
		if (itemIndex != -1)
		{
			if(centerFocus == true)
			{
				if(scrollAxis == HORIZONTAL_SCROLL)
				{
					// With centerFocus a tap scrolls the item to the centre instead of selecting
					// it at once; the selection follows in update as the flick decays.
					flickOffset.x = getDragOffsetForItem(itemIndex);
				}
				else
				{
					flickOffset.y = getDragOffsetForItem(itemIndex);
				}
				Point lastDragOffset = new Point(dragOffset);
				dragOffset.x = flickOffset.x;
				dragOffset.y = flickOffset.y;
				// Same easing as a release flick: the offset jumps to the target and the flick
				// starts as minus the jump. The target is not clamped here.
				flickOffset.set(-(dragOffset.x - lastDragOffset.x), -(dragOffset.y - lastDragOffset.y));
			}
			else
			{
				setValue(itemIndex);
			}
		}
	}

	public int getItemUnderTouch(int x, int y)
	{
		int itemIndex = -1;
		for(int i = 0; i < size(); i++)
		{
			Rect itemRect = touchRectArray.get(i).getTouchRect();
			// Converts the item rectangle to touch coordinates with the content origin and
			// combined offset; the edges themselves do not count, and if rectangles overlapped,
			// the highest index would win.
			if((x > (getContentBounds().left + getCombinedDragOffsetX() + itemRect.left)) && (x < (getContentBounds().left + getCombinedDragOffsetX() + itemRect.right)) && (y > (getContentBounds().top + getCombinedDragOffsetY() + itemRect.top)) && (y < (getContentBounds().top + getCombinedDragOffsetY() + itemRect.bottom))) { itemIndex = i; }
		}
		return itemIndex;
	}

	/**
	 * Returns the item whose centring offset is nearest, the lower index on a tie, or -1 when
	 * there are no items.
	 */
	public int getItemForDragOffset(int offset)
	{
		int distance = 99999;
		int itemIndex = -1;
		for(int i = 0; i < size(); i++)
		{
			int tempDistance = Math.abs(offset - getDragOffsetForItem(i));
			if(tempDistance < distance)
			{
				distance = tempDistance;
				itemIndex = i;
			}
		}
		return itemIndex;
	}

	public int getCombinedDragOffsetX() { return dragOffset.x + flickOffset.x; }
	public int getCombinedDragOffsetY() { return dragOffset.y + flickOffset.y; }
	public RSLScrollPickerItem getSelectedItem() { return scrollPickerItemArray.get(value); }
	public RSLScrollPickerItem getItem(int index) { return scrollPickerItemArray.get(index); }
	@Override
	public boolean update()
	{
		boolean retVal = true;

		// Integer division truncates toward zero, so a flick of 100 becomes 88, 78, 69 and so on,
		// and small values reach exactly 0 whether positive or negative, which ends the animation.
		if((flickOffset.x != 0) || (flickOffset.y != 0))
		{
			// let the flick decay a little each frame
			flickOffset.x = flickOffset.x * 8 / 9;
			flickOffset.y = flickOffset.y * 8  /9;

			if(centerFocus == true)
			{
				if(scrollAxis == HORIZONTAL_SCROLL) { setValue(getItemForDragOffset(getCombinedDragOffsetX())); }
				else { setValue(getItemForDragOffset(getCombinedDragOffsetY())); }
			}
		}

		// Each visible item is updated once per frame and told whether it is the selected one.
		for(int r = 0; r < size(); r++)
		{
			if(isItemPartiallyVisible(r) == true)
			{
				scrollPickerItemArray.get(r).update(getValue() == r);
			}
		}

		return retVal;
	}

	public int size()
	{
		int retVal;

		// Reports -1 when the two parallel lists differ in length.
		if(touchRectArray.size() != scrollPickerItemArray.size())
		{
			System.err.println("RSLScrollPicker: mismatched sizes between touchRectArraya nd scrollPickerItemArray!");
			retVal = -1;
		}
		else
		{
			retVal = scrollPickerItemArray.size();
		}
		return retVal;
	}

	public boolean isEmpty() { return size() == 0; }
	public int getValue() { return value; }

	/**
	 * The old item loses focus only when the index changes, but the new one always takes focus;
	 * the index must be valid for getItem.
	 */
	public void setValueForceTakeFocus(int value)
	{
		if(getValue() != value) { getItem(getValue()).loseFocus(); }

		this.value = value;

		getItem(getValue()).takeFocus();
	}

	public void setValue(int value)
	{
		if(getValue() != value) { setValueForceTakeFocus(value); }
	}
}
