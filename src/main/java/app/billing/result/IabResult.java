/*
 * Pairs a billing response code with a readable message built from IabResponses.describe.
 */
package app.billing.result;

public class IabResult {
    public int responseCode;
    public String message;

    public IabResult(int response, String message) {
        this.responseCode = response;
        // A null or blank message uses the description alone; otherwise the description is
        // appended, e.g. message busy gives busy (response: description).
        if (message == null || message.trim().length() == 0) {
            this.message = IabResponses.describe(response);
            return;
        }
        this.message = message + " (response: " + IabResponses.describe(response) + ")";
    }

    @Override
    public String toString() {
        return "IabResult: " + this.message;
    }
}
