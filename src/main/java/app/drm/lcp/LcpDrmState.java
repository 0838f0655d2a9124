package app.drm.lcp;

import org.apache.commons.lang3.StringUtils;

import app.drm.lcp.flow.LcpStatusInfo;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.drm.lcp.LcpError;
import com.ixrovel.drm.lcp.status.request.model.LcpActivations;

public class LcpDrmState {
	public LcpStatusInfo status;
	public LcpError error;
	public String passphrase;
	public LcpActivations activations;
	/** The links of the license's status document when it offers an updated publication ("license" link). */
	public app.drm.lcp.status.Links updateInfo;

	public String getStatusId() {
		return status != null ? status.statusId : null;
	}

	public boolean isRegistrable(BookInfos infos) {
		return StringUtils.isNotEmpty(getStatusId()) && (infos != null && !StringUtils.equals(infos.md5, getStatusId()));
	}
}
