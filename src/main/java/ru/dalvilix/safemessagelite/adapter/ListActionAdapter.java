/*
 * Shows an array of Action items as rows, each with a title and an icon, and passes title taps to
 * the host callbacks by row position. The constructor keeps the array and the host. getView fills
 * new or recycled rows from that array and tints each icon with the theme's text color.
 */
package ru.dalvilix.safemessagelite.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.ThemeUtil;
import ru.dalvilix.safemessagelite.util.action.Action;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

public class ListActionAdapter extends ArrayAdapter<Action>
{
	private static final String TAG = ListActionAdapter.class.getSimpleName();

	private LayoutInflater mInflater;
	private Action mItems[];
	/**
	 * The layout inflated for new rows comes from the txt constructor argument, not from resource.
	 */
	private int mRowID;
	ListActionAdapter_Callbacks host;

	public interface ListActionAdapter_Callbacks
	{
		void onItemClick(int item);

		void onBnCancel();
	}

	public ListActionAdapter(int resource, int txt, Activity activity, Action[] items, ListActionAdapter_Callbacks _host)
	{
		super(activity, resource, txt, items);
		this.mItems = items;
		this.mRowID = txt;
		this.host = _host;
		try
		{
			this.mInflater = LayoutInflater.from(activity);
		}
		catch (Exception ex)
		{
			L.e(TAG, ex);
		}
	}

	@Override
	public View getView(int pos, View row, ViewGroup parent)
	{
		try
		{
			// Only null rows are inflated, so a recycled row keeps its old tag and listener until
			// the lines below overwrite them.
			if (row == null)
				row = mInflater.inflate(mRowID, null);

			TextView title = (TextView) row.findViewById(R.id.lir_title);
			// The position is stored on the view and read back at click time, so a recycled row
			// reports the position it shows now.
			title.setTag(pos);
			title.setText(mItems[pos].getName());
			title.setOnClickListener(new OCL()
			{
				@Override
				public void onC(View v)
				{
					host.onItemClick((Integer) v.getTag());
				}
			});

			ImageView pic = (ImageView) row.findViewById(R.id.lir_mark);
			// An icon id of 0 means no icon, and the empty drawable is set instead so a recycled
			// row does not keep its earlier image.
			pic.setImageResource((mItems[pos].getIcon() != 0 ? mItems[pos].getIcon() : R.drawable.empty));

			int[] attrs = new int[]{R.attr.myColorText};
			TypedValue typedValue = new TypedValue();
			TypedArray a = getContext().obtainStyledAttributes(typedValue.data, attrs);
			// Falls back to white when no color is found, and the TypedArray is recycled right
			// after the read.
			int color = a.getColor(0, Color.WHITE);
			a.recycle();
			ThemeUtil.setImageViewColor(getContext(), pic, color);
		}
		catch (Exception ex)
		{
			// Any failure is logged and the row is returned as it stands, bound partly or not at
			// all.
			L.e(TAG, ex);
		}
		return row;
	}
}
