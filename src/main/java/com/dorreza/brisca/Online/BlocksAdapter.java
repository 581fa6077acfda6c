/*
 * Renders each BlockedUser in the blocks list into an online_blocksitem row. The user's name goes
 * in the first title, every row shows the same block icon, and both titles take the activity's
 * typeface when one is set. The adapter keeps its own reference to the list it was given, so rows
 * show whatever that list holds when they are drawn.
 */
package com.dorreza.brisca.Online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraviZo.BlockedUser;
import com.caldebex.brisca.R;

import java.util.ArrayList;

public class BlocksAdapter extends ArrayAdapter {
    final BlocksActivity activity;
    private ArrayList items;

    public BlocksAdapter(BlocksActivity blocksActivity, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        activity = blocksActivity;
        items = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // A row is inflated only when no recycled view is offered; a reused row keeps its old
        // content until it is overwritten below.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.online_blocksitem, null);
        }
        BlockedUser reply = (BlockedUser) items.get(position);
        // A null entry returns the row with its previous contents left as they were.
        if (reply != null) {
            TextView tt1 = (TextView) v.findViewById(R.id.titulo1);
            TextView tt2 = (TextView) v.findViewById(R.id.titulo2);
            ImageView image = (ImageView) v.findViewById(R.id.imagen);
            if (activity.typeface != null) {
                tt1.setTypeface(activity.typeface);
                tt2.setTypeface(activity.typeface);
            }
            tt1.setText(reply.name);
            image.setImageResource(R.drawable.iconblock);
        }
        return v;
    }
}
