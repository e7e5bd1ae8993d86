package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

/** Stand-in for the Tencent TUIKit module (a source module of the vendor demo, not published): chat UI over the in-process IM SDK stand-in. */
public class BaseFragment extends Fragment {
}
