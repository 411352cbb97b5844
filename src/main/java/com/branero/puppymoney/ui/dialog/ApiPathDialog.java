/*
 * Builds a modal dialog for choosing the API address. A switch turns the custom address on or off,
 * and three radio options pick one of two preset addresses (shown in text views) or a typed one.
 * The constructor inflates the views and calls initData, which copies the stored path and flag
 * from AppPrefs into the path and open fields and mirrors them on the widgets. Clicks and typing
 * only change those two fields; nothing is written back until the confirm button saves both to
 * AppPrefs and closes the dialog. The cancel button closes it without saving.
 */
package com.branero.puppymoney.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.util.ToastUtil;

public class ApiPathDialog {

    private Context context;
    private Dialog dialog;

    private TextView tv_api_one;
    private TextView tv_api_two;
    private EditText et_api_path;
    private TextView tv_api_no;
    private TextView tv_api_yes;

    private RadioGroup rg_api_path;
    private RadioButton rb_api_one;
    private RadioButton rb_api_two;
    private RadioButton rb_api_three;
    private Switch swith_api;
    /**
     * Address saved on confirm; starts as the stored path and is replaced by each preset click or,
     * while the third option is checked, by the trimmed typed text.
     */
    private String path;
    /**
     * Flag saved alongside path on confirm; true once any option is chosen, false after the switch
     * is turned off.
     */
    private boolean open;

    public ApiPathDialog(Context context){
        this.context = context;
        builder();
    }

    public ApiPathDialog builder(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_api_choose, null);
        tv_api_one = (TextView) view.findViewById(R.id.tv_api_one);
        tv_api_two = (TextView) view.findViewById(R.id.tv_api_two);
        et_api_path = (EditText) view.findViewById(R.id.et_api_path);
        tv_api_no = (TextView) view.findViewById(R.id.tv_api_no);
        tv_api_yes = (TextView) view.findViewById(R.id.tv_api_yes);
        rg_api_path = (RadioGroup) view.findViewById(R.id.rg_api_path);
        rb_api_one = (RadioButton) view.findViewById(R.id.rb_api_one);
        rb_api_two = (RadioButton) view.findViewById(R.id.rb_api_two);
        rb_api_three = (RadioButton) view.findViewById(R.id.rb_api_three);
        swith_api = (Switch) view.findViewById(R.id.swith_api);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Outside touches are ignored, so only the two buttons or the back key close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // initData needs the views found above, so it runs last, after the dialog has its content.
        initData();
        return this;
    }

    public ApiPathDialog initData(){
        // AppPrefs.getInstance(context) is called before each static AppPrefs read or write, here
        // and in the confirm handler.
        AppPrefs.getInstance(context);
        String apiPath = AppPrefs.getApiPath();
        AppPrefs.getInstance(context);
        boolean api = AppPrefs.isApi();
        path = apiPath;
        open = api;

        // With the flag off, no option is shown as chosen, whatever path is stored.
        if(!api){
            swith_api.setChecked(false);
            rb_api_one.setChecked(false);
            rb_api_two.setChecked(false);
            rb_api_three.setChecked(false);
        }else{
            swith_api.setChecked(true);
            if(TextUtils.isEmpty(apiPath)){
                rb_api_one.setChecked(false);
                rb_api_two.setChecked(false);
                rb_api_three.setChecked(false);
            }else{
                // A stored path is compared with the preset labels' text; an address matching
                // neither is treated as typed, so it goes into the box with the third option
                // checked.
                if(apiPath.equals(tv_api_one.getText().toString())){
                    rb_api_one.setChecked(true);
                }else if(apiPath.equals(tv_api_two.getText().toString())){
                    rb_api_two.setChecked(true);
                }else{
                    rb_api_three.setChecked(true);
                    et_api_path.setText(apiPath);
                }
            }
        }
        // Puts the cursor after any prefilled text.
        et_api_path.setSelection(et_api_path.getText().length());

        // The watcher is attached after the setText above, so prefilling the box does not reach
        // it.
        et_api_path.addTextChangedListener(watcher);
        swith_api.setOnClickListener(click);
        tv_api_no.setOnClickListener(click);
        tv_api_yes.setOnClickListener(click);
        rb_api_one.setOnClickListener(click);
        rb_api_two.setOnClickListener(click);
        rb_api_three.setOnClickListener(click);

        return this;
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The box's text, even when empty, is taken only while the typed-path option is
            // checked.
            if(rb_api_three.isChecked()){
                path = et_api_path.getText().toString().trim();
            }
        }
    };

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v.getId() == R.id.swith_api){
                // Turning the switch on selects the second preset and takes its path.
                if(swith_api.isChecked()){
                    rb_api_one.setChecked(false);
                    rb_api_two.setChecked(true);
                    rb_api_three.setChecked(false);
                    path = tv_api_two.getText().toString();
                    open = true;
                }else{
                    // Turning the switch off clears the options but leaves path as it was, so
                    // confirming stores the old path with the flag off.
                    open = false;
                    rb_api_one.setChecked(false);
                    rb_api_two.setChecked(false);
                    rb_api_three.setChecked(false);
                }
            }else if(v.getId() == rb_api_one.getId()){
                // Each option click turns the switch on and unchecks the other two options by
                // hand; none of the handlers rely on rg_api_path for this.
                open = true;
                swith_api.setChecked(true);
                rb_api_one.setChecked(true);
                rb_api_two.setChecked(false);
                rb_api_three.setChecked(false);
                path = tv_api_one.getText().toString();
            }else if(v.getId() == rb_api_two.getId()){
                open = true;
                swith_api.setChecked(true);
                rb_api_two.setChecked(true);
                rb_api_one.setChecked(false);
                rb_api_three.setChecked(false);
                path = tv_api_two.getText().toString();
            }else if(v.getId() == rb_api_three.getId()){
                open = true;
                swith_api.setChecked(true);
                rb_api_three.setChecked(true);
                rb_api_one.setChecked(false);
                rb_api_two.setChecked(false);
                // Takes whatever is already typed; later edits reach path through the watcher.
                path = et_api_path.getText().toString().trim();
            }else if(v.getId() == tv_api_no.getId()){
                disDialog();
            }else if(v.getId() == tv_api_yes.getId()){
                // Only the typed option is checked for an empty path. A preset or the switch-off
                // state is saved as is, so a dialog opened with the flag on and no stored path
                // saves an empty path.
                if(TextUtils.isEmpty(path) && rb_api_three.isChecked()){
                    // The dialog stays open after this toast so the address can be entered.
                    ToastUtil.showToast(context,"请输入本地环境地址");
                }else{
                    AppPrefs.getInstance(context);
                    AppPrefs.setApiPath(path);
                    AppPrefs.getInstance(context);
                    AppPrefs.setApi(open);
                    disDialog();
                }
            }
        }
    };

    public ApiPathDialog show(){
        // Shows only if the dialog still exists and is not already up; once disDialog has nulled
        // it, show does nothing and a new ApiPathDialog is needed.
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }

        return this;
    }

    public void disDialog(){
        // Does nothing when the dialog is not showing, so a dialog closed by the back key keeps
        // its reference.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }
}
