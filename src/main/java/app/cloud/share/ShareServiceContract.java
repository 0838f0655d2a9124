/*
 * Empty marker interface implemented by CloudShareService.
 */
package app.cloud.share;

public interface ShareServiceContract {

}
