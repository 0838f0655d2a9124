/*
 * Base row mapper with helpers that read an integer column, turning SQL NULL into 0 (readInt) or
 * into null (readNullableInt).
 */
package app.query;

import app.db.cursor.CursorRow;

public abstract class RowMapper<T> implements RowMapper2<T> {

	public int readInt(CursorRow rs, String name)throws Exception{
		  return rs.isNull(name)  ?  0 : rs.getInt(name) ;
	}
	public Integer readNullableInt(CursorRow rs, String name)throws Exception{
		  return rs.isNull(name)  ?  null : rs.getInt(name) ;
	}
 
}
