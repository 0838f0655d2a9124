/*
 * Empty marker interface, implemented by CloudShareService and held by GroupMemberDao.owner.
 */
package app.cloud.share;

public interface GroupMemberOwner {

}
