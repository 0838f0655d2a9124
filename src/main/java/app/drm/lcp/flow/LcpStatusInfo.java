package app.drm.lcp.flow;

/** The id and status ("ready", "active", "revoked", "returned", "cancelled", "expired") of a license's status document. */
public class LcpStatusInfo {
    public final String statusId;
    public final String status;

    public LcpStatusInfo(String statusId, String status) {
        this.statusId = statusId;
        this.status = status;
    }
}
