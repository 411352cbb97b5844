/*
 * Loads VIP grade data, a flop status and a combined benefits object through a SignedUserApi model
 * and passes each to the VipView. loadVip reads up to five optional fields with zero defaults.
 * loadVipPower forwards only the callback flag. loadFlop builds a VipWeal from several optional
 * response sections. The three methods are independent: each sends its own request and updates the
 * view from its callback, and each catches and prints exceptions instead of passing them on.
 */
package com.branero.puppymoney.presenter;

import android.app.Activity;

import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.contract.VipContract;
import com.branero.puppymoney.mode.SignedUserApi;
import com.branero.puppymoney.mode.bean.VipWeal;
import com.branero.puppymoney.util.CommonUtils;

import org.json.JSONObject;

public class VipPresenter extends BasePresenter<VipContract.VipView>
        implements VipContract.VipPresenter {

    private VipContract.VipModel model;
    private VipContract.VipView view;
    private Activity activity;

    public VipPresenter(Activity activity, VipContract.VipView view) {
        this.activity = activity;
        this.view = view;
        model = new SignedUserApi();
    }

    @Override
    public void loadVip() {
        model.requestVip(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                try {
                    // Each value starts at zero and is replaced only when its key is present and
                    // non-null. For example, a data object holding only gradeId 3 yields
                    // gradeldData(3, 0, 0.0, 0, 0).
                    int grade = 0;
                    long growth = 0;
                    double addApr = 0;
                    long gapGrowth = 0;
                    int nextGrade = 0;
                    // When isError is false, no field is read and the view still receives all
                    // zeros.
                    if (isError) {
                        if (CommonUtils.hasNonNullKey(response, "data")) {
                            JSONObject data = response.getJSONObject("data");
                            if (CommonUtils.hasNonNullKey(data, "gradeId")) {
                                grade = data.getInt("gradeId");
                            }
                            if (CommonUtils.hasNonNullKey(data, "growthValue")) {
                                growth = data.getLong("growthValue");
                            }
                            if (CommonUtils.hasNonNullKey(data, "addApr")) {
                                addApr = data.getDouble("addApr");
                            }
                            if (CommonUtils.hasNonNullKey(data, "gapGrowth")) {
                                gapGrowth = data.getLong("gapGrowth");
                            }
                            if (CommonUtils.hasNonNullKey(data, "nextGrade")) {
                                nextGrade = data.getInt("nextGrade");
                            }
                        } else {
                            // a successful response without data leaves the view unchanged
                            return;
                        }
                    }
                    view.gradeldData(grade, growth, addApr, gapGrowth, nextGrade);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadVipPower() {
        model.requestVipPower(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                try {
                    // The view gets the raw isError flag and nothing from the response body.
                    view.flopData(isError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadFlop() {
        model.requestFlop(activity, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String message, boolean isError) {
                try {
                    // VipWeal starts from its no-argument constructor. Each section below fills it
                    // only if that section is present and non-null, and absent sections leave
                    // their fields untouched.
                    VipWeal vipWeal = new VipWeal();
                    if (CommonUtils.hasNonNullKey(response, "vipUsersData")) {
                        JSONObject vipPOs = response.getJSONObject("vipUsersData");
                        // Inside a present section, keys are read with plain getters. One missing
                        // key throws, skips the remaining sections, and vipPowerData is not
                        // called.
                        vipWeal.setGrowthValue(vipPOs.getDouble("growthValue"));
                        vipWeal.setGradeId(vipPOs.getInt("gradeId"));
                        vipWeal.setAddApr(vipPOs.getDouble("addApr"));
                        vipWeal.setGapGrowth(vipPOs.getDouble("gapGrowth"));
                        vipWeal.setNextGrade(vipPOs.getInt("nextGrade"));
                    }

                    if (CommonUtils.hasNonNullKey(response, "vipUpData")) {
                        JSONObject vipUpData = response.getJSONObject("vipUpData");
                        // vipUpData is nested: availableTimes and displayContent sit under its
                        // data object, which may itself be absent.
                        if (CommonUtils.hasNonNullKey(vipUpData, "data")) {
                            JSONObject data = vipUpData.getJSONObject("data");
                            vipWeal.setAvailableTimes(data.getInt("availableTimes"));
                            vipWeal.setDisplayContent(data.getString("displayContent"));
                        }
                    }
                    // The godOfWealth, anniversary and birthday sections share one shape, each
                    // giving a showDesc and an upgradeDesc string.
                    if (CommonUtils.hasNonNullKey(response, "godOfWealthData")) {
                        JSONObject wealthData = response.getJSONObject("godOfWealthData");
                        vipWeal.setGodShowDesc(wealthData.getString("showDesc"));
                        vipWeal.setGodUpgradeDesc(wealthData.getString("upgradeDesc"));
                    }
                    if (CommonUtils.hasNonNullKey(response, "anniversaryData")) {
                        JSONObject anniData = response.getJSONObject("anniversaryData");
                        vipWeal.setAnniShowDesc(anniData.getString("showDesc"));
                        vipWeal.setAnniUpgradeDesc(anniData.getString("upgradeDesc"));
                    }
                    if (CommonUtils.hasNonNullKey(response, "birthdayData")) {
                        JSONObject birData = response.getJSONObject("birthdayData");
                        vipWeal.setBirShowDesc(birData.getString("showDesc"));
                        vipWeal.setBirUpgradeDesc(birData.getString("upgradeDesc"));
                    }
                    // vipPowerData is reached even when no section was present, and then receives
                    // a VipWeal with nothing set.
                    view.vipPowerData(vipWeal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
