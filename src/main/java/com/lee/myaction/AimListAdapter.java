/*
 * Binds a list of AimListDTO to rows. getView reuses the row view it is passed, or inflates the
 * layout when given none, then writes the aim's name and a days done / days left line. Item ids
 * are list positions, not aim ids.
 */
package com.lee.myaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for the aim list; each row shows the aim's name and how many days are done and left.
 */
public class AimListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's own list, so changes the caller makes to
	 * that list show when rows are next drawn.
	 */
	private ArrayList<AimListDTO> data = new ArrayList<AimListDTO>();
	private LayoutInflater inflater;
	private int layout;

	public AimListAdapter(Context context, int layout, ArrayList<AimListDTO> data) {
		this.layout = layout;
		this.data = data;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound in full below, so no text from an earlier aim survives.
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		AimListDTO dto = data.get(position);
		TextView aim_name = (TextView) convertView.findViewById(R.id.aim_name);
		aim_name.setText(dto.getName());
		TextView aim = (TextView) convertView.findViewById(R.id.aim);
		// With yes 2 and no 8 this reads "2일 달성 / 8일 남음".
		aim.setText(dto.getYes() + "일 달성 / " + dto.getNo() + "일 남음");
		return convertView;
	}
}
