package app.explorer;

import app.library.request.QueryCriteria;
import app.ui.PleaseWaitTask;

public class OperationListAdapter extends PleaseWaitTask<QueryCriteria> {
}
