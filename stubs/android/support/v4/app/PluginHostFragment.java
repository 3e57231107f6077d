// Stand-in for the plug-in host SDK's fragment that a loaded plug-in (the browser) runs in: no plug-in runs in it here.
package android.support.v4.app;

public class PluginHostFragment extends Fragment {
}
