package cn.braletor.ott.education.entity;

/** createPreOrder payload. */
public class OrderCreateOrderData {
}
