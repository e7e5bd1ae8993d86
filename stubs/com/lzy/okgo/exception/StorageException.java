package com.lzy.okgo.exception;

/**
 * Stand-in for OkGo 3's StorageException (not served by the registry): a download could not be
 * stored.
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
