package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTCmdMessage: the result of a command sent to the push server.
 */
public class GTCmdMessage {
}
