package com.landatro.mobilemrb.rcloud.conversation;

public class PlainConversationProvider {
}
