/*
 * Shows an edit-address form with recipient, phone, region row and detail-address fields, plus a
 * delete action and a 保存 text button in the title bar.
 */
package com.branero.puppymoney.view.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

/**
 * @类名: EditAdressActivity
 * @功能描述: TODO(编辑地址)
 */
@ContentView(layoutId = R.layout.activity_edit_address)
public class EditAdressActivity extends BaseMvpActivity {

	/** 标题栏 */
	@Override
	protected void baseView() {
		super.baseView();
		TitleBarHelper.setupTopBar(this, "编辑地址");
		// The save text is drawn at size 17 and uses this activity as its click listener.
		TitleBarHelper.setRightTextSized(this, "保存", 17, this);
	}

	/** 收件人 */
	@BindView(viewId = R.id.et_people)
	private EditText et_people;
	/** 手机号码 */
	@BindView(viewId = R.id.et_phone)
	private EditText et_phone;

	/** 上方地址 */
	@BindView(viewId = R.id.rl_address, onClick = true)
	private RelativeLayout rl_address;
	// 显示的地址
	@BindView(viewId = R.id.tv_address)
	private TextView tv_address;
	/** 详细地址 */
	@BindView(viewId = R.id.et_address)
	private EditText et_address;
	/** 删除该地址 */
	@BindView(viewId = R.id.tv_edit_del, onClick = true)
	private TextView tv_edit_del;

	@Override
	protected void initView() {
	}

	@Override
	protected void onClicked(View v) {
		// Taps on the region row and on the delete text reach this switch, but neither case takes
		// any action.
		switch (v.getId()) {
		case R.id.rl_address:// 收获地址

			break;
		case R.id.tv_edit_del:// 删除地址

			break;

		default:
			break;
		}
	}

	@Override
	public BasePresenter initPresenter() {
		return null;
	}

}
