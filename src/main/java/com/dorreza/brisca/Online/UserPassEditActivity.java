package com.dorreza.brisca.Online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.DraviZo.Crypto;
import com.DraviZo.InternetClient.UserInfo;
import com.caldebex.brisca.R;
import com.dorreza.brisca.TypefaceApplier;

import java.util.regex.Pattern;

/**
 * Editar o cambiar de contraseña.
 */
public class UserPassEditActivity  extends Activity {
    /**
     * Activity that changes the online password; its fields hold the current user's session id and
     * the three password inputs.
     */
    Activity activity;
    Context context;
    int sessionId = 0;

    EditText currentPasswordField = null;
    EditText newPasswordField = null;
    EditText confirmPasswordField = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing "UserInfo" extra, or no extras at all, falls back to an empty UserInfo, so
        // sessionId never comes from a null object.
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        // Leer sessionId y datos previos
        Bundle extras = getIntent().getExtras();
        UserInfo userData = null;
        if(extras != null) {
            userData = extras.getParcelable("UserInfo");
        }
        if(userData == null)
            userData = new UserInfo();

        sessionId = userData.sessionId;

        // Window features must be requested before setContentView, or Android throws; keep this
        // call above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.setTheme(R.style.AppTheme);
        }
        setContentView(com.caldebex.brisca.R.layout.online_userpassedit);
        TypefaceApplier.applyTypefaceToActivity(this);

        Button okButton = (Button) findViewById(com.caldebex.brisca.R.id.But1Id);
        okButton.setOnClickListener(saveListener);

        Button cancelButton = (Button) findViewById(com.caldebex.brisca.R.id.But2Id);
        cancelButton.setOnClickListener(cancelListener);

        currentPasswordField = (EditText)findViewById(com.caldebex.brisca.R.id.password1);
        newPasswordField = (EditText)findViewById(com.caldebex.brisca.R.id.password2);
        confirmPasswordField = (EditText)findViewById(com.caldebex.brisca.R.id.password3);
    }

    /** Listener de evento click en boton de aceptar edicion */
    private View.OnClickListener saveListener = new UserPassEditSaveClickListener(this);


    /** Listener de evento click en boton de cancel edicion */
    private View.OnClickListener cancelListener = new UserPassEditCancelClickListener(this);



    /** Listener no asignado a ningún botón */
    private View.OnClickListener extraListener = new UserPassEditDoneClickListener(this);

    /**
     * Manejo de resultado de proceso thread usuario
     * @param errorCode código de error (0 si correcto)
     * @param userData datos de usuario devueltos
     */
    final void onPasswordChangeResult(int errorCode, UserInfo userData) {
        // Zero means success: return the user data to the caller and close the screen. Any other
        // code only shows a message and leaves the screen open.
        if(errorCode == 0) {
            Intent intent = new Intent();
            intent.putExtra("UserInfo", userData);
            // The result must be set before finish() for the caller to receive it.
            setResult(RESULT_OK, intent);

            // Actualizar clave guardada si se recuerda el login
            SharedPreferences sharedPref = context.getSharedPreferences("gamesets", Context.MODE_PRIVATE);
            if(sharedPref != null) {
                // A missing "login_remember" key counts as remembered, so the stored password is
                // overwritten unless the user turned the option off.
                if(sharedPref.getBoolean("login_remember", true)) {
                    String newPassword = newPasswordField.getText().toString();
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // The text of the second field is stored encrypted under "login_pass", in the
                    // same "gamesets" file the other online settings use.
                    editor.putString("login_pass", Crypto.encrypt(newPassword));
                    editor.commit();
                }
            }

            finish();
        }
        else {
            String message = ErrorMessages.getErrorMessage(context, errorCode);
            Crypto.showMessage(this, message);
        }
    }

    /**
     * Validar contraseñas (correcta, complejidad / definición mínima o máxima)
     * @return true si son aceptables.
     */
    final boolean validatePasswords() {
        // Checks all three fields without stopping at the first failure, so every invalid field
        // shows its own error at once.
        EditText passwordField = null;

        // Validar passwords
        boolean validated = true;

        for(int passIndex=0; passIndex<3; passIndex++) {
            // Obtener campo de password
            if(passIndex == 0)
                passwordField = currentPasswordField;
            else if(passIndex == 1)
                passwordField = newPasswordField;
            else if(passIndex == 2)
                passwordField = confirmPasswordField;

            CharSequence pass = passwordField.getText();
            // A value passes only with 4 to 16 ASCII letters or digits. For example, "abc" is too
            // short, "abc_1" has a symbol, and "abc1" passes.
            if(pass == null || pass.length() < 4 || pass.length() > 16 ||
                    !Pattern.matches("^[a-zA-Z0-9]{4,16}$",pass)) {
                String message = this.getResources().getString(com.caldebex.brisca.R.string.dialog_err_chkpassword);
                passwordField.setError(message);
                validated = false;
            }
        }

        return validated;
    }
}
