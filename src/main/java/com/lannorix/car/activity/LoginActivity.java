/*
 * Sets up the login screen by hand, without annotations. It sets the layout, finds the account and
 * password fields and the login buttons, titles the action bar and gives it a back button, and
 * attaches click listeners. launch starts the screen from a given context.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;

public class LoginActivity extends BaseActivity {

    private CarActionBar actionBar;

    EditText accountEditText;
    EditText passwordEditText;

    private Button loginButton;

    private View sinaLoginButton;
    private View qqLoginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Lookups follow setContentView because findViewById searches the layout just set. None
        // are null-checked, so the layout must contain these ids.
        accountEditText = (EditText) findViewById(R.id.lannorix_account_edit_text);
        passwordEditText = (EditText) findViewById(R.id.lannorix_password_edit_text);
        loginButton = (Button) findViewById(R.id.lannorix_login_button);
        sinaLoginButton = findViewById(R.id.sina_login_button);
        qqLoginButton = findViewById(R.id.qq_login_button);

        actionBar = (CarActionBar) findViewById(R.id.login_action_bar);
        // The bar is cleared before the login title and the left back button are added.
        actionBar.clear();
        actionBar.setTitle(getString(R.string.login_title));

        actionBar.addImageButton(R.drawable.sel_action_bar_back_common, new LoginCloseListener(this), CarActionBar.ViewPosition.LEFT);

        // The account login and the Sina login get separate listener objects, each holding this
        // activity.
        loginButton.setOnClickListener(new LoginClickListener(this));
        sinaLoginButton.setOnClickListener(new PlatformLoginClickListener(this));
    }

    /**
     * Starts the screen with an explicit Intent that carries no extras or flags.
     */
    public static void launch(Context context) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        context.startActivity(loginIntent);
    }
}
