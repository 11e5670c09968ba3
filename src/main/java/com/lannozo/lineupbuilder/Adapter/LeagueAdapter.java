/*
 * Binds a list of League objects to rows built from league_item, filling an image that Picasso
 * loads from the league's image value, a name label and a year label. Each getView call reads its
 * entry from the list given to the constructor, which is the same list handed to ArrayAdapter.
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

import com.lannozo.lineupbuilder.Model.League;
import com.lannozo.lineupbuilder.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LeagueAdapter extends ArrayAdapter<League> {

    private List<League> mList;
    private Context mContext;

    public LeagueAdapter(Context mContext, List<League> mList) {
        super(mContext, R.layout.league_item,mList);
        this.mList = mList;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View v = LayoutInflater.from(mContext).inflate(R.layout.league_item,null,true);

        ImageView imageView = v.findViewById(R.id.player_img);
        League p = mList.get(position);
        Picasso.get().load(p.getImage()).into(imageView);

        TextView textView = v.findViewById(R.id.txt_name);
        textView.setText(p.getName());

        TextView textViewYear = v.findViewById(R.id.txt_year);
        textViewYear.setText(p.getYear());



        return v;
    }
}
