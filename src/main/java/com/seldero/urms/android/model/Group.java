/*
 * Describes one user group: its id, name, admin id, whether the current user is admin, and lists
 * of member ids and books. The static helper extracts the group names from a list of groups for
 * display-style use.
 */
package com.seldero.urms.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents a group of users for a specific profile.
 *
 */
public class Group implements Serializable {

    private static final long serialVersionUID = -4700507399639996783L;
    private String adminId;
    private int groupId;
    private boolean isAdmin;
    private String groupName;

    /**
     * Both lists start empty, so add calls work right away. The getters return these same lists,
     * so a caller's changes show up in the group. After setUserIds or setBooks with null, the
     * matching add method throws NullPointerException.
     */
    private List<String> userIds = new ArrayList<String>();
    private List<Book> books = new ArrayList<Book>();

    /**
     * Names are copied in list order, and null names and duplicates are kept. An empty list gives
     * an empty array, and a null list throws NullPointerException.
     */
    public static String[] toGroupNameArray(List<Group> groupList) {
        List<String> groupNames = new ArrayList<String>();
        for (Group group : groupList) {
            groupNames.add(group.getGroupName());
        }
        return groupNames.toArray(new String[groupNames.size()]);
    }

    public void addBook(Book book) {
        books.add(book);
    }

    public void addUserId(String userId) {
        userIds.add(userId);
    }

    public String getAdminId() {
        return adminId;
    }

    public List<Book> getBooks() {
        return books;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }

    public void setGroupId(int id) {
        this.groupId = id;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

}
