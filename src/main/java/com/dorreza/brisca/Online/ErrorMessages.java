/*
 * Turns a numeric error code from the online services into text for the user. getErrorMessage
 * looks the code up in a fixed switch table of string resources. A known code gives the localized
 * text with the code appended in parentheses, and any other code gives a plain "ERROR n" string.
 * Screens such as the password change screen pass their failing result codes here before showing a
 * message.
 */
package com.dorreza.brisca.Online;

import android.content.Context;

import com.caldebex.brisca.R;

/**
 * Mapa de errores de servicios en strings resources
 */
public class ErrorMessages {
        /**
         * The Context is used only to read resources, and only when the code is known; unknown
         * codes never touch it.
         */
        public static String getErrorMessage(Context context, int errorCode) {
            // Zero marks "no mapping found"; this works because Android app resource ids are
            // always positive.
            int stringId = 0;
            String message = "";

            // Codes not listed, including gaps such as -9, -8, 2 or 100, fall through with
            // stringId still 0.
            switch(errorCode) {
                // Three codes share one message, and the appended number still tells them apart,
                // e.g. -11 gives the stream error text followed by "  (-11)".
                case -12:
                case -11:
                case -10:
                    stringId = R.string.ERROR_STREAMERR;
                    break;

                case -7: // Acceso a servicio incorrecto
                    stringId = R.string.ERROR_BADURL;
                    break;

                case -6:
                    stringId = R.string.ERROR_CANCELLED;
                    break;

                case -5:
                    stringId = R.string.ERROR_GETERR;
                    break;

                case -4:
                    stringId = R.string.ERROR_GETNULL;
                    break;

                case -3:
                    stringId = R.string.ERROR_GET;
                    break;

                case -2:
                    stringId = R.string.ERROR_SERVER;
                    break;

                case -1:
                    stringId = R.string.ERROR_CONNECT;
                    break;

                // Positive and negative codes share this one table; 0 is not listed, so passing 0
                // yields "ERROR 0".
                case 1:
                    stringId = R.string.ERR_BAD_REQUEST_400;
                    break;

                case 11:
                    stringId = R.string.ERR_BAD_PARAM;
                    break;

                case 14:
                    stringId = R.string.ERR_BAD_CHK;
                    break;

                case 15:
                    stringId = R.string.ERR_BAD_UNKPARAM;
                    break;

                case 20:
                    stringId = R.string.ERR_SERVER_STOPPING;
                    break;

                case 21:
                    stringId = R.string.ERR_PLAYER_DISCONNECTED;
                    break;

                case 101:
                    stringId = R.string.ERR_GAME_NOT_EXISTS;
                    break;

                case 102:
                    stringId = R.string.ERR_NO_PLAYER_ID;
                    break;

                case 103:
                    stringId = R.string.ERR_EXISTS_CURRENT_GAME;
                    break;

                case 104:
                    stringId = R.string.ERR_CREATING_NEW_GAME;
                    break;

                case 105:
                    stringId = R.string.ERR_JOINING_GAME;
                    break;

                case 106:
                    stringId = R.string.ERR_GAME_FINISHED_I_WIN;
                    break;

                case 107:
                    stringId = R.string.ERR_GAME_FINISHED_I_LOSE;
                    break;

                case 108:
                    stringId = R.string.ERR_FRIEND_NOT_FOUND;
                    break;

                case 109:
                    stringId = R.string.ERR_FRIEND_SAME_AS_USER;
                    break;

                case 110:
                    stringId = R.string.ERR_FRIENDS_MAX_LIMIT100;
                    break;

                case 111:
                    stringId = R.string.ERR_FRIEND_ALREADY_EXISTS;
                    break;

                case 120:
                    stringId = R.string.ERR_BLOCKS_MAX_LIMIT200;
                    break;

                case 121:
                    stringId = R.string.ERR_BLOCK_ALREADY_EXISTS;
                    break;

                case 201:
                    stringId = R.string.ERR_DB_OPEN;
                    break;

                case 202:
                    stringId = R.string.ERR_DB_CREATE;
                    break;

                case 203:
                    stringId = R.string.ERR_DB_SQL;
                    break;

                case 301:
                    stringId = R.string.ERR_USER_EMAIL_NOTFOUND;
                    break;

                case 302:
                    stringId = R.string.ERR_USER_NICK_NOTFOUND;
                    break;

                case 303:
                    stringId = R.string.ERR_USER_LOGIN_ERROR;
                    break;

                case 304:
                    stringId = R.string.ERR_USER_NICK_OR_LOGIN_EXISTS;
                    break;

                case 305:
                    stringId = R.string.ERR_USER_PASS_FAIL;
                    break;

                 case 306:
                    stringId = R.string.ERR_USER_NICK_OBSCENE;
                     break;
            }

            // Example: code 101 gives the ERR_GAME_NOT_EXISTS text plus "  (101)", with two spaces
            // before the parenthesis, while code 999 gives "ERROR 999".
            if(stringId > 0)
                message = context.getResources().getString(stringId) + "  (" + errorCode + ")";
            else
                message = "ERROR " + errorCode;
            return message;
        }
}
