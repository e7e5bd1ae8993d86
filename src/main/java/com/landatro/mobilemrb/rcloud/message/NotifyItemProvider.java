package com.landatro.mobilemrb.rcloud.message;

public class NotifyItemProvider {
}
