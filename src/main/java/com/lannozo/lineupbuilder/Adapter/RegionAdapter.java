/*
 * Fills a grid with one cell per Item. Each call to getView inflates a new region_item cell. It
 * starts a Picasso load of the item's image into img_region and writes the item's name into
 * txt_league.
 */
package com.lannozo.lineupbuilder.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannozo.lineupbuilder.Model.Item;
import com.lannozo.lineupbuilder.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One grid cell per region, showing its image and its name. The name is the region's database key.
 */
public class RegionAdapter extends ArrayAdapter<Item> {

    private List<Item> mList;
    private Context mContext;

    public RegionAdapter(Context mContext, List<Item> mList) {
        // The same list goes to ArrayAdapter, which counts the rows from it, so every position
        // getView receives is a valid index into mList.
        super(mContext, R.layout.region_item,mList);
        this.mList = mList;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.region_item,null,true);

        ImageView imageView = v.findViewById(R.id.img_region);
        Item p = mList.get(position);
        // Picasso loads the image asynchronously, so the picture appears only after the load
        // finishes and reaches the main thread.
        Picasso.get().load(p.image).into(imageView);

        TextView textView = v.findViewById(R.id.txt_league);
        textView.setText(p.name);

        return v;
    }
}
