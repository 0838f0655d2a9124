package app.reader.controller;

import app.cloud.share.CloudShareService;

import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import app.cloud.share.BookSharing;
import com.ixrovel.cloud.share.GroupMember;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The members of the groups the open book is shared with: which members' annotations are shown in the reader.
 */
public class GroupMemberManager {
    /** Told when the shown members change. */
    public interface Listener {
    }

    /** Loads the members whose annotations are shown for a book. */
    public interface MemberLoader {
        Set<GroupMember> load(BookInfos bookInfos);
    }

    /** Whether the book is shared at all. */
    public static class SharingState {
        public final boolean enabled;

        public SharingState(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }
    }

    public final AbstractBookPresenter presenter;
    public final CloudShareService shareService;
    public Listener annotationController;
    public List<BookSharing> activeSharings;
    public Set<GroupMember> members = new LinkedHashSet<>();
    public GroupMember selectedMember;
    /** How the reader's own notes are labelled among the sharers ("Me"). */
    public String ownName = com.ixrovel.android.library.BookariApplication.instance.getString(com.ixrovel.assimil.ru.en_uk.russian.R.string.me);
    /** By default, the members of the book's active sharings, and me. */
    public MemberLoader loader = new MemberLoader() {
        @Override
        public Set<GroupMember> load(BookInfos bookInfos) {
            Set<GroupMember> loaded = new LinkedHashSet<>();
            loaded.add(GroupMember.ME);
            for (BookSharing bookSharing : GroupMemberManager.this.shareService.getActiveSharings(bookInfos)) {
                loaded.add(GroupMemberManager.this.shareService.getMember(bookSharing.getOtherUuid()));
            }
            return loaded;
        }
    };

    public GroupMemberManager(AbstractBookPresenter presenter, CloudShareService shareService) {
        this.presenter = presenter;
        this.shareService = shareService;
    }

    public BookReader getReader() {
        return this.presenter.getBookReader();
    }

    public synchronized Set<GroupMember> getMembers() {
        return new LinkedHashSet<>(this.members);
    }

    public synchronized void setMembers(Collection<GroupMember> members) {
        this.members = new LinkedHashSet<>(members);
    }

    public List<BookSharing> getBookSharings() {
        return this.activeSharings != null ? this.activeSharings : this.shareService.getActiveSharings(this.presenter.bookInfos);
    }

    /** The cloud account may synchronise (and so share) annotations. */
    public boolean canSync() {
        return this.shareService.accountProvider.canSync();
    }

    /** The book is shared with other members. */
    public boolean hasSharings() {
        return !getBookSharings().isEmpty();
    }

    public SharingState getSharingState() {
        return new SharingState(!getBookSharings().isEmpty());
    }

    public synchronized void reset() {
        this.activeSharings = null;
    }

    /** An annotation is shown when its author is me or one of the shown members. */
    public synchronized boolean accepts(Annotation annotation) {
        Integer author = annotation.ownerId;
        if (author == null || GroupMember.isMe(author)) {
            return true;
        }
        for (GroupMember member : this.members) {
            if (author.equals(member.getUuid())) {
                return true;
            }
        }
        return false;
    }
}
