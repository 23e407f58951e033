package com.dalnerio.xiding.bean;

/**
 * One line of a room's chat feed, already formatted as shown.
 */
public class ChatMsg {
    public String msg;
}
