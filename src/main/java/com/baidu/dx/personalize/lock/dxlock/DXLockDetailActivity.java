/*
 * Detail screen for one lock-screen package: onCreate resolves the package and name from the
 * launching intent, binds the views and shows the name and preview. Apply checks the package
 * against a lazily fetched supported list and the lock app's install state before building a
 * confirm dialog. Delete opens the system uninstall screen, and both delete and back close this
 * screen.
 */
package com.baidu.dx.personalize.lock.dxlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.lock.LockServiceUtil;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.kitset.util.StringUtil;

import java.util.List;

public class DXLockDetailActivity extends Activity implements View.OnClickListener {

	private ImageView previewImage;
	private Button applyButton;
	private ImageView deleteButton;

	private String pkgName = "";
	private String lockName = "";

	private TextView titleText;
	private View headerView;
	private View bottomView;

	private List lockList = null;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ThemeShopHelper is given this activity only when it has no context yet, so an earlier
		// initialisation is kept.
		if (ThemeShopHelper.getContext() == null) {
			ThemeShopHelper.init(this);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		context = this;

		setContentView(R.layout.lock_dxlock_detail_activity);

		Intent mIntent = this.getIntent();
		// Without an intent the views are never bound, so refreshPreview and the click listeners
		// are skipped.
		if (mIntent == null)
			return;
		// get the value from intent
		pkgName = mIntent.getStringExtra("LockScreen_details_selected_pkg");
		// A missing or empty selected-package extra falls back to the lockPkgName and lockName
		// extras; otherwise the name is read from that package's resources.
		if (StringUtil.isAnyEmpty(new String[]{pkgName})) {// must check null
			pkgName = mIntent.getStringExtra("lockPkgName");
			lockName = mIntent.getStringExtra("lockName");
		}else{
			lockName = LockLoader.getLockName(context, pkgName);
		}

		initViews();
		refreshPreview();
	}


	private void refreshPreview() {

		titleText.setText(lockName);

		Drawable d = null;
		d = loadPreview(pkgName);

		if (d != null) {
			previewImage.setImageDrawable(d);
		} else {
			previewImage.setImageResource(R.drawable.personalize_no_find_small);
		}

	}

	/**
	 * Tries the package's large preview, then its default large preview. It returns null when the
	 * package name is null or neither image can be loaded, and refreshPreview then shows the
	 * placeholder.
	 */
	private Drawable loadPreview(String pkgName) {
		Drawable drawable = null;

		String packageName = pkgName;

		if (packageName != null) {
			drawable = LockResourceUtil.getDrawableFromPackage(this, packageName, "lockscreen_preview_big");
			if (drawable == null) {
				drawable = LockResourceUtil.getDrawableFromPackage(this, packageName, "lockscreen_preview_big_default");
			}
		}

		return drawable;
	}

	private void initViews() {

		previewImage = (ImageView) findViewById(R.id.previewImg);

		titleText = (TextView) findViewById(R.id.local_module_detail_title);

		applyButton = (Button) findViewById(R.id.btn_apply);
		deleteButton = (ImageView) findViewById(R.id.local_module_detail_delete);


		applyButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		View backBtn = findViewById(R.id.back);
		backBtn.setOnClickListener(this);

		headerView = findViewById(R.id.local_module_detail_header);
		bottomView = findViewById(R.id.local_module_detail_bottom);

	}


	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btn_apply) {
			applyLock(pkgName); // 应用

		} else if (id == R.id.local_module_detail_delete) {

			uninstallPackage(pkgName); // 卸载
		} else if (id == R.id.previewImg) {

		} else if (id == R.id.back) {
			this.finish();
		} else {

		}
	}

	private void uninstallPackage(String pkg) {
		try {
			Uri uri = Uri.parse("package:" + pkg);
			Intent intent = new Intent(Intent.ACTION_DELETE);
			intent.setData(uri);
			startActivity(intent);
		} catch (Exception err) {
			err.printStackTrace();
		}
		// Runs even if starting the uninstall activity throws, so this screen closes either way.
		this.finish();

	}


	private void applyLock(String packageName) {
		// Fetched once per activity and reused on later clicks.
		if(lockList == null){
			lockList = DxLockChecker.getSupportedLockPackages(this);
		}

		// Unsupported packages get a short toast; supported ones still need the lock app
		// installed, else the install dialog appears.
		if (lockList.contains(packageName)){
			if (LockServiceUtil.isLockAppInstalled(context)) {
				// ApplyClickListener is the dialog's confirm action, so applying and finishing
				// happen only after the user confirms.
				ConfirmDialog confirmDialog = new ConfirmDialog(context, context.getResources().getString(R.string.apply_theme), context.getResources().getString(R.string.apply_theme_msg), new ApplyClickListener(this, packageName), null);
			} else {
				LockServiceUtil.showInstallDialog(context);
			}
		}else{
			LockResourceUtil.showToast(this, context.getString(R.string.lock_dxlock_low_info),
					Toast.LENGTH_SHORT);
		}


	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
