/*
 * Binds a list of MediaInfoZ records to list rows that show each item's name and an icon.
 * notifyData replaces the backing list and refreshes the view. getView reuses row views through a
 * tagged Holder. For each row it shows a cached JPEG thumbnail, named after the media file, when
 * one exists, and otherwise the item's own icon resource. getThumb is a separate path: it builds a
 * bitmap, stores it and the target ImageView on the record, and posts the row position to
 * mHandler, which applies the bitmap on the handler's thread.
 */
package com.BraneVia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BraneVia.Util.GetThumbnailZ;
import com.BraneVia.Util.MediaInfoZ;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapterZ extends BaseAdapter {
	class Holder {
		TextView nameView;
		TextView pathView;
		ImageView iconView;
	}

	private ArrayList<MediaInfoZ> mList = new ArrayList<MediaInfoZ>();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the adapter. Each
	 * message's arg1 is an index into mList, and the icon is set only when that record holds both
	 * a bitmap and a view.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ImageView mImageView = mList.get(msg.arg1).mImageView;
			Bitmap mBitmap = mList.get(msg.arg1).mBitmap;
			if (mBitmap != null && mImageView != null) {
				mImageView.setImageBitmap(mBitmap);
			}
		}
	};

	public MediaAdapterZ(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * The entries are copied into mList rather than keeping the caller's list, so later changes to
	 * that list show only after the next call.
	 */
	public void notifyData(ArrayList<MediaInfoZ> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MediaInfoZ info = mList.get(position);
		Holder mHolder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.a_mediabrowser_item, null);
			mHolder = new Holder();
			mHolder.nameView = (TextView) view.findViewById(R.id.media_name);
			mHolder.iconView = (ImageView) view.findViewById(R.id.media_icon);
			view.setTag(mHolder);
		} else {
			mHolder = (Holder) view.getTag();
		}
		mHolder.nameView.setText(info.Name);
		// Use Thumbnail
		File file = new File(info.Path);
		String name = file.getName();
		// For example, Path "/sdcard/a.mp4" looks for thumbPath + "/a.mp4.jpg"; the directory part
		// is dropped, so equal file names in different folders share one thumbnail.
		String thumb = MediaBrowserUI.thumbPath + "/" + name + ".jpg";
		Drawable mdDrawable;
		// The thumbnail is decoded from disk on every getView call for that row, including when a
		// recycled row is rebound.
		if (new File(thumb).exists()) {
			Bitmap mBitmap = BitmapFactory.decodeFile(thumb);
			mdDrawable = new BitmapDrawable(mBitmap);
		} else {
			mdDrawable = mContext.getResources().getDrawable(info.getIcon());
		}
		mHolder.iconView.setBackgroundDrawable(mdDrawable);
		return view;
	}

	/**
	 * Synchronized on the adapter, so only one thumbnail is built at a time. The position must
	 * still index mList when the handler runs, or get throws.
	 */
	synchronized public void getThumb(final MediaInfoZ mFile,
			final ImageView icon, int position) {
		mFile.mBitmap = GetThumbnailZ.getThumbnail(mContext, mFile.Path,
				MediaStore.Video.Thumbnails.MICRO_KIND, -1);
		// If no video micro thumbnail can be made, the item's icon resource is decoded so the
		// handler always has a bitmap to set.
		if (mFile.mBitmap == null)
			mFile.mBitmap = BitmapFactory.decodeResource(
					mContext.getResources(), mFile.getIcon());
		mFile.mImageView = icon;
		Message msg = new Message();
		msg.arg1 = position;

		mHandler.sendMessage(msg);
	}
}
