/*
 * Shows a list of strings where each string is used twice in its row: Picasso loads it as an image
 * into the row's image view, and the same text is set on a label. A row is inflated only when no
 * recycled one is passed in, and its two child views are then stored as tags on the row so that
 * later calls reuse them without searching the layout again.
 */
package com.lannozo.lineupbuilder.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannozo.lineupbuilder.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class KitAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mItems;
    private Context context;

    public KitAdapter(Context c, List<String> items) {
        mInflater = LayoutInflater.from(c);
        mItems = items;
        context = c;
    }
    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // On first inflation each child view is stored as a tag keyed by its own view id, and a
        // recycled row keeps these tags, so the reads after this branch work for both new and
        // reused rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.kit, parent, false);
            holder = new ViewHolder();
            holder.kit_image = convertView.findViewById(R.id.img_kit);

            holder.kit_url = convertView.findViewById(R.id.kit_url);
            convertView.setTag(R.id.img_kit, holder.kit_image);
            convertView.setTag(R.id.kit_url, holder.kit_url);
        } else {
            holder = new ViewHolder();
        }


        holder.kit_image = (ImageView)convertView.getTag(R.id.img_kit);
        holder.kit_url = (TextView)convertView.getTag(R.id.kit_url);

        String item = getItem(position);

        Picasso.get().load(item).into(holder.kit_image);

        holder.kit_url.setText(item);

        return convertView;
    }

    private static class ViewHolder {
        ImageView kit_image;
        TextView kit_url;
    }
}
