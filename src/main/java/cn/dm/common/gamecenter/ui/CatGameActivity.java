/*
 * Shows the game list for one category. It reads an S2cClassInfocation from the "classInfocation"
 * extra and uses its name as the title. It then fills the list container with a GameListPage for
 * that class id and loads its data right away. When a launched screen returns a DownloadAppInfo
 * under "downloadappinfo", the page receives it together with the request code.
 */
package cn.dm.common.gamecenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dm.common.gamecenter.bean.s2c.S2cClassInfocation;
import cn.dm.download.bean.DownloadAppInfo;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.GameListPage;

public class CatGameActivity extends AbstractActivity {

	private TextView titleText;
	private LinearLayout backLayout;
	private LinearLayout listLayout;
	private S2cClassInfocation classInfo;
	private GameListPage gameListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cat_gamelist);
		initViews();
		// Views must be bound first, since loadClassInfo sets the title and adds the page to
		// listLayout.
		loadClassInfo();
	}

	private void initViews() {
		listLayout = (LinearLayout) findViewById(R.id.catgame_listlayout);
		titleText = (TextView) findViewById(R.id.more_activity_title_tv_content);
		backLayout = (LinearLayout) findViewById(R.id.more_activity_title_ll_back);
		backLayout.setOnClickListener(backClickListener);
	}

	private void loadClassInfo() {
		Bundle bundle = this.getIntent().getExtras();
		// Without extras or class info nothing is added and the screen stays empty. Unlike the
		// detail screen, it does not finish.
		if (bundle != null) {
			classInfo = (S2cClassInfocation) bundle.getSerializable("classInfocation");
			if (classInfo != null) {
				titleText.setText(classInfo.getName());
				int classId = classInfo.getId();
				// The page is built with this activity, a fixed 2 and the class id. Its view is
				// added to fill the container before loadData runs.
				gameListView = new GameListPage(CatGameActivity.this, 2, classId);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				listLayout.addView(gameListView.getView(), lp);
				gameListView.loadData();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored. AppDetailActivity attaches data only when its
		// displayMode is non-zero.
		if (data != null) {
			DownloadAppInfo downloadInfo = (DownloadAppInfo) data.getExtras().getSerializable("downloadappinfo");

			if (downloadInfo != null) {
				gameListView.updateDownloadInfo(requestCode, downloadInfo);
			}

		}
	}

}
