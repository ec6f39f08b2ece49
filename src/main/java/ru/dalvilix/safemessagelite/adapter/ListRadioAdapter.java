/*
 * Lists strings from a callback as radio rows and checks the one whose position equals the
 * selection given at construction. Each count, item and row lookup asks the callback for its array
 * again, so the list follows whatever the callback returns at that moment. A tap on the button,
 * the label or the row reports the position through onItemClick. The adapter never changes its own
 * selection.
 */
package ru.dalvilix.safemessagelite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import ru.dalvilix.safemessagelite.R;
import ru.dalvilix.safemessagelite.util.listeners.OCL;

/**
 * Отображение списка радиокнопок.
 */
public class ListRadioAdapter extends BaseAdapter
{
	private static final String TAG = ListRadioAdapter.class.getSimpleName();

	public interface Callbacks_ListRadioAdapter
	{
		void onItemClick(int index);

		String[] getItems();
	}

	private Context mContext;
	/**
	 * Fixed for the adapter's life and compared with each row position in getView.
	 */
	private int mSelection;
	private Callbacks_ListRadioAdapter mCallbacks;

	public ListRadioAdapter(final Context context, final int selection, Callbacks_ListRadioAdapter _Callbacks_ListRadioAdapter)
	{
		this.mContext = context;
		this.mSelection = selection;
		this.mCallbacks = _Callbacks_ListRadioAdapter;
	}

	@Override
	public int getCount()
	{
		return mCallbacks.getItems().length;
	}

	@Override
	public Object getItem(int position)
	{
		return mCallbacks.getItems()[position];
	}

	@Override
	public long getItemId(int position)
	{
		// Positions double as ids, since the items are plain strings.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		// Only null views are inflated; recycled rows are rebound in full below.
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.row_radio, null);
		}

		RadioButton rb = (RadioButton) view.findViewById(R.id.radio);
		TextView tv = (TextView) view.findViewById(R.id.text);

		// One listener serves all three views, so a tap anywhere on the row has the same effect.
		// The final position parameter is captured anew on each bind.
		View.OnClickListener onClick = new OCL()
		{
			@Override
			public void onC(View v)
			{
				mCallbacks.onItemClick(position);
			}
		};

		rb.setChecked(position == mSelection);
		tv.setText(mCallbacks.getItems()[position]);
		rb.setOnClickListener(onClick);
		tv.setOnClickListener(onClick);
		view.setOnClickListener(onClick);
		return view;
	}
}
