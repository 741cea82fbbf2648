/*
 * Shows a form that adds a new shipping address or edits an existing one, then sends it to the
 * server. onCreate takes the mode from the intent or the saved state, clears the static region
 * fields and prefills the form when editing. When the user comes back from the region picker,
 * onRestart reads those public static fields once. Submitting validates the fields, builds an
 * AddressBean and posts it with method "add" or "mod". On result code 100 the activity returns
 * RESULT_OK and notifies each registered address listener.
 */
package com.welnoto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnoto.R;
import com.welnoto.app.MyApp;
import com.welnoto.bean.AddressBean;
import com.welnoto.customview.MyActionProvider;
import com.welnoto.listener.Observer;
import com.welnoto.listener.OnAddressListener;
import com.welnoto.listener.OnAddressModifyListener;
import com.welnoto.util.DialogLoadingUtil;
import com.welnoto.util.MatchUtil;
import com.welnoto.util.OKHttpUtil;

public class NewAddressActivity extends BaseSupportActivity implements MyActionProvider.OnClickListener {

	/**
	 * Intent keys and mode values: EDIT and NEWADDRESS are values of the
	 * "fragment_jump_newaddress" extra, ADDRESS carries the bean to edit and TAG_POSITION its list
	 * position.
	 */
	public static final String ADDRESS = "address";
	public static final String EDIT = "address_edit";
	public static final String NEWADDRESS = "add_newaddress";
	public static final String TAG_POSITION = "tag_layout_position";

	@BindView(R.id.et_newaddress_name)
	EditText etName;
	@BindView(R.id.et_newaddress_phone)
	EditText etPhone;
	@BindView(R.id.ll_newaddress_region)
	LinearLayout llRegionContainer;
	@BindView(R.id.tv_newaddress_region)
	TextView tvRegion;
	@BindView(R.id.et_newaddress_detail)
	EditText etDetail;
	@BindView(R.id.cbox_newaddress_default)
	CheckBox cBoxDefault;
	@BindView(R.id.tv_newaddress_add)
	TextView tvAdd;

	/**
	 * 是否是新增地址
	 */
	private boolean isAdd;
	/**
	 * The address being edited, from the intent or the saved state. It stays null in add mode,
	 * which also keeps initEditView from prefilling.
	 */
	private AddressBean mAddress;

	private String mProvince;
	private String mCity;
	private String mArea;

	/**
	 * Public and static, so they outlive this instance and can be set from outside it; onCreate
	 * clears them and onRestart consumes them.
	 */
	public static String baseProvince;
	public static String baseCity;
	public static String baseCounty;

	/**
	 * Stays 0 in add mode and becomes -1 when the edit intent lacks the extra, which stops
	 * initEditView from filling in the form.
	 */
	private int position;// 接收地址的 recyclerView位置

	private AddressBean mEditAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		ButterKnife.bind(this);
		getDataFromUserAddress(savedInstanceState);
		// Runs after the intent is read so that a region left in the static fields from an earlier
		// visit cannot appear when this screen restarts.
		resetBaseArea();
		initEditView();
	}

	private void getDataFromUserAddress(Bundle savedInstanceState) {
		Intent intent = getIntent();
		int title;
		// On a fresh start the mode comes from the intent; any tag other than EDIT, including
		// none, means adding. Edit mode requires the ADDRESS extra, since its province, city and
		// area are read immediately.
		if (savedInstanceState == null) {
			String tagFrom = intent.getStringExtra("fragment_jump_newaddress");
			if (NEWADDRESS.equals(tagFrom)) {
				title = R.string.add_new_address;
				tvAdd.setText(R.string.ensure_add_new_address);
				isAdd = true;
			} else if (EDIT.equals(tagFrom)) {
				mAddress = (AddressBean) intent.getSerializableExtra(ADDRESS);
				position = intent.getIntExtra(TAG_POSITION, -1);
				mProvince = mAddress.getProvince();
				mCity = mAddress.getCity();
				mArea = mAddress.getArea();

				tvAdd.setText(R.string.ensure_editted);
				title = R.string.edit;
				isAdd = false;

			} else {
				title = R.string.add_new_address;
				tvAdd.setText(R.string.ensure_add_new_address);
				isAdd = true;
			}
		} else {
			// After recreation the mode and address come from the bundle written by
			// onSaveInstanceState, with add as the default. position is still read from the
			// intent, which is kept across recreation.
			isAdd = savedInstanceState.getBoolean("isAdd", true);
			if (isAdd) {
				title = R.string.add_new_address;
				tvAdd.setText(R.string.ensure_add_new_address);
			} else {
				mAddress = (AddressBean) savedInstanceState.getSerializable("mAddress");
				position = intent.getIntExtra(TAG_POSITION, -1);
				mProvince = mAddress.getProvince();
				mCity = mAddress.getCity();
				mArea = mAddress.getArea();

				tvAdd.setText(R.string.ensure_editted);
				title = R.string.edit;
			}
		}
		initToolbar(R.id.toolbar, title, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				backActivityAnim(NewAddressActivity.this);
			}
		});
	}

	/**
	 * 刚进入当前页面，重置baseProvince baseCity baseCounty
	 */
	private void resetBaseArea() {
		baseProvince = null;
		baseCity = null;
		baseCounty = null;
	}

	private void initEditView() {
		if (mAddress != null && position != -1) {
			// Each prefilled field gets its cursor placed after its text, but only when that text
			// is not empty.
			etName.setText(mAddress.getUsername());
			if (!TextUtils.isEmpty(mAddress.getUsername())) {
				etName.setSelection(mAddress.getUsername().length());
			}
			etPhone.setText(mAddress.getPhone());
			if (!TextUtils.isEmpty(mAddress.getPhone())) {
				etPhone.setSelection(mAddress.getPhone().length());
			}
			// Joins the region parts with no separator and skips a null city or area: province
			// "P", city "C" and no area give "PC".
			StringBuilder builder = new StringBuilder();
			builder.append(mAddress.getProvince());
			if (mAddress.getCity() != null) {
				builder.append(mAddress.getCity());
			}
			if (mAddress.getArea() != null) {
				builder.append(mAddress.getArea());
			}
			String region = new String(builder);
			tvRegion.setText(region);
			etDetail.setText(mAddress.getAddressInfo());
			if (!TextUtils.isEmpty(mAddress.getAddressInfo())) {
				etDetail.setSelection(mAddress.getAddressInfo().length());
			}
			// Only 1 counts as default; any other value leaves the box unchecked.
			if (mAddress.getIsDefault() == 1) {
				cBoxDefault.setChecked(true);
			} else {
				cBoxDefault.setChecked(false);
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the mode and the edited address are kept; the region parts are derived again from
		// mAddress when the activity is recreated.
		outState.putBoolean("isAdd", isAdd);
		outState.putSerializable("mAddress", mAddress);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		StringBuilder builder = new StringBuilder();

		// baseProvince gates the whole block, so leftover baseCity and baseCounty values are
		// ignored once it has been cleared below.
		if (baseProvince != null) {
			builder.append(baseProvince);// 新地址省份一旦获取就不会修改，修改的只是市或者县名。
			mProvince = baseProvince;
			if (baseCity != null) {
				// A city with the same name as the province is not repeated: province "P", city
				// "P" and county "Q" give "PQ", while mCity still becomes "P".
				if (baseProvince != null && !baseCity.equals(baseProvince)) {
					builder.append(baseCity);
				}
				mCity = baseCity;
			}
			if (baseCounty != null) {
				builder.append(baseCounty);
				mArea = baseCounty;
			}

			String area = new String(builder);
			tvRegion.setText(area);
			// The detail field is overwritten with the region as a starting text, and the cursor
			// moves to its end.
			etDetail.setText(area);
			etDetail.setSelection(area.length());
			// The pick is taken once, so a later restart keeps what the user typed since.
			baseProvince = null;
		}

	}

	/*
	 * 跳转到得到省市区选址页面
	 */
	@OnClick(R.id.ll_newaddress_region)
	public void startCountyAct(View v) {
		jumpTo(ProvinceActivity.class, false);
		startActivityAnim(this);
	}

	@OnClick(R.id.tv_newaddress_add)
	public void addOrEditAddress(View view) {

		final String phone = etPhone.getText().toString().trim();
		final String name = etName.getText().toString().trim();
		final String region = tvRegion.getText().toString().trim();
		final String addressDetail = etDetail.getText().toString().trim();

		// Checks run in order: network, login, then name, phone, region and detail. They stop at
		// the first failure, so only one message shows, and a missing user opens the login screen
		// instead.
		if (toastNetDisAble(this)) {
			return;
		}
		if (MyApp.user == null) {
			jumpTo(LoginActivity.class, false);
			startActivityAnim(this);
			return;
		}
		if (TextUtils.isEmpty(name)) {
			toast(getString(R.string.please_write_consignee_name));
			return;
		} else if (TextUtils.isEmpty(phone)) {
			toast(getString(R.string.please_write_consignee_phone));
			return;
		} else if (TextUtils.isEmpty(region)) {
			toast(getString(R.string.please_write_consignee_area));
			return;
		} else if (TextUtils.isEmpty(addressDetail)) {
			toast(getString(R.string.please_write_consignee_address));
			return;
		} else {
			// Only a number MatchUtil accepts passes (11 digits starting with 1).
			boolean isMatch = MatchUtil.isValidMobile(phone);
			if (!isMatch) {
				toast(getString(R.string.please_input_11_num_telephone));
				return;
			}

			AddressBean address = new AddressBean();
			address.setUserId(MyApp.user.getId());
			address.setUsername(name);
			address.setProvince(mProvince);
			// A missing city or area is sent as an empty string rather than null.
			address.setCity((mCity != null) ? mCity : "");
			address.setArea((mArea != null) ? mArea : "");
			address.setAddressInfo(addressDetail);
			address.setPhone(phone);
			if (cBoxDefault.isChecked()) {
				address.setIsDefault(1);
			} else {
				address.setIsDefault(0);
			}

			String userId = String.valueOf(MyApp.user.getId());
			String sessionId = MyApp.user.getSessionId();
			String method;
			// Editing sends the existing id with "mod" and keeps the built bean in mEditAddress so
			// the success handler can pass it back.
			if (isAdd) {
				method = "add";
			} else {
				method = "mod";
				address.setId(mAddress.getId());
				mEditAddress = address;
			}
			// The loading dialog stays up until one of the two callbacks closes it.
			DialogLoadingUtil.showLoadingDialog(this);
			OKHttpUtil.modifyAddressFromServer(this, userId, sessionId, method, address,
					new OnAddressModifyListener() {
						@Override
						public void onSucceedModifyAddress(int resultCode, String resultDesc) {
							showEditAddressResultInUI(resultCode, resultDesc);
						}

						@Override
						public void onErrorModifyAddress(String expMsg) {
							failedShowEditAddressResultInUI(expMsg);
						}
					});
		}
	}

	private MyActionProvider myActionProvider;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_commodity, menu);

		MenuItem menuItem = menu.findItem(R.id.menu_commodity);
		myActionProvider = (MyActionProvider) MenuItemCompat.getActionProvider(menuItem);
		// Listener id 0 is the one onClick answers by opening MainActivity.
		myActionProvider.setOnClickListener(0, this);

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Sets the home icon on every focus change, using the provider taken when the menu was
		// created.
		myActionProvider.setIcon(R.mipmap.letdb_ic_home_normal);
	}

	@Override
	public void onClick(int what) {
		// Any other id is ignored.
		if (what == 0) {
			jumpTo(MainActivity.class, true);
			startActivityAnim(this);
		}
	}

	private void showEditAddressResultInUI(int resultCode, String resultDesc) {
		DialogLoadingUtil.closeLoadingDialog(this);
		// 100 means success, 500 a server error and 109 a forced logout, while 101 is only logged;
		// any other code shows the server's description. On success the result is set and the
		// activity finished before the listeners receive the new or edited address.
		if (resultCode == 100) {
			if (isAdd) {
				toast(getString(R.string.add_succeed));
				finishAdd();
				for (OnAddressListener listenr : Observer.addressObserver) {
					listenr.newAddress();
				}
			} else {
				toast(getString(R.string.redact_succeed));
				finishEdit(mEditAddress);
				for (OnAddressListener listenr : Observer.addressObserver) {
					listenr.modifyAddress(mEditAddress);
				}
			}
		} else if (resultCode == 500) {
			toast(getString(R.string.server_error_dir));
		} else if (resultCode == 109) {
			logoutForced(this);
		} else if (resultCode == 101) {
			Log.i("TAG", "NewAddressActivity 参数错误");
		} else {
			toast(resultDesc);
		}

	}

	private void finishAdd() {
		// The add result carries no extras; only the edit result below names the changed address
		// and its position.
		Intent intent = new Intent(this, AddressActivity.class);
		setResult(RESULT_OK, intent);
		finish();
		backActivityAnim(this);
	}

	/**
	 * @param address 编辑后的地址
	 */
	private void finishEdit(AddressBean address) {
		Intent intent = new Intent(this, AddressActivity.class);
		// The edited bean and the list position received at start go back under "newaddress" and
		// "newposition".
		intent.putExtra("newaddress", address);
		intent.putExtra("newposition", position);
		setResult(RESULT_OK, intent);
		finish();
		backActivityAnim(this);
	}

	private void failedShowEditAddressResultInUI(String expMsg) {
		DialogLoadingUtil.closeLoadingDialog(this);
		// An empty or null message falls back to the generic network error text.
		if (TextUtils.isEmpty(expMsg)) {
			toast(getString(R.string.net_error_refresh_dir));
		} else {
			toast(expMsg);
		}
	}

}
