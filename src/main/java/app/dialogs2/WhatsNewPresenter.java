package app.dialogs2;

import app.eula.MathUtils.DialogHelper;
import app.ui.AndroidUtils;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

public class WhatsNewPresenter implements PopupTrigger {
    public final BookariApplication app;
    public final MnoActivity activity;

    public WhatsNewPresenter(final BookariApplication app, final MnoActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    @Override
    public boolean shouldShow() {
        boolean upgraded = app.upgraded;
        app.upgraded = false;
        return upgraded;
    }

    @Override
    public void show(PopupDismissListener listener) {
        DialogHelper.showInfoDialog(activity, R.string.whats_new, AndroidUtils.readRawResource(R.raw.whats_new))
                        .setOnDismissListener(new PopupDismissWrapper(listener));
    }
}
