/*
 * Edits the user's delivery address. On open it fetches the saved address; if one comes back, it
 * fills the form, its id is kept and later submits update it, otherwise submits create a new
 * address. The region row opens a city picker whose three-part result is reduced to province, city
 * and area and shown as text. Submit checks the four inputs and sends the create or update
 * request, and closes the screen only when the server reports success.
 */
package com.branero.puppymoney.activity;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.city.CityDialog2;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_address)
public class AddressActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.rl_address, onClick = true)
    private RelativeLayout rl_address;
    @ViewInjector.BindView(viewId = R.id.et_people)
    private EditText et_people;
    @ViewInjector.BindView(viewId = R.id.et_phone)
    private EditText et_phone;
    @ViewInjector.BindView(viewId = R.id.submit, onClick = true)
    private BlueRippleButtonLayout submit;
    @ViewInjector.BindView(viewId = R.id.tv_address)
    private TextView tv_address;
    @ViewInjector.BindView(viewId = R.id.et_address)
    private EditText et_address;
    /**
     * Last picker result: province, city and area, in that order of use.
     */
    private String[] add;
    /**
     * Region parts and the saved address id. They are filled by selectData or the picker and sent
     * on submit.
     */
    private String province, city, area,addId;
    /**
     * True once selectData has read a saved address; it chooses between the update and create
     * requests.
     */
    private boolean isUpdate;


    @Override protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(AddressActivity.this, "收货地址详情");
        selectData();
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.rl_address) {
            new CityDialog2(AddressActivity.this).builder().setOnSelectTime
                    (new ObjectResultCallback() {
                @Override public void onRetrun(Object result) {
                    add = (String[]) result;
                    if (add != null) {
                        // Repeated names are collapsed. {A,A,A} shows A and sets all three to A.
                        // {P,C,C} shows P and C, with area equal to city. {P,P,D} shows P and D,
                        // with city equal to province. Three different names show all three.
                        if (add[0].equals(add[1]) && add[1].equals(add[2]) && add[0].equals(add[2]))
                        {
                            tv_address.setText(add[0]);
                            province=add[0];
                            city=add[0];
                            area=add[0];
                        } else if (!add[0].equals(add[1]) && add[1].equals(add[2])) {
                            tv_address.setText(add[0] + "\t" + add[1]);
                            province=add[0];
                            city=add[1];
                            area=add[1];
                        } else if (add[0].equals(add[1]) && !add[1].equals(add[2])) {
                            tv_address.setText(add[0] + "\t" + add[2]);
                            province=add[0];
                            city=add[0];
                            area=add[2];
                        } else if (!add[0].equals(add[1]) && !add[1].equals(add[2]) && !add[0].equals(add[2])) {
                            tv_address.setText(add[0] + "\t" + add[1] + "\t" + add[2]);
                            province=add[0];
                            city=add[1];
                            area=add[2];
                        }
                    }
                }
            }).show();
        } else if (v.getId() == R.id.submit) {
            String peopleName = et_people.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();
            String detail = et_address.getText().toString().trim();
            String regionText = tv_address.getText().toString().trim();

            // All four inputs must be non-empty. The region is checked through its displayed text,
            // not through the province, city and area fields.
            if (!TextUtils.isEmpty(detail) && !TextUtils.isEmpty(regionText) && !TextUtils.isEmpty(peopleName) && !TextUtils.isEmpty(phone)) {
                if (isUpdate){
                    updateData(addId,peopleName,phone,province,city,area,detail);
                } else {
                    saveData(peopleName,phone,province,city,area,detail);
                }

            } else {
                // Only the first empty input is reported, in the order name, phone, region,
                // detail.
                if (TextUtils.isEmpty(peopleName)) {
                    ToastUtil.showToast(AddressActivity.this, "请输入收货人姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(this, "请输入收货人手机号码");
                } else if (TextUtils.isEmpty(regionText)) {
                    ToastUtil.showToast(this, "请选择省市县(区)");
                } else if (TextUtils.isEmpty(detail)) {
                    ToastUtil.showToast(this, "请填写详细地址");
                }
            }
        }
    }

    /**
     * Creates an address with operation 216 under the user id. The server message is shown either
     * way, and the screen closes only on success.
     */
    private void saveData(String name,String phone,String pro,String city,String aro,String detail) {
        String[] keys = new String[]{"OPT", "id", "consignee", "cell_phone_number", "province",
                "city", "area", "address_detail"};
        String[] values = new String[]{"216", Personal.getInfo().getUserId(AddressActivity.this),
                name, phone, pro, city, aro, detail};
        SignedApiRequests.getInstance().sendSignedRequest(this, keys, values,
                new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject object, String msg, boolean success) {
                try {
                    ToastUtil.showToast(AddressActivity.this, msg);
                    if (success) {
                        finish();
                    }
                } catch (Exception e) {

                }

            }
        });

    }

    /**
     * Updates the saved address identified by addId with operation 218. Feedback and closing
     * follow the same rule as saveData.
     */
    private void updateData(String addId, String name, String phone, String province, String city, String area, String detail) {
        String[] keys = new String[]{"OPT", "receiptAddressId", "consignee", "cell_phone_number","province",
                "city", "area", "address_detail"};
        String[] values = new String[]{"218", addId, name, phone, province, city, area, detail};
        SignedApiRequests.getInstance().sendSignedRequest(this, keys, values,
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject object, String msg, boolean success) {
                        try {
                            ToastUtil.showToast(AddressActivity.this, msg);
                            if (success) {
                                finish();
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * Fetches the saved address with operation 217 for the current user. getJSONObject throws when
     * t_receipt_address is missing or is not an object; the catch then leaves isUpdate false, so
     * the next submit creates a new address.
     */
    private void selectData(){
        String[] keys = new String[]{"OPT", "id"};
        String[] values = new String[]{"217", Personal.getInfo().getUserId(AddressActivity.this)};
        SignedApiRequests.getInstance().sendSignedRequest(this, keys, values,
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject object, String msg, boolean success) {
                        Log.e("object1>>>", object.toString());
                        try {
                            if (success) {
                                JSONObject ob=object.getJSONObject("t_receipt_address");
                                if (ob!=null){
                                    // Each key is read only when present and non-null. Missing
                                    // text fields stay null, while missing region parts leave the
                                    // current province, city and area unchanged.
                                    String consignee=null,cellphone=null,detail=null;
                                    if (ob.has("consignee")&&!ob.isNull("consignee")){
                                        consignee=ob.getString("consignee");
                                    }
                                    if (ob.has("cell_phone_number")&&!ob.isNull("cell_phone_number")){
                                        cellphone=ob.getString("cell_phone_number");
                                    }
                                    if (ob.has("province")&&!ob.isNull("province")){
                                        province=ob.getString("province");
                                    }
                                    if (ob.has("city")&&!ob.isNull("city")){
                                        city=ob.getString("city");
                                    }
                                    if (ob.has("area")&&!ob.isNull("area")){
                                        area=ob.getString("area");
                                    }
                                    if (ob.has("address_detail")&&!ob.isNull("address_detail")){
                                        detail=ob.getString("address_detail");
                                    }
                                    if (ob.has("id") && !ob.isNull("id")) {
                                        // The id is kept as text and sent back by updateData as
                                        // receiptAddressId.
                                        addId = ob.getString("id");
                                    }
                                    et_people.setText(consignee);
                                    et_phone.setText(cellphone);
                                    // The three parts are joined with tabs, the same separator the
                                    // picker result uses.
                                    tv_address.setText(province + "\t" + city + "\t" + area);
                                    et_address.setText(detail);
                                    isUpdate=true;
                                } else {
                                    isUpdate=false;
                                }

                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

}
