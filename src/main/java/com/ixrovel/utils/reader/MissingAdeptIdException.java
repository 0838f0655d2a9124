package com.ixrovel.utils.reader;

/**
 * This exception is thrown if some feature require an adeptId but there is none.
 *
 */
public class MissingAdeptIdException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

}
