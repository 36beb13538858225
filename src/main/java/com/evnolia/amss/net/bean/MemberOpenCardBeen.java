package com.evnolia.amss.net.bean;

/** Reply of Vip/activation_card; nothing of it is read. */
public class MemberOpenCardBeen {
}
