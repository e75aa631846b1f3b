/*
 * A touch first reaches onInterceptTouchEvent, where onDown records the start point and the row
 * under the finger. If a row is open and the touch is not on its menu, onDown closes that row and
 * sets mSwallow, and the whole gesture is then eaten. Moves go through checkSwipe, which picks
 * sideways or vertical once past the touch slop; a sideways gesture is taken from the children,
 * and onTouchEvent drags the row's content, then settles it on up or cancel. MenuAdapter wraps
 * every row in a SwipeMenuLayout, and mOpenView remembers the row left open.
 */
package com.Galtania.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left to reveal the menu built by the SwipeMenuCreator. A tap on a
 * menu item reports the row's adapter position and the item's index, then closes the row. A touch
 * anywhere else while a row is open only closes it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * The direction of the current gesture: NONE until the finger passes the slop, then X (the row
	 * is dragged) or Y (the list handles the gesture).
	 */
	private static final int STATE_NONE = 0, STATE_X = 1, STATE_Y = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private final int mTouchSlop;
	/**
	 * mDownTranslation is the content offset at down, so a drag continues from it. For example,
	 * with an open row at -200, a finger moving 50 px right gives swipe(-150).
	 */
	private float mDownX, mDownY, mDownTranslation;
	private int mTouchState = STATE_NONE;
	/**
	 * The row under the finger at down; null over empty space or views that are not wrapped, such
	 * as headers.
	 */
	private SwipeMenuLayout mTouchView;
	private SwipeMenuLayout mOpenView;
	/**
	 * Set when a down only closed an open row; it stays set until that gesture's up or cancel.
	 */
	private boolean mSwallow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old rows no longer match the data, so the open-row reference is dropped; a non-null
		// adapter is wrapped so that each row gets a menu.
		mOpenView = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			onDown(ev);
			// Taking the gesture here routes its remaining events to onTouchEvent, where mSwallow
			// consumes them, so the tap neither clicks a row nor scrolls the list.
			if (mSwallow) {
				return true;
			}
		} else if (action == MotionEvent.ACTION_MOVE && checkSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		// Every event of a swallowed gesture is consumed; the flag clears on up or cancel so the
		// next gesture is handled normally.
		if (mSwallow) {
			if (end) {
				mSwallow = false;
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// When no child took the down, moves come straight here without passing through the
			// intercept, so the direction is checked here too.
			checkSwipe(ev);
		}
		if (mTouchState == STATE_X) {
			if (action == MotionEvent.ACTION_MOVE) {
				// For example, a down at x=300 on a closed row followed by a move to x=180 gives
				// swipe(-120), which the row clamps to its menu width.
				mTouchView.swipe(mDownTranslation + ev.getX() - mDownX);
			} else if (end) {
				mTouchState = STATE_NONE;
				// Only a row that settles open is remembered; one that settles closed leaves
				// mOpenView as it was, and isOpen guards later checks.
				if (mTouchView.settle()) {
					mOpenView = mTouchView;
				}
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchView.position);
				}
			}
			// Returning true keeps the ListView from scrolling or clicking while a row is being
			// dragged.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mTouchState = STATE_NONE;
		mSwallow = false;
		int position = pointToPosition((int) mDownX, (int) mDownY);
		// pointToPosition gives an adapter position, while getChildAt needs an index among the
		// visible children, hence the subtraction.
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
		// Reading the current offset lets a drag on an open row start from where the content is
		// instead of jumping back to 0.
		mDownTranslation = mTouchView != null && mTouchView.contentView != null ? mTouchView.contentView.getTranslationX() : 0;
		if (mOpenView != null && mOpenView.isOpen()) {
			// The menu sits at the right edge. For example, on a row 1080 px wide with a 360 px
			// menu, a down at x ≥ 720 on the open row is a menu touch, and any other down closes
			// the row.
			boolean onMenu = mTouchView == mOpenView && mDownX >= mOpenView.getWidth() - mOpenView.menuWidth();
			if (!onMenu) {
				mOpenView.close();
				mOpenView = null;
				mTouchView = null;
				mSwallow = true;
			}
		}
	}

	/**
	 * Decides on the first move past the touch slop whether the gesture is a sideways swipe of a
	 * row that has a menu.
	 */
	private boolean checkSwipe(MotionEvent ev) {
		// Only the first decision counts: once the state is X or Y it stays for the rest of the
		// gesture, and rows without menu width never swipe.
		if (mTouchState == STATE_NONE && mTouchView != null && mTouchView.menuWidth() > 0) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// A tie goes to vertical. For example, with a slop of 16 and dx = dy = 20, the state
			// becomes Y and the row cannot be dragged in this gesture.
			if (dy > mTouchSlop && dy >= dx) {
				mTouchState = STATE_Y;
			} else if (dx > mTouchSlop && dx > dy) {
				mTouchState = STATE_X;
				// Stops parents such as a ScrollView from taking the gesture away mid-drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				// drop the press or scroll the list may have started on ACTION_DOWN
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The cancel goes to ListView's own handling, which ends any press highlight or
				// fling tracking.
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(mTouchView.position);
				}
			}
		}
		return mTouchState == STATE_X;
	}

	/**
	 * Reports the tap with the row's current adapter position, then slides the row shut and
	 * forgets it as the open row.
	 */
	private void onMenuItemClick(SwipeMenuLayout row, int index) {
		if (mOnMenuItemClickListener != null) {
			mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		}
		row.close();
		if (mOpenView == row) {
			mOpenView = null;
		}
	}

	/**
	 * A row: the menu buttons sit at the right edge behind the content, which slides left by up to
	 * their total width.
	 */
	static class SwipeMenuLayout extends FrameLayout {
		final SwipeMenu menu;
		final LinearLayout menuView;
		View contentView;
		/**
		 * Rewritten by MenuAdapter on every bind, so listeners get the position the row now shows.
		 */
		int position;

		SwipeMenuLayout(final SwipeMenuListView list, SwipeMenu menu) {
			super(list.getContext());
			this.menu = menu;
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			// While the row is closed the menu stays invisible, so its buttons neither show
			// through nor receive taps.
			menuView.setVisibility(INVISIBLE);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.getTitle());
				button.setTextColor(item.getTitleColor());
				if (item.getTitleSize() > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				}
				button.setBackground(item.getBackground());
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						list.onMenuItemClick(SwipeMenuLayout.this, index);
					}
				});
				// Each button is as wide as its item and as tall as the row.
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// The menu is added first, so content added later draws above it and covers it until
			// slid aside.
			addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
		}

		void setContentView(View content) {
			// The same content view is kept in place; a different one replaces the old child.
			if (content == contentView) {
				return;
			}
			if (contentView != null) {
				removeView(contentView);
			}
			contentView = content;
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// An explicit pixel height is kept. match_parent and wrap_content are both negative
			// and become wrap_content, so the row sizes to its content.
			int height = lp != null && lp.height >= 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
			addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}

		/**
		 * The sum is taken on every call; with no items it is 0, which checkSwipe treats as no
		 * menu.
		 */
		int menuWidth() {
			int width = 0;
			for (SwipeMenuItem item : menu.getMenuItems()) {
				width += item.getWidth();
			}
			return width;
		}

		boolean isOpen() {
			// Any leftward offset counts as open, including a row in the middle of its close
			// animation.
			return contentView != null && contentView.getTranslationX() < 0;
		}

		void swipe(float dx) {
			// Clamped to [-menuWidth, 0]. For example, with a 300 px menu, dx = -450 gives -300
			// and dx = 40 gives 0.
			float x = Math.max(-menuWidth(), Math.min(0, dx));
			// Cancelling first stops a running settle or close animation from overwriting the
			// drag.
			contentView.animate().cancel();
			contentView.setTranslationX(x);
			menuView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
		}

		/**
		 * Opens the row when dragged past half its menu, else closes it; returns whether it opens.
		 */
		boolean settle() {
			// For example, with a 300 px menu, the row opens when released left of -150 and closes
			// otherwise.
			if (contentView.getTranslationX() < -menuWidth() / 2f) {
				menuView.setVisibility(VISIBLE);
				contentView.animate().translationX(-menuWidth()).setDuration(150).start();
				return true;
			}
			close();
			return false;
		}

		void close() {
			if (contentView == null) {
				return;
			}
			// The menu is hidden only after the slide ends, so it stays visible while the content
			// moves back over it.
			contentView.animate().translationX(0).setDuration(150).withEndAction(new Runnable() {
				@Override
				public void run() {
					menuView.setVisibility(INVISIBLE);
				}
			}).start();
		}

		/**
		 * Clears the slide at once, with no animation, when a row is rebound; it expects
		 * contentView to be set, which setContentView has just done.
		 */
		void reset() {
			contentView.animate().cancel();
			contentView.setTranslationX(0);
			menuView.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Wraps each row of the caller's adapter in a SwipeMenuLayout; everything else is passed
	 * through, so the caller's notifyDataSetChanged reaches the list.
	 */
	class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout row;
			// A recycled row keeps the menu built when it was created, and the creator is not
			// called again; only its content is rebound and its slide cleared.
			if (convertView instanceof SwipeMenuLayout) {
				row = (SwipeMenuLayout) convertView;
				row.setContentView(mAdapter.getView(position, row.contentView, row));
				row.reset();
				// A reused row now shows another position, so it is no longer the open row.
				if (mOpenView == row) {
					mOpenView = null;
				}
			} else {
				SwipeMenu menu = new SwipeMenu(getContext());
				// Without a creator the menu stays empty, so its width is 0 and the row cannot
				// swipe.
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				row = new SwipeMenuLayout(SwipeMenuListView.this, menu);
				row.setContentView(mAdapter.getView(position, null, row));
			}
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// Recycling is keyed on the wrapped adapter's types, so a row handed back holds
			// content of a matching type.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}
