/*
 * A serializable holder for one book's licence state: its owner, lender, borrower, group, store
 * and statuses. Both the book status and the two periods have two setters each. One takes the
 * ready object. The other converts a raw value: int flags become a BookStatusFlag, and a count of
 * seconds becomes a Calendar. Setting either period through the long overload clears any earlier
 * value before converting.
 */
package com.seldero.urms.android.model;

import com.seldero.urms.android.type.BookStatusFlag;
import com.seldero.urms.android.type.BookshelfType;
import com.seldero.urms.android.type.ContentStatus;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Class that represents the licensing data for a book associated with a
 * specific user's profile.
 *
 */
public class BookLicense implements Serializable {

    private String bookShelfOwner;
    private BookStatusFlag bookStatus;
    private BookshelfType bookshelfType;
    private String borrower;
    /**
     * A null borrowing or lending period means none was set, or a non-positive value was given to
     * the long overload.
     */
    private Calendar borrowingPeriod;
    private ContentStatus contentStatus;
    private long groupID;
    private String groupName;
    private String lender;
    private Calendar lendingPeriod;
    private String storeName;

    public String getBookShelfOwner() {
        return bookShelfOwner;
    }

    public BookStatusFlag getBookStatus() {
        return bookStatus;
    }

    public BookshelfType getBookshelfType() {
        return bookshelfType;
    }

    public String getBorrower() {
        return borrower;
    }

    public Calendar getBorrowingPeriod() {
        return borrowingPeriod;
    }

    public ContentStatus getContentStatus() {
        return contentStatus;
    }

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLender() {
        return lender;
    }

    public Calendar getLendingPeriod() {
        return lendingPeriod;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setBookShelfOwner(String bookShelfOwner) {
        this.bookShelfOwner = bookShelfOwner;
    }

    public void setBookStatus(BookStatusFlag status) {
        this.bookStatus = status;
    }

    public void setBookshelfType(BookshelfType bookshelfType) {
        this.bookshelfType = bookshelfType;
    }

    public void setBorrower(String borrower) {
        this.borrower = borrower;
    }

    public void setBorrowingPeriod(Calendar borrowingPeriod) {
        this.borrowingPeriod = borrowingPeriod;
    }

    public void setContentStatus(ContentStatus contentStatus) {
        this.contentStatus = contentStatus;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLender(String lender) {
        this.lender = lender;
    }

    public void setLendingPeriod(Calendar lendingPeriod) {
        this.lendingPeriod = lendingPeriod;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * This overload mirrors Book.setStatus, wrapping the raw int flags in a new BookStatusFlag.
     */
    public void setBookStatus(int bookStatusFlags) {
        this.bookStatus = new BookStatusFlag(bookStatusFlags);
    }

    /**
     * The value is treated as seconds and multiplied by 1000 into milliseconds: 90 becomes 90000
     * ms. The field is reset to null first, so passing 0 or a negative value clears a previous
     * period instead of keeping it. Calendar.getInstance uses the default time zone and locale,
     * but only the absolute instant is set.
     */
    public void setBorrowingPeriod(long borrowingPeriod) {
        this.borrowingPeriod = null;
        if (borrowingPeriod > 0) {
            this.borrowingPeriod = Calendar.getInstance();
            this.borrowingPeriod.setTimeInMillis(borrowingPeriod * 1000);
        }
    }

    /**
     * Works the same way as setBorrowingPeriod(long): seconds are scaled to milliseconds, and a
     * non-positive value leaves the field null.
     */
    public void setLendingPeriod(long lendingPeriod) {
        this.lendingPeriod = null;
        if (lendingPeriod > 0) {
            this.lendingPeriod = Calendar.getInstance();
            this.lendingPeriod.setTimeInMillis(lendingPeriod * 1000);
        }
    }
}
