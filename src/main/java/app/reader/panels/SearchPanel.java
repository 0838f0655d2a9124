/*
 * Holds a search field, whose text commitSearch stores as query when it is non-empty, hiding the
 * keyboard and returning true. An empty field returns false and leaves query alone. The next and
 * previous buttons share one click handler. On a change to the Disabled state, it tells listener2,
 * which must be a SearchPanel2, to hide the panel and hides the keyboard. On Enabled, it clears
 * query and posts a focus request one millisecond later.
 */
package app.reader.panels;

import android.view.View;
import android.widget.EditText;

import app.ui.ViewUtils;

import com.ixrovel.android.library.view.reader.Panel;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class SearchPanel extends Panel {
    public EditText inputField;
    public Listener listener2;
    public String query = "";

    public interface Listener {
    }

    public SearchPanel(View view) {
        super(view);
        this.inputField = (EditText) findView(R.id.search_input);
        this.inputField.setText(this.query);
        this.inputField.setOnEditorActionListener(new SearchEditorActionListener(this));
        SearchButtonClick onClickListener = new SearchButtonClick(this);
        findView(R.id.search_next).setOnClickListener(onClickListener);
        findView(R.id.search_previous).setOnClickListener(onClickListener);
    }

    public final boolean commitSearch() {
        String obj = this.inputField.getText().toString();
        if (obj.length() == 0) {
            return false;
        }
        ViewUtils.hideKeyboard(this.inputField);
        this.query = obj;
        return true;
    }

    @Override
    public void notifyListener() {
        super.notifyListener();
        if (this.state == State.Disabled) {
            if (this.listener2 != null) {
                ((SearchPanel2) this.listener2).hidePanel();
            }
            ViewUtils.hideKeyboard(this.inputField);
        } else if (this.state == State.Enabled) {
            this.query = "";
            this.rootView.postDelayed(new FocusRunnable(this), 1);
        }
    }
}
