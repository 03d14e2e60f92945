package com.quanevan.tyty.inst.ui.realdialogue.model.match.entity;

/** A frame from the dialogue server: its code (0 when all is well) and its message. */
public class ResponseBaseBody {
    public int code;
    public String msg;
}
