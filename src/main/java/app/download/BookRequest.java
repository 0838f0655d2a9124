/*
 * Carries the details of one book download: the source url, the mimetype, metadata, store
 * references and where the file is saved. Instances come from the constructor or from three
 * factories. fromDownloadInfos copies purchase metadata, and fromUrl sets only the url and
 * mimetype. create also derives the mimetype from a path's extension and records that path as
 * downloadedFilename. All fields are public and mutable, so callers fill in the rest after
 * creation.
 */
package app.download;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.purchases.model.DownloadFileInfos;

import app.model2.BookInfo;

import java.util.List;

public final class BookRequest {

    public String url;
    public String mimetype;
    public String title;
    public String filename;
    public String coverUrl;
    public int contentLength;
    public BookInfos bookInfos;
    public List<String> authors;
    public String description;
    public String publisher;
    public BookInfo store;
    public String refInStore;
    public String passphrase;
    public String checksum;
    // the name under which the downloaded file is kept
    public String downloadedFilename;

    /**
     * Sets only url and mimetype; every other field stays null or zero until a caller assigns it.
     */
    public BookRequest(String url, String mimetype, boolean importCover) {
        this.url = url;
        this.mimetype = mimetype;
    }

    /**
     * Copies the title, authors, description, publisher, cover url, store reference and
     * passphrase; filename, contentLength, checksum, bookInfos and store are left unset.
     */
    public static BookRequest fromDownloadInfos(DownloadFileInfos downloadFileInfos) {
        BookRequest bookRequest = new BookRequest(downloadFileInfos.getUrl(), downloadFileInfos.getMimetype(), true);
        bookRequest.title = downloadFileInfos.getTitle();
        bookRequest.authors = downloadFileInfos.getAuthors();
        bookRequest.description = downloadFileInfos.getDescription();
        bookRequest.publisher = downloadFileInfos.getPublisher();
        bookRequest.coverUrl = downloadFileInfos.getCoverUrl();
        bookRequest.refInStore = downloadFileInfos.getRefInStore();
        bookRequest.passphrase = downloadFileInfos.getPassphrase();
        return bookRequest;
    }

    /** A download of the url into the given path (its mimetype told by the file name's extension). */
    public static BookRequest create(String url, String path) {
        // When no type matches the path's extension, the request is built with a null mimetype.
        com.ixrovel.bookari.Mimetypes type = com.ixrovel.bookari.Mimetypes.fromFilename(path);
        BookRequest request = fromUrl(url, type != null ? type.mimetype : null);
        request.downloadedFilename = path;
        return request;
    }

    public static BookRequest fromUrl(String url, String mimeType) {
        return new BookRequest(url, mimeType, true);
    }

    @Override
    public String toString() {
        // The output leaves out checksum and downloadedFilename.
        return "BookRequest{" +
                "url='" + url + '\'' +
                ", mimetype='" + mimetype + '\'' +
                ", importCover=" + true +
                ", title='" + title + '\'' +
                ", filename='" + filename + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", contentLength=" + contentLength +
                ", bookInfos=" + bookInfos +
                ", authors=" + authors +
                ", description='" + description + '\'' +
                ", publisher='" + publisher + '\'' +
                ", store=" + store +
                ", refInStore='" + refInStore + '\'' +
                ", passphrase='" + passphrase + '\'' +
                '}';
    }
}
