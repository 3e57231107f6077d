// Stand-in for the Sohu news SDK's plug-in host fragment (closed SDK): it shows the loading view and reports that no plug-in is installed.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ProxyFragment extends Fragment {

	public static final String KEY_PLUGIN_NAME = "pluginName";
	public static final String KEY_CLASS_NAME = "className";
	public static final String KEY_PLUGIN_ARGS = "pluginArgs";

	public static Bundle newPluginBundle(String pluginName, String className, Bundle args) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PLUGIN_NAME, pluginName);
		bundle.putString(KEY_CLASS_NAME, className);
		bundle.putBundle(KEY_PLUGIN_ARGS, args == null ? new Bundle() : args);
		return bundle;
	}

	public Bundle getPluginArgs() {
		Bundle args = getArguments();
		Bundle pluginArgs = args.getBundle(KEY_PLUGIN_ARGS);
		if (pluginArgs == null) {
			pluginArgs = new Bundle();
			args.putBundle(KEY_PLUGIN_ARGS, pluginArgs);
		}
		return pluginArgs;
	}

	public abstract View onCreateLoadingView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

	public abstract ProgressBar onCreateProgressView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

	protected abstract TextView findMessageLableView(View loadingView);

	protected abstract TextView findProgressTextView(View loadingView);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View loading = onCreateLoadingView(inflater, container, savedInstanceState);
		TextView message = findMessageLableView(loading);
		if (message != null) {
			message.setText("Plug-in " + getArguments().getString(KEY_PLUGIN_NAME) + " is not installed");
		}
		return loading;
	}

	public void sendIntent(Intent intent) {
		Context context = getActivity();
		if (context != null) {
			context.sendBroadcast(intent);
		}
	}
}
