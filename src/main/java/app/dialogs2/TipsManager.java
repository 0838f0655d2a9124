package app.dialogs2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.device.ids.DialogHost;
import app.eula.MathUtils.DialogHelper;
import app.eula.MathUtils.FilterRuleSet;

import common.AnnotationFactory;

import com.ixrovel.android.Tip;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.ArrayList;
import java.util.List;

public class TipsManager implements PopupTrigger {
    public Context context;
    public final SharedPreferences prefs;
    public final DialogHost host;
    public List<Tip> tipsCache;
    public LayoutInflater inflater;

    public TipsManager(final DialogHost host, final SharedPreferences prefs) {
        this.prefs = prefs;
        this.host = host;
        context = host.getContext();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean shouldShow() {
        if (!prefs.getBoolean("prefTipsShow", true)) {
            return false;
        }
        long lastShownTime = prefs.getLong("prefTipsLastTime", 0);
        if (System.currentTimeMillis() > lastShownTime + DateUtils.HOUR_IN_MILLIS * 20) {
            return true;
        } else if (lastShownTime > System.currentTimeMillis()) {
            prefs.edit().putLong("prefTipsLastTime", System.currentTimeMillis()).apply();
        }
        return false;
    }

    @Override
    public void show(PopupDismissListener listener) {
        showNextTip(listener);
    }

    public final void showTipDialog(final Tip tip, PopupDismissListener listener) {
        AlertDialog.Builder builder = DialogHelper.createDialogBuilder(context);

        View content = inflater.inflate(R.layout.dialog_tips_panel, null);
        TextView text = (TextView) content.findViewById(R.id.tip);
        text.setText(context.getString(tip.getContentKey(), tip.getContentParams()));
        if (tip.getDrawableId() != null) {
            text.setCompoundDrawablesWithIntrinsicBounds(tip.getDrawableId(), 0, 0, 0);
        }

        CheckBox showAgainBox = (CheckBox) content.findViewById(androidx.appcompat.R.id.checkbox);
        showAgainBox.setChecked(!prefs.getBoolean("prefTipsShow", true));

        TipsCheckboxListener tipClickListener = new TipsCheckboxListener(this, showAgainBox);
        builder.setTitle(R.string.tips);
        builder.setPositiveButton(R.string.next, tipClickListener);
        builder.setNegativeButton(R.string.dismiss, tipClickListener);
        builder.setOnDismissListener(new PopupDismissListener2(listener));
        builder.setView(content);
        DialogHelper.showDialog(host, builder);
        prefs.edit().putLong("prefTipsLastTime", System.currentTimeMillis()).apply();
    }

    public final List<Tip> getTips() {
        if (tipsCache == null) {
            tipsCache = new ArrayList<Tip>();
            Tip[] tips = Tip.values();
            for (int i = 0; i < tips.length; i++) {
                Tip tip = tips[i];
                if(tip.isDisplayToAll()) {
                    tipsCache.add(tip);
                }
            }
            if (FilterRuleSet.isTitleFilterActive() && FilterRuleSet.isAuthorFilterActive()
                            && FilterRuleSet.isTagFilterActive() && FilterRuleSet.isFormatFilterActive()
                            && FilterRuleSet.isDateFilterActive()) {
                tipsCache.add(Tip.LIBRARY_VIEW_MODES);
            }
            tipsCache.add(Tip.READER_EPUB_THEMES);
            if (AnnotationFactory.isImportEnabled() && app.eula.MathUtils.CloudSync.isEnabled()) {
                tipsCache.add(Tip.LIBRARY_IMPORT);
            }
            tipsCache.add(Tip.READER_TTS);
            if (DialogHelper.isSyncEnabled()) {
                tipsCache.add(Tip.CLOUD_USING_SYNC);
            }
        }
        return tipsCache;
    }

    public final void showNextTip(PopupDismissListener listener) {
        int count = prefs.getInt("prefTipsNext", 0);
        count = count < getTips().size() ? count : 0;
        prefs.edit().putInt("prefTipsNext", count + 1).apply();
        showTipDialog(getTips().get(count), listener);
    }

}
