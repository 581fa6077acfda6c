/*
 * Supplies the avatar grid with one square ImageView per entry in AvatarsActivity.avatarCodes.
 * Each cell's bitmap comes from the application object's getAvatarBitmap, keyed by the code at
 * that position. When no bitmap is returned, the cell shows the app icon instead. Cell size comes
 * from the activity's iconSize, so that field must be set before the grid first asks for views.
 */
package com.dorreza.brisca.Online;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorreza.brisca.AppGlobal;
import com.caldebex.brisca.R;

public class AvatarsAdapter extends BaseAdapter {
    final AvatarsActivity activity;
    private Context context;

    public AvatarsAdapter(AvatarsActivity avatarsActivity, Context c) {
        this.activity = avatarsActivity;
        this.context = c;
    }

    /**
     * The count is read from the static avatarCodes array on every call, so the grid follows that
     * array's current length.
     */
    public int getCount() {
        return AvatarsActivity.avatarCodes.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            imageView = new ImageView(this.context);
            // Only new cells get this size; recycled cells keep the size and padding they were
            // created with.
            imageView.setLayoutParams(new AbsListView.LayoutParams(this.activity.iconSize, this.activity.iconSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(2, 2, 2, 2);
        }
        else
        {
            imageView = (ImageView) convertView;
        }

        Bitmap bm = null;
        // The bounds check stops a stray position from indexing past avatarCodes, and such a
        // position shows the fallback icon.
        if (position >= 0 && position < AvatarsActivity.avatarCodes.length) {
            // cargo la imagen desde la variable global
            bm = ((AppGlobal) this.activity.activityContext.getApplicationContext()).getAvatarBitmap(this.activity.activityContext, AvatarsActivity.avatarCodes[position]);
        }

        if (bm != null) {
            imageView.setImageBitmap(bm);
        } else {
            imageView.setImageResource(R.drawable.icon);
        }

        return imageView;
    }
}
