package app.ui.fragment;

import androidx.fragment.app.Fragment;

/** Base of the application's support-library fragments (see app.library.filter.BaseFragment). */
public class BaseSupportFragment extends Fragment {
}
