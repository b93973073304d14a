package cn.braletor.ott.education.entity;

/** queryMemberOrderInfo payload. */
public class MyOrderBean {
}
