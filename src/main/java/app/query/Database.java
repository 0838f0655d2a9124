/*
 * Combines SqlWriter with the ReaderServices token type and adds no members.
 */
package app.query;

import app.reader.services.ReaderServices;

public interface Database extends SqlWriter, ReaderServices.ServiceToken {

}
