package com.quanevan.service.social.model;

/** The kind of an entry of the homework (workcell) list: a single workcell, or a collection of them. */
public enum ePubWorkcellTypeEnum {
    workcell, workcellCollection, workcellCollector, workcellGroupMove
}
