/*
 * Base fragment that picks up the application object in onCreate and keeps a root view, from which
 * findView fetches typed child views.
 */
package app.library.filter;

import app.ui.fragment.BaseSupportFragment;

import com.ixrovel.android.library.BookariApplication;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class BaseFragment extends BaseSupportFragment {

    public BookariApplication application;
    public View view;

    /**
     * Looks the id up under view, so view must be assigned before the first call. An id with no
     * match gives null. A match of another class also gives null, after the cast error is logged.
     */
    public <T extends View> T findView(Class<T> clazz, int id) {
        View v = view.findViewById(id);
        try {
            return clazz.cast(v);
        } catch (ClassCastException ex) {
            Log.e("MnoFragment", "" + ex.getMessage(), ex);
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be attached, since getActivity() is dereferenced directly.
        application = (BookariApplication) getActivity().getApplication();
    }
}
