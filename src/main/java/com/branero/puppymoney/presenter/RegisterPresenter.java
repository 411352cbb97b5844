/*
 * Drives the registration screen against a MobileCaptchaApi model: it requests an SMS code, loads
 * an image captcha and submits the registration. bindRegisterCode always calls loadRegisterCode
 * after its reply, and submitRegister does so on error -3, so the captcha image is refreshed after
 * these replies. A successful submit saves the phone as the username, moves on to
 * SetLoginPassActivity and finishes this activity.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;
import android.widget.TextView;

import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.contract.RegisterContract;
import com.branero.puppymoney.mode.MobileCaptchaApi;
import com.branero.puppymoney.util.CodeCountDownTimer;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.view.activity.login.SetLoginPassActivity;

import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter<RegisterContract.RegisterView>
        implements RegisterContract.RegisterPresenter {

    private RegisterContract.RegisterModel model;
    private RegisterContract.RegisterView view;
    private Activity activity;

    public RegisterPresenter(Activity activity, RegisterContract.RegisterView view) {
        this.activity = activity;
        this.view = view;
        model = new MobileCaptchaApi();
    }

    @Override
    public void bindRegisterCode(final TextView textView, String phone) {
        model.requestSms(activity, phone, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                // state stays 0 unless the reply has isError true and a non-null state. So
                // SMSCodeView gets true only when the server sends state 1.
                int state = 0;
                ToastUtil.showToast(activity, message);
                // the image captcha is reloaded after every SMS request
                loadRegisterCode();
                try {
                    if (isError) {
                        if (CommonUtils.hasNonNullKey(response, "state")) {
                            state = response.getInt("state");
                        }
                        // The countdown on the text view starts for any reply with isError true,
                        // whatever state holds. It receives 60000 and 1000 as its two numbers.
                        new CodeCountDownTimer(textView, 60000, 1000).start();
                    }
                    if (state == 1) {
                        view.SMSCodeView(true);
                    } else {
                        view.SMSCodeView(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void loadRegisterCode() {
        model.requestRegisterStart(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                // imgId defaults to an empty string. So when isError is false or img is missing,
                // the view is still called with a URL ending in id=.
                String imgId = "";
                try {
                    if (isError) {
                        if (CommonUtils.hasNonNullKey(response, "img")) {
                            imgId = response.getString("img");
                        }
                    }
                    // For example, an img of abc yields baseUrl followed by
                    // /Application/captcha?id=abc.
                    String imgUrl = ApiConfig.baseUrl + "/Application/captcha?id=" + imgId;
                    view.ImgCodeView(imgId, imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void submitRegister(final String phone, final String code, String password,
                               String imgCode, final int id) {
        model.requestRegister(activity, phone, code, password, imgCode,
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String message,
                                           boolean isError) {
                        // The message is toasted for every reply before the error code is checked.
                        // A reply without an error field throws, and the exception is only
                        // printed.
                        ToastUtil.showToast(activity, message);
                        try {
                            int error = response.getInt("error");
                            // Error -3 reloads the captcha and error -1 continues to password
                            // setup. Any other code does nothing beyond the toast.
                            if (error == -3) {
                                loadRegisterCode();
                            } else if (error == -1) {
                                final String mas = response.getString("mas");
                                // getInstance is called with its result unused, ahead of
                                // setUsername.
                                AppPrefs.getInstance(activity);
                                AppPrefs.setUsername(activity, phone);
                                // phone, code and the caller's id are passed through as the phone,
                                // code and lead extras, and mas is taken from the reply. The
                                // activity is then finished.
                                activity.startActivity(IntentUtil.newIntent(activity,
                                        SetLoginPassActivity.class)
                                        .putExtra("phone", phone)
                                        .putExtra("mas", mas)
                                        .putExtra("code", code)
                                        .putExtra("lead", id));
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

}
