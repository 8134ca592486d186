/*
 * Binds the VideoItem list to grid cells, reusing recycled views. Each thumbnail is loaded from
 * the item's uri through MyCreationActivity's shared image loader.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import evvetix.videoconverter.MyCreationActivity;
import evvetix.videoconverter.PlayVideo;
import evvetix.videoconverter.R;

/** The cells of My Creations: a thumbnail and a name a video; a tap plays it in PlayVideo. */
public class VideoGridAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The list is kept by reference, so changes to it appear once the adapter is told its data
	 * changed.
	 */
	private final ArrayList<VideoItem> items;

	public VideoGridAdapter(Context context, ArrayList<VideoItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay fixed when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		final VideoItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
		MyCreationActivity.imageLoader.displayImage(item.getUri(),
				(ImageView) convertView.findViewById(R.id.iv_thumb));
		// Set again on every bind, so a recycled cell opens its current item and not the one it
		// showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PlayVideo.class);
				// The key matches the extra that PlayVideoTest starts PlayVideo with.
				intent.putExtra("outputfile", item.getPath());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
