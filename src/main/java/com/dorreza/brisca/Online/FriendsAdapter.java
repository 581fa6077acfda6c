/*
 * Renders each Friend into an online_friendsitem row with the name in the first title. When status
 * is positive, the second title shows the localized online label and the row shows the online
 * icon; otherwise the second title is cleared and the offline icon is shown. The activity's
 * typeface, if set, applies to both titles.
 */
package com.dorreza.brisca.Online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraviZo.Friend;
import com.caldebex.brisca.R;

import java.util.ArrayList;

public class FriendsAdapter extends ArrayAdapter {
    final FriendsActivity activity;
    private ArrayList items;

    public FriendsAdapter(FriendsActivity friendsActivity, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        activity = friendsActivity;
        items = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.online_friendsitem, null);
        }
        Friend reply = (Friend) items.get(position);
        if (reply != null) {
            TextView tt1 = (TextView) v.findViewById(R.id.titulo1);
            TextView tt2 = (TextView) v.findViewById(R.id.titulo2);
            ImageView image = (ImageView) v.findViewById(R.id.imagen);
            if (activity.typeface != null) {
                tt1.setTypeface(activity.typeface);
                tt2.setTypeface(activity.typeface);
            }
            tt1.setText(reply.name);
            // The label and the icon are both set on every bind, so a recycled row never keeps the
            // previous friend's online state. For example, status 0 gives an empty label and
            // iconfriend1, and status 1 gives the online text and iconfriend2.
            tt2.setText((reply.status > 0) ? activity.getResources().getString(R.string.dialog_friends_online) : "");
            image.setImageResource((reply.status > 0) ? R.drawable.iconfriend2 : R.drawable.iconfriend1);
        }
        return v;
    }
}
