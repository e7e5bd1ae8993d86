package com.landatro.mobilemrb.rcloud.view;

public class CircleImageView extends androidx.appcompat.widget.AppCompatImageView {
}
