package app.ui.fragment;

import com.trello.rxlifecycle4.components.support.RxFragment;

/**
 * Base of the application's support-library fragments (see app.library.filter.BaseFragment): an RxLifecycle fragment,
 * so that the work they start is bound to their lifecycle (bindToLifecycle()).
 */
public class BaseSupportFragment extends RxFragment {
}
