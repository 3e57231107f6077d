/*
 * Shows the personal assistant screen from the personal_assist_main layout, titles the header and
 * gives its back action to an AssistBackListener. When ShopPaths reports shop features disabled,
 * it hides the left entry, its divider and linearLayout1.
 */
package com.nd.hilauncherdev.menu.personal.assist;

import android.os.Bundle;
import android.view.View;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.datamodel.ShopPaths;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

public class PersonalAssistActivity extends HiActivity implements View.OnClickListener {

	private HeaderView headerView;

	private View leftButton;
	private View rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_assist_main);

		initViews();

		// Must come after initViews, which is where headerView is assigned; called earlier,
		// headerView would still be null.
		headerView.setGoBackListener(new AssistBackListener(this));

	}

	private void initViews() {
		leftButton = findViewById(R.id.assist_bg_left);
		rightButton = findViewById(R.id.assist_bg_right);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Listeners are attached before this check, so a hidden left button still keeps its click
		// listener.
		if (!ShopPaths.isEnabled()) {
			leftButton.setVisibility(View.GONE);
			findViewById(R.id.assist_bg_left_line).setVisibility(View.GONE);
			findViewById(R.id.linearLayout1).setVisibility(View.GONE);
		}

		headerView = (HeaderView) findViewById(R.id.assist_headerView);
		headerView.setTitle(getString(R.string.personal_sidebar_assist));

	}

	@Override
	public void onClick(View v) {
	}

}
