/*
 * Binds saved Team objects to rows of team_item. The image view shows the team's selected kit
 * through Picasso, the first label shows the team name, and the second label is cleared.
 * TeamsActivity builds this adapter from the teams it reads out of shared preferences.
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

import com.lannozo.lineupbuilder.Model.Team;
import com.lannozo.lineupbuilder.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeamAdapter extends ArrayAdapter<Team> {

    private List<Team> mList;
    private Context mContext;

    public TeamAdapter(Context mContext, List<Team> mList) {
        super(mContext, R.layout.team_item,mList);
        this.mList = mList;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.team_item,null,true);

        ImageView imageView = v.findViewById(R.id.player_img);
        Team p = mList.get(position);
        String selected_kit = p.getSelected_kit();
        // A team saved with no kit leaves the image view as inflated instead of handing Picasso a
        // null path.
        if(selected_kit!=null)Picasso.get().load(selected_kit).into(imageView);

        TextView textView = v.findViewById(R.id.txt_name);
        textView.setText(p.getTeamName());

        TextView textViewYear = v.findViewById(R.id.txt_year);
        // The team has no value for this year label, so the label is blanked.
        textViewYear.setText("");



        return v;
    }
}
