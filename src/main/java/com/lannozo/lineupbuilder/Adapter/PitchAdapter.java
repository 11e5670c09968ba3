/*
 * Binds Pitch objects to rows of pitch_item, each holding one image that Picasso loads from the
 * pitch's url; the color is not shown in the row. pitchActivity builds a new one of these adapters
 * over its list after each database update.
 */
package com.lannozo.lineupbuilder.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lannozo.lineupbuilder.Model.Pitch;
import com.lannozo.lineupbuilder.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PitchAdapter extends ArrayAdapter<Pitch> {

    private List<Pitch> mList;
    private Context mContext;

    public PitchAdapter(Context mContext, List<Pitch> mList) {
        super(mContext, R.layout.pitch_item,mList);
        this.mList = mList;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Every call inflates a new row and ignores convertView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.pitch_item,null,true);

        ImageView imageView = v.findViewById(R.id.pitch_img);
        Pitch p = mList.get(position);
        Picasso.get().load(p.getUrl()).into(imageView);



        return v;
    }
}
