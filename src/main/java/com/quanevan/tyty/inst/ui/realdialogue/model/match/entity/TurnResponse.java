package com.quanevan.tyty.inst.ui.realdialogue.model.match.entity;

/** The line of the scenario that comes, and who speaks it (no one for a change of scene). */
public class TurnResponse extends ResponseBaseBody {
    public int index;
    public String userId;
}
