/*
 * Plain holder for a shared group's members, an int-to-int count map, the owner result and the
 * shared book.
 */
package app.sync;

import android.util.SparseIntArray;

import app.cloud.share.SharedBook;
import app.cloud.share.SharedBooksResult;

import com.ixrovel.cloud.share.GroupMember;

import java.util.List;

public class GroupState {
    public List<GroupMember> members;
    public SparseIntArray counts;
    public SharedBooksResult owner;
    public SharedBook group;
}
