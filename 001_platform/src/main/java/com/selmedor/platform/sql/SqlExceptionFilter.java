package com.selmedor.platform.sql;

import com.selmedor.platform.sql.errormessage.ErrorMessage;
import com.selmedor.platform.sql.errormessage.ErrorMessageResource;
import com.selmedor.platform.sql.errormessage.ErrorMessageResourceFactory;

import java.sql.SQLException;

public class SqlExceptionFilter {

    /**
     * Global switch for all callers. When set, the replaced exception's stack trace is printed.
     */
    public static boolean isPrintOldMessage = false;


    public static SQLException does(DatabaseType database, SQLException e) {
        return does(database.getDescription(), e);
    }

    /**
     * Replace the exception by one carrying the configured error message of the database, if
     * such a message exists for the error code.
     */
    public static SQLException does(String databaseDescription, SQLException e) {
        // no error code, keep the exception
        if (e.getErrorCode() == 0) {
            return e;
        }

        // Messages are looked up by the database description. With no resource or no entry, the
        // original exception is returned unchanged.
        ErrorMessageResource errorCodeFile = ErrorMessageResourceFactory.getInstance().get(databaseDescription);

        if (errorCodeFile != null) {
            ErrorMessage errorCode = errorCodeFile.lookup(String.valueOf(e.getErrorCode()));

            if (errorCode != null) {
                ErrorMessage message = new ErrorMessage(); // the looked up one is cached: leave it as it is
                message.setCode(errorCode.getCode());
                message.setCause(errorCode.getCause());
                message.setAction(errorCode.getAction());
                // Configured description followed by the driver message in brackets. A null
                // description becomes "null".
                message.setDescription(new StringBuffer(String.valueOf(errorCode.getDescription())).append("(").append(e.getMessage()).append(")").toString());
                if (isPrintOldMessage) {
                    e.printStackTrace();
                }
                // SQLState and error code are kept, but the original exception is not attached as
                // the cause.
                return new SQLException(message.getMessage(), e.getSQLState(), e.getErrorCode());
            }
        }
        return e;
    }
}
