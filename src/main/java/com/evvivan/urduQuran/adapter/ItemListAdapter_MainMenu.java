/*
 * Supplies rows for a menu list. The first two rows are checkable toggles whose check marks mirror
 * HomeActivity.pharabar and HomeActivity.hizabbar, and later rows show plain labels. Every row's
 * label is picked from imgid by the item's image number. Rows reuse recycled views through a
 * ViewHolder cached in the view's tag.
 */
package com.evvivan.urduQuran.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.evvivan.urduQuran.R;
import com.evvivan.urduQuran.activities.HomeActivity;

import java.util.ArrayList;

public class ItemListAdapter_MainMenu extends BaseAdapter {

	private LayoutInflater l_Inflater;

	/**
	 * Static, so each new adapter replaces the list that every existing instance reads.
	 */
	private static ArrayList<ItemDetails> itemDetailsArrayList;

	/**
	 * Indexed by ItemDetails.getImageNumber(), so image numbers must lie in 0 to 3 or the lookup
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] imgid = { "Hide/Show Juz'", "Hide/Show Hizb",
			"SettingsActivity", "About Us" };

	public ItemListAdapter_MainMenu(Context context,
			ArrayList<ItemDetails> results) {
		itemDetailsArrayList = results;
		l_Inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return itemDetailsArrayList.size();
	}

	public Object getItem(int position) {
		return itemDetailsArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// custom view holder

		ViewHolder holder;
		// Only a fresh row is inflated and has its child views looked up; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {

			convertView = l_Inflater.inflate(R.layout.surah_name, null);
			holder = new ViewHolder();

			holder.itemImage = (TextView) convertView
					.findViewById(R.id.image_surah);

			holder.Checkedtext = (CheckedTextView) convertView
					.findViewById(R.id.chckdtext);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// A recycled view may keep any earlier row's visibility, so each branch below sets both
		// views explicitly.
		holder.Checkedtext.setVisibility(View.GONE);

		if (position < 2) {

			if (position == 0) {

				holder.Checkedtext.setVisibility(View.VISIBLE);
				holder.itemImage.setVisibility(View.GONE);
				holder.Checkedtext.setText(imgid[itemDetailsArrayList
						.get(position).getImageNumber()]);
				holder.Checkedtext.setTextColor(Color.WHITE);
				// Uncheck first so that a recycled view left checked by another row doesn't stay
				// checked when the flag is false.
				holder.Checkedtext.setChecked(false);
				if (HomeActivity.pharabar) {
					holder.Checkedtext.setChecked(true);
				}

			} else if (position == 1) {

				holder.Checkedtext.setVisibility(View.VISIBLE);
				holder.itemImage.setVisibility(View.GONE);
				holder.Checkedtext.setText(imgid[itemDetailsArrayList
						.get(position).getImageNumber()]);
				holder.Checkedtext.setTextColor(Color.WHITE);
				holder.Checkedtext.setChecked(false);
				if (HomeActivity.hizabbar) {
					holder.Checkedtext.setChecked(true);

				}
			}

		} else {
			holder.Checkedtext.setVisibility(View.GONE);
			holder.itemImage.setVisibility(View.VISIBLE);
			holder.itemImage.setText(imgid[itemDetailsArrayList.get(position)
					.getImageNumber()]);
			holder.itemImage.setTextColor(Color.WHITE);
		}

		return convertView;
	}

	static class ViewHolder {

		CheckedTextView Checkedtext;
		TextView itemImage;

	}

}
