/*
 * Shows a list of Action2 items as rows, each with a title and a drawable, and passes title taps
 * to the host by row position. It works like the array-based action adapter, but it reads from a
 * List and sets the drawable as given, with no tint.
 */
package ru.dalvilix.safemessagelite.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.L;
import ru.dalvilix.safemessagelite.util.action.Action2;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

public class ListTextIconAdapter extends ArrayAdapter<Action2>
{
	private static final String TAG = ListTextIconAdapter.class.getSimpleName();

	private LayoutInflater mInflater;
	private List<Action2> mItems;
	/**
	 * The layout inflated for new rows comes from the txt constructor argument, not from resource.
	 */
	private int mRowID;
	ListTextIconAdapter_Callbacks host;

	public interface ListTextIconAdapter_Callbacks
	{
		void onItemClick(int item);
	}

	public ListTextIconAdapter(int resource, int txt, Activity activity, List<Action2> items, ListTextIconAdapter_Callbacks _host)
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
			if (row == null)
				row = mInflater.inflate(mRowID, null);

			Action2 action = mItems.get(pos);

			TextView title = (TextView) row.findViewById(R.id.lir_title);
			// The tag is read at click time, so a recycled row reports its current position, not
			// the one it was first bound with.
			title.setTag(pos);
			title.setText(action.getName());
			title.setOnClickListener(new OCL()
			{
				@Override
				public void onC(View v)
				{
					host.onItemClick((Integer) v.getTag());
				}
			});

			ImageView pic = (ImageView) row.findViewById(R.id.lir_mark);
			// A null drawable falls back to the empty one, so a recycled row does not keep its
			// earlier picture.
			Drawable drawable = (action.getDrawable() != null ? action.getDrawable() : ContextCompat.getDrawable(getContext(), R.drawable.empty));
			pic.setImageDrawable(drawable);
		}
		catch (Exception ex)
		{
			// Failures, such as a position outside mItems, are logged and the row is returned as
			// it stands.
			L.e(TAG, ex);
		}
		return row;
	}
}
