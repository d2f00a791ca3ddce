/*
 * Supplies rows for a menu list whose first two rows are checkable toggles reflecting static
 * display state in SurahActivity and whose later rows show plain labels. Rows reuse recycled views
 * through a ViewHolder kept in the view's tag.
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
import com.evvivan.urduQuran.activities.SurahActivity;

import java.util.ArrayList;

public class ItemListAdapter_Usmanic extends BaseAdapter {

	private LayoutInflater l_Inflater;
	/**
	 * Static, so constructing another adapter swaps the list seen by all instances.
	 */
	private static ArrayList<ItemDetails> itemDetailsArrayList;

	/**
	 * Rows 0 and 1 take their labels by position. Later rows index this array by getImageNumber(),
	 * which must be 0 to 3.
	 */
	private static String[] imgid = { "Hide Surah Bar", "Hide Translation",
			"SettingsActivity", "About Us" };

	public ItemListAdapter_Usmanic(Context context,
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

	/**
	 * Row 0 is checked when SurahActivity.hideSurahSlider is 1. Row 1 is checked when
	 * stateShowHideTranslationLang is 3. Later rows show plain text.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// custom view holder

		ViewHolder holder;
		// Only a fresh row is inflated and has its children looked up; recycled rows read the
		// cached holder from their tag.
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

		// A recycled view keeps whatever visibility its previous row set, so every path below
		// resets both views.
		holder.Checkedtext.setVisibility(View.GONE);

		if (position < 2) {

			if (position == 0) {

				holder.Checkedtext.setVisibility(View.VISIBLE);
				holder.itemImage.setVisibility(View.GONE);
				holder.Checkedtext.setText(imgid[position]);
				holder.Checkedtext.setTextColor(Color.WHITE);
				// Clear first so a recycled view left checked by another row shows only the
				// current flag.
				holder.Checkedtext.setChecked(false);
				if (SurahActivity.hideSurahSlider == 1) {
					holder.Checkedtext.setChecked(true);
				}

			} else if (position == 1) {

				holder.Checkedtext.setVisibility(View.VISIBLE);
				holder.itemImage.setVisibility(View.GONE);
				holder.Checkedtext.setText(imgid[position]);
				holder.Checkedtext.setTextColor(Color.WHITE);
				holder.Checkedtext.setChecked(false);
				if (SurahActivity.stateShowHideTranslationLang == 3) {
					holder.Checkedtext.setChecked(true);

				}
			}

		} else {
			holder.Checkedtext.setVisibility(View.GONE);
			holder.itemImage.setVisibility(View.VISIBLE);
			// Unlike rows 0 and 1, the label here comes from the item's image number, not its
			// position. For example, an item with image number 3 at position 2 shows the fourth
			// label.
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
