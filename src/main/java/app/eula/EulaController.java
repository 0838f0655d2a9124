package app.eula;

import app.ui.AndroidUtils;
import app.ui.DialogBuilder;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.ixrovel.android.library.activities.SplashScreenActivity;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import tasks.executor.core.pool.background.BackgroundExecutor;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class EulaController {

    public final SplashScreenActivity activity;
    public SharedPreferences prefs;

    public EulaController(SplashScreenActivity activity) {
        this.activity = activity;
        BackgroundExecutor.instance.execute(new EulaPrefsLoader(this, activity));
    }

    public boolean isAccepted() {
        return this.prefs != null ? this.prefs.getBoolean("eula.accepted", false) : false;
    }

    public void showEula() {
        if (!isAccepted()) {
            DialogBuilder builder = MathUtils.DialogHelper.newDialogBuilder(this.activity);

            builder.setTitle(R.string.eula_title);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.accept_label, new AcceptClickListener(this));
            builder.setNegativeButton(R.string.dont_accept_label, new DeclineClickListener(this));
            builder.setOnCancelListener(new EulaCancelListener(this));

            LayoutInflater inflater = LayoutInflater.from(this.activity);
            View view = inflater.inflate(R.layout.dialog_textview, null);

            HtmlTextView htmlTextView = (HtmlTextView)view.findViewById(R.id.textview_widget);
            htmlTextView.setHtml(AndroidUtils.readRawResource(R.raw.eula_en));
            builder.setView(view);

            MathUtils.DialogHelper.showDialog(activity, builder.create(), false);
        } else {
            activity.gotoNext();
        }
    }

}
