/*
 * Feeds a grid of local image paths to a view, where each cell shows the picture at its path in a
 * rounded image view beside a check box. Cells are inflated once and then reused through a tag
 * holder, and every bind resets the check state, the shared click listener and the image.
 */
package com.raltario.myphotoautochanger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> alPaths;
	private ImageLoader imageLoader;
	private View.OnClickListener listner;
	public GridViewAdapter(Context context, ArrayList<String> alPaths,
			ImageLoader loader, View.OnClickListener listner) {

		this.context = context;
		this.alPaths = alPaths;
		this.imageLoader = loader;
		this.listner = listner;

	}

	@Override
	public int getCount() {

		return alPaths.size();

	}

	@Override
	public Object getItem(int position) {

		return alPaths.get(position);

	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	/**
	 * Cached child views of one cell, kept as the cell's tag so a reused view skips the lookups;
	 * position is rewritten on every bind because a reused cell may now show another row.
	 */
	static class ViewHolder {
		RoundedImageView ivPhoto;
		CheckBox cbSlectedImg;
		int position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View cnvView, ViewGroup parent) {

		ViewHolder holder;

		if (cnvView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cnvView = inflater.inflate(R.layout.grid_row_inflater, null);
			holder = new ViewHolder();
			holder.ivPhoto = (RoundedImageView) cnvView
					.findViewById(R.id.ivPhotoForGridRowInflater);

			holder.cbSlectedImg = (CheckBox) cnvView
					.findViewById(R.id.cbImageSelectorForGridRowInflater);
			cnvView.setTag(holder);
		} else {
			holder = (ViewHolder) cnvView.getTag();
		}
		holder.position = position;
		// The check state comes from ChooseImgs.alChecked at the same index, so that list needs at
		// least as many entries as alPaths.
		holder.cbSlectedImg
				.setChecked(ChooseImgs.alChecked.get(position));
		holder.cbSlectedImg.setOnClickListener(listner);
		loadImage(alPaths.get(position), holder.ivPhoto);
		return cnvView;
	}

	private void loadImage(String imgPath, ImageView ivPhoto) {

		imageLoader.displayImage("file://" + imgPath, ivPhoto);

	}

}
