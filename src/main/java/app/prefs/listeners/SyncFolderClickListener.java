package app.prefs.listeners;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.cloud.activities.CloudSelectFolderActivity;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import app.library.request.DeviceInfo;
import app.prefs.SqlPreferences;
import app.ui.AndroidUtils;

public final class SyncFolderClickListener implements View.OnClickListener {

    public final CloudSyncPreferences fragment;

    public SyncFolderClickListener(CloudSyncPreferences fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CloudSyncPreferences fragment = this.fragment;
        String syncFolder = ((SqlPreferences) fragment.getDataStore()).getValue("syncFolder");
        if (syncFolder == null) {
            syncFolder = null;
        }
        if (k.F.e_2.i(syncFolder, "ext:/")) {
            syncFolder = "ext://";
        }
        if (k.F.e_2.D(syncFolder, "ext://")) {
            syncFolder = syncFolder.replaceFirst("ext://", AndroidUtils.getDeviceId());
        }
        String installDirectory = DeviceInfo.getInstance().getInstallDirectory();
        char c = n.a.a.b.d_2.a;
        String normalize = n.a.a.b.d_2.a(installDirectory, c, false);
        String normalize2 = n.a.a.b.d_2.a(syncFolder, c, false);

        if (k.F.e_2.i(normalize, normalize2)) {
            Intent intent = new Intent(fragment.getActivity(), CloudSelectFolderActivity.class);
            intent.putExtra("FOLDER", syncFolder);
            fragment.startActivity(intent);
            return;
        }

        a.b.a.o.a_2 adapter = new a.b.a.o.a_2(new FolderSelectionCallback(fragment, syncFolder));
        a.b.a.o.b_2.b_3 defaultDirectory = new a.b.a.o.b_2.b_3(fragment.getActivity());
        defaultDirectory.b = fragment.getActivity().getString(R.string.default_);
        a.b.a.o.b_2 defaultDirBean = new a.b.a.o.b_2(defaultDirectory, null);

        adapter.c.add(defaultDirBean);
        adapter.notifyItemInserted(adapter.c.size() - 1);

        a.b.a.o.b_2.b_3 otherDirectory = new a.b.a.o.b_2.b_3(fragment.getActivity());
        otherDirectory.b = fragment.getActivity().getString(R.string.choose);
        a.b.a.o.b_2 otherDirBean = new a.b.a.o.b_2(otherDirectory, null);

        adapter.c.add(otherDirBean);
        adapter.notifyItemInserted(adapter.c.size() - 1);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(fragment.getActivity());
        dialogBuilder.g(R.string.sync_folder);
        MnoLinearLayoutManager layoutManager = new MnoLinearLayoutManager(fragment.getActivity(), 1, false);

        if (dialogBuilder.p != null) {
            throw new IllegalStateException("You cannot set adapter() when you're using a custom view.");
        }
        dialogBuilder.M = adapter;
        dialogBuilder.N = layoutManager;
        dialogBuilder.e(R.string.cancel_label);

        new MaterialDialog(dialogBuilder).show();
    }
}
