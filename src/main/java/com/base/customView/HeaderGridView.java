/*
 * Shows extra full-width rows above a grid's items by wrapping the caller's adapter. Each header
 * takes one whole row of numColumns adapter positions: the first holds the header, and the rest
 * hold invisible fillers of the same height. The wrapper gets its column count from setNumColumns
 * and from every measure, because with auto_fit the grid knows it only after measuring. The
 * wrapper passes on the inner adapter's change events. The click listener is wrapped to subtract
 * the header positions, so callers only ever see their own adapter's positions.
 */
package com.base.customView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header rows above its items. Each header fills a whole row across all columns;
 * the adapter given to setAdapter is wrapped so that its items follow the header rows. Item clicks
 * report the item's position in the caller's adapter, header rows not counted.
 */
public class HeaderGridView extends GridView {
	/**
	 * One full-width holder per header view, in the order they were added.
	 */
	private final ArrayList<FullWidthLayout> mHeaderViews = new ArrayList<FullWidthLayout>();
	/**
	 * The column count asked for; set from the GridView constructor, so it has no initializer.
	 */
	private int mRequestedColumns;
	private HeaderViewGridAdapter mAdapter;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds a row above the items; it may come before or after setAdapter.
	 */
	public void addHeaderView(View view) {
		FullWidthLayout holder = new FullWidthLayout(getContext());
		holder.addView(view);
		// Header views are kept only as their holders, and the adapter hands these holders out as
		// the first cell of each header row.
		mHeaderViews.add(holder);
		if (mAdapter != null) {
			// Header positions depend on the header count, so the grid has to recount and rebind.
			mAdapter.notifyDataSetChanged();
		}
	}

	public int getHeaderViewCount() {
		return mHeaderViews.size();
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// Stored after super so getColumns has a fallback before the first layout; during the
		// GridView constructor mAdapter is still null, so only this field is set.
		mRequestedColumns = numColumns;
		if (mAdapter != null) {
			mAdapter.setNumColumns(getColumns());
		}
	}

	/**
	 * The columns the grid has laid out, or before its first measure the columns asked for.
	 */
	private int getColumns() {
		if (getNumColumns() > 0) {
			return getNumColumns();
		}
		// Auto_fit or an unset value is zero or negative here, so one column is assumed until a
		// measure gives the real count.
		return mRequestedColumns > 0 ? mRequestedColumns : 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With auto_fit the column count is known only now.
		if (mAdapter != null) {
			mAdapter.setNumColumns(getColumns());
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unhooks the old wrapper from its inner adapter so that adapter's changes no longer
			// reach this grid.
			mAdapter.release();
		}
		mAdapter = adapter == null ? null : new HeaderViewGridAdapter(adapter);
		super.setAdapter(mAdapter);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Turns grid positions into inner-adapter positions: with 2 headers and 3 columns,
				// grid position 6 is reported as 0. Header cells are disabled, so they never reach
				// here.
				listener.onItemClick(parent, view, position - mHeaderViews.size() * getColumns(), id);
			}
		});
	}

	/**
	 * Holds a header view and measures it to the grid's full inner width rather than one column's.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's last measured width minus its padding, so the header spans all
			// columns whatever cell width the grid offers.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Fills the other columns of a header row, invisible and as tall as the header, so the row
	 * takes the header's height.
	 */
	private static class RowFiller extends View {
		private final View header;

		RowFiller(Context context, View header) {
			super(context);
			this.header = header;
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width follows the cell's spec, and height copies the header's last measured height,
			// so the row is as tall as the header.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
		}
	}

	/**
	 * The caller's adapter behind one row of numColumns positions per header; the header rows
	 * cannot be clicked or recycled.
	 */
	private class HeaderViewGridAdapter extends BaseAdapter {
		private final ListAdapter mInner;
		private int mNumColumns;
		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderViewGridAdapter(ListAdapter inner) {
			mInner = inner;
			// Before the first measure this is the requested count, or 1.
			mNumColumns = getColumns();
			mInner.registerDataSetObserver(mObserver);
		}

		void release() {
			mInner.unregisterDataSetObserver(mObserver);
		}

		void setNumColumns(int numColumns) {
			// Only a real change notifies, so the call made on every measure does not rebind the
			// grid each pass.
			if (mNumColumns != numColumns) {
				mNumColumns = numColumns;
				notifyDataSetChanged();
			}
		}

		private int headerPositions() {
			return mHeaderViews.size() * mNumColumns;
		}

		@Override
		public int getCount() {
			return headerPositions() + mInner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerPositions() ? null : mInner.getItem(position - headerPositions());
		}

		@Override
		public long getItemId(int position) {
			return position < headerPositions() ? -1 : mInner.getItemId(position - headerPositions());
		}

		@Override
		public boolean hasStableIds() {
			return mInner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Any header makes some positions disabled, so the answer is false as soon as one
			// exists.
			return mHeaderViews.isEmpty() && mInner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerPositions() && mInner.isEnabled(position - headerPositions());
		}

		@Override
		public int getViewTypeCount() {
			return mInner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < headerPositions()) {
				// The grid does not recycle this view type, so header holders and fillers are
				// never handed back as convertView for items.
				return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
			}
			return mInner.getItemViewType(position - headerPositions());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerPositions()) {
				// Integer division picks the header row: with 3 columns, position 4 belongs to
				// header 1, and since 4 % 3 is 1 it gets a filler.
				FullWidthLayout header = mHeaderViews.get(position / mNumColumns);
				if (position % mNumColumns == 0) {
					return header;
				}
				// A new filler is made each time; it keeps no state besides the header it copies
				// its height from.
				return new RowFiller(getContext(), header);
			}
			return mInner.getView(position - headerPositions(), convertView, parent);
		}
	}
}
