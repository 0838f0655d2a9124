/*
 * Abstract loading task typed on query criteria; it adds no members of its own.
 */
package app.explorer;

import app.library.request.QueryCriteria;
import app.ui.LoadingTask;

public abstract class OperationListAdapter extends LoadingTask<QueryCriteria> {
}
