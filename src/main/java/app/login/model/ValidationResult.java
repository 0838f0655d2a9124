/*
 * Carries the outcome of a login or account check: error messages plus an optional email and
 * password. EMPTY is a shared result with no errors and null credentials.
 */
package app.login.model;

import java.util.ArrayList;
import java.util.List;

public class ValidationResult {

    public final static ValidationResult EMPTY = new ValidationResult()
    {
        @Override
        public boolean hasErrors() {
            return false;
        }
    };
    public final List<String> errors;
    public final String email;
    public final String password;

    public ValidationResult() {
        email = null;
        password = null;
        errors = new ArrayList<String>();
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }
}
