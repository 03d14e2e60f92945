package com.quanevan.tyty.qpinst.ui.adapter;

import com.quanevan.tyty.inst.ui.adapter.PagePhotoAdapter;

/** The page photos in the portrait layout (the same row). */
public class PagePhotoAdapterPort extends PagePhotoAdapter {
}
