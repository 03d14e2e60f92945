package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of a custom task: its text, remark audio, photos, drawing and video. */
public class SAgcPage implements Serializable {
    public List<SPageItem> items = new ArrayList<>();
}
