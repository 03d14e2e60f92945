package com.quanevan.service.media.model;

/** How a word book's gates are played: plain spelling, or as a game. */
public enum GateType {
    normal, game
}
