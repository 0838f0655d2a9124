package app.reader.panels;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogButtonCallback extends MaterialDialog.c_2 {
    public final SearchPanel2 owner;

    public DialogButtonCallback(SearchPanel2 searchPanel2) {
        this.owner = searchPanel2;
    }

    @Override
    public void a(MaterialDialog materialDialog) {
        owner.clearSearch();
    }
}
