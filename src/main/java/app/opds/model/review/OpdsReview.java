package app.opds.model.review;

import com.ixrovel.bookari.apps.AppStore;

import java.util.Date;

/**
 * A review submitted by a user.
 */
public class OpdsReview {
	/** The username of the user who published this review. */
	public String username;
	/** The version name of the application, when the review was posted. */
	public String versionName;
	/** The device name. */
	public String deviceName;
	/** The version name of the OS. */
	public String osVersionName;
	/** The review text iself. */
	public String content;
	/** In case of translation, the original content. */
	public String originalContent;
	/** The device language code. */
	public String deviceLanguageCode;
	/** The rating. */
	public Integer rating;
	/** The creation date. */
	public Date created;
	/** The revision date. */
	public Date lastModified;
	/** The app store. */
	public AppStore appStore;

	@Override public String toString() {
		return "OpdsReview{" +
					 "username='" + username + '\'' +
					 ", versionName='" + versionName + '\'' +
					 ", deviceName='" + deviceName + '\'' +
					 ", osVersionName='" + osVersionName + '\'' +
					 ", content='" + content + '\'' +
					 ", originalContent='" + originalContent + '\'' +
					 ", deviceLanguageCode='" + deviceLanguageCode + '\'' +
					 ", rating=" + rating +
					 ", created=" + created +
					 ", lastModified=" + lastModified +
					 ", appStore=" + appStore +
					 '}';
	}
}
