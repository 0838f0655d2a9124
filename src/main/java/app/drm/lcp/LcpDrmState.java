package app.drm.lcp;

import text.util.TextUtils2;

import app.drm.lcp.flow.LcpStatusInfo;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.drm.lcp.LcpError;
import com.ixrovel.drm.lcp.status.request.model.LcpActivations;

public class LcpDrmState {
	public LcpStatusInfo status;
	public LcpError error;
	public String passphrase;
	public LcpActivations activations;

	public String getStatusId() {
		return status != null ? status.statusId : null;
	}

	public boolean isRegistrable(BookInfos infos) {
		return TextUtils2.isNotEmpty(getStatusId()) && (infos != null && !TextUtils2.equals(infos.md5, getStatusId()));
	}
}
