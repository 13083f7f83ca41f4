package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sellanex.gladiolus.R;

/**
 * Opened by a tapped push notification (extras type, message): starts the logged-in role's home with them,
 * the role read from the saved preferences as SplashScreen does; the home routes the type to its screen.
 */
public class NotificationViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        String role = sPref.getString("role_name", "");
        Intent intent;
        if (!sPref.getString("isLogin", getResources().getString(R.string.bool_false)).equals(getResources().getString(R.string.bool_true)))
            intent = new Intent(this, SplashScreen.class);
        else if (role.equalsIgnoreCase(getString(R.string.role_teacher)))
            intent = new Intent(this, MainActivityTeacher.class);
        else if (role.equalsIgnoreCase(getString(R.string.role_parents)))
            intent = new Intent(this, MainActivity_Parent.class);
        else
            intent = new Intent(this, MainActivityPrincipal.class);
        String type = getIntent().getStringExtra("type");
        // the service hands the label ("PT Connect"); the homes route on its key ("ptconnect")
        intent.putExtra("type", type == null ? null : type.replace(" ", ""));
        intent.putExtra("message", getIntent().getStringExtra("message"));
        intent.putExtra("reminder_flag", getResources().getString(R.string.bool_false));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
