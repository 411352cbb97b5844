/*
 * Wraps a Dialog holding a message, a text input and two buttons, with setters that return this
 * for chaining. The left button closes the dialog unless setLeftOnClick replaces that listener.
 * The right button does nothing until setRightOnClick is called. Callers read the typed text with
 * getContent.
 */
package com.branero.puppymoney.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.DisplayUtils;

public class LoginDialog{

    private Context context;
    private Dialog dialog;
    private TextView tv_login_title;
    private TextView tv_login_content;
    private EditText et_login_pass;
    private TextView tv_login_left;
    private TextView tv_login_right;

    public LoginDialog(Context context){
        this.context = context;
        builder();
    }

    public LoginDialog builder(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_login,null);
        tv_login_title = (TextView) view.findViewById(R.id.tv_login_title);
        tv_login_content = (TextView) view.findViewById(R.id.tv_login_content);
        et_login_pass = (EditText) view.findViewById(R.id.et_login_pass);
        tv_login_left = (TextView) view.findViewById(R.id.tv_login_left);
        tv_login_right = (TextView) view.findViewById(R.id.tv_login_right);

        tv_login_left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                disDialog();
            }
        });

        dialog = new Dialog(context,R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        // Sets the same view again with explicit params so the dialog is 85% of the screen width,
        // e.g. 1080 * 0.85 = 918 pixels after the int cast.
        window.setContentView(view,new LinearLayout.LayoutParams((int)(DisplayUtils.getScreenWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public LoginDialog show(){
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }

        return this;
    }

    public LoginDialog setContent(String content){
        tv_login_content.setText(content);

        return this;
    }

    public LoginDialog setLeftOnClick(View.OnClickListener listener){
        // Replaces the default close listener, so a caller that still wants the dialog closed must
        // call disDialog itself.
        tv_login_left.setOnClickListener(listener);

        return this;
    }

    public LoginDialog setRightOnClick(View.OnClickListener listener){
        tv_login_right.setOnClickListener(listener);

        return this;
    }

    public String getContent(){
        String content = et_login_pass.getText().toString().trim();
        // Returns the trimmed input; an entry of only spaces gives an empty string.
        return TextUtils.isEmpty(content)?"":content;
    }

    /**
     * The Dialog reference is kept after dismissal, so show can open the same instance again.
     */
    public void disDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
