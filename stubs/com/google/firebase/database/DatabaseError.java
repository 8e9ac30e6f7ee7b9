package com.google.firebase.database;

/**
 * Stand-in for a Firebase database error; the in-process store itself never fails.
 */
public final class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
