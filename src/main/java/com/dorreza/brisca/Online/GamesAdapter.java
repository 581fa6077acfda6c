/*
 * Builds each row of the online games list from a GameInfo. It inflates a row view or reuses one,
 * composes a description with option tags, and picks the real or hidden name and a private marker.
 * It colors the background by whether the row is the player's own game or a private one, and loads
 * the avatar through the application's AppGlobal. The GamesActivity fields typeface, showNames and
 * gameId steer this rendering, so changes to them take effect as rows are redrawn.
 */
package com.dorreza.brisca.Online;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DraviZo.GameInfo;
import com.dorreza.brisca.AppGlobal;
import com.caldebex.brisca.R;

import java.util.ArrayList;

public class GamesAdapter extends ArrayAdapter {
    /**
     * This is the same list given to the superclass, and getView reads its items from it directly.
     */
    private ArrayList games;
    private Context context;
    final GamesActivity activity;

    public GamesAdapter(GamesActivity activity, Context context, int textViewResourceId,
                      ArrayList games) {
        super(context, textViewResourceId, games);
        this.activity = activity;
        this.context = context;
        this.games = games;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Rows are recycled, and a reused view keeps its old texts, color and image, so every path
        // below overwrites each of them.
        if(v == null) {
            LayoutInflater vi =
                    (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.online_gamesitem, null);
        }
        // A null entry leaves the row as it was inflated or last used.
        GameInfo game = (GameInfo)games.get(position);
        if(game != null) {
            TextView txt1 = (TextView)v.findViewById(R.id.titulo1);
            TextView txt2 = (TextView)v.findViewById(R.id.titulo2);
            TextView txt3 = (TextView)v.findViewById(R.id.texto);
            ImageView img = (ImageView)v.findViewById(R.id.imagen);

            // With no typeface the views keep the font they already have, which for a recycled row
            // may be one set earlier.
            if(activity.typeface != null) {
                txt1.setTypeface(activity.typeface);
                txt2.setTypeface(activity.typeface);
                txt3.setTypeface(activity.typeface);
            }

            // Descripción de texto: Reemplazo de símbolos
            String text = "" + game.description.replaceAll("\\*", "\u2605").replaceAll("\\@", "\u2665").replaceAll("\\!", "\u26a0");

            //  Separador extras
            if(text.length() >= 1)
                text += " ";

            //  Extras
            // Extras: Cambio de 7 y 2
            if(game.change72) {
                // Tags are appended in a fixed order: change72, win1312, time limit, then chat;
                // e.g. with only win1312 and timeLimit 60 the tail is the win1312 tag, then the
                // time tag ending ":60", each followed by a space.
                text += "[" + activity.getResources().getString(R.string.online_option_change72) + "] ";
            }

            // Extras: 13 gana a 1
            if(game.win1312) {
                text += "[" + activity.getResources().getString(R.string.online_option_win1312) + "] ";
            }

            // Extras: Tiempo límite
            text += "[" + activity.getResources().getString(R.string.online_option_time) + ":" + game.timeLimit + "] ";

            // Extras: usar chat (solo desde versión 123)
            if(game.version >= 123) {
                // Games with version below 123 get no chat tag at all, neither chat nor no-chat.
                if(game.useChat)
                    text += "[" + activity.getResources().getString(R.string.online_option_chat) + "] ";
                else
                    text += "[" + activity.getResources().getString(R.string.online_option_nochat) + "] ";
            }

            txt1.setText(activity.showNames?game.name:game.hiddenName);
            // Only visibility 1 shows the private label; the empty string clears a label left on a
            // recycled row.
            txt2.setText(game.visibility==1?activity.getResources().getString(R.string.online_option_private):"");
            txt3.setText(text);

            // Colores
            if(game.gameId == activity.gameId) {
                // The player's own game is checked first, so its color wins even when that game is
                // also private.
                v.setBackgroundColor(0x55ff8080);
            }
            else {
                // Colors are ARGB: the first two are translucent and the last one is opaque black.
                if(game.visibility == 1)
                    v.setBackgroundColor(0x5580ff80);
                else
                    v.setBackgroundColor(0xff000000);
            }

            // Avatar
            AppGlobal globalData = (AppGlobal)context.getApplicationContext();
            // A null or empty avatar falls back to code "0", the same value the default avatar
            // button returns.
            String avatarPath = !TextUtils.isEmpty(game.avatar) ? game.avatar : "0";
            Bitmap bitmap = globalData.loadAvatar(context, avatarPath);
            if(bitmap != null)
                img.setImageBitmap(bitmap);
            else
                img.setImageDrawable(null);   // a recycled row drops the previous game's avatar
        }
        return v;
    }
}
