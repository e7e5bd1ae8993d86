package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTNotificationMessage: a notification shown by the SDK.
 */
public class GTNotificationMessage {
}
