/*
 * Holds a failed authorization as a failure type, a message and details. Equality, hashing and
 * text all come from those three fields.
 */
package unnamed;

import java.util.List;

public final class AuthorizeFailure extends AuthorizeResult {
    public final FailureType type;
    public final String message;
    public final String details;

    public AuthorizeFailure(FailureType type, String message, String details) {
        super();
        this.type = type;
        this.message = message;
        this.details = details;
    }


    /**
     * This list is the single source for equals and hashCode, which keeps the two consistent with
     * each other.
     */
    public final List asList() {
        Object message = this.message;
        Object details = this.details;
        return ResultWrapper.listOf(type, message, details);
    }

    @Override
    public final boolean equals(Object value) {
        // The instanceof test comes first, so null yields false before the identity check.
        if (!(value instanceof AuthorizeFailure)) {
            return false;
        }
        if (this == value) {
            return true;
        }
        return EqualityUtils.areEqual(this.asList(), ((AuthorizeFailure) value).asList());
    }

    @Override
    public final int hashCode() {
        return asList().hashCode();
    }

    @Override
    public final String toString() {
        // Builds the text up to ", details=" and leaves it to appendAndClose to add the details
        // and the closing parenthesis.
        return ErrorUtils.appendAndClose(new StringBuilder("AuthorizeFailure(type=").append(type).append(", message=")
                .append(message).append(", details="), details, ")");
    }
}
